/*
 * A 215-by-215 action button that plays a click and opens the necklace shop over its screen. The
 * shop gets the player's necklace collection and the character to preview.
 */
package customize;

import ui.ActionButton;

import app.overlay.Screen;

import daltavan.DaltavanState;
import daltavan.DaltavanShopScreen;

import physics.Character;

import sound.SoundEffects;

public class BuyItemSlot extends ActionButton {
	private Character pou;

	public BuyItemSlot(Screen screen, Character pou) {
		super(screen, 215, 215);
		this.pou = pou;
	}
	
	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(
			new DaltavanShopScreen(app, state, view, screen, false, null, null, new DaltavanState(state.necklaces, pou)));
	}
}
