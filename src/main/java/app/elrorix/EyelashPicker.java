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
        // On close the character wears data.selected again, whatever onAction equipped.
        session.item.equip(session.data.selected);
        super.dismiss();
    }

    @Override
    protected String getTitle() {
        return ((EyelashSelection) item).getEyelash().getLabel();
    }

    @Override
    protected void afterPurchase(boolean equip) {
        EyelashSelection selected = session.data.selected;
        // Flags are set only when the selection changes; flagE is also set if the session is
        // equipped.
        if (selected != item) {
            session.data.selected = (EyelashSelection) item;
            state.flagD = true;

            if (session.equipped) {
                state.flagE = true;
            }
        }
        // The inventory is saved here only when not equipping and the session is equippable.
        if (!equip && session.isEquippable()) {
            session.inventory.save();
        }
        super.afterPurchase(equip);
    }

    @Override
    protected void onAction() {
        session.item.equip((EyelashSelection) item);
    }
}
