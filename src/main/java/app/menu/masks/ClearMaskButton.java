package app.menu.masks;

import ui.ActionButton;

import app.overlay.Screen;

import physics.Character;

import sound.SoundEffects;

public class ClearMaskButton extends ActionButton {
    private Character character;

    public ClearMaskButton(Screen screen, Character character) {
        super(screen, 215, 170);
        this.character = character;
    }

    @Override
    public void onTouch(float x, float y) {

        app.soundController.playSound(SoundEffects.clickSound);

        // Clears both the saved bath mask and the character's worn mask, then closes the overlay.
        state.baths.selected = null;
        character.limbs.setMask( null);
        view.clearOverlay();

    }
}
