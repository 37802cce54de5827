/*
 * Purchase dialog for one elrorix entry, browsing the list in session.items. Buying makes the item
 * the saved selection and raises state flags, and the action puts the item on the character.
 * Dismissing puts the saved selection back on.
 */
package app.elrorix;

import app.overlay.Popup;

import app.shop.ItemDialog;

import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class EyelashPicker extends ItemDialog {
    private EyelashSession session;

    public EyelashPicker(App app, GameState state, AppView view, Popup parentDialog, EyelashSelection item, EyelashSession session) {
        super(app, state, view, parentDialog, session.items, item, false);
        this.session = session;
    }

    @Override
    public void dismiss() {
        // Resets the worn elrorix to the saved selection, so an item tried on through onAction but
        // not bought is not kept.
        session.item.setElrorix(session.data.selected);
        super.dismiss();
    }

    @Override
    protected String getTitle() {
        return ((EyelashSelection) item).getEyelash().getLabel();
    }

    @Override
    protected void afterPurchase(boolean equip) {
        EyelashSelection selected = session.data.selected;
        // flagD is set only when the selection actually changes, and flagE additionally only when
        // the session is equipped.
        if (selected != item) {
            session.data.selected = (EyelashSelection) item;
            state.flagD = true;

            if (session.equipped) {
                state.flagE = true;
            }
        }
        // A new purchase makes the character celebrate, when there is one.
        if (!equip && session.hasGame()) {
            session.game.celebrate();
        }
        super.afterPurchase(equip);
    }

    @Override
    protected void onAction() {
        session.item.setElrorix((EyelashSelection) item);
    }
}
