/*
 * Settings row whose touch plays the click sound, flips app.showTips and reloads the on or off
 * icon.
 */
package app.extra;

import android.graphics.Bitmap;

import me.pou.app_prem.App;

import app.settings.SettingsMenu;
import app.util2.AppUtils;

import app.overlay.TextImageItem;
import sound.SoundEffects;

/**
 * Settings row that turns the room tips (App.showTips, kept in the preferences) on and off. The
 * settings list leaves it out inside a game.
 */
public class ExtraMenu extends TextImageItem {

    public ExtraMenu(SettingsMenu menu) {
        super(menu, 440, 100, App.getStringByName("tips"), null, true);
        // The super constructor gets a null image, so the icon is set right away here.
        refreshIcon();
    }

    private void refreshIcon() {
        // With the "o" prefix the suffixes form the asset names "on" and "off".
        String mode = app.showTips ? "n" : "ff";
        Bitmap image = AppUtils.loadAssetBitmap("icons/dialog/o"+mode+".png");
        setImage(image);
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        app.showTips = !app.showTips;

        refreshIcon();
    }

}
