/*
 * Menu entry with an icon and fixed label; touching it plays the click sound, then asks the app to
 * open an external social account page.
 */
package app.dialogs;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.util2.AppUtils;
import sound.SoundEffects;

public class TwitterItem extends ImageLabelItem {
    public TwitterItem(Screen screen) {
        super(screen, AppUtils.loadAssetBitmap("icons/twitter2.png"), "Twitter");
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        app.openUrl("https://www.twitter.com/ExampleAccount");
    }
}
