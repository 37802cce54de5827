/*
 * Action button for the sticker menu that plays the click sound and shows the sticker list.
 */
package app.stickers;

import ui.ActionButton;

import app.overlay.Screen;

import app.sticker.StickerSession;
import app.sticker.StickersListScreen;

import physics.Character;

import sound.SoundEffects;

/**
 * Opens the sticker list over this screen. A StickerSession hands the list both state.stickers and the
 * character.
 */
public class StickerShopButton extends ActionButton {
    private Character listener;

    public StickerShopButton(Screen screen, Character listener) {
        super(screen, 143, 143);
        this.listener = listener;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        // A new session is built on each touch from the current state.stickers and the character.
        view.setOverlay(
            new StickersListScreen(
                app,
                state,
                view,
                screen,
                false,
                null,
                null,
                new StickerSession(state.stickers, listener)));
    }
}
