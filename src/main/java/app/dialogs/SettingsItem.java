/*
 * Menu entry whose touch plays the click sound and then sets a new settings menu as the view's
 * overlay, passing along the shared app, state, view and screen.
 */
package app.dialogs;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.settings.SettingsMenu;
import app.util2.AppUtils;
import me.pou.app_prem.R;
import sound.SoundEffects;

public class SettingsItem extends ImageLabelItem {
    public SettingsItem(Screen screen) {
        // The label is read from the app's string resources, so screen.app must already be set
        // when this constructor runs.
        super(screen, AppUtils.loadAssetBitmap("icons/phone/settings.png"), screen.app.getString(R.string.settings));
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new SettingsMenu(app, state, view, screen));
    }
}
