/*
 * A shop screen for one goal that previews the goal on the outside view while its description is
 * built. A purchase commits the goal as current and makes the character celebrate. Dismissing the
 * screen restores the preview to whatever goal is current.
 */
package app.goals;

import app.overlay.Popup;
import app.shop.ShopItem;
import app.shop.ShopScreen;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;

public class GoalPicker extends ShopScreen {

	public GoalPicker(App app, GameState state, OutsideView view, Popup nextPopup, GoalItem item) {
		super(app, state, view, nextPopup, item, false);
	}

	/**
	 * The reset is needed because getDescription may have left a different, unchosen goal shown on
	 * the view.
	 */
	@Override
	public void dismiss() {
		((OutsideView) view).setGoal(state.goals.current);
		super.dismiss();
	}

	@Override
	protected void finishPurchase(ShopItem item, boolean purchaseWithAd) {
		// The current goal is replaced before the base purchase handling runs.
		if (state.goals.current != (GoalItem) item){
			state.goals.current = (GoalItem) item;
		}
		if (view instanceof OutsideView){
			((OutsideView) view).pou.celebrate();
		}
		super.finishPurchase(item, purchaseWithAd);
	}

	/**
	 * Besides returning the label, this call previews the item on the view as a side effect.
	 */
	@Override
	protected String getDescription(ShopItem item) {
		((OutsideView) view).setGoal((GoalItem) item);
		return ((GoalItem) item).getLabel(app);
	}

}
