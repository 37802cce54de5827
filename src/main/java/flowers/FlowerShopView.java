/*
 * Flower shop for one slot. Two family buttons for types 40 and 60 come first, then a tile for
 * each flower in group 0, all aimed at the same slot.
 */
package flowers;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;

public class FlowerShopView extends Screen {

    private int slot;

    public FlowerShopView(App app, GameState state, OutsideView view, Popup previousOverlay, int slot) {
        super(app, state, view, previousOverlay, true, app.getString(R.string.flowers));
        this.slot = slot;
    }

    @Override
    public ArrayList<Widget> createItems() {
        final ArrayList<Widget> arr = new ArrayList<>();

        arr.add(new FlowerSlotButton(this, 40, slot));
        arr.add(new FlowerSlotButton(this, 60, slot));

        FlowerStore store = state.flowers;
        ArrayList list = store.findByGroup(0);

        for (Object o : list) {
            arr.add(new FlowerItemButton(this, (Flower) o, slot));
        }

        // Group 0 images load on a background thread after the list is returned; the family
        // buttons are skipped because they load their preview in their own constructor.
        new Thread() {
            @Override
            public void run() {
                for (Widget widget : arr) {
                    if (widget instanceof FlowerItemButton)
                        ((FlowerItemButton) widget).refresh();
                }
            }
        }.start();

        return arr;
    }
}
