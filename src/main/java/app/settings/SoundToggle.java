/*
 * Settings row that mutes or unmutes sound effects, showing the off icon while the effects volume
 * is 0.
 */
package app.settings;

import android.graphics.Bitmap;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import app.util2.AppUtils;

import app.overlay.Screen;
import app.overlay.TextImageItem;
import sound.SoundEffects;

public class SoundToggle extends TextImageItem {

    public SoundToggle(Screen screen) {
        super(screen, 440, 100, App.getStringRes(R.string.sound), null, true);
        refreshIcon();
    }

    private void refreshIcon() {
        String mode = app.soundController.volume == 0 ? "ff" : "n";
        Bitmap image = AppUtils.loadAssetBitmap("icons/dialog/o"+mode+".png");
        setImage(image);
    }

    @Override
    public void onTouch(float x, float y) {
        SoundEffects soundBox = app.soundController;
        // Volume, not muteSound, decides the state. On unmute the click plays after the volume is
        // restored so that it can be heard, and muting plays nothing.
        if (soundBox.volume == 0) {
            soundBox.setVolume(SoundEffects.effectVolume);
            app.muteSound = false;
            app.soundController.playSound(SoundEffects.clickSound);
        } else {
            soundBox.setVolume(0);
            app.muteSound = true;
        }
        // Refreshed so the icon follows the new volume.
        refreshIcon();
    }

}
