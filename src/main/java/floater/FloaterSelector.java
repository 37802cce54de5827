/*
 * Previews and buys a floater. Building an item's description shows that floater on the outside
 * view, and dismissing puts back the selected one. A completed purchase makes the item selected
 * and plays a celebration before the base handling runs.
 */
package floater;

import app.overlay.Popup;
import app.shop.ShopItem;
import app.shop.ShopScreen;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;

public class FloaterSelector extends ShopScreen {

	public FloaterSelector(App app, GameState gs, OutsideView ov,
			Popup prev, Floater floater) {
		super(app, gs, ov, prev, floater, false);
	}
	
	@Override
	public void dismiss() {
		((OutsideView) view).setFloater(state.floaters.selected);
		super.dismiss();
	}

	@Override
	protected String getDescription(ShopItem si) {
		// The preview happens as a side effect of building the description.
		Floater f = (Floater) si;
		
		((OutsideView) view).setFloater(f);
		
		return f.getLabel(app);
	}

	@Override
	protected void finishPurchase(ShopItem si, boolean consumed)  {
		if (state.floaters.selected != si) {
			state.floaters.selected = (Floater) si;
		}
		
		if (view instanceof OutsideView) {
			((OutsideView) view).pou.celebrate();
		}
		super.finishPurchase(si, consumed);
	}

}
