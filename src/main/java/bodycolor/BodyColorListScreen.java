/*
 * Lists every catalog body color as a BodyColorButton under the body_colors title. createItems
 * reuses or creates each collection item and gives all buttons one shared item list, and show()
 * refreshes the buttons' price lines when the screen is shown again.
 */
package bodycolor;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import physics.Character;

public class BodyColorListScreen extends Screen {
    private Character menu;


    public BodyColorListScreen(App a, GameState state, AppView v, Popup popup,
                               Character body) {
        super(a, state, v, popup, true, a.getString(R.string.body_colors));
        menu = body;
    }


    @Override
    public void show() {
        // Only when already visible, so owned or price state that changed since creation is
        // redrawn; every widget is cast, which holds because createItems adds nothing but
        // BodyColorButton.
        if (visible) {
            for (Widget w : widgets) {
                BodyColorButton bc = (BodyColorButton) w;
                bc.refresh();
            }
        }

        super.show();
    }


    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<>();
        // One list shared by all buttons and filled during the loop, so once the loop ends each
        // button's picker sees every item.
        ArrayList<PurchasableItem> cols = new ArrayList<>();

        for (ShopSlot s : state.bodyColors.app.getItemList()) {
            BodyColorItem item = (BodyColorItem) state.bodyColors.getOrCreate(s);
            cols.add(item);
            items.add(new BodyColorButton(this, cols, item, menu));
        }

        return items;
    }
}
