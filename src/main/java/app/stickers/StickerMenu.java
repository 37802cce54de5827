/*
 * Sticker screen listing a remove button when a sticker is selected, one tile per owned sticker,
 * and a shop button when shown in the room view. After building the list, it starts a thread that
 * fits each sticker tile's icon and returns the list without waiting for that thread.
 */
package app.stickers;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;

import app.shop.PurchasableItem;

import app.sticker.RemoveStickerButton;
import app.sticker.StickerEntry;
import app.sticker.StickerSession;

import app.state.GameState;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.RoomView;

import physics.Character;

public class StickerMenu extends Screen {
    private Character listener;

    public StickerMenu(App app, GameState state, AppView view, Popup parentDialog, Character listener) {
        super(app, state, view, parentDialog, true, app.getString(R.string.stickers));
        this.listener = listener;
    }

    @Override
    public ArrayList<Widget> createItems() {
        final ArrayList<Widget> widgets = new ArrayList<Widget>();
        if (state.stickers.selectedSticker != null) {
            widgets.add(new RemoveStickerButton(this, new StickerSession(state.stickers, listener)));
        }
        ArrayList<PurchasableItem> items = state.stickers.getOwnedItems();

        int n = items.size();
        for (int i = 0; i < n; i++) {
            // Every owned item of state.stickers must be a StickerEntry for this cast.
            widgets.add(new StickerButton(this, (StickerEntry) items.get(i), listener));
        }

        // The shop button is added only when the view is a RoomView.
        if (view instanceof RoomView) {
            widgets.add(new StickerShopButton(this, listener));
        }

        // The thread walks the same list that is returned, so tiles have no bitmap until their
        // fitIcon has run.
        new Thread() {
            @Override
            public void run() {
                int n = widgets.size();
                for (int i = 0; i < n; i++) {
                    Widget widget = widgets.get(i);
                    if (widget instanceof StickerButton) {
                        ((StickerButton) widget).fitIcon();
                    }
                }
            }
        }.start();
        return widgets;
    }
}
