/*
 * Shop button labelled by the pet_feet_colors key that, when tapped, plays a click and opens the
 * feet color list for the same pet selection.
 */
package app.ixvezo;

import app.overlay.Screen;
import app.shop2.ShopButton;
import pets.PetSelection;
import sound.SoundEffects;

public class FeetColorsButton extends ShopButton {

    private PetSelection petSelection;

    public FeetColorsButton(Screen screen, PetSelection petData) {
        super(screen, "pet_feet_colors");
        petSelection = petData;
    }

    @Override
    public void onTouch(float touchX, float touchY) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new FeetColorsView(app, state, view, screen, petSelection));
    }
}
