/*
 * A shop button under the "daltavan" key that plays a click and opens the necklace menu for the
 * character, with its screen as parent.
 */
package customize;

import app.overlay.Screen;
import app.shop2.ShopButton;

import physics.Character;

import sound.SoundEffects;

public class DaltavanSlot extends ShopButton {
	private Character pou;

	public DaltavanSlot(Screen screen, Character pou) {
		super(screen, "daltavan");
		this.pou = pou;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new DaltavanMenu(app, state, view, screen, pou));
	}
}
