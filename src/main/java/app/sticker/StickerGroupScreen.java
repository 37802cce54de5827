/*
 * Screen listing the stickers of one group. Building its items also replaces the session's item
 * list, and StickerBuyScreen is given that list for the same group. Bitmaps and titles load on a
 * separate thread, and each row stays blank until its refresh finishes.
 */
package app.sticker;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class StickerGroupScreen extends Screen {

    private StickerGroup group;
    private StickerSession state;

    public StickerGroupScreen(App app, GameState st, AppView v,
                              Popup p, StickerGroup sg, StickerSession state8) {
        super(app, st, v, p, true, sg.getDisplayName());
        group = sg;
        state = state8;
    }

    @Override
    public void show() {
        // When shown again while already visible, only the price and ownership lines are redone,
        // so changes made in the buy dialog show up.
        if (visible) for (Widget w : widgets)
            ((StickerItemView) w).updateStateLabel();
        super.show();
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> wt = new ArrayList<>();
        state.items = new ArrayList<>();
        for (ShopSlot sl : group.getItems()) {
            PurchasableItem si = state.manager.getOrCreate(sl);
            state.items.add(si);
            wt.add(new StickerItemView(this,
                    (StickerEntry) si, state));
        }
        new Thread() {
            @Override
            public void run() {
                for (Widget w : wt)
                    ((StickerItemView)w).refresh();
            }
        }.start();
        return wt;
    }
}
