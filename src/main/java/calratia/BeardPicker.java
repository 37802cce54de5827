/*
 * Item dialog for one beard that previews it on the character through onAction and makes it the
 * stored selection after a purchase.
 */
package calratia;

import java.util.ArrayList;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.shop.PurchasableItem;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import physics.Character;

public class BeardPicker extends ItemDialog {

	private Character pou;

	public BeardPicker(App app, GameState state, AppView view, Popup parent, ArrayList<PurchasableItem> purchasables, PurchasableItem item, Character pou) {
		super(app, state, view, parent, purchasables, item, false);
		this.pou = pou;
	}

	@Override
	public void dismiss() {
		// Closing reapplies the stored selection, which undoes any preview left by onAction; a
		// null selection removes the beard.
		pou.setBeard(state.beards.selected);

		super.dismiss();
	}

	@Override
	protected void onAction() {
		// Only shows the item on the character, leaving state.beards.selected unchanged.
		pou.setBeard(item);
	}

	@Override
	protected String getTitle() {
		return ((Beard) item.gameState).getName12();
	}

	@Override
	protected void afterPurchase(boolean fromReward) {
		// When adultBlocked, the selection is left alone. Otherwise a different item becomes
		// selected and sets flagD and flagE, while choosing the same item changes nothing.
		if (!adultBlocked) {
			if (state.beards.selected != item) {
				state.beards.selected = item;

				state.flagD = true;
				state.flagE = true;
			}
		}

		// Only purchases not made from a reward trigger the celebration.
		if (!fromReward) {
			pou.celebrate();
		}

		super.afterPurchase(fromReward);
	}

	@Override
	protected boolean isAdultRequired() {
		// Returns true while state.size is below 1f.
		return state.size < 1f;
	}
}
