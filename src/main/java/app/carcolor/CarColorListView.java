/*
 * A screen listing every color in the car's color selection as CarColorCard widgets. createItems
 * walks the catalog's slots, gets or creates the purchasable item for each, and builds one card
 * per item. show refreshes the labels of cards already built, so a purchase made in a dialog
 * appears on return.
 */
package app.carcolor;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideFlowerPot;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;
import car.CarData;

public class CarColorListView extends Screen {
	private CarData colors;
	private OutsideFlowerPot colorSelection;
	private boolean selectable;

	public CarColorListView(
			App app, GameState state, AppView view, Popup parent,
			CarData colors, OutsideFlowerPot colorSelection, boolean selectable) {
		
		super(app, state, view, parent, true, app.getString(R.string.select_color));
		
		this.colors = colors;
		this.colorSelection = colorSelection;
		this.selectable = selectable;
	}

	@Override
	public void show() {
		if (visible) {
			for (Widget w : widgets) {
				((CarColorCard) w).updateLabels();
			}
		}

		super.show();
	}

	@Override
	public ArrayList<Widget> createItems() {
		ArrayList<Widget> items = new ArrayList<Widget>();

		ArrayList<PurchasableItem> localWheels = new ArrayList<PurchasableItem>();
		
		CarColorSelection list = colors.getEngineTab();
		
		for (ShopSlot wheelLevel : list.app.getItemList()) {
			PurchasableItem localWheel = list.getOrCreate(wheelLevel);
			
			// Every card receives this same list, so by the time any card is touched it holds all
			// the items in catalog order.
			localWheels.add(localWheel);

			items.add(new CarColorCard(this, localWheels, localWheel, colorSelection, selectable));
		}
				
		return items;
	}
}
