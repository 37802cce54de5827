/*
 * Lists every flower of one family for a given flower slot; the slot argument holds the family
 * type, such as 40 or 60, and names the title through its folder. Tiles are built on the calling
 * thread without images. A background thread then loads each tile's image through refresh, so the
 * screen returns before any bitmap is ready.
 */
package flowers;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;

public class FlowerPickerView extends Screen {

    private int slot;
    private int flowerIndex;

    public FlowerPickerView(App app, GameState state, OutsideView view, Popup previousOverlay, int slot, int flowerIndex) {
        super(app, state, view, previousOverlay, true, app.getStringByName(Flower.getFlowerFolder(slot)));
        this.slot = slot;
        this.flowerIndex = flowerIndex;
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> arr = new ArrayList<>();
        FlowerStore store = state.flowers;
        ArrayList list = store.findByGroup(slot);

        for (Object o : list) {
            arr.add(new FlowerItemButton(this, (Flower) o, flowerIndex));
        }

        final ArrayList<Widget> finalArr = arr;

        new Thread() {
            @Override
            public void run() {
                for (Widget widget : finalArr) {
                    ((FlowerItemButton) widget).refresh();
                }
            }
        }.start();

        return arr;
    }
}
