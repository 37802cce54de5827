/*
 * Phone-menu button with a bundled icon and a fixed, untranslated label; it plays the click sound
 * and asks the app to open a fixed external social page.
 */
package app.dialogs;

import me.pou.app_prem.App;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.util2.AppUtils;
import sound.SoundEffects;

public class FacebookButton extends ImageLabelItem {
    public FacebookButton(Screen screen) {
        super(screen, AppUtils.loadAssetBitmap("icons/fb2.png"), "Facebook");
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        App app = this.app;
        app.openUrl("https://www.facebook.com/exampleapp");
    }
}
