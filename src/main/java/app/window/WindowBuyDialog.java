/*
 * Buy dialog for one window color that previews the choice on the outside background and puts the
 * preview back on close. onAction shows the item as the shadow, dismiss restores the current
 * window, and a purchase makes the item current, so that restore then keeps it.
 */
package app.window;

import java.util.ArrayList;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.shop.PurchasableItem;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.outside.OutsideBackground;
import me.pou.app_prem.outside.OutsideView;

public class WindowBuyDialog extends ItemDialog {
	private OutsideBackground outside;
	
	public WindowBuyDialog(App app, GameState state, AppView view, Popup parent,
		ArrayList<PurchasableItem> available, WindowItem win, OutsideBackground outside) {
		super(app, state, view, parent, available, win, false);
		this.outside = outside;
	}
	
	@Override
	public void dismiss() {
		// On close, the shadow shows the current window again, undoing onAction.
		outside.setShadow(state.windows.currentWindow);
		// The shadow is reset before the parent's dismiss runs.
		super.dismiss();
	}
	
	@Override
	protected String getTitle() {
		return ((HouseWindow)item.gameState).getName3();
	}
	
	@Override
	protected void onAction() {
		outside.setShadow((WindowItem)item);
	}
	
	@Override
	protected void afterPurchase(boolean wasOneTime) {
		WindowSaveData data = state.windows;
		// Compared by reference, so flagD is set only when the current window actually changes.
		if (data.currentWindow != item) {
			data.currentWindow = (WindowItem)item;
			state.flagD = true;
		}
		// The celebration runs only for purchases that are not one-time and only in an
		// OutsideView.
		if (!wasOneTime && view instanceof OutsideView) {
			((OutsideView)view).pou.celebrate();
		}
		super.afterPurchase(wasOneTime);
	}
}
