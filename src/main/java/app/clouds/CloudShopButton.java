/*
 * Button that plays a click, switches an outside view to state 3, 0, and opens the cloud shop for
 * group 100.
 */
package app.clouds;

import app.overlay.Screen;
import app.shop2.ShopButton;
import sound.SoundEffects;

import me.pou.app_prem.outside.OutsideView;

public class CloudShopButton extends ShopButton {

    public CloudShopButton(Screen screen) {
        super(screen, "clouds");
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        if(view instanceof OutsideView) ((OutsideView) view).setState(3, 0);
        // The view must be an OutsideView here or the cast throws.
        view.setOverlay(new CloudShopScreen(app, state, (OutsideView) view, screen, 100));

    }
}
