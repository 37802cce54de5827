/*
 * Lists every eyeshadow shade as a button, with an optional remove button at the top. Building the
 * list also rebuilds the shared item list that EyeshadowDialog receives.
 */
package eyeshadow;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class EyeshadowPanel extends Screen {

	private EyeshadowState state;
	private boolean hasRemove;

	public EyeshadowPanel(App app, GameState state, AppView view,Popup parent,
		EyeshadowState s, boolean hasRemove) {
		super(app, state, view,parent, true, app.getString(R.string.eyeshadows));
		this.state = s;
		this.hasRemove = hasRemove;
	}

	@Override
	public void show() {
		// When the panel is already visible, each shade button refreshes its status before the
		// panel shows again, so changes made in a dialog show up.
		if (visible) {
			for (Widget item : widgets) {
				if (item instanceof EyeshadowButton) {
					((EyeshadowButton) item).updateLabels();
				}
			}
		}
		super.show();
	}

	@Override
	public ArrayList<Widget> createItems() {
		ArrayList<Widget> result = new ArrayList<Widget>();

		// The remove button is added only when the panel was opened with it enabled and a shade is
		// currently selected.
		if(hasRemove && state.wardrobe.selected != null){
            		result.add(new EyeshadowRemoveButton(this,state));
		}
		// Each build replaces this list with a new one in the same order as the shade buttons. The
		// cast relies on the wardrobe's newItem creating EyeshadowCell instances.
		state.items = new ArrayList<PurchasableItem>();
		for (ShopSlot slot : state.wardrobe.app.getItemList()) {
			PurchasableItem item = state.wardrobe.getOrCreate(slot);
			state.items.add(item);
			result.add(new EyeshadowButton(this,(EyeshadowCell)item,state));
		}
		return result;

	}
}
