/*
 * Screen listing the phones of one category as PhoneCard rows. The title comes from
 * PhoneItem.categoryName.
 */
package phone;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopItem;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;

public class PhoneScreen extends Screen {

    private int category;

    public PhoneScreen(App app, GameState state, OutsideView outside, Popup screen, int category) {
        super(app, state, outside, screen, true, PhoneItem.categoryName(category));
        this.category = category;
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> widgets = new ArrayList<>();
        // Items come from the state's phone store, filtered by the category passed to the
        // constructor.
        ArrayList<ShopItem> items = state.phones.findByGroup(category);
        for (ShopItem item : items)
            widgets.add(new PhoneCard(this, (PhoneItem) item));

        //render icons in a thread
        final ArrayList<Widget> finalWidgets = widgets;
        // Loading and tinting the images happens off the calling thread, so the rows return right
        // away and their images are set later by layoutIcon.
        new Thread() {
            @Override
            public void run() {
                for (Widget widget : finalWidgets) {
                    ((PhoneCard) widget).layoutIcon();
                }
            }
        }.start();
        return widgets;
    }
}
