/*
 * First wheel menu. It shows one button per wheel set of the car's tire store, each drawn over a
 * common tire preview, and passes the car data and outside scene on to those buttons.
 */
package app.cars;

import android.graphics.Bitmap;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideFlowerPot;

import graphics.Sprite;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.state.GameState;
import car.CarData;

public class WheelCategoryMenu extends Screen {

    private CarData garage;
    private OutsideFlowerPot outside;
    
    public WheelCategoryMenu(App app, GameState state, AppView view, Popup popup, 
            CarData garage, OutsideFlowerPot outside) {
        super(app, state, view, popup, true, app.getString(R.string.select_design));
        this.garage = garage;
        this.outside = outside;
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<>();
        
        // The tire image is loaded once, and the same Sprite serves as the background layer of
        // every button.
        Bitmap bitmap = CarWheel.loadTireBitmap();
        Sprite preview = new Sprite(bitmap);
        
        // The cast holds only while the store's categories are WheelSet instances, which is what
        // WheelCatalog.getSubCategories() produces.
        for (ItemCategory e : garage.getTiresTab().app.getSubCategories()) {
            items.add(new WheelEntryButton(this, preview, (WheelSet) e, garage, outside));
        }
        return items;
    } 

}
