/*
 * Shop button that switches the room or outside view to section 4 and then opens the top-level
 * ball shop.
 */
package app.balls;

import app.overlay.Screen;
import app.shop2.ShopButton;
import me.pou.app_prem.outside.OutsideView;
import me.pou.app_prem.room.RoomView;
import sound.SoundEffects;

public class BallShopButton extends ShopButton {

	public BallShopButton(Screen screen) {
		super(screen, "balls");
	}
	
	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		// Any view that is not a RoomView is cast to OutsideView.
		if (view instanceof RoomView) {
			RoomView roomView = (RoomView)this.view;
			roomView.changeSection(4);
		}
		else {
			((OutsideView)this.view).setState(4, 1);
		}
		view.setOverlay(new BallShop(this.app, this.state, this.view, this.screen, null, null));
	}
}
