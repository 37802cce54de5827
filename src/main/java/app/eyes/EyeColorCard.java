/*
 * List card for one eye-colour option, filled with its colour and showing its name plus a status
 * row: owned, locked by level, priced in cash, or priced in coins. Touching it opens an
 * EyeColorSelector for the option, and the menu reruns refreshLabels when shown again.
 */
package app.eyes;

import android.graphics.Canvas;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import app.overlay.ColorRectItem;
import app.overlay.Screen;
import app.shop2.ShopItemList;
import app.state.GameState;
import graphics.Sprite;
import graphics.TextLabel;
import sound.SoundEffects;

public class EyeColorCard extends ColorRectItem {

	private Sprite icon;
	private EyeColorOption option;
	private EyeColorState colorState;
	private TextLabel titleLabel;
	private TextLabel subtitleLabel;

	public EyeColorCard(Screen screen, EyeColorOption option, EyeColorState colorState) {
		// Subtracting 0x1000000 from the RGB value wraps the alpha byte to 0xFF, so 0x917144
		// becomes the opaque 0xFF917144.
		super(screen, 215, 100, option.getEyeColor().getEyeColor() - 0x1000000, false);
		this.option = option;
		this.colorState = colorState;
		titleLabel = new TextLabel(option.getEyeColor().getLocalizedName(), 30f, -1, 5f, -0x1000000, app.font);
		titleLabel.setPosition(10 * scale, height/2 - 10 * scale);
		icon = new Sprite(null);
		subtitleLabel = new TextLabel("", 25f, -1, 4f, -0x1000000, app.font);
		refreshLabels();
	}

	@Override
	public void onTouch(float x1, float y1) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new EyeColorSelector(app, state, view, screen, option, colorState));
	}


	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		titleLabel.draw(canvas);
		icon.draw(canvas);
		subtitleLabel.draw(canvas);
	}

	public void refreshLabels() {
		int price = option.getPrice();
		// Branch order matters: ownership is checked before the lock, and the lock before any
		// price, so only the last two branches show a price.
		if (option.hasRemaining()) {
			icon.setBitmap(ShopItemList.getOwnedIcon());
			subtitleLabel.setText(App.getStringRes(R.string.owned));
		} else if (option.isUnlockable(state)) {
			icon.setBitmap(ShopItemList.getLockIcon());
			int reqLevel = option.getLevelRequirement();
			// A required level above the game's maximum level is shown as special instead of a
			// number.
			subtitleLabel.setText(reqLevel > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) : App.getStringRes(R.string.level) + " " + reqLevel);
		} else if (price < 0) {
			icon.setBitmap(ShopItemList.getCashIcon());
			subtitleLabel.setText(option.gameState.getImagePath());
		} else {
			icon.setBitmap(ShopItemList.getCoinIcon());
			subtitleLabel.setText(price + "");
		}
		// Icon and subtitle are positioned only after the bitmap is set, because the subtitle's
		// position depends on the icon's size.
		icon.setPosition(titleLabel.x, titleLabel.y + scale * 20);
		subtitleLabel.setPosition(icon.x + icon.width + 5 * scale, icon.y + icon.height - 2 * scale);
	}
}
