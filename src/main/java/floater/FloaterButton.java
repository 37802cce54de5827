/*
 * Opens the floater shop: plays a click, switches an outside view into state 4, 2, and shows a
 * FloaterScreen for group 100 over the current screen.
 */
package floater;

import app.overlay.Screen;
import app.shop2.ShopButton;

import me.pou.app_prem.outside.OutsideView;

import sound.SoundEffects;

public class FloaterButton extends ShopButton {

	public FloaterButton(Screen screen) {
		super(screen, "floaters");
	}
	
	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		
		if (view instanceof OutsideView) {
			((OutsideView) view).setState(4, 2);
		}
		
		view.setOverlay(
				new FloaterScreen(app, state, (OutsideView) view, screen, 100));
	}

}
