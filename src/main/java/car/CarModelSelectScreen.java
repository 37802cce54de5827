/*
 * Lists every car model as a CarModelItem, creating saved data for any model that has none yet.
 * Each row's preview is then filled in on a background thread.
 */
package car;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopSlot;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideFlowerPot;

public class CarModelSelectScreen extends Screen {
    private OutsideFlowerPot outside;

    public CarModelSelectScreen(App app, GameState state, AppView view, Popup parent, OutsideFlowerPot outside) {
        super(app, state, view, parent, true, app.getString(R.string.select_model));
        this.outside = outside;
    }

    @Override
    public ArrayList<Widget> createItems() {
        final ArrayList<Widget> items = new ArrayList<>();
        // getOrCreate returns the existing CarData or makes a new one, so every listed slot gets a
        // row.
        for (ShopSlot slot : this.state.cars.app.getItemList()) {
            items.add(new CarModelItem(this, (CarData)this.state.cars.getOrCreate(slot), this.outside));
        }

        // previews are built off the UI thread
        (new Thread() {
            @Override
            public void run() {
                // The rows are returned before their previews exist; each row starts drawing its
                // preview once loadOutsideView assigns it.
                for (Widget item : items) {
                    ((CarModelItem)item).loadOutsideView();
                }

            }
        }).start();
        return items;
    }
}
