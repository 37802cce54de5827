/*
 * Shop entry button keyed "lanvidex" that, when touched, plays the click sound and opens
 * LipstickShop for the character it was built with.
 */
package app.lipstick;

import app.overlay.Screen;
import app.shop2.ShopButton;

import physics.Character;

import sound.SoundEffects;

public class LipstickCategory extends ShopButton {

	private Character character;

	public LipstickCategory(Screen screen, Character character) {
		super(screen, "lanvidex");
		this.character = character;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new LipstickShop(app, state, view, screen, character));
	}
}
