/*
 * Phone-menu button that plays the click sound and asks the app to open a fixed help page, instead
 * of showing an in-app screen.
 */
package app.dialogs;

import me.pou.app_prem.R;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.util2.AppUtils;
import sound.SoundEffects;

public class HelpButton extends ImageLabelItem {
    public HelpButton(Screen screen) {
        super(screen, AppUtils.loadAssetBitmap("icons/phone/help.png"), screen.app.getString(R.string.help));
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        app.openUrl("http://help.example");
    }
}
