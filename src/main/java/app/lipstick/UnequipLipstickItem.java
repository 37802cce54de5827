/*
 * "Remove" tile that clears the selected lipstick, drops the face outline on the character and
 * closes the overlay, undoing what a LipstickItem touch sets.
 */
package app.lipstick;

import ui.ActionButton;
import app.overlay.Screen;

import physics.Character;

import sound.SoundEffects;
import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class UnequipLipstickItem extends ActionButton {

	private Character character;

	public UnequipLipstickItem(Screen screen, Character character) {
		super(screen, 215, 170);
		label.setText(App.getStringRes(R.string.remove));
		this.character = character;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		// State and face are cleared together so the stored choice and the drawn face agree.
		state.lipsticks.selected = null;
		character.faceView.setOutline(null);
		view.clearOverlay();
	}
}
