/*
 * A shop button that plays the click sound and opens the model selection screen, passing on the
 * shared OutsideFlowerPot.
 */
package car;

import app.overlay.Screen;
import app.shop2.ShopButton;
import sound.SoundEffects;

import me.pou.app_prem.outside.OutsideFlowerPot;

public class CarModelsButton extends ShopButton{
    private OutsideFlowerPot outside;
    public CarModelsButton(Screen parent, OutsideFlowerPot outside) {
        super(parent, "car_models");
        this.outside = outside;
    }
    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new CarModelSelectScreen(app, state, view, screen, outside));
    }
}
