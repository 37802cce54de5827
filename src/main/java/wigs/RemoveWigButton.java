/*
 * Button that takes the wig off: after the click sound it clears the selected wig in the game
 * state, removes the wig from the given character and closes the overlay.
 */
package wigs;

import app.overlay.Screen;

import ui.ActionButton;

import physics.Character;

import sound.SoundEffects;

public class RemoveWigButton extends ActionButton
{
	private Character profile;
	public RemoveWigButton(Screen s, Character p) 
	{
		super(s, 215, 170); 
		profile = p;
	}

	@Override
	public void onTouch(float x, float y) 
	{
		//Clear selected slot in inventory.
		app.soundController.playSound(SoundEffects.clickSound);
		state.wigs.selected = null;
		profile.setWig(null);
		view.clearOverlay();
	}

}
