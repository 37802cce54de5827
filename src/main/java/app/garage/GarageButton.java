/*
 * Opens the garage screen when its shop button is touched. When the view is an OutsideView, it
 * first switches that view's state. The overlay is set on every touch, whatever the view type.
 */
package app.garage;

import me.pou.app_prem.outside.OutsideView;
import app.overlay.Screen;
import app.shop2.ShopButton;
import sound.SoundEffects;

public class GarageButton extends ShopButton {
    public GarageButton(Screen screen) {
        super(screen,"garage");
    }

    @Override
    public void onTouch(float x2, float y2) {
        app.soundController.playSound(SoundEffects.clickSound);
        if(view instanceof OutsideView) {
            ((OutsideView)view).setState(5, app.lastGameScreen);
        }
        view.setOverlay(new GarageScreen(app, state, view,screen));
    }

}
