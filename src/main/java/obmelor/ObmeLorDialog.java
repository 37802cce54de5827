/*
 * Purchase dialog for one head color cell. It works over the item list that ObmeLorPanel stores in
 * the pet selection and updates the pet wardrobe's selected cell.
 */
package obmelor;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import pets.PetSelection;

public class ObmeLorDialog extends ItemDialog {
        private PetSelection selection;

	public ObmeLorDialog(App app, GameState state, AppView view,Popup parent,ObmeLorCell cell,PetSelection s) {
		super(app, state, view, parent,s.items, cell,false);
		this.selection = s;
	}

	@Override
	public void dismiss() {
		// On close, the head goes back to the wardrobe's selected cell, replacing any color
		// applied only through onAction.
		selection.state.setHead(selection.pet.getBathModule().selected);
		super.dismiss();
	}
        @Override
        protected String getTitle(){
            // The title reads the color name straight from the item's slot.
            return ((ObmeLorOption)item.gameState).getColorName();
        }
	@Override
	protected void afterPurchase(boolean complete) {
	    ObmeLorWardrobe wardrobe = selection.pet.getBathModule();
	    // A different cell becomes selected and sets flagD. Unlike the eyeshadow dialog, no
	    // equipped check or flagE follows.
	    if(wardrobe.selected != item){
		wardrobe.selected = (ObmeLorCell)item;
		state.flagD = true;
	    }
            // The character celebrates after every purchase attempt, complete or not, when there is one.
            if(selection.hasGame())
	    	selection.game.celebrate();
	    super.afterPurchase(complete);
	}

	
	

	@Override
	protected void onAction(){
           selection.state.setHead((ObmeLorCell)item);
	}
}
