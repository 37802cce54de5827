/*
 * A color tile for one window in a design: its fill color comes from the window's getCost(), its
 * top text from getName3(), and a small icon plus status text show whether the window is owned,
 * locked or for sale. Touching it opens WindowBuyDialog with the whole selection list, and the
 * owning menu calls refreshLabels again on show.
 */
package app.window;

import java.util.ArrayList;

import android.graphics.Canvas;

import app.overlay.ColorRectItem;
import app.overlay.Screen;
import app.shop.PurchasableItem;
import app.shop2.ShopItemList;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideBackground;

import graphics.Sprite;
import graphics.TextLabel;

import sound.SoundEffects;

public class WindowColorItem extends ColorRectItem {
	/**
	 * The list shared by every tile of the menu, passed on to the buy dialog.
	 */
	private ArrayList<PurchasableItem> selection;
	private PurchasableItem item;
	private Sprite thumbnail;
	private TextLabel priceLabel;
	private TextLabel statusLabel;
	private OutsideBackground outside;
	
	public WindowColorItem(Screen screen, ArrayList<PurchasableItem> selection, PurchasableItem item, OutsideBackground outside) {
		super(screen, 215, 100, ((HouseWindow)item.gameState).getCost(), false);
		this.selection = selection;
		this.item = item;
		this.outside = outside;
		priceLabel = new TextLabel(((HouseWindow)item.gameState).getName3(), 30, 0xFFFFFFFF, 5, 0xFF000000, app.font);
		priceLabel.setPosition(10*scale, height/2f-10*scale);
		thumbnail = new Sprite(null);
		statusLabel = new TextLabel("", 25, 0xFFFFFFFF, 4, 0xFF000000, app.font);
		refreshLabels();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		priceLabel.draw(canvas);
		thumbnail.draw(canvas);
		statusLabel.draw(canvas);
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new WindowBuyDialog(app, state, view, screen, selection, (WindowItem)item, outside));
	}

	@Override
	public void update(double dt) {}
	
	public void refreshLabels() {
		int price = item.getPrice();
		// Checked in order: owned, then unlockable, then price; the first match wins, so an owned
		// window never shows a price.
		if (item.hasRemaining()) {
			thumbnail.setBitmap(ShopItemList.getOwnedIcon());
			statusLabel.setText(App.getStringRes(R.string.owned));
		} else if (item.isUnlockable(state)) {
			thumbnail.setBitmap(ShopItemList.getLockIcon());
			int level = item.getLevelRequirement();
			// A requirement above GameState.maxLevel shows the special text instead of a number;
			// with maxLevel 50, requirement 60 shows special and requirement 20 shows the level
			// text with 20.
			statusLabel.setText(level > GameState.maxLevel.getValue()
				? App.getStringRes(R.string.special) : App.getStringRes(R.string.level)+" "+level);
		} else {
			// A negative price picks the cash icon and takes its text from the game state's image
			// path; zero or more shows the coin price.
			if (price < 0) {
				thumbnail.setBitmap(ShopItemList.getCashIcon());
				statusLabel.setText(item.gameState.getImagePath());
			} else {
				thumbnail.setBitmap(ShopItemList.getCoinIcon());
				statusLabel.setText(price+"");
			}
		}
		// Placed after the bitmap is set, because the status label uses the thumbnail's size: 5 ×
		// scale to its right, baseline 2 × scale above its bottom.
		thumbnail.setPosition(priceLabel.x, priceLabel.y+20*scale);
		statusLabel.setPosition(thumbnail.x+thumbnail.width+5*scale, thumbnail.y+thumbnail.height-2*scale);
		
	}
}
