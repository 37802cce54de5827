/*
 * Phone-menu button that plays the click sound and schedules a switch back to the room view,
 * passing a mood, a game state and null.
 */
package app.dialogs;

import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideView;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.util2.AppUtils;
import sound.SoundEffects;

public class GoHomeButton extends ImageLabelItem {
    public GoHomeButton(Screen screen) {
        super(screen, AppUtils.loadAssetBitmap("icons/phone/go_home.png"), screen.app.getString(R.string.go_home));

    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);

        // On the outside view, the mood and state come from this screen's own state. Everywhere
        // else, the app-wide gameState supplies both.
        if (view instanceof OutsideView) {
            app.switchToRoomLater(state.getMood(), state, null);
        } else {
            app.switchToRoomLater(app.gameState.getMood(), app.gameState, null);
        }
    }
}
