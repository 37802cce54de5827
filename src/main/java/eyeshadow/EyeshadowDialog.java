/*
 * Purchase dialog for one eyeshadow cell. It works over the item list that EyeshadowPanel builds
 * into the shared state, so the panel has to build that list before the dialog opens.
 */
package eyeshadow;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class EyeshadowDialog extends ItemDialog {
        private EyeshadowState eyeshadowState;

	public EyeshadowDialog(App app, GameState state, AppView view,Popup parent,EyeshadowCell cell,EyeshadowState s) {
		super(app, state, view, parent,s.items, cell,false);
		this.eyeshadowState = s;
	}

	@Override
	public void dismiss() {
		// Reapplies the wardrobe's selected cell on close, so an eyeshadow applied by onAction
		// that never became selected is replaced.
		eyeshadowState.item.setEyeshadow(eyeshadowState.wardrobe.selected);
		super.dismiss();
	}
        @Override
        protected String getTitle(){
            return ((EyeshadowCell)item).getEyeshadow().getColorName();
        }
	@Override
	protected void afterPurchase(boolean complete) {
	    // A different cell becomes selected and sets flagD; flagE is set only while the state is
	    // equipped. The celebration runs only for an incomplete purchase and only when a game
	    // exists.
	    if(eyeshadowState.wardrobe.selected != item){
		eyeshadowState.wardrobe.selected = (EyeshadowCell)item;
		state.flagD = true;
		if(eyeshadowState.equipped){
			state.flagE = true;
		}
	    }
	    if(!complete && eyeshadowState.hasGame())
		eyeshadowState.game.celebrate();
	    super.afterPurchase(complete);
	}

	
	@Override
	protected void onAction(){
           eyeshadowState.item.setEyeshadow((EyeshadowCell)item);
	}
}
