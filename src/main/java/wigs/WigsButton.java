/*
 * Shop entry button for wigs: a touch plays the click sound and opens WigsMenu for the given
 * character.
 */
package wigs;

import app.overlay.Screen;

import app.shop2.ShopButton;

import physics.Character;

import sound.SoundEffects;

public class WigsButton extends ShopButton
{
	private Character profile;
	public WigsButton(Screen screen, Character p)
	{
		super(screen, "wigs");
		profile = p;
	}
	@Override
	public void onTouch(float x, float y) 
	{
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new WigsMenu(app, state, view, screen, profile));
	}
}
