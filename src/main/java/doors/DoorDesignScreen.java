/*
 * Screen that offers one DoorDesignButton per door set from the door catalog. The buttons are
 * returned at once without images, and a background thread then sets each one's preview.
 */
package doors;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideBackground;

public class DoorDesignScreen extends Screen {
    private OutsideBackground outsideListener;

    public DoorDesignScreen(App app, GameState state, AppView overlay, Popup parent, OutsideBackground outsideListener)
    {
        super(app, state, overlay, parent, true, app.getString(R.string.select_design));
        this.outsideListener = outsideListener;
    }

    @Override
    public ArrayList<Widget> createItems() {
        final ArrayList<Widget> buttons = new ArrayList<Widget>();
        // Each subcategory is cast to DoorSet, so the catalog must return only DoorSet entries.
        ArrayList<ItemCategory> sets = state.doors.app.getSubCategories();
        for (ItemCategory set : sets) {
            buttons.add(new DoorDesignButton(this, (DoorSet) set, outsideListener));
        }

        // Previews load on a separate thread so createItems returns without waiting for bitmap
        // decoding. Buttons may therefore be drawn before their preview arrives.
        new Thread() {
            @Override
            public void run() {
                for (Widget widget: buttons) {
                    ((DoorDesignButton) widget).loadPreview();
                }
            }
        }.start();

        return buttons;
    }
}
