/*
 * Remove button for the elrorix menu; its touch handler leaves the character wearing no elrorix.
 */
package app.elrorix;

import app.overlay.Screen;

import app.shop2.ShopRemoveButton;

import sound.SoundEffects;

public class RemoveEyelashButton extends ShopRemoveButton {
    private EyelashSession session;

    public RemoveEyelashButton(Screen screen, EyelashSession session) {
        super(screen, 110);
        this.session = session;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        // Clears the saved selection and the worn elrorix, then closes every overlay.
        session.data.selected = null;
        session.item.setElrorix(null);
        view.clearOverlay();
    }
}
