/*
 * A screen that lists what can be done with masks. Its createItems builds the tiles in a fixed
 * order: a remove button while a mask is selected, then one preview tile for each owned mask, then
 * an editor button, but only when the view is a RoomView.
 */
package app.menu.masks;

import java.util.ArrayList;

import mask.MaskItemRef;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.RoomView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;

import physics.Character;

import app.shop.PurchasableItem;

import app.state.GameState;

public class MasksMenu extends Screen {
    private Character character;

    public MasksMenu(App app, GameState state, AppView view, Popup parent, Character character) {
        super(app, state, view, parent, true, app.getString(R.string.masks));
        this.character = character;
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<>();
        if (state.masks.selected != null)
            items.add(new ClearMaskButton(this, character));
        ArrayList<PurchasableItem> purchasables = state.masks.getOwnedItems();
        for (int i = 0, size = purchasables.size(); i < size; i++) {
            // Every owned item in state.masks is cast to MaskItemRef. Any other kind of
            // PurchasableItem would throw ClassCastException here.
            items.add(new MaskPreviewItem(this, (MaskItemRef) purchasables.get(i), character));
        }
        if (view instanceof RoomView)
            items.add(new OpenEditorButton(this, character));
        return items;
    }
}
