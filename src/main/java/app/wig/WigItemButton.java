/*
 * Draws one wig row in a style screen: the preview, the colour name, and a status line showing
 * owned, locked, cash price or coin price. WigStyleScreen builds the rows and then calls load on a
 * background thread. draw shows nothing until loading has finished. Touching a row opens a
 * WigItemChooser for that wig.
 */
package app.wig;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.Screen;
import app.overlay.Widget;
import app.shop2.ShopItemList;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import graphics.Sprite;
import graphics.TextLabel;
import sound.SoundEffects;

public class WigItemButton extends Widget {
	private TextLabel nameText;
	private Sprite statusImage;
	private TextLabel statusText;
	private Sprite image;
	private WigItemRef wig;
	private WigContext context;
	/**
	 * This is set only at the end of load. Until then draw skips everything, because the bitmaps
	 * and text may not exist yet.
	 */
	private boolean loaded;

	public WigItemButton(Screen screen, WigItemRef wig, WigContext context) {
		super(screen, 440, 110);

		this.wig = wig;
		this.context = context;
		image = new Sprite(null);
		nameText = new TextLabel("", 30, Color.WHITE, 6, Color.BLACK, app.font, 155 * scale);
		statusImage = new Sprite(null);
		statusText = new TextLabel("", 25, Color.WHITE, 4, Color.BLACK, app.font);
	}

	@Override
	public void draw(Canvas canvas) {
		if (loaded) {
			image.draw(canvas);
			nameText.draw(canvas);
			statusImage.draw(canvas);
			statusText.draw(canvas);
		}
	}

	@Override
	public void update(double t) {

	}

	@Override
	public void onTouch(float rx, float ry) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new WigItemChooser(app, state, view, screen, wig, context));
	}

	public void load() {
		WigItem wig1 = wig.getWig();

		// Uses the options-sized composite, which getPreviewBitmap caches per wig id.
		image.setBitmap(wig1.getPreviewBitmap(true));
		image.setPosition(15 * scale, height / 2 - image.height / 2);

		nameText.setText(wig1.getName4());
		nameText.setPosition(image.x + image.width + 10 * scale, height / 2 - 10 * scale);

		// This must run after nameText is positioned, because the status line is placed relative
		// to it.
		updateStatus();

		loaded = true;
	}

	public void updateStatus() {
		int price = wig.getPrice();

		// The checks run in a fixed order. Ownership wins over the lock, the lock wins over the
		// price, and only then does the sign of the price choose between cash and coins.
		if (wig.hasRemaining()) {
			statusImage.setBitmap(ShopItemList.getOwnedIcon());
			statusText.setText(App.getStringRes(R.string.owned));
		}
		else if (wig.isUnlockable(state)) {
			statusImage.setBitmap(ShopItemList.getLockIcon());
			int level = wig.getLevelRequirement();
			// A required level above the maximum level is shown as "special" instead of as a
			// number.
			statusText.setText(level > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) : (App.getStringRes(R.string.level) + " " + level));
		}
		else if (price < 0) {
			statusImage.setBitmap(ShopItemList.getCashIcon());
			statusText.setText(wig.gameState.getImagePath());
		}
		else {
			statusImage.setBitmap(ShopItemList.getCoinIcon());
			statusText.setText(price + "");
		}

		statusImage.setPosition(nameText.x, nameText.y + 20 * scale);
		statusText.setPosition(statusImage.x + statusImage.width + 5 * scale, statusImage.y + statusImage.height - 2 * scale);
	}
}
