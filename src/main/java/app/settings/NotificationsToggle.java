/*
 * Settings row that flips app.disableNotifications on each touch and shows the off icon while
 * notifications are disabled.
 */
package app.settings;

import android.graphics.Bitmap;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import app.util2.AppUtils;

import app.overlay.Screen;
import app.overlay.TextImageItem;
import sound.SoundEffects;

public class NotificationsToggle extends TextImageItem {

    public NotificationsToggle(Screen screen) {
        super(screen, 440, 100, App.getStringRes(R.string.notifications), null, true);
        refreshIcon();
    }

    private void refreshIcon() {
        String mode = app.disableNotifications ? "ff" : "n";
        Bitmap image = AppUtils.loadAssetBitmap("icons/dialog/o"+mode+".png");
        setImage(image);
    }

    @Override
    public void onTouch(float x, float y) {
        // The click plays on every touch, whichever way the setting flips.
        app.soundController.playSound(SoundEffects.clickSound);
        app.disableNotifications = !app.disableNotifications;

        // Reloaded after the flip so the icon shows the new state.
        refreshIcon();
    }

}
