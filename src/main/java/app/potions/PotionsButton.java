/*
 * Shop button that plays a click, switches the room section when a room is showing, then opens the
 * potion shop.
 */
package app.potions;

import app.overlay.Screen;
import app.shop2.ShopButton;

import me.pou.app_prem.room.RoomView;

import sound.SoundEffects;

public class PotionsButton extends ShopButton {

	public PotionsButton(Screen _screen){
		super(_screen, "potions");
	}

	@Override
	public void onTouch(float px, float py){
		app.soundController.playSound(SoundEffects.clickSound);
		// Section 3 is changed only while the view is a RoomView; the shop opens in either case.
		if(view instanceof RoomView)
			((RoomView)view).changeSection(3);
		// The button's screen becomes the shop's parent popup.
		view.setOverlay(new PotionShopScreen(app, state, view, screen));
	}
	
}
