/*
 * Shop button keyed "shoes" that plays the click sound and opens a ShoesScreen for the given
 * character.
 */
package app.shoes2;

import app.overlay.Screen;
import app.shop2.ShopButton;

import physics.Character;

import sound.SoundEffects;

public class ShoesButton extends ShopButton 
{
	private Character shoe;

	public ShoesButton(Screen screen, Character shoe) 
	{
		super(screen, "shoes");
		
		this.shoe = shoe;
	}

	@Override
	public void onTouch(float x, float y) 
	{
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new ShoesScreen(app, state, view, screen, shoe));
	}
}
