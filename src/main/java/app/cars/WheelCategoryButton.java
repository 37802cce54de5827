/*
 * Shop button that plays a click on touch and opens the wheel set menu over the current view. It
 * hands on the car data and the outside scene so that the later menus can change and preview the
 * car's wheels.
 */
package app.cars;

import me.pou.app_prem.outside.OutsideFlowerPot;

import app.overlay.Screen;
import app.shop2.ShopButton;
import car.CarData;
import sound.SoundEffects;

public class WheelCategoryButton extends ShopButton {

    private CarData garage;
    private OutsideFlowerPot outside;

    public WheelCategoryButton(Screen screen, CarData garage, OutsideFlowerPot outside) {
        super(screen, "car_wheels");
        this.garage = garage;
        this.outside = outside;
    }

    @Override
    public void onTouch(float localX, float localY) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new WheelCategoryMenu(app, state, view, screen, garage, outside));
    }
}
