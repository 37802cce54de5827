/*
 * Button that plays the click sound and opens WigListScreen for the given character, passing a
 * WigContext that pairs the game state's wigs with that character.
 */
package wigs;

import app.overlay.Screen;

import app.wig.WigContext;
import app.wig.WigListScreen;

import ui.ActionButton;

import physics.Character;

import sound.SoundEffects;

public class RoomWigButton extends ActionButton
{
	private Character profile;
	public RoomWigButton(Screen s, Character p)
	{
		super(s, 215, 170);
		profile = p;
	}
		
	@Override
	public void onTouch(float x, float y)
	{
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new WigListScreen(app, state, view, screen, false, null, null, new WigContext(state.wigs, profile)));
	}
}
