/*
 * Remove-hat tile labelled with the localized remove text. A touch clears the equipped hat in both
 * the state and the character, then closes the overlay.
 */
package hats;

import app.overlay.Screen;
import ui.ActionButton;
import physics.Character;
import sound.SoundEffects;
import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class NoHatButton extends ActionButton {

    private Character character;

    public NoHatButton(Screen screen, Character character) {
        super(screen, 215, 170);
        label.setText(App.getStringRes(R.string.remove));
        this.character = character;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        // HatListView adds this tile only while a hat is equipped.
        state.hats.equipped = null;
        character.setHat(null);
        view.clearOverlay();
    }
}
