package app.shoes;

import android.graphics.Canvas;
import android.graphics.Color;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import sound.SoundEffects;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop2.ShopItemList;
import app.state.GameState;
import graphics.Sprite;
import graphics.TextLabel;

public class ShoeItemButton extends Widget {

	private Sprite shoeImage, priceImage;
	private ShoeSlot slot;
	private TextLabel nameLabel, priceLabel;
	private ShoeSaveState state4;
	private boolean ready;
	
	public ShoeItemButton(Screen screen, ShoeSlot slot, ShoeSaveState state) {
		super(screen, 440.0f, 100.0f);
		this.slot = slot;
		this.state4 = state;
		
		/* Image of the shoe itself. */
		shoeImage = new Sprite(null);
		
		/* Label for the shoe name */
		nameLabel = new TextLabel("", 30.0f, Color.WHITE, 6.0f, Color.BLACK, screen.app.font, 175.0f * scale);
		
		/* Image for the price or 'lock' or 'owned' sign */
		priceImage = new Sprite(null);
		
		/* Label for price etc */
		priceLabel = new TextLabel("", 25.0f, Color.WHITE, 4.0f, Color.BLACK, app.font);
	}
	
	@Override
	public void draw(Canvas c) {
		// Nothing is drawn until refresh, which runs on a background thread, has filled in images,
		// labels and positions.
		if(!ready) return;
		shoeImage.draw(c);
		nameLabel.draw(c);
		priceImage.draw(c);
		priceLabel.draw(c);
	}

	@Override
	public void update(double sec) {
		/* No animation required */
	}

	@Override
	public void onTouch(float tx, float ty) {
		app.soundController.playSound(SoundEffects.clickSound);
		
		AppView appView = view;
		appView.setOverlay(new ShoeFittingScreen(app, state, appView, screen, slot, state4));
	}

	public void refresh() {
		ShoeItem item = slot.getItem();
		shoeImage.setBitmap(item.renderIcon());
		// Centred vertically. Example: height 100 and image height 80 give y = 10.
		shoeImage.setPosition(15.0f * scale, height / 2.0f - shoeImage.height / 2.0f);
		
		nameLabel.setText(item.getName2());
		nameLabel.setPosition(shoeImage.x + shoeImage.width + 10.0f * scale, height / 2.0f - 10.0f * scale);
		refreshPrice();
		// Set last so draw never shows parts that are not yet positioned.
		ready = true;
	}
	
	public void refreshPrice() {
		/*
		 * This method updates propeties of the priceImage and priceLabel, including
		 * what image should be displayed. The item could be locked, already owned,
		 * or available for purchase.
		 */
		
		// find out the base price, if any, for this item
		int basePrice = slot.getPrice();
		String priceStr = "";
		
		// Order matters. Owned wins over locked, locked wins over a negative price, and coins are
		// the fallback.
		if(slot.hasRemaining()) {
			/*
			 * This item has been purchased. We don't need to know
			 * the price.
			 */
			priceImage.setBitmap(ShopItemList.getOwnedIcon());
			priceStr = App.getStringRes(R.string.owned);
			priceLabel.setText(priceStr);
		} else if(slot.isUnlockable(state)) {
			/*
			 * This item is still locked for the player.
			 */
			priceImage.setBitmap(ShopItemList.getLockIcon());
			
			// show the level requirement
			// (and if level requirement is more than max level, show "special")
			int levelReq = slot.getLevelRequirement();
			priceStr = levelReq > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) : App.getStringRes(R.string.level) + " " + levelReq;
			priceLabel.setText(priceStr);
		} else if(basePrice < 0) {
			priceImage.setBitmap(ShopItemList.getCashIcon());
			priceStr =  slot.gameState.getImagePath();
			priceLabel.setText(priceStr);
		} else {
			/*
			 * This item costs play coins to purchase.
			 */
			priceImage.setBitmap(ShopItemList.getCoinIcon());
			priceStr = basePrice + "";
			priceLabel.setText(priceStr);
		}
		
		// The price row sits below the name label, so the name label's position must already be
		// set. refresh does that before calling here.
		priceImage.setPosition(nameLabel.x, nameLabel.y + 20.0f * scale);
		priceLabel.setPosition(priceImage.x + priceImage.width + 5.0f * scale, priceImage.y + priceImage.height - 2.0f * scale);
	}
}
