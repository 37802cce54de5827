/*
 * Shop button keyed "roofs" that, on touch, plays the click sound, switches an OutsideView host to
 * state (1, 0), and opens a ShapePage overlay built with that view and the owning screen.
 */
package app.roofs;

import me.pou.app_prem.AppView;
import me.pou.app_prem.outside.OutsideView;
import app.overlay.Screen;
import app.shop2.ShopButton;
import sound.SoundEffects;

public class RoofButton2 extends ShopButton {

	public RoofButton2(Screen screen) {
		super(screen, "roofs");
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		if(view instanceof OutsideView) {
			OutsideView ov = (OutsideView) view;
			ov.setState(1, 0);
		}
		AppView appView = view;
		appView.setOverlay(new ShapePage(app, state, (OutsideView) appView, screen));
	}

}
