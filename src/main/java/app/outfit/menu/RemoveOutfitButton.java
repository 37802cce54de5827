/*
 * Action button that clears the selected outfit, sets the character's body source to null and
 * closes the overlay.
 */
package app.outfit.menu;

import app.overlay.Screen;
import ui.ActionButton;
import physics.Character;
import sound.SoundEffects;

public class RemoveOutfitButton extends ActionButton {

	private Character wardrobe;

	public RemoveOutfitButton(Screen screen, Character c) {
		super(screen, 215, 215);
		this.wardrobe = c;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		state.outfits.selected = null;
		wardrobe.setBodySource(null);
		view.clearOverlay();
	}


}
