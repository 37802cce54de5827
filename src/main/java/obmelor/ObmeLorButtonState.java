/*
 * Shop entry that plays the click sound and opens the pet head color panel for the given pet
 * selection.
 */
package obmelor;

import app.overlay.Screen;
import app.shop2.ShopButton;

import pets.PetSelection;

import sound.SoundEffects;

public class ObmeLorButtonState extends ShopButton {

	private PetSelection selection;

	public ObmeLorButtonState(Screen screen, PetSelection state) {
		super(screen,"pet_head_colors");
		this.selection = state;
	}
	
	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new ObmeLorPanel(app,state,view,screen,selection));
	}
}
