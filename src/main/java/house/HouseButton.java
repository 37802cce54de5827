/*
 * Shop button that opens the house menu. When pressed on the outside view, it first sets that
 * view's state to (1, 0).
 */
package house;

import app.shop2.ShopButton;
import app.overlay.Screen;
import me.pou.app_prem.outside.OutsideView;
import sound.SoundEffects;

public class HouseButton extends ShopButton {
	public HouseButton(Screen parent) {
		super(parent, "house");
	}

	@Override
	public void onTouch(float offsetX, float offsetY) {
		app.soundController.playSound(SoundEffects.clickSound);
		if(view instanceof OutsideView) {
			((OutsideView) view).setState(1, 0);
		}
		view.setOverlay(new HouseMenu(app, state, view, screen));
	}
}
