/*
 * A 143×143 button that opens a ShoeListScreen with no category or item list. It passes a
 * ShoeSaveState that pairs the game's shoe data with the character.
 */
package app.shoes2;

import app.overlay.Screen;
import app.shoes.ShoeListScreen;
import app.shoes.ShoeSaveState;

import ui.ActionButton;

import physics.Character;

import sound.SoundEffects;

public class ShoeSlot extends ActionButton 
{
	private Character shoe;

	public ShoeSlot(Screen screen, Character shoe) 
	{
		super(screen, 143, 143);
		
		this.shoe = shoe;
	}

	@Override
	public void onTouch(float x, float y) 
	{
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new ShoeListScreen(app, state, view, screen, false, null, null, new ShoeSaveState(state.shoes, shoe)));
	}
}
