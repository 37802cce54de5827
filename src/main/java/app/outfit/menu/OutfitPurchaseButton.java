/*
 * Action button that plays a click and opens the outfits screen for the given character, passing
 * false and null for the other arguments.
 */
package app.outfit.menu;

import app.costume.OutfitsScreen;
import app.overlay.Screen;
import ui.ActionButton;
import physics.Character;
import sound.SoundEffects;

public class OutfitPurchaseButton extends ActionButton {

	private Character wardrobe;

	public OutfitPurchaseButton(Screen screen, Character c) {
		super(screen, 215, 215);
		this.wardrobe = c;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new OutfitsScreen(app, state, view, screen, false, null, null, wardrobe));
	}
}
