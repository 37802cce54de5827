/*
 * A 440×100 help button that plays the click sound and shows the multiplayer tip in a message
 * titled with the mode's name.
 */
package app.multiplayer;

import me.pou.app_prem.R;

import app.overlay.Screen;
import app.overlay.TextButton;

import sound.SoundEffects;

public class HelpButton extends TextButton
{
	public HelpButton(Screen screen) 
	{
		super(screen, 440, 100, screen.app.getString(R.string.help), true);
	}

	@Override
	public void onTouch(float x, float y) 
	{
		app.soundController.playSound(SoundEffects.clickSound);
		app.showMessage("Pou vs Pou", app.getString(R.string.multiplayer_tip));
	}
}
