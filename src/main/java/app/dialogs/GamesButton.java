/*
 * Phone-menu button that plays the click sound and replaces the current overlay with a
 * GamePickerDialog. The dialog is parented to this button's screen and given null as its last
 * argument.
 */
package app.dialogs;

import me.pou.app_prem.R;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.util2.AppUtils;
import game.GamePickerDialog;
import sound.SoundEffects;

public class GamesButton extends ImageLabelItem {
    public GamesButton(Screen screen) {
        super(screen, AppUtils.loadAssetBitmap("icons/phone/games.png"), screen.app.getString(R.string.games));
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);

        view.setOverlay(new GamePickerDialog(app, state, view, screen, null));
    }
}
