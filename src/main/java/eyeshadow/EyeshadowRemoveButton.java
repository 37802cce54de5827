/*
 * Clears the eyeshadow choice: it empties the wardrobe's selection, removes the eyeshadow from the
 * state's item and closes the overlay.
 */
package eyeshadow;

import app.overlay.Screen;
import app.overlay.TextButton;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import sound.SoundEffects;

public class EyeshadowRemoveButton extends TextButton {

	private EyeshadowState state;
	
 
	public EyeshadowRemoveButton(Screen screen, EyeshadowState state) {
		super(screen, 215, 100, App.getStringRes(R.string.remove), true);
		this.state = state;
	}
 
	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		// With no selection, toJson leaves out key a, and the panel's next build omits this
		// button.
		state.wardrobe.selected = null;
		state.item.setEyeshadow(null);
		view.clearOverlay();
	}


}
