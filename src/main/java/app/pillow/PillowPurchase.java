/*
 * Purchase dialog for one pillow that also previews it in the room. onAction puts the viewed
 * pillow in the room, afterPurchase makes a bought pillow the selected one, and dismiss puts the
 * selected pillow back, so leaving the dialog restores the room's chosen pillow.
 */
package app.pillow;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.state.GameState;

public class PillowPurchase extends ItemDialog {

	private PillowState state;

	public PillowPurchase(App app, GameState gameState, AppView view, Popup popup, PillowRef item, PillowState state) {
		super(app, gameState, view, popup, state.items, item,false);
		this.state = state;
	}

	@Override
	protected String getTitle() {
		return ((PillowRef)item).getPillow().getDisplayName();
	}

	@Override
	protected void afterPurchase(boolean skipRefresh) {
		PillowCollection collection = state.collection;
		PillowRef oldPillow = collection.selected;
		// Reference comparison; the selection and the flag change only when a different pillow was
		// bought.
		if (oldPillow != (PillowRef)item) {
			collection.selected = (PillowRef)item;
			super.state.flagD = true;
		}
		if (!skipRefresh && state.hasGame()) {
			state.game.celebrate();
		}
		super.afterPurchase(skipRefresh);
	}

	@Override
	public void dismiss() {
		state.room.setPillow(state.collection.selected);
		super.dismiss();
	}

	@Override
	protected void onAction() {
		state.room.setPillow((PillowRef)item);
	}

}
