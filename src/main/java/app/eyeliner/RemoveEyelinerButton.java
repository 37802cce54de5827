/*
 * Removes the worn eyeliner: a touch clears the eyeliners selection and the character's eyeliner
 * together, then closes the overlay.
 */
package app.eyeliner;

import app.overlay.Screen;

import ui.ActionButton;

import physics.Character;

import sound.SoundEffects;

public class RemoveEyelinerButton extends ActionButton {
	
	private Character c;
	
	public RemoveEyelinerButton(Screen screen, Character character) {
		super(screen, 215, 170);
		c=character;
	}
	
	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		state.eyeliners.selected=null;
		c.limbs.setEyeliner(null);
		view.clearOverlay();
	}

}
