/*
 * Shop button keyed "shoes" that, on touch, plays the click sound and opens the root
 * ShoeListScreen with no category and with the remove button enabled.
 */
package app.shoes;

import me.pou.app_prem.AppView;
import app.overlay.Screen;
import app.shop2.ShopButton;
import sound.SoundEffects;

/**
 * The button representing the shoes category.
 * Once clicked, it displays a ShoeListScreen.
 */
public class ShoesButton extends ShopButton {

	private ShoeSaveState state6;

	public ShoesButton(Screen screen, ShoeSaveState state) {
		super(screen, "shoes");
		state6 = state;
	}
	
	@Override
	public void onTouch(float tx, float ty) {
		app.soundController.playSound(SoundEffects.clickSound);
		
		AppView appView = view;
		appView.setOverlay(new ShoeListScreen(app, state, appView, screen, true, null, null, state6));
	}
}
