/*
 * Shop button that plays the click sound and opens the elrorix menu over its screen, handing on
 * the shared session.
 */
package app.elrorix;

import app.overlay.Screen;

import app.shop2.ShopButton;

import sound.SoundEffects;

public class EyelashCategoryButton extends ShopButton {
    private EyelashSession session;

    public EyelashCategoryButton(Screen screen, EyelashSession session) {
        super(screen, "elrorix");
        this.session = session;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        // Passing true lets the menu add a remove button when a selection exists.
        view.setOverlay(new EyelashMenu(app, state, view, screen, true, session));
    }
}
