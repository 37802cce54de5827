/*
 * Button with a remove icon that clears the worn outfit in the game state, takes it off the
 * character and closes the current overlay.
 */
package app.costume;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.util2.AppUtils;
import me.pou.app_prem.R;
import physics.Character;
import sound.SoundEffects;

public class RemoveOutfitButton extends ImageLabelItem {

    private Character game;

    public RemoveOutfitButton(Screen screen, Character game) {
        super(screen, AppUtils.loadAssetBitmap("icons/remove.png"),
                screen.app.getString(R.string.remove));
        this.game = game;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        // The saved selection and the character's body source are both cleared.
        state.outfits.selected = null;
        game.setBodySource(null);
        view.clearOverlay();
    }
}
