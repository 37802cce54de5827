/*
 * Lists every roof in one group, whose id is shape plus category, as RoofButtons. It then starts a
 * background thread that loads each button's texture, so the list is returned without waiting for
 * the bitmaps.
 */
package app.roofs;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopItem;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;

public class RoofCategoryPage extends Screen {

    private int category, shape;


    /**
     * roofColor is the category (0, 100, 200 or 300) and roofSize is the shape (1000 to 7000), in
     * the order RoofCategoryButton passes them.
     */
    public RoofCategoryPage(App app, GameState state, OutsideView outsideView, Popup previousScreen, int roofColor, int roofSize) {
        super(app, state, outsideView, previousScreen, true, App.getStringByName(Roof.getCategoryName(roofColor)));
        this.category = roofColor;
        this.shape = roofSize;
    }


    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<>();
        // For example, shape 2000 and category 100 give group 2100, which holds the 20 roofs with
        // indexes 2101 to 2120.
        for (ShopItem roofItem : state.roofs.findByGroup(this.shape + this.category)) {
            items.add(new RoofButton(this, (Roof) roofItem));
        }

        // textures are loaded in the background
        new Thread() {

            @Override
            public void run() {
                // Each item is cast to RoofButton, which holds because only RoofButtons are added
                // above.
                for (Widget item : items) {
                    ((RoofButton) item).loadTexture();
                }
            }
        }.start();
        return items;
    }
}
