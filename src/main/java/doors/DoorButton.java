/*
 * Shop button that opens the door design picker. A touch plays the click sound and switches an
 * outside view into state (1, 0). It then overlays a DoorDesignScreen, handing the same outside
 * listener down to the next screens.
 */
package doors;

import app.overlay.Screen;
import app.shop2.ShopButton;

import me.pou.app_prem.outside.OutsideBackground;
import me.pou.app_prem.outside.OutsideView;

import sound.SoundEffects;

public class DoorButton extends ShopButton {

    private OutsideBackground outsideListener;

    public DoorButton(Screen parent, OutsideBackground outsideListener) {
        super(parent, "doors");
        this.outsideListener = outsideListener;
    }

    @Override
    public void onTouch(float dx, float dy) {
        app.soundController.playSound(SoundEffects.clickSound);
        if (view instanceof OutsideView)
            ((OutsideView)view).setState(1, 0);
        view.setOverlay(new DoorDesignScreen(app, state, view, screen, outsideListener));
    }
}
