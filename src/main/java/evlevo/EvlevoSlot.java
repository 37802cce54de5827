package evlevo;

import ui.ActionButton;
import app.overlay.Screen;
import calratia.EvlevoScreen;
import physics.Character;
import sound.SoundEffects;

public class EvlevoSlot extends ActionButton {

	private Character player;
	
	/**
	 * Tapping opens the EvlevoScreen from calratia, which the single-type import picks over this
	 * package's class.
	 */
	public EvlevoSlot(Screen parent, Character player) {
		super(parent, 215, 170);
		this.player = player;
	}
	
	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new EvlevoScreen(app, state, view, screen, false, player));
	}

}
