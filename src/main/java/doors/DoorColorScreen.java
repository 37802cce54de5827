/*
 * Screen that lists every color variant of one door set as DoorColorButtons. createItems takes a
 * purchasable item from state.doors for each slot of the set and makes one button per item. When
 * the screen is already visible, show refreshes every button's labels before showing it again.
 */
package doors;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideBackground;

public class DoorColorScreen extends Screen {

    private DoorSet doorSet;
    private OutsideBackground outsideListener;

    public DoorColorScreen(App app, GameState state, AppView overlay, Popup parent, DoorSet doorSet, OutsideBackground outsideListener) {
        super(app, state, overlay, parent, true, app.getString(R.string.select_color));
        this.doorSet = doorSet;
        this.outsideListener = outsideListener;
    }

    @Override
    public void show() {
        if (visible) {
            // Each widget is cast to DoorColorButton, so only those may be in the list.
            for (Widget w : widgets) {
                ((DoorColorButton) w).refreshLabels();
            }
        }

        super.show();
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> widgets = new ArrayList<Widget>();
        ArrayList<PurchasableItem> items = new ArrayList<PurchasableItem>();
        ArrayList<ShopSlot> slots = doorSet.getItems();
        for (ShopSlot slot : slots) {
            PurchasableItem item = state.doors.getOrCreate(slot);
            items.add(item);
            // All buttons share the same items list, which is complete once the loop ends. Each
            // button therefore later sees every sibling, not only the ones added before it.
            widgets.add(new DoorColorButton(this, items, item, outsideListener));
        }
        return widgets;
    }
}
