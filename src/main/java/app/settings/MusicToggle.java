/*
 * Settings row that mutes or unmutes music. It shows the off icon while the music player's volume
 * is 0 and the on icon otherwise.
 */
package app.settings;

import android.graphics.Bitmap;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import app.util2.AppUtils;

import app.overlay.Screen;
import app.overlay.TextImageItem;
import sound.MusicPlayer;
import sound.SoundEffects;

public class MusicToggle extends TextImageItem {

    public MusicToggle(Screen screen) {
        super(screen, 440, 100, App.getStringRes(R.string.music), null, true);
        refreshIcon();
    }

    private void refreshIcon() {
        String mode = app.musicBox.volume == 0 ? "ff" : "n";
        Bitmap image = AppUtils.loadAssetBitmap("icons/dialog/o"+mode+".png");
        setImage(image);
    }

    @Override
    public void onTouch(float x, float y) {
        MusicPlayer musicBox = app.musicBox;
        // The state is read from the player's volume, not from muteMusic; both are updated
        // together. Unmuting restores baseVolume and plays a potion sound as feedback, while
        // muting plays nothing.
        if (musicBox.volume == 0) {
            musicBox.setVolume(MusicPlayer.baseVolume);
            app.muteMusic = false;

            app.soundController.playSound(SoundEffects.potionSound);
        } else {
            musicBox.setVolume(0);
            app.muteMusic = true;
        }
        // Refreshed after the change so the icon matches the new volume.
        refreshIcon();
    }

}
