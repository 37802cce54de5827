/*
 * The shop button that opens the wig menu. Each touch creates a new WigContext from the player's
 * wig state and the character, and opens the top-level list with the remove option enabled.
 */
package app.wig;

import app.overlay.Screen;
import app.shop2.ShopButton;
import physics.Character;
import sound.SoundEffects;

public class WigsButton extends ShopButton {
	private Character context;

	public WigsButton(Screen screen, Character context) {
		super(screen, "wigs");
		this.context = context;
	}

	@Override
	public void onTouch(float rx, float ry) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new WigListScreen(app, state, view, screen, true, null, null, new WigContext(state.wigs, context)));
	}
}
