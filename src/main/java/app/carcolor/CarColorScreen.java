/*
 * An item dialog for one car color, run in one of two modes. In browse mode the action only
 * previews the color on the outside selection, and dismissal restores the bitmap of the current
 * car's chosen color. In selecting mode the action applies the color to the item's car and picks
 * the matching tire item. A purchase then makes that car current, and dismissal shows it placed
 * for driving. onAction sets installedCar, which afterPurchase uses in selecting mode.
 */
package app.carcolor;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.outside.OutsideFlowerPot;
import me.pou.app_prem.outside.OutsideView;

import app.cars.CarWheel;
import app.cars.WheelStore;
import app.overlay.Popup;
import app.shop.ItemDialog;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;
import car.CarData;

public class CarColorScreen extends ItemDialog {
	private OutsideFlowerPot outsideSelection;
	private boolean isSelecting;
	/**
	 * The tire item chosen by onAction; afterPurchase finishes its unlock.
	 */
	private PurchasableItem installedCar;

	public CarColorScreen(App app, GameState state, AppView view, Popup parent,
			ArrayList<PurchasableItem> itemList, PurchasableItem item,
			OutsideFlowerPot outsideSelection, boolean isSelecting) {
		
		super(app, state, view, parent, itemList, item, false);
		
		this.outsideSelection = outsideSelection;
		this.isSelecting = isSelecting;
	}

	@Override
	protected String getTitle() {
		return ((CarColorItem) item.gameState).getColorName();
	}

	@Override
	protected void afterPurchase(boolean scored) {
		if (isSelecting) {
			CarData car = (CarData) item.itemData.player;
			car.finishUnlock(app,  state, view, true);
			
			installedCar.finishUnlock(app, state, view, false);
			// From here on the purchased car is the current one, so the color update below applies
			// to it.
			state.cars.current = (CarData) car; 
		}

		CarColorSelection sel = state.cars.current.getEngineTab();
		
		// state.flagD is set only when the stored color actually changes.
		if (sel.car != item) {
			sel.car = item;
			state.flagD = true;
		}
		
		if (view instanceof OutsideView) {
			((OutsideView) view).pou.celebrate();
		}
		
		super.afterPurchase(scored);
	}

	@Override
	public void dismiss() {
		if (isSelecting) {
			outsideSelection.setFlowerData(state.cars.current);
			
			if (view instanceof OutsideView) {
				((OutsideView) view).placeCarForDrive();
			}
		} else {
			outsideSelection.setMainBitmap(state.cars.current.getEngineTab().car);
		}

		super.dismiss();
	}

	@Override
	protected void refresh() {
		if (isSelecting) {
			((CarData) item.itemData.player).onPurchased(app, state, view);
		}
		
		super.refresh();
	}

	@Override
	protected void onAction() {
		if (!isSelecting) {
			// In browse mode this only previews the color and returns without changing any car
			// data.
			outsideSelection.setMainBitmap(item);
			return;
		}
		
		CarData car = (CarData) item.itemData.player;
		CarColorItem colorItem = ((CarColorItem) item.gameState);
		
		car.getEngineTab().car = item;

		WheelStore tires = car.getTiresTab();
		
		// The tire id packs the car's render depth with the color index, so each color maps to its
		// own tire slot.
		int newLevel = CarWheel.packId(
				car.getCar().getRenderDepth(),
				colorItem.getIndex());
		
		ShopSlot tireSlot = tires.app.findItem(newLevel);

		installedCar = tires.getOrCreate(tireSlot);
		
		tires.current = installedCar;
		
		outsideSelection.setFlowerData(car);
		
		if (view instanceof OutsideView) {
			((OutsideView) view).placeCarForDrive();
		}
	}
}
