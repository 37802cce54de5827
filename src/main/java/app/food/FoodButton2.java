/*
 * Shop button that, on touch, plays the click sound, moves a room view to section 1, and then
 * opens the food category screen as an overlay.
 */
package app.food;

import app.overlay.Screen;
import app.shop2.ShopButton;
import sound.SoundEffects;

import me.pou.app_prem.room.RoomView;

public class FoodButton2 extends ShopButton{

	public FoodButton2(Screen screen){
		super(screen, "food");
	}

	@Override
	public void onTouch(float x, float y){
		app.soundController.playSound(SoundEffects.clickSound);
		if (view instanceof RoomView)
			((RoomView)view).changeSection(1);
		view.setOverlay(new FoodScene(app, state, view, screen));
	}

}
