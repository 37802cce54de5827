/*
 * Shop button keyed "eye_colors" that plays a click and opens EyeColorsScreen, passing on the
 * character whose eyes the items recolour.
 */
package eyes;

import app.overlay.Screen;
import app.shop2.ShopButton;
import physics.Character;
import sound.SoundEffects;

public class EyeColorsOpener extends ShopButton {
	
	private Character pou;

    public EyeColorsOpener(Screen screen, Character pou) {
        super(screen, "eye_colors");
        this.pou = pou;
    }

    @Override
	public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new EyeColorsScreen(app, state, view, screen, pou));
    }
}
