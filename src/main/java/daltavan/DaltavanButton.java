package daltavan;

import app.overlay.Screen;
import app.shop2.ShopButton;
import physics.Character;
import sound.SoundEffects;

public class DaltavanButton extends ShopButton {
    private Character renderer;

    public DaltavanButton(Screen screen,
                          Character renderer) {
        super(screen, "daltavan");
        this.renderer = renderer;
    }

    @Override
    public void onTouch(float ox, float oy) {
        app.soundController.playSound(SoundEffects.clickSound);
        // Each press creates a fresh DaltavanState. A null category and null list open the root
        // screen, with the equipped piece shown.
        view.setOverlay(new DaltavanShopScreen(app, state, view,
                screen, true, null, null,
                new DaltavanState(state.necklaces, renderer)));
    }
}
