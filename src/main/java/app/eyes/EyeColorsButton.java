/*
 * Shop button labelled eye_colors that plays the click sound and opens the eye-colour menu for the
 * shared state.
 */
package app.eyes;

import app.overlay.Screen;
import app.shop2.ShopButton;
import sound.SoundEffects;

public class EyeColorsButton extends ShopButton {

	private EyeColorState colorState;

	public EyeColorsButton(Screen screen, EyeColorState colorState) {
		super(screen, "eye_colors");
		this.colorState = colorState;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new EyeColorsMenu(app, state, view, screen, colorState));
	}
}
