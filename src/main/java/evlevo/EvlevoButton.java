/*
 * Shop button that opens the beard screen and passes on the Character, so choices made there
 * change that character.
 */
package evlevo;

import app.overlay.Screen;
import app.shop2.ShopButton;
import physics.Character;
import sound.SoundEffects;

public class EvlevoButton extends ShopButton {

	private Character player;
	
	public EvlevoButton(Screen parent, Character player) {
		super(parent, "evlevo");
		this.player = player;
	}

	/**
	 * Opens this package's EvlevoScreen, since no import shadows it here.
	 */
	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new EvlevoScreen(app, state, view, screen, player));
	}

}
