/*
 * Screen listing the purchasable variants of one final shoe category. createItems swaps a fresh
 * item list into the save state, gets or creates the inventory slot for each variant, and builds
 * one button per slot. Icons are rendered on a background thread, and a button draws nothing until
 * its refresh finishes.
 */
package app.shoes;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;

public class ShoeItemsScreen extends Screen {

	private ShoeCategory category;
	/**
	 * Shadows the inherited game state: inside this class, state means the shoe save state.
	 */
	private ShoeSaveState state;
	
	public ShoeItemsScreen(App app, GameState state, AppView view, Popup screen, ShoeCategory category, ShoeSaveState saveState) {
		super(app, state, view, screen, true, category.getDisplayName());
		this.category = category;
		this.state = saveState;
	}
	
	@Override
	public void show() {
		// refresh prices
		if(visible) {
			for(Widget wid : widgets)
				((ShoeItemButton) wid).refreshPrice();
		}
		super.show();
	}

	@Override
	public ArrayList<Widget> createItems() {
		final ArrayList<Widget> elements = new ArrayList<Widget>();
		
		/*
		 * Add buttons for all shoes of our category object.
		 */
		
		// 在这里真正的创造 items
		state.items = new ArrayList<PurchasableItem>();
		for(ShopSlot fc : category.getItems()) {
			// creates a PurchasableItem object for each item in the inventory
			// 这里真正的创造了 items，并保存到 inventory
			PurchasableItem pi = state.inventory.getOrCreate(fc);
			state.items.add(pi);
			elements.add(new ShoeItemButton(this, (ShoeSlot) pi, state));
		}
		new Thread() {
			@Override
			public void run() {
				for(Widget wi : elements) {
					((ShoeItemButton) wi).refresh();
				}
			}
		}.start();
		return elements;
	}
	
}
