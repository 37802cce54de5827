/*
 * Draws one beard row in a family list: a rectangle in the style's colour, the style name, and an
 * icon with text for ownership, a level lock or the price. Touching it opens a BeardPicker over
 * the whole family list. refresh recomputes the icon and text, and BeardScreen calls it again when
 * shown.
 */
package calratia;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.ColorRectItem;
import app.overlay.Screen;
import app.shop.PurchasableItem;
import app.shop2.ShopItemList;
import app.state.GameState;
import graphics.Sprite;
import graphics.TextLabel;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import physics.Character;
import sound.SoundEffects;

import java.util.ArrayList;

public class BeardItem extends ColorRectItem {
	
	private ArrayList<PurchasableItem> group;
	private PurchasableItem item;
	private Character pou;
	private TextLabel nameLabel;
	private Sprite sprite;
	private TextLabel priceLabel;

	public BeardItem(Screen screen, ArrayList<PurchasableItem> group, PurchasableItem item, Character pou) {
		// The fill comes from getBaldness, which returns the style's ResistorColors colour.
		// item.gameState must be a Beard or the casts throw.
		super(screen, 215, 100, ((Beard)item.gameState).getBaldness(), false);
		this.group = group;
		this.item = item;
		this.pou = pou;
		nameLabel = new TextLabel(((Beard)item.gameState).getName12(), 30f, Color.WHITE, 5f, Color.BLACK, app.font);
		nameLabel.setPosition(10*scale, height/2f-10*scale);
		
		// Starts without a bitmap, because refresh sets one before anything is drawn.
		sprite = new Sprite(null);
		priceLabel = new TextLabel("", 25f, Color.WHITE, 4f, Color.BLACK, app.font);
		
		refresh();
	}
	
	/**
	 * Nothing animates; the row changes only through refresh.
	 */
	@Override
	public void update(double dt) {
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		nameLabel.draw(canvas);
		sprite.draw(canvas);
		priceLabel.draw(canvas);
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new BeardPicker(app, state, view, screen, group, item, pou));
	}
	
	public void refresh() {
		int price = item.getPrice();
		
		// Checks run in order: owned, then level lock, then a negative price meaning a cash item
		// labelled with getImagePath, else the coin price.
		if (item.hasRemaining()) {
			sprite.setBitmap(ShopItemList.getOwnedIcon());
			priceLabel.setText(App.getStringRes(R.string.owned));
		} else {
			if (item.isUnlockable(state)) {
				sprite.setBitmap(ShopItemList.getLockIcon());
				
				int reqLevel = item.getLevelRequirement();
				
				// A requirement above GameState.maxLevel is shown as the special text instead of a
				// level number.
				priceLabel.setText(reqLevel > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) : App.getStringRes(R.string.level) + " " + reqLevel);
			} else {
				if (price < 0) {
					sprite.setBitmap(ShopItemList.getCashIcon());
					priceLabel.setText(item.gameState.getImagePath());
				} else {
					sprite.setBitmap(ShopItemList.getCoinIcon());
					priceLabel.setText(price + "");
				}
			}
		}
		
		// The icon sits 20 scaled units below the name, and the price text 5 units right of it.
		// Positions are set after setBitmap so they use the icon's size.
		sprite.setPosition(nameLabel.x, nameLabel.y+scale*20);
		priceLabel.setPosition(sprite.x+sprite.width + 5*scale, sprite.y+sprite.height - 2*scale);
	}
}
