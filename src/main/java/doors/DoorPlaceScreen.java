/*
 * Purchase and placement dialog for one door color. Its action shows this door on the outside
 * scene, and afterPurchase makes it the selected door and sets a state flag. Closing the dialog
 * puts the selected door back on the scene, so a door that was only previewed is reverted.
 */
package doors;

import java.util.ArrayList;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.shop.PurchasableItem;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.outside.OutsideBackground;
import me.pou.app_prem.outside.OutsideView;

public class DoorPlaceScreen extends ItemDialog {

    private OutsideBackground outsideListener;

    public DoorPlaceScreen(App app, GameState state, AppView view, Popup parent, ArrayList<PurchasableItem> list, DoorCell item, OutsideBackground outsideListener) {
        super(app, state, view, parent, list, item, false);
        this.outsideListener = outsideListener;
    }

    @Override
    public void dismiss() {
        // Runs before the parent dismiss so the scene shows the selection as it stands at closing.
        outsideListener.setHead(state.doors.selected);
        super.dismiss();
    }

    @Override
    protected String getTitle() {
        return ((DoorItem)item.gameState).getName14();
    }

    @Override
    protected void afterPurchase(boolean purchased) {
        DoorState dstate = state.doors;
        // Selection and the flag change only when a different door is chosen, so repeating the
        // current door leaves flagD untouched.
        if (dstate.selected != item){
            dstate.selected = (DoorCell) item;
            state.flagD = true;
        }
        if (!purchased && view instanceof OutsideView)
            ((OutsideView)view).pou.celebrate();
        super.afterPurchase(purchased);
    }

    @Override
    protected void onAction() {
        outsideListener.setHead((DoorCell)item);

    }
}
