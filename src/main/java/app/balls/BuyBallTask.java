/*
 * Purchase dialog for one ball entry that keeps the room or outside view showing a ball. onAction
 * puts the entry on the view, afterPurchase makes it the selected ball, and dismiss puts the
 * selected ball back on the view.
 */
package app.balls;

import java.util.ArrayList;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.shop.PurchasableItem;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.outside.OutsideView;
import me.pou.app_prem.room.RoomView;

public class BuyBallTask extends ItemDialog {
	public BuyBallTask(App context, GameState state, AppView baseView, Popup popup, BallEntry item, ArrayList<PurchasableItem> items) {
		super(context, state, baseView, popup, items, item, false);
		// Set after the superclass constructor, so it overrides whatever that constructor
		// assigned.
		enabled = false;
	}
	
	@Override
	public void dismiss() { 
		// Runs before super.dismiss so the view ends up showing the selected ball rather than one
		// set by onAction.
		if (view instanceof RoomView) {
			((RoomView) view).setBall(this.state.balls.selected);
			
		}
		else {
			((OutsideView) view).setBall(this.state.balls.selected);
		}
		super.dismiss();
	}
	
	@Override
	protected String getTitle() {
		return ((BallEntry)this.item).getBall().getDisplayName();
	}
	
	@Override
	protected void afterPurchase(boolean success) {
		// The state flag is set only when the selection actually changes.
		if (this.state.balls.selected != (BallEntry)this.item) {
			this.state.balls.selected = (BallEntry)this.item;
			state.flagD = true;
		}
		if (!success) {
			if (view instanceof RoomView) {
				((RoomView) view).character.celebrate();
			}
			else {
				((OutsideView) view).pou.celebrate();
			}
		}
		super.afterPurchase(success);
	}
	
	@Override
	protected void onAction() {
		if (view instanceof RoomView) {
			((RoomView) view).setBall((BallEntry) this.item);
		}
		else {
			((OutsideView) view).setBall((BallEntry) this.item);
		}
	}
}
