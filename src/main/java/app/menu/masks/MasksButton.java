/*
 * A shop button built with the "masks" key. Touching it plays the click sound and opens a
 * MasksMenu for the given character over the current screen.
 */
package app.menu.masks;

import app.shop2.ShopButton;

import app.overlay.Screen;

import physics.Character;

import sound.SoundEffects;

public class MasksButton extends ShopButton {
    private Character character;

    public MasksButton(Screen screen, Character character) {
        super(screen, "masks");
        this.character = character;
    }

    @Override
    public void onTouch(float x, float y) {

        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new MasksMenu(app, state, view, screen, character));
    }
}
