/*
 * Detail dialog for one mask. It pages over the session's item list, which
 * MaskItemsScreen.createItems sets, so that screen must build the list first. Closing the dialog
 * or running its action applies a mask to the session's item, and afterPurchase records the shown
 * mask as selected.
 */
package mask;

import app.shop.ItemDialog;
import app.overlay.Popup;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class MaskItemScreen extends ItemDialog {
    private MaskSession maskGroup;

    public MaskItemScreen(App a, GameState state, AppView view, Popup parentPopup, MaskItemRef maskItem,
            MaskSession maskGroup) {
        super(a, state, view, parentPopup, maskGroup.items, maskItem, false);
        this.maskGroup = maskGroup;
    }

    @Override
    public void dismiss() {
        maskGroup.item.setMask(maskGroup.state.selected);
        super.dismiss();
    }

    @Override
    protected String getTitle() {
        MaskItemRef mask = (MaskItemRef) item;
        return mask.getMask().getName10();
    }

    @Override
    protected void afterPurchase(boolean isPurchase) {
        if (!adultBlocked) {
            // The state is marked changed only when the selection actually changes; flagE is also
            // set while the session is equipped.
            if (maskGroup.state.selected != item) {
                maskGroup.state.selected = (MaskItemRef) item;
                state.flagD = true;

                if (maskGroup.equipped) {
                    state.flagE = true;
                }
            }
        }
        if (!isPurchase) {
            // A new purchase makes the character celebrate, when there is one.
            if (maskGroup.hasGame()) {
                maskGroup.game.celebrate();
            }
        }
        super.afterPurchase(isPurchase);
    }

    @Override
    protected void onAction() {
        maskGroup.item.setMask((MaskItemRef) item);
    }
}
