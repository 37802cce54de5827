/*
 * A shop button that opens the car screen: on touch it plays the click sound, switches an
 * OutsideView to state (5, 3) and overlays a CarScreen that shares the given OutsideFlowerPot.
 */
package car;

import app.overlay.Screen;
import app.shop2.ShopButton;
import sound.SoundEffects;

import me.pou.app_prem.outside.OutsideFlowerPot;
import me.pou.app_prem.outside.OutsideView;

public class CarButton extends ShopButton {
    private OutsideFlowerPot outside;

    public CarButton(Screen parent, OutsideFlowerPot outside) {
        super(parent, "car");
        this.outside = outside;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        if (view instanceof OutsideView) {
            ((OutsideView) view).setState(5, 3);
        }

        view.setOverlay(new CarScreen(app, state, view, screen, outside));
    }
}
