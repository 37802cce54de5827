/*
 * Lists every pet head color as a button and rebuilds the selection's item list, which
 * ObmeLorDialog receives. There is no remove button.
 */
package obmelor;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import pets.PetSelection;

public class ObmeLorPanel extends Screen {

	private PetSelection state;

	public ObmeLorPanel(App app, GameState s, AppView view,Popup parent, PetSelection state) {
		super(app, s, view,parent, true, app.getString(R.string.pet_head_colors));
		this.state = state;
	}

	@Override
	public void show() {
		if (visible) {
			// The unchecked cast holds because createItems adds only ObmeLorButton widgets.
			for (Widget item : widgets) {
				
				((ObmeLorButton) item).updateLabels();
				
			}
		}
		super.show();
	}
 

	@Override
	public ArrayList<Widget> createItems() {
		ArrayList<Widget> result = new ArrayList<Widget>();

		// A new list replaces the old one on each build, kept in the same order as the buttons.
		// The cast relies on the wardrobe creating ObmeLorCell instances.
		state.items = new ArrayList<PurchasableItem>();
                ItemManager wardrobe = state.pet.getBathModule();
		for (ShopSlot slot : wardrobe.app.getItemList()) {
			PurchasableItem item = wardrobe.getOrCreate(slot);
			state.items.add(item);
			result.add(new ObmeLorButton(this,(ObmeLorCell)item,state));
		}
		return result;

	}
}
