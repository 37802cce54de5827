/*
 * Purchase dialog for wheels. It previews each viewed wheel on the outside scene and restores the
 * car's equipped wheel when closed. After a purchase attempt it makes the item the current car's
 * equipped wheel, and it resets the pou's pose when the host view is an OutsideView.
 */
package app.cars;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.outside.OutsideFlowerPot;
import me.pou.app_prem.outside.OutsideView;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.shop.PurchasableItem;
import app.state.GameState;

public class WheelPurchaseMenu extends ItemDialog {

    private OutsideFlowerPot outside;

    public WheelPurchaseMenu(App app, GameState state, AppView view, Popup popup, 
            ArrayList<PurchasableItem> tabs, PurchasableItem currentTab, 
            OutsideFlowerPot outside) {
        super(app, state, view, popup, tabs, currentTab, false);
        this.outside = outside;
    }

    @Override
    public void dismiss() {
        // Undoes any preview from onAction by redrawing with the wheel that is actually equipped
        // on the current car.
        WheelStore manager = state.cars.current.getTiresTab();
        outside.updateSprites(manager.current);
        super.dismiss();
    }

    @Override
    protected String getTitle() {
        return ((CarWheel) item.gameState).getDisplayName();
    }

    @Override
    protected void afterPurchase(boolean success) {
        WheelStore manager = state.cars.current.getTiresTab();
        // Only a change of wheel sets state.flagD. This block runs whatever the value of success.
        if (manager.current != item) {
            manager.current = item;
            state.flagD = true;
        }
        if (view instanceof OutsideView) {
            ((OutsideView) view).pou.resetPose();
        }
        super.afterPurchase(success);
    }

    @Override
    protected void onAction() {
        PurchasableItem current = item;
        // Shows the dialog's current item on the outside scene as a preview.
        outside.updateSprites(current);
    }

}
