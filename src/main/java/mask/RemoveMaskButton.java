/*
 * Button that clears the selected mask, removes it from the session's item and closes the overlay,
 * so the screen showing the button disappears at once.
 */
package mask;

import app.overlay.Screen;
import app.overlay.ImageLabelItem;
import app.util2.AppUtils;
import sound.SoundEffects;

public class RemoveMaskButton extends ImageLabelItem {
	private MaskSession maskGroup;

	public RemoveMaskButton(Screen parentScreen, MaskSession maskGroup) {
		super(parentScreen, AppUtils.loadAssetBitmap("icons/remove.png"), "");
		this.maskGroup = maskGroup;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		maskGroup.state.selected = null;
		maskGroup.item.setMask(null);
		view.clearOverlay();
	}
}
