/*
 * Screen titled with the set's name, listing one tile per item of the set. Building it also
 * replaces session.items with the matching saved entries, in the same order as the tiles, and the
 * picker browses that list.
 */
package app.elrorix;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;

import app.shop.PurchasableItem;
import app.shop.ShopSlot;

import app.state.GameState;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class EyelashSetMenu extends Screen {
    private EyelashSet set;
    private EyelashSession session;

    public EyelashSetMenu(App app, GameState state, AppView view, Popup parentDialog, EyelashSet set, EyelashSession session) {
        super(app, state, view, parentDialog, true, set.getDisplayName());
        this.set = set;
        this.session = session;
    }

    @Override
    public void show() {
        // If the screen is shown again while already visible, every tile refreshes its status,
        // which reflects purchases made in the picker.
        if (visible) {
            for (Widget widget : widgets) {
                ((EyelashItemButton) widget).refreshLabels();
            }
        }
        super.show();
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> widgets = new ArrayList<Widget>();
        // A fresh list on each build, so entries from a previously opened set are dropped.
        session.items = new ArrayList<PurchasableItem>();

        ArrayList<ShopSlot> items = set.getItems();
        for (ShopSlot item : items) {
            // getOrCreate also yields entries for unowned items; each must be an EyelashSelection,
            // as EyelashData.newItem produces.
            PurchasableItem entry = session.data.getOrCreate(item);
            session.items.add(entry);
            widgets.add(new EyelashItemButton(this, (EyelashSelection) entry, session));
        }
        return widgets;
    }
}
