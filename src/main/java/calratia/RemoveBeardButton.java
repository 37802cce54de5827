/*
 * Clears the selected beard both in state and on the character, then closes the overlay entirely
 * instead of returning to a parent screen.
 */
package calratia;

import app.overlay.Screen;
import app.shop2.ShopRemoveButton;
import physics.Character;
import sound.SoundEffects;

public class RemoveBeardButton extends ShopRemoveButton {

	private Character pou;
	
	public RemoveBeardButton(Screen screen, Character pou) {
		super(screen, 110);
		this.pou = pou;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		state.beards.selected = null;
		pou.setBeard(null);
		view.clearOverlay();
	}
}
