/*
 * Tile in the lipstick shop that plays the click sound and replaces the current overlay with the
 * lipstick list screen for the same character.
 */
package app.lipstick;

import ui.ActionButton;
import app.lanvidex.LipstickListScreen;
import app.overlay.Screen;

import physics.Character;

import sound.SoundEffects;

public class LipstickBuyItem extends ActionButton {

	private Character character;

	public LipstickBuyItem(Screen screen, Character character) {
		// Same 215 by 170 size as the colour and remove tiles, so all three kinds of tile in
		// LipstickShop share one size.
		super(screen, 215, 170);
		this.character = character;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new LipstickListScreen(app, state, view, screen, false, character));
	}
}
