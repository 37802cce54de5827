/*
 * Phone-menu button that plays the click sound and switches to the custom view. It passes the
 * state's wither state and default value, the state itself and null.
 */
package app.dialogs;

import me.pou.app_prem.R;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.util2.AppUtils;
import sound.SoundEffects;

public class GoOutsideButton extends ImageLabelItem {

    public GoOutsideButton(Screen screen) {
        super(screen, AppUtils.loadAssetBitmap("icons/phone/go_outside.png"), screen.app.getString(R.string.go_outside));
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);

        app.switchToCustomView(state.getWitherState(), state.getDefault(), state, null);
    }
}
