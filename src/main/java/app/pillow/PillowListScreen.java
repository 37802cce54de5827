/*
 * Screen listing the pillows of one leaf PillowSet. createItems rebuilds state.items with one
 * collection entry per slot, which PillowPurchase later receives as its item list. Previews load
 * on a background thread, so the screen appears before the images.
 */
package app.pillow;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;

public class PillowListScreen extends Screen {

	private PillowSet pillowSet;
	private PillowState state;

	public PillowListScreen(App app, GameState gameState, AppView view, Popup popup, PillowSet pillowSet, PillowState state) {
		super(app, gameState, view, popup, true, pillowSet.getTitle());
		this.pillowSet = pillowSet;
		this.state = state;
	}

	@Override
	public ArrayList<Widget> createItems() {
		final ArrayList<Widget> items = new ArrayList<>();
		state.items = new ArrayList<>();
		for (ShopSlot slot : pillowSet.getItems()) {
			PurchasableItem pillow = state.collection.getOrCreate(slot);
			state.items.add(pillow);
			items.add(new PillowItemView(this, (PillowRef) pillow, state));
		}
		new Thread() {
			@Override
			public void run() {
				for (Widget w : items) {
					((PillowItemView)w).load();
				}
			}
		}.start();
		return items;
	}

	@Override
	public void show() {
		// When the screen is shown again while already visible, each row's price line is
		// recomputed so that ownership changes appear.
		if(visible) {
			for(Widget w:widgets) {
				((PillowItemView)w).updatePriceLabel();
			}
		}
		super.show();
	}
}
