package flowers;

import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;

import app.overlay.Popup;
import app.shop.ShopItem;
import app.shop.ShopScreen;
import app.state.GameState;

/**
 * Buy screen that places a flower into one outside slot.
 */
public class FlowerSlotChooser extends ShopScreen {

    private int slot;

    public FlowerSlotChooser(App app, GameState state, OutsideView view, Popup previousOverlay, Flower flower, int slot) {
        super(app, state, view, previousOverlay, flower, false);
        this.slot = slot;
    }

    @Override
    public void dismiss() { // Restore the flower stored in the slot
        ((OutsideView) view).setFlower(state.flowers.getFlowerAt(slot), slot);
        super.dismiss();
    }

    @Override
    protected void finishPurchase(ShopItem item, boolean equip) {
        Flower flower = state.flowers.getFlowerAt(slot);
        if (flower != item) { // Only if the new flower is different
            state.flowers.setFlowerAt(slot, (Flower) item); // Put the flower in the slot
            // flagD is set only when the slot's content actually changes.
            state.flagD = true;
        }
        ((OutsideView) view).pou.celebrate();
        super.finishPurchase(item, equip);
    }

    @Override
    protected String getDescription(ShopItem item) { // Show the flower in the slot
        ((OutsideView) view).setFlower((Flower) item, slot);
        // Called for its side effect of showing the item in the slot; the text is always empty.
        return "";
    }
}
