/*
 * Dialog for buying or wearing one daltavan piece, stepping through daltavanState.items, which
 * DaltavanListScreen fills. onAction puts the viewed piece on the shared figure. afterPurchase
 * records a newly bought piece as the selection and makes the wearer celebrate. dismiss puts the
 * stored selection back on, which undoes any preview.
 */
package daltavan;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class DaltavanBuyScreen extends ItemDialog {
    private DaltavanState daltavanState;

    public DaltavanBuyScreen(App app, GameState state, AppView view,
                             Popup parent, DaltavanSelection item, DaltavanState daltavanState) {
        super(app, state, view, parent, daltavanState.items, item, false);
        this.daltavanState = daltavanState;
    }

    @Override
    protected boolean isAdultRequired() {
        // An adult is required whenever the state's size is below 1; a size of exactly 1 passes.
        return state.size < 1f;
    }

    @Override
    protected String getTitle() {
        return ((DaltavanSelection)item).getItem().getLabel();
    }

    @Override
    public void dismiss() {
        // Restores the selected piece so that a piece only previewed through onAction does not
        // stay on after the dialog closes.
        daltavanState.game.setNecklace(daltavanState.selection.selected);
        super.dismiss();
    }

    @Override
    protected void onAction() {
        daltavanState.game.setNecklace((DaltavanSelection) item);
    }

    @Override
    protected void afterPurchase(boolean adultBlocked) {
        if(!this.adultBlocked) {
            DaltavanCollection pair = daltavanState.selection;
            // The selection changes, and both flags are set, only when the item differs from the
            // equipped piece.
            if(pair.selected != item) {
                pair.selected = (DaltavanSelection) item;
                state.flagE = true;
                state.flagD = true;
            }
        }
        // The wearer celebrates a new purchase, not an owned piece put on.
        if(!adultBlocked)
            daltavanState.game.celebrate();
        super.afterPurchase(adultBlocked);
    }
}
