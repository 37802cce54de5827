/*
 * ShopScreen over state.mustaches that tries each mustache on the given Character while its
 * description is shown. Dismissing restores the worn one. finishPurchase wears the bought or
 * confirmed one and celebrates before handing on to the base.
 */
package wardrobe;

import app.overlay.Popup;
import app.shop.ShopItem;
import app.shop.ShopScreen;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import physics.Character;

/**
 * The mustache shop: pages through the mustaches, starting at the one worn, and tries each on the
 * player while it is shown. Buying or confirming an owned one wears it.
 */
public class OutfitShopDialog extends ShopScreen {

	private Character player;

	public OutfitShopDialog(App app, GameState state, AppView view, Popup parent, boolean darken, Character player) {
		// Falls back to the list's item 0 when nothing is worn.
		super(app, state, view, parent, state.mustaches.current != null ? state.mustaches.current : state.mustaches.get(0), darken);
		this.player = player;
	}

	/**
	 * Puts the worn mustache back on the player, or none, undoing the one only tried on.
	 */
	@Override
	public void dismiss() {
		player.setMustache(state.mustaches.current);
		super.dismiss();
	}

	@Override
	protected void finishPurchase(ShopItem it, boolean owned) {
		// Only a real change marks the look as changed.
		if (state.mustaches.current != it) {
			state.mustaches.current = (Outfit) it;
			// Both flags are set here, while ItemView sets only flagD.
			state.flagD = true;
			state.flagE = true;
		}
		player.celebrate();
		super.finishPurchase(it, owned);
	}

	/**
	 * Shows the mustache on the player as a side effect; the title numbers the mustaches from 1.
	 */
	@Override
	protected String getDescription(ShopItem it) {
		player.setMustache((Outfit) it);
		// The number is the index minus the rank, so an index of 103 with a rank of 100 shows as
		// 3.
		return App.getStringRes(R.string.mustaches) + " " + (it.index - it.rank);
	}
}
