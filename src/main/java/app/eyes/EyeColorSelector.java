/*
 * Dialog for one eye-colour option that previews the colour on the character through onAction and
 * restores the stored selection when dismissed; a purchase stores the new selection and sets state
 * flags.
 */
package app.eyes;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.state.GameState;

public class EyeColorSelector extends ItemDialog {

	private EyeColorState colorState;

	public EyeColorSelector(App app, GameState state, AppView view, Popup popup, EyeColorOption item, EyeColorState colorState) {
		super(app, state, view, popup, colorState.items, item, false);
		this.colorState = colorState;
	}

	@Override
	protected String getTitle() {
		return ((EyeColorOption) item).getEyeColor().getLocalizedName();
	}

	@Override
	public void dismiss() {
		// Reverting to manager.selected undoes any preview unless afterPurchase has already made
		// this item the selection.
		colorState.item.setEyeColor(colorState.manager.selected);
		super.dismiss();
	}

	@Override
	protected void onAction() {
		colorState.item.setEyeColor((EyeColorOption)item);
	}

	@Override
	protected void afterPurchase(boolean m) {
		EyeColorState tmp = colorState;
		if (tmp.manager.selected != item) {
			tmp.manager.selected = (EyeColorOption) item;
			state.flagD = true;
			if (tmp.equipped) {
				state.flagE = true;
			}
		}
		if (!m && tmp.hasGame()) {
			colorState.game.celebrate();
		}
		super.afterPurchase(m);
	}
}
