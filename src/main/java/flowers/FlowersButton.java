/*
 * Flowers shop button: a touch plays the click sound, puts an outside view into state 3, 0, and
 * opens the slot selection screen.
 */
package flowers;

import me.pou.app_prem.outside.OutsideView;

import app.overlay.Screen;
import app.shop2.ShopButton;
import sound.SoundEffects;

public class FlowersButton extends ShopButton {

    public FlowersButton(Screen screen) {
        super(screen, "flowers");
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        if (view instanceof OutsideView)
            ((OutsideView) view).setState(3, 0);
        view.setOverlay(new FlowerSelectView(app, state, (OutsideView) view, screen));
    }
}
