/*
 * Button that unequips the eyeliner: it plays the click sound, clears the saved selection and the
 * character's eyeliner, then closes the overlay.
 */
package veltaza;

import app.overlay.Screen;

import app.shop2.ShopRemoveButton;

import sound.SoundEffects;

public class RemoveEyelinerButton extends ShopRemoveButton
{
	private EyelinerState t;
	public RemoveEyelinerButton(Screen screen, EyelinerState p)
	{
		super(screen, 110);
		t = p;
	}
	
	@Override
	public void onTouch(float x, float y)
	{
		//Unequip the selected eyeliner.
		app.soundController.playSound(SoundEffects.clickSound);
		t.data.selected = null;
		t.item.setEyeliner(null);
		view.clearOverlay();
	}
}
