/*
 * Button that plays a click and opens the lanvidex list with the remove option enabled, passing c
 * along so picks can preview on it.
 */
package app.lanvidex;

import app.overlay.Screen;
import app.shop2.ShopButton;

import physics.Character;

import sound.SoundEffects;

public class LipstickShopButton extends ShopButton {

    private Character c;

    public LipstickShopButton(Screen screen, Character c) {
        super(screen, "lanvidex");
        this.c = c;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new LipstickListScreen(app, state, view, screen, true, c));

    }
}
