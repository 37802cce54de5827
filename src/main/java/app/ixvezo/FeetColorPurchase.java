/*
 * Purchase dialog for one feet color that previews the color on the pet and keeps it only if
 * bought. onAction applies the slot to the pet's state, afterPurchase records it as the selection,
 * and dismiss reapplies the recorded selection before closing, which undoes a preview that was not
 * bought.
 */
package app.ixvezo;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import pets.PetSelection;

public class FeetColorPurchase extends ItemDialog {

    private PetSelection petData;

    public FeetColorPurchase(App app, GameState state,
                         AppView view, Popup parent,
                             FeetColorSlot item,
                         PetSelection pet) {
        super(app, state, view, parent, pet.items, item, false);
        this.petData = pet;
    }

    @Override
    public void dismiss() {
        petData.state.setFeet(petData.pet.getToyModule().selected);
        super.dismiss();
    }

    @Override
    protected String getTitle() {
        return ((FeetColorItem)item.gameState).getColorName();
    }

    @Override
    protected void afterPurchase(boolean show) {
        FeetColorState state = petData.pet.getToyModule();
        // Only a changed selection sets flagD on the game state.
        if(state.selected != item) {
            state.selected = (FeetColorSlot) item;
            super.state.flagD = true;
        }
        if(petData.hasGame())
            petData.game.celebrate();
        super.afterPurchase(show);
    }

    @Override
    protected void onAction() {
        petData.state.setFeet((FeetColorSlot)item);
    }
}
