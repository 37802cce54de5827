/*
 * Screen that lists one group's mask items as MaskItemView rows. It also stores the matching
 * purchasable items in the session so the item dialog can page through them.
 */
package mask;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class MaskItemsScreen extends Screen {
	private MaskGroup maskGroup;
	private MaskSession parentGroupItem;

	public MaskItemsScreen(App a, GameState state, AppView view, Popup parentPopup, MaskGroup maskGroup,
			MaskSession parentGroupItem) {
		super(a, state, view, parentPopup, true, maskGroup.getName());
		this.maskGroup = maskGroup;
		this.parentGroupItem = parentGroupItem;
	}

	@Override
	public void show() {
		if (visible) {
			// When the screen is already visible, each row refreshes its price line to reflect
			// purchases; every widget here is a MaskItemView.
			for (Widget w : widgets) {
				((MaskItemView) w).updatePrice();
			}
		}
		super.show();
	}

	@Override
	public ArrayList<Widget> createItems() {
		final ArrayList<Widget> widgets = new ArrayList<>();

		parentGroupItem.items = new ArrayList<>();
		for (app.shop.ShopSlot item : maskGroup.getItems()) {
			// Entries come from MaskState, whose newItem builds MaskItemRef objects, so the cast
			// below holds.
			app.shop.PurchasableItem pageItem = parentGroupItem.state.getOrCreate(item);
			parentGroupItem.items.add(pageItem);
			widgets.add(new MaskItemView(this, (MaskItemRef) pageItem, parentGroupItem));
		}

		new Thread() {
			@Override
			public void run() {
				for (Widget w : widgets) {
					((MaskItemView) w).refresh();
				}
			}
		}.start();

		return widgets;
	}
}
