/*
 * Shop button that, when the view is an OutsideView, sets that view's state to (3, 0) before
 * opening the garden screen; on other views it only opens the screen.
 */
package garden;

import me.pou.app_prem.outside.OutsideView;

import app.overlay.Screen;
import app.shop2.ShopButton;

import sound.SoundEffects;

public class GardenButton extends ShopButton {

    public GardenButton(Screen screen){
        super(screen, "garden");
    }

    @Override
    public void onTouch(float x,float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        if(view instanceof OutsideView) {
            ((OutsideView) view).setState(3, 0);
        }
        view.setOverlay(new GardenScreen(app, state, view, screen));
    }
}
