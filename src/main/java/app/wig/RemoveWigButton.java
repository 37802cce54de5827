/*
 * A button that takes the wig off completely: it clears the saved selection and the character's
 * wig, then closes the open overlay.
 */
package app.wig;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.util2.AppUtils;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import sound.SoundEffects;

public class RemoveWigButton extends ImageLabelItem {
	private WigContext context;

	public RemoveWigButton(Screen screen, WigContext context) {
		super(screen, AppUtils.loadAssetBitmap("icons/remove.png"), App.getStringRes(R.string.remove));
		this.context = context;
	}

	@Override
	public void onTouch(float rx, float ry) {
		app.soundController.playSound(SoundEffects.clickSound);

		// The selection is cleared as well as the character's wig. WigItemChooser.dismiss
		// re-applies state.selected to the character, so clearing only the wig would let it come
		// back.
		context.state.selected = null;
		context.game.setWig(null);
		view.clearOverlay();
	}
}
