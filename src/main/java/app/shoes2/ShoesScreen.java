/*
 * Screen for choosing the character's shoes. createItems adds a remove button only while shoes are
 * selected, then one ShoeItem per owned item. Only when the current view is a RoomView does it
 * also add a ShoeSlot button leading to the shoe list. Icons are rendered on a background thread
 * after the list is returned, so tiles can first appear without their icon.
 */
package app.shoes2;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.RoomView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.state.GameState;

import physics.Character;

public class ShoesScreen extends Screen {
    private Character shoe;

    public ShoesScreen(App app, GameState state, AppView view, Popup prev, Character shoe) {
        super(app, state, view, prev, true, app.getString(R.string.shoes));
        this.shoe = shoe;
    }

    public ArrayList<Widget> createItems() {
        final ArrayList<Widget> list = new ArrayList();

        if (this.state.shoes.selected != null) {
            list.add(new NoShoeItem(this, this.shoe));
        }

        for (PurchasableItem slot : this.state.shoes.getOwnedItems()) {
            // Owned items are cast to app.shoes.ShoeSlot, so the shoe manager must hold only that
            // type.
            list.add(new ShoeItem(this, (app.shoes.ShoeSlot) slot, this.shoe));
        }

        if (this.view instanceof RoomView) {
            list.add(new ShoeSlot(this, this.shoe));
        }

        new Thread() {
            public void run() {
                int n = list.size();

                for (int i = 0; i < n; i++) {
                    Widget widget = (Widget) list.get(i);

                    if (widget instanceof ShoeItem) {
                        ShoeItem item = (ShoeItem) widget;
                        item.refreshIcon();
                    }
                }
            }
        }.start();

        return list;
    }
}
