/*
 * Dialog for browsing body colors and buying or choosing one, previewing each on the character.
 * onAction() applies the shown item to the character, afterPurchase() records it as the selection,
 * and dismiss() restores the character to whatever is selected, so a preview that was never chosen
 * is undone on close.
 */
package bodycolor;

import java.util.ArrayList;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.shop.PurchasableItem;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import physics.Character;

public class BodyColorPickerScreen extends ItemDialog {
    private Character menu;


    public BodyColorPickerScreen(App a, GameState gs, AppView v, Popup po,
                                 ArrayList<PurchasableItem> pis, BodyColorItem ci,
                                 Character m) {
        super(a, gs, v, po, pis, ci, false);
        menu = m;
    }


    @Override
    public void dismiss() {
        menu.setBodyStyle(state.bodyColors.selectedBodyColor);
        super.dismiss();
    }


    @Override
    protected String getTitle() {
        return ((BodyColorItem) item).getBodyColor().getLocalizedName();
    }


    @Override
    protected void afterPurchase(boolean softDismiss) {
        BodyColorCollection col = state.bodyColors;

        // The flags are raised only when the selection actually changes, so choosing the current
        // color again sets neither.
        if (col.selectedBodyColor != item) {
            col.selectedBodyColor = (BodyColorItem) item;
            state.flagE = true;
            state.flagD = true;
        }

        // A soft dismissal skips menu.celebrate(); the selection is updated in both cases.
        if (!softDismiss) menu.celebrate();

        super.afterPurchase(softDismiss);
    }


    @Override
    protected void onAction() {
        menu.setBodyStyle((BodyColorItem) item);
    }
}
