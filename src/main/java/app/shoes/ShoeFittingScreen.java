/*
 * Purchase dialog for one shoe slot over the slots in state5.items. Trying the shoes on only
 * dresses the character, and dismiss restores the inventory's selection, so a preview ends with
 * the dialog. A purchase makes the slot the selection.
 */
package app.shoes;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import app.overlay.Popup;
import app.shop.ItemDialog;
import app.state.GameState;

public class ShoeFittingScreen extends ItemDialog {

	private ShoeSaveState state5;
	
	public ShoeFittingScreen(App app, GameState state, AppView view,
			Popup screen, ShoeSlot item, ShoeSaveState state5) {
		super(app, state, view, screen, state5.items, item, false);
		this.state5 = state5;
	}
	
	@Override
	public void dismiss() {
		// 恢复当前选中的鞋子
		state5.game.setShoes(state5.inventory.selected);
		super.dismiss();
	}

	@Override
	protected String getTitle() {
		return ((ShoeSlot) item).getItem().getName2();
	}


	@Override
	protected void afterPurchase(boolean destroyed) {
		ShoeInventory inv = state5.inventory;
		// The state flags are raised only when the selection actually changes.
		if(inv.selected != (ShoeSlot) item) {
			inv.selected = (ShoeSlot) item;
			state.flagE = true;
			state.flagD = true;
		}
		if(!destroyed) {
			state5.game.celebrate();
		}
		super.afterPurchase(destroyed);
	}

	@Override
	protected void onAction() {
		/*
		 * 试穿：在角色身上预览所选鞋子
		 */
		ShoeSlot si = (ShoeSlot) item;
		state5.game.setShoes(si);
	}
}
