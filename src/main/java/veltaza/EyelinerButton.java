/*
 * Shop entry button for veltaza: a touch plays the click sound and opens EyelinerMenu over the
 * current screen with the remove option on, sharing the given EyelinerState.
 */
package veltaza;

import app.overlay.Screen;

import app.shop2.ShopButton;

import sound.SoundEffects;

public class EyelinerButton extends ShopButton
{
	private EyelinerState eyelinerState;
	public EyelinerButton(Screen p, EyelinerState e)
	{
		super(p, "veltaza");
		eyelinerState = e;
	}
	@Override
	public void onTouch(float x, float y) 
	{
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new EyelinerMenu(app, state, view, screen, true, eyelinerState));
	}
}
