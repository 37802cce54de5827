/*
 * Shop entry that plays the click sound and opens the eyeshadow panel with its remove button
 * enabled, passing on the shared eyeshadow state.
 */
package eyeshadow;

import app.overlay.Screen;
import app.shop2.ShopButton;

import sound.SoundEffects;

public class EyeshadowCategoryButton extends ShopButton {

	private EyeshadowState eyeshadowState;

	public EyeshadowCategoryButton(Screen screen, EyeshadowState state) {
		super(screen,"eyeshadows");
		this.eyeshadowState = state;
	}
	
	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new EyeshadowPanel(app,state,view,screen,eyeshadowState,true));
	}
}
