/*
 * Screen listing sticker groups. With no parent group it shows the catalog's top-level groups;
 * otherwise it shows the child list passed in, or the group's own children when none was passed. A
 * remove entry leads the list when it is allowed and a sticker is selected. Group icons and titles
 * load on a background thread after the widgets are returned.
 */
package app.sticker;

import android.util.SparseArray;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class StickersListScreen extends Screen {

    private boolean showRemove;
    private StickerGroup group;
    private ArrayList<ItemCategory> groups;
    private StickerSession state;

    public StickersListScreen(App app, GameState st,
                              AppView v, Popup p, boolean remove,
                              StickerGroup sg, ArrayList<ItemCategory> groups6,
                              StickerSession state11) {
        // The root screen takes the stickers string as its title, and nested screens use the
        // group's display name.
        super(app, st, v, p, true,
                sg == null ? App.getStringByName("stickers")
                        : sg.getDisplayName());
        showRemove = remove;
        group = sg;
        groups = groups6;
        state = state11;
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> wt = new ArrayList<>();
        if (showRemove && state.manager.selectedSticker != null)
            wt.add(new RemoveStickerButton(this, state));
        ArrayList<ItemCategory> groups = null;
        if (group == null)
            groups = state.manager.app.getSubCategories();
        else if (this.groups != null)
            groups = this.groups;
        else
            groups = group.getChildren();
        for (ItemCategory sg : groups) {
            wt.add(new StickerGroupButton(this, (StickerGroup) sg, state));
        }
        new Thread() {
            @Override
            public void run() {
                // One pair of caches serves every button, so the icons of one screen share catalog
                // lookups.
                SparseArray<ArrayList<ShopSlot>> slots = new SparseArray<>();
                SparseArray<ArrayList<ItemCategory>> groups = new SparseArray<>();
                for (Widget w : wt)
                    if (w instanceof StickerGroupButton)
                        ((StickerGroupButton)w).loadStickers(slots, groups);
            }
        }.start();
        return wt;
    }

}
