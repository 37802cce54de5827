/*
 * Lists a family's beards as BeardItem rows, titled with the family name. createItems maps each
 * slot to its stored item through getOrCreate, and each row hands the same shared list to the
 * picker it opens.
 */
package calratia;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import physics.Character;

public class BeardScreen extends Screen {
	
	private Character pou;
	private BeardFamily family;

	public BeardScreen(App app, GameState state, AppView view, Popup parent, BeardFamily family, Character pou) {
		super(app, state, view, parent, true, family.getName());
		this.family = family;
		this.pou = pou;
	}
	
	@Override
	public void show() {
		// Rows are refreshed only when the screen is already visible, so changes made in a picker
		// show up. Every widget must be a BeardItem or the cast throws.
		if (visible) {
			for (Widget w : widgets) {
				BeardItem item = (BeardItem)w;
				item.refresh();
			}
		}
		
		super.show();
	}
	
	@Override
	public ArrayList<Widget> createItems() {
		ArrayList<Widget> items = new ArrayList<>();
		
		ArrayList<PurchasableItem> purchasables = new ArrayList<>();
		
		for(ShopSlot slot : family.getItems()) {
			PurchasableItem item = state.beards.getOrCreate(slot);
			purchasables.add(item);
			// The list passed here is still being filled, but because all rows share it, each sees
			// every item once the loop ends.
			items.add(new BeardItem(this, purchasables, item, pou));
		}
		
		return items;
	}
}
