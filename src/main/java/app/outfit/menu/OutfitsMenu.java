/*
 * Screen listing the owned outfits as slots for one character, preceded by a remove button while
 * an outfit is selected and followed by a purchase button only in the room view.
 */
package app.outfit.menu;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.RoomView;

import app.costume.OutfitItem;
import app.costume.RemoveOutfitButton;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.state.GameState;
import physics.Character;

public class OutfitsMenu extends Screen {

	private Character wardrobe;

	public OutfitsMenu(App app, GameState state, AppView view, Popup popup, Character wardrobe) {
		super(app, state, view, popup, true, app.getString(R.string.outfits));
		this.wardrobe = wardrobe;
	}

	@Override
	public ArrayList<Widget> createItems() {
		ArrayList<Widget> widgets = new ArrayList<>();
		if (state.outfits.selected != null) {
			widgets.add(new RemoveOutfitButton(this, wardrobe));
		}
		// Owned items are cast to OutfitItem; an empty list leaves only the optional buttons.
		ArrayList<PurchasableItem> items = state.outfits.getOwnedItems();
		for (int i = 0, n = items.size(); i < n; i++) {
			widgets.add(new OutfitSlot(this, (OutfitItem) items.get(i), wardrobe));
		}
		if (view instanceof RoomView) {
			widgets.add(new OutfitPurchaseButton(this, wardrobe));
		}
		return widgets;
	}
}
