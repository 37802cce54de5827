/*
 * Second wheel menu. It lists one WheelEntry per wheel slot in a set, each backed by an item from
 * the car's tire store, and refreshes the rows' status when shown again.
 */
package app.cars;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideFlowerPot;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;
import car.CarData;

public class WheelSelectMenu extends Screen {
    
    private WheelSet wheelSet;
    private CarData garage;
    private OutsideFlowerPot outside;

    public WheelSelectMenu(App app, GameState state, AppView view, Popup popup, 
            WheelSet wheelSet, CarData garage, OutsideFlowerPot outside) {
        super(app, state, view, popup, true, app.getString(R.string.select_color));
        this.wheelSet = wheelSet;
        this.garage = garage;
        this.outside = outside;
    }

    @Override
    public void show() {
        // On a repeat show the rows already exist, so their labels are refreshed to reflect
        // changes such as a purchase. The cast holds because createItems adds only WheelEntry
        // rows.
        if (visible) {
            for (Widget e : widgets) {
                ((WheelEntry) e).refreshLabels();
            }
        }
        super.show();
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<>();
        // One list is shared by every row. It is still growing while rows are built, but once
        // createItems returns it holds the items of all slots.
        ArrayList<PurchasableItem> spriteTabs = new ArrayList<>();
        ItemManager manager = garage.getTiresTab();
        for (ShopSlot e : wheelSet.getItems()) {
            // Rows use items obtained from the tire store, the same store whose current field
            // WheelPurchaseMenu updates.
            PurchasableItem spriteTab = manager.getOrCreate(e);
            spriteTabs.add(spriteTab);
            items.add(new WheelEntry(this, spriteTabs, spriteTab, outside));
        }
        return items;
    }

}
