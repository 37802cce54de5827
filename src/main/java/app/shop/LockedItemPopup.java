/*
 * Shows a popup telling the player an item is locked. Its wait button closes the popup, and its
 * unlock button pays the unlock price through PurchasableItem.payToUnlock. layout must run before
 * draw, because layout creates the text box holding the current price and places every element.
 * Leaving the popup returns to the parent popup when there is one; otherwise the overlay is
 * cleared.
 */
package app.shop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import app.overlay.Popup;
import app.state.GameState;

import app.util2.AppUtils;

import callback.Callback;

import graphics.Sprite;
import graphics.TextBox;
import graphics.TextButton;
import graphics.TextLabel;

import sound.SoundEffects;

public class LockedItemPopup extends Popup {
	private Callback callback;
	private PurchasableItem item;
	private TextLabel titleLabel;
	private TextBox textBox;
	private Sprite backIcon;
	private TextButton waitButton, unlockButton;

	public LockedItemPopup(App app, GameState data, AppView view, Popup parent, PurchasableItem item, Callback callback) {
		super(app, data, view, parent, true);
		this.item = item;
		this.callback = callback;

		titleLabel = new TextLabel(app.getResources().getString(R.string.locked) + "!", 35, Color.WHITE, 6, 0xffff0000, app.font, 300 * scale);
		titleLabel.setAlign(Paint.Align.CENTER);

		// The back icon only exists when there is a parent to return to, so draw and onTap both
		// check it for null.
		if(parent != null)
			backIcon = new Sprite(AppUtils.loadAssetBitmap("dialog/back.png"));

		waitButton = new TextButton(App.getStringRes(R.string.wait_button), 25, 0xffffff00, app.font, 210 * scale);
		unlockButton = new TextButton(App.getStringRes(R.string.unlock_button), 25, 0xff00ff00, app.font, 210 * scale);
	}

	@Override
	public void draw(Canvas c) {
		super.draw(c);

		titleLabel.draw(c);
		textBox.draw(c);
		if(backIcon != null)
			backIcon.draw(c);
		waitButton.draw(c);
		unlockButton.draw(c);
	}

	@Override
	public void onDrag(float startX, float startY, float x, float y) {}

	@Override
	public void onRelease(float startX, float startY) {}

	@Override
	public void onShow() {}

	@Override
	public boolean onTap(float x, float y) {
		if(backIcon != null && backIcon.contains(x, y, false)) {
			app.soundController.playSound(SoundEffects.clickSound);
			view.setOverlay(parent);
			return true;
		}

		if(waitButton.contains(x, y)) {
			app.soundController.playSound(SoundEffects.clickSound);

			if(parent != null)
				view.setOverlay(parent);
			else
				view.clearOverlay();
			return true;
		}

		if(unlockButton.contains(x, y)) {
			app.soundController.playSound(SoundEffects.clickSound);

			// Passing this popup as parent makes a not-enough-coins screen come back here. The
			// wrapped callback runs the caller's callback first, then leaves the popup the same
			// way the wait button does.
			item.payToUnlock(app, state, view, this, new Callback() {
				@Override
				public void run() {
					callback.run();

					if(parent != null)
						view.setOverlay(parent);
					else
						view.clearOverlay();
				}
			});

			return true;
		}

		return false;
	}

	@Override
	public void layout() {
		// Landscape uses the whole width below the top bar. Portrait uses a square as wide as the
		// view, centred vertically; for example, a centre of (360, 640) gives top 280 and bottom
		// 1000.
		if(view.width > view.height) {
			left = 0;
			right = view.width;
			top = view.topBarHeight;
			bottom = view.height;

			centerX = (right - left) / 2;
			centerY = (bottom - top) / 2;
		} else {
			centerX = view.centerX;
			centerY = view.centerY;
			left = 0;
			right = view.width;
			top = centerY - centerX;
			bottom = centerY + centerX;
		}

		titleLabel.setPosition(centerX, top + 5 * gap);
		// The "#" placeholder in the locked text becomes the current unlock price, and it is
		// rebuilt on every layout.
		String text = app.getResources().getString(R.string.locked_text).replace("#", "" + ShopPrices.getUnlockPrice());
		textBox = new TextBox(text, right - left - 2 * margin, Layout.Alignment.ALIGN_CENTER, 35, 0xffffff00, 6, Color.BLACK, app.font);
		textBox.setPosition(left + margin, titleLabel.y + 40 * scale);

		if(backIcon != null)
			backIcon.setPosition(left + margin, top + gap);
		waitButton.setPosition(centerX - margin - waitButton.width, bottom - 3 * gap - waitButton.height);
		// Both buttons share one row on either side of centerX, a margin apart, and their height
		// is taken from the wait button.
		unlockButton.setPosition(centerX + margin, bottom - 3 * gap - waitButton.height);
	}

	@Override
	public void update(double elapsed) {}
}
