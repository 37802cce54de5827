/*
 * Clears the lipstick selection and c's outline, then closes the overlay, so getSaveKey afterwards
 * omits the selection.
 */
package app.lanvidex;

import app.overlay.Screen;
import app.shop2.ShopRemoveButton;

import physics.Character;

import sound.SoundEffects;

public class LipstickRemoveButton extends ShopRemoveButton {

    private Character c;

    public LipstickRemoveButton(Screen screen, Character c) {
        super(screen, 110);

        this.c = c;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        // With the selection cleared, LipstickListScreen leaves this button out the next time it
        // builds its items.
        state.lipsticks.selected = null;
        this.c.faceView.setOutline(null);
        view.clearOverlay();
    }
}
