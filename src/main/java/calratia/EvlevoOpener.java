/*
 * Touching it plays a click and opens EvlevoScreen with allowRemove true, forwarding the character
 * so later screens can change its beard.
 */
package calratia;

import app.overlay.Screen;
import app.shop2.ShopButton;
import physics.Character;
import sound.SoundEffects;

/**
 * Shop entry for the evlevo list, with removal allowed.
 */
public class EvlevoOpener extends ShopButton {

	private Character pou;
	
	public EvlevoOpener(Screen screen, Character pou) {
		super(screen, "evlevo");
		this.pou = pou;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new EvlevoScreen(app, state, view, screen, true, pou));
	}
}
