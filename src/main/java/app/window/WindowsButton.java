/*
 * Shop button under the "windows" key that, when touched, plays the click sound, sets the outside
 * view to state (1, 0) when that is the current view, and opens the window design menu for the
 * given background.
 */
package app.window;

import app.overlay.Screen;
import app.shop2.ShopButton;

import me.pou.app_prem.outside.OutsideBackground;
import me.pou.app_prem.outside.OutsideView;

import sound.SoundEffects;

public class WindowsButton extends ShopButton {
	private OutsideBackground outside;
	
	public WindowsButton(Screen screen, OutsideBackground outside) {
		super(screen, "windows");
		this.outside = outside;
	}
	
	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		if (view instanceof OutsideView) {
			((OutsideView)view).setState(1, 0);
		}
		view.setOverlay(new WindowDesignMenu(app, state, view, screen, outside));
	}
}
