/*
 * Top elrorix screen listing one button per set from the session's catalog, with a remove button
 * first when allowed.
 */
package app.elrorix;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;

import app.shop.ItemCategory;

import app.state.GameState;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class EyelashMenu extends Screen {
    private boolean showRemoveButton;
    private EyelashSession session;

    public EyelashMenu(App app, GameState state, AppView view, Popup parentDialog, boolean removable, EyelashSession session) {
        super(app, state, view, parentDialog, true, app.getString(R.string.elrorix));
        showRemoveButton = removable;
        this.session = session;
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> widgets = new ArrayList<Widget>();
        // The remove button appears only when the caller allows it and a selection exists, so it
        // never offers to clear an empty selection.
        if (showRemoveButton) {
            if (session.data.selected != null) {
                widgets.add(new RemoveEyelashButton(this, session));
            }
        }

        // Each subcategory is cast to EyelashSet, so the source must return only EyelashSet
        // instances, as EyelashCategory does.
        ArrayList<ItemCategory> subCategories = session.data.app.getSubCategories();
        for (ItemCategory category : subCategories) {
            widgets.add(new EyelashSetButton(this, (EyelashSet) category, session));
        }
        return widgets;
    }
}
