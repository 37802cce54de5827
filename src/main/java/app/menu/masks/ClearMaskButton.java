/*
 * A masks-menu button that takes the mask off the character: touching it plays the click sound,
 * clears the chosen mask and closes the overlay.
 */
package app.menu.masks;

import ui.ActionButton;

import app.overlay.Screen;

import physics.Character;

import sound.SoundEffects;
import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class ClearMaskButton extends ActionButton {
    private Character character;

    public ClearMaskButton(Screen screen, Character character) {
        super(screen, 215, 170);
        label.setText(App.getStringRes(R.string.remove));
        this.character = character;
    }

    @Override
    public void onTouch(float x, float y) {

        app.soundController.playSound(SoundEffects.clickSound);

        // Clearing the stored selection as well as the limbs means MasksMenu stops adding this
        // button when it next builds its items.
        state.masks.selected = null;
        character.limbs.setMask( null);
        view.clearOverlay();

    }
}
