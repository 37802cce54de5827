/*
 * Shop button labelled outfits that plays the click sound and opens OutfitsMenu for the given
 * character.
 */
package app.outfit.menu;

import app.overlay.Screen;
import app.shop2.ShopButton;
import physics.Character;
import sound.SoundEffects;

public class OutfitsButton extends ShopButton {

	private Character wardrobe;

	public OutfitsButton(Screen screen, Character c) {
		super(screen, "outfits");
		wardrobe = c;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new OutfitsMenu(app, state, view, screen, wardrobe));
	}
}
