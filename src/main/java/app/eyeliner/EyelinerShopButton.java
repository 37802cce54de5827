/*
 * Adds a shop entry whose icon and caption use the "veltaza" name. A touch plays a click and opens
 * an EyelinerShopView for the stored character over the current view.
 */
package app.eyeliner;

import app.overlay.Screen;

import app.shop2.ShopButton;

import physics.Character;

import sound.SoundEffects;

public class EyelinerShopButton extends ShopButton {
	
	private Character c;
	
	public EyelinerShopButton(Screen screen, Character character) {
		super(screen, "veltaza");
		c=character;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new EyelinerShopView(app,state,view,screen,c));
	}
	
}
