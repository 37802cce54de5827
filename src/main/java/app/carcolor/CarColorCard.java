/*
 * A shop card for one car color, drawn as a 215 by 100 rectangle filled with the item's color,
 * with its name and a status row of icon plus text. updateLabels picks that row from the item's
 * ownership, unlock and price state. It runs at construction and again each time the list view is
 * shown while visible. A touch opens a CarColorScreen dialog for the item, passing along the
 * shared list of items and the selectable flag.
 */
package app.carcolor;

import java.util.ArrayList;

import android.graphics.Canvas;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideFlowerPot;

import app.overlay.ColorRectItem;
import app.overlay.Screen;
import app.shop.PurchasableItem;
import app.shop2.ShopItemList;
import app.state.GameState;
import graphics.Sprite;
import graphics.TextLabel;
import sound.SoundEffects;

public class CarColorCard extends ColorRectItem {
	private PurchasableItem car;
	private boolean selectable;
	private TextLabel titleLabel;
	private Sprite icon;
	private TextLabel valueLabel;
	private OutsideFlowerPot colorSelection;
	private ArrayList<PurchasableItem> cars;

	public CarColorCard(
			Screen screen, ArrayList<PurchasableItem> cars,
			PurchasableItem car,
			OutsideFlowerPot colorSelection, boolean selectable) {
		
		// The fill color comes from the CarColorItem held in car.gameState, so every item passed
		// here must carry one.
		super(screen, 215, 100,
				((CarColorItem) car.gameState).getColorRgb(), false);
		
		this.cars = cars;
		this.car = car;
		this.colorSelection = colorSelection;
		this.selectable = selectable;
		
		titleLabel = new TextLabel(((CarColorItem) car.gameState).getColorName(), 30f, 0xFFFFFFFF, 5f, 0xFF000000, app.font);
		titleLabel.setPosition(10f*scale, height/2f-10f*scale);
		
		// The sprite starts with no bitmap, and updateLabels assigns one before the first draw.
		icon = new Sprite(null);
		valueLabel = new TextLabel("", 25f, 0xFFFFFFFF, 4f, 0xFF000000, app.font);
		
		updateLabels();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		titleLabel.draw(canvas);
		icon.draw(canvas);
		valueLabel.draw(canvas);
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new CarColorScreen(app, state, view, screen, cars, car, colorSelection, selectable));
	}
	
	public void updateLabels() {
		int price = car.getPrice();
		
		// The branches are checked in order, so an owned item shows as owned even when it also has
		// a level requirement or a price.
		if (car.hasRemaining()) {
			icon.setBitmap(ShopItemList.getOwnedIcon());
			valueLabel.setText(App.getStringRes(R.string.owned));
		} else if (car.isUnlockable(state)) {
			icon.setBitmap(ShopItemList.getLockIcon());
			int unlockableLevel = car.getLevelRequirement();
			// A requirement above the maximum level shows the special label, e.g. requirement 200
			// with max 150. Otherwise the label reads the level string and the number, such as
			// level 40.
			valueLabel.setText(unlockableLevel > GameState.maxLevel.getValue() ?
					App.getStringRes(R.string.special) :
					App.getStringRes(R.string.level) + " " + unlockableLevel);
		} else if (price < 0) {
			icon.setBitmap(ShopItemList.getCashIcon());
			valueLabel.setText(car.gameState.getImagePath());
		} else {
			icon.setBitmap(ShopItemList.getCoinIcon());
			valueLabel.setText(price + "");
		}
		
		// The icon sits 20 scaled units below the title, and the value text starts 5 units right
		// of the icon, near the icon's bottom edge.
		icon.setPosition(titleLabel.x, titleLabel.y+20f*scale);
		
		valueLabel.setPosition(icon.x+icon.width+5f*scale, icon.y+icon.height-2f*scale);
	}
}
