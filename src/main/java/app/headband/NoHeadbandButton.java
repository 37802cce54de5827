/*
 * Remove button that clears the selected headband in state.headbands and on the character, then
 * closes the overlay.
 */
package app.headband;

import app.overlay.Screen;

import ui.ActionButton;

import physics.Character;

import sound.SoundEffects;
import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class NoHeadbandButton extends ActionButton
{
	private Character person;
	
	public NoHeadbandButton(Screen s,Character p)
	{
		super(s,215,170);
		label.setText(App.getStringRes(R.string.remove));
		person=p;
	}

	@Override
	public void onTouch(float x, float y)
	{
		app.soundController.playSound(SoundEffects.clickSound);
		state.headbands.selected=null;
		person.setHairBand(null);
		view.clearOverlay();
	}

}
