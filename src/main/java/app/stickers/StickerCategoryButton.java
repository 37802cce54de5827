/*
 * Shop button that plays the click sound and opens the sticker menu for its character.
 */
package app.stickers;

import app.overlay.Screen;

import app.shop2.ShopButton;

import physics.Character;

import sound.SoundEffects;

public class StickerCategoryButton extends ShopButton {
    private Character listener;

    public StickerCategoryButton(Screen screen, Character listener) {
        super(screen, "stickers");
        this.listener = listener;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new StickerMenu(app, state, view, screen, listener));
    }
}
