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
        super(app, state, view, parent, pet.slots, item, false);
        this.petData = pet;
    }

    @Override
    public void close() {
        // Reapplies the stored selection, undoing any preview left by onAction.
        petData.state.setFeetColor(petData.pet.getFeetColors().selected);
        super.close();
    }

    @Override
    protected String getTitle() {
        return ((FeetColorItem)item.shopSlot).getColorName();
    }

    @Override
    protected void afterPurchase(boolean show) {
        FeetColorState state = petData.pet.getFeetColors();
        // The changed flag is set only when the selection actually moves to another slot.
        if(state.selected != item) {
            state.selected = (FeetColorSlot) item;
            gameState.flagD = true;
        }
        if(petData.hasCallback())
            petData.callback.call();
        super.afterPurchase(show);
    }

    @Override
    protected void onAction() {
        // Shows the color on the pet without changing the stored selection.
        petData.state.setFeetColor((FeetColorSlot)item);
    }
}
