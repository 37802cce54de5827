/*
 * Tile that takes the beard off: it clears the stored selection, removes the beard from the
 * character, then closes the overlay.
 */
package evlevo;

import ui.ActionButton;
import app.overlay.Screen;
import physics.Character;
import sound.SoundEffects;

public class RemoveBeardButton extends ActionButton {

	private Character player;
	
	public RemoveBeardButton(Screen parent, Character player) {
		super(parent, 215, 170);
		this.player = player;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		
		state.beards.selected = null;
		player.setBeard(null);
		
		view.clearOverlay();
	}

}
