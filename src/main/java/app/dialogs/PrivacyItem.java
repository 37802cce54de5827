/*
 * Menu entry with an icon and a fixed English label; touching it plays the click sound, then asks
 * the app to open an external policy page.
 */
package app.dialogs;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.util2.AppUtils;
import sound.SoundEffects;

public class PrivacyItem extends ImageLabelItem {
    public PrivacyItem(Screen screen) {
        // The label is a literal, not a string resource, so it is not translated.
        super(screen, AppUtils.loadAssetBitmap("icons/privacy.png"), "Privacy Policy");
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        app.openUrl("http://help.example/privacy-policy.php");
    }
}
