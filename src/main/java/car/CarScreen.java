/*
 * The main car menu for the current car. It shows buttons for model, color and wheels, followed by
 * the engine, suspension and tires upgrade shops. The car is read from state.cars.current once, in
 * the constructor, so a screen built before current changes keeps the earlier car.
 */
package car;

import java.util.ArrayList;

import app.carcolor.CarColorButton;
import app.cars.WheelCategoryButton;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;

import car.upgrade.CarEngineShop;
import car.upgrade.CarSuspensionsShop;
import car.upgrade.CarTiresShop;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideFlowerPot;

public class CarScreen extends Screen {
    private CarData carData;
    private OutsideFlowerPot outside;

    public CarScreen(App app, GameState state, AppView view, Popup parent, OutsideFlowerPot outside) {
        super(app, state, view, parent, true, app.getString(R.string.car));
        // Captured here rather than in createItems, so callers must set current first, as
        // CarModelItem does.
        this.carData = state.cars.current;

        this.outside = outside;
    }

    @Override
    protected ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList();
        // Only the first three buttons receive the outside pot; the upgrade shops get just the car
        // data.
        items.add(new CarModelsButton(this, this.outside));
        items.add(new CarColorButton(this, this.carData, this.outside));
        items.add(new WheelCategoryButton(this, this.carData, this.outside));
        items.add(new CarEngineShop(this, this.carData));
        items.add(new CarSuspensionsShop(this, this.carData));
        items.add(new CarTiresShop(this, this.carData));
        return items;
    }
}
