/*
 * A Popup that shows the new level centred, with a coin icon and the coin amount in a row below
 * it. It plays a sound when shown and on every tap, and any tap either puts the parent popup back
 * or clears the overlay. layout reads centerX, centerY, scale and gap only after super.layout()
 * has run.
 */
package levelup;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.overlay.Popup;
import app.shop2.ShopItemList;
import app.state.GameState;
import graphics.Sprite;
import graphics.TextLabel;
import sound.SoundEffects;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

/**
 * Shown when the pet reaches a new level: the level and the coins it paid. A tap anywhere returns
 * to the popup that was open before, or closes it.
 */
public class LevelUpOverlay extends Popup {

	private TextLabel levelLabel;
	private TextLabel coinsLabel;
	private Sprite coinIcon;

	public LevelUpOverlay(App app, GameState state, AppView view, Popup parent, int level, int coins) {
		super(app, state, view, parent, true);
		// The level label is centre-aligned on its x; the coin label keeps the default left
		// alignment so that it starts just after the icon.
		levelLabel = new TextLabel(App.getStringRes(R.string.level) + " " + level, 60, Color.YELLOW, 10, Color.BLACK, app.font);
		levelLabel.setAlign(Paint.Align.CENTER);
		coinsLabel = new TextLabel("+" + coins, 40, Color.WHITE, 8, Color.BLACK, app.font);
		coinIcon = new Sprite(ShopItemList.getCoinIcon());
	}

	@Override
	public void show() {
		super.show();
		app.soundController.playSound(SoundEffects.successSound);
	}

	@Override
	public void onShow() {}

	@Override
	public void update(double dt) {}

	@Override
	public boolean onTap(float px, float py) {
		app.soundController.playSound(SoundEffects.clickSound);
		if (parent != null)
			view.setOverlay(parent);
		else
			view.clearOverlay();
		// Returning true marks the tap as consumed.
		return true;
	}

	@Override
	public void onDrag(float dx, float dy, float cx, float cy) {}

	@Override
	public void onRelease(float px, float py) {}

	@Override
	public void layout() {
		super.layout();
		levelLabel.setPosition(centerX, centerY - 20 * scale);
		// The coin icon and the amount sit side by side, centred below the level.
		float rowWidth = coinIcon.width + gap + coinsLabel.getWidth();
		coinIcon.setPosition(centerX - rowWidth / 2, centerY + 20 * scale);
		// The amount's baseline sits on the icon's bottom edge, so the text lines up with the foot
		// of the icon.
		coinsLabel.setPosition(coinIcon.x + coinIcon.width + gap, coinIcon.y + coinIcon.height);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		levelLabel.draw(canvas);
		coinIcon.draw(canvas);
		coinsLabel.draw(canvas);
	}
}
