/*
 * Shows the buy-and-wear dialog for one wig. Wearing it in the dialog only tries it on. When the
 * dialog closes, the character goes back to whichever wig is in state.selected.
 */
package app.wig;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import app.overlay.Popup;
import app.shop.ItemDialog;
import app.state.GameState;

public class WigItemChooser extends ItemDialog {
	private WigContext context;

	public WigItemChooser(App app, GameState state, AppView view, Popup parent, WigItemRef wig, WigContext context) {
		super(app, state, view, parent, context.items, wig, false);
		this.context = context;
	}

	@Override
	public void dismiss() {
		// This undoes any try-on from onAction unless afterPurchase has already changed the
		// selection.
		context.game.setWig(context.state.selected);
		super.dismiss();
	}

	@Override
	protected String getTitle() {
		return ((WigItemRef)item).getWig().getName4();
	}

	@Override
	protected int getTitleOffset() {
		return 300;
	}

	@Override
	protected void afterPurchase(boolean success) {
		// The selection changes, and flagE and flagD are set, only when the adult check did not
		// block the purchase and the item differs from the current selection.
		if (!adultBlocked && context.state.selected != (WigItemRef)item) {
			context.state.selected = (WigItemRef)item;
			state.flagE = true;
			state.flagD = true;
		}

		if (!success) context.game.celebrate();

		super.afterPurchase(success);
	}

	@Override
	protected boolean isAdultRequired() {
		// An adult is required while state.size is below 1.
		return state.size < 1;
	}

	@Override
	protected void onAction() {
		context.game.setWig((WigItemRef)item);
	}
}
