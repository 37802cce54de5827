/*
 * A masks-menu button that opens the mask editor. Touching it plays the click sound and sets a
 * MaskGroupScreen overlay, driven by a new MaskSession built over the stored masks, the
 * character's limbs and the character itself.
 */
package app.menu.masks;

import ui.ActionButton;

import mask.MaskGroupScreen;
import mask.MaskSession;

import app.overlay.Screen;

import physics.Character;

import sound.SoundEffects;

public class OpenEditorButton extends ActionButton {
    private Character character;

    public OpenEditorButton(Screen screen, Character character) {
        super(screen, 215, 170);
        this.character = character;
    }

    @Override
    public void onTouch(float x, float y) {

        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new MaskGroupScreen(app, state, view, screen,
                false, null, null,
                new MaskSession(state.masks, character.limbs, true, character)));
    }
}
