/*
 * Square button that clears the selected sticker both in state and on the character, then closes
 * all overlays.
 */
package app.stickers;

import ui.ActionButton;

import app.overlay.Screen;

import physics.Character;

import sound.SoundEffects;

public class RemoveStickerButton extends ActionButton {
    private Character listener;

    public RemoveStickerButton(Screen screen, Character listener) {
        super(screen, 143, 143);
        this.listener = listener;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        state.stickers.selectedSticker = null;
        listener.setSticker(null);
        view.clearOverlay();
    }
}
