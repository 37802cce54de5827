/*
 * Shop button that opens the root mask group screen with the remove option on; the null parent and
 * list make that screen load the top-level groups.
 */
package mask;

import app.overlay.Screen;
import app.shop2.ShopButton;
import sound.SoundEffects;

public class MasksButton extends ShopButton {
	private MaskSession maskGroup;

	public MasksButton(Screen parentScreen, MaskSession maskGroup) {
		super(parentScreen, "masks");
		this.maskGroup = maskGroup;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new MaskGroupScreen(app, state, view, screen, true, null, null, maskGroup));
	}
}
