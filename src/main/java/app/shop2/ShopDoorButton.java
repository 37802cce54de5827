/*
 * Switches between the room and the outside, then reopens the shop there. When inside is true, the
 * caption is "inside" and a touch switches to the room. When it is false, the caption is "outside"
 * and a touch switches to the custom view. In both cases a callback then places a top-level
 * ShopView, with no parent, over the new current view.
 */
package app.shop2;

import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;
import me.pou.app_prem.room.RoomView;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;

import app.util2.AppUtils;

import callback.Callback;

import sound.SoundEffects;

public class ShopDoorButton extends ImageLabelItem {
	
	private boolean inside;

	public ShopDoorButton(Screen screen, boolean inside) {
		super(screen, AppUtils.loadAssetBitmap("icons/shops/open_door.png"), App.getStringByName(inside?"inside":"outside"));
		this.inside=inside;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		if (inside) app.switchToRoomLater(state.getMood(),state,new Callback(){
			@Override
			public void run() {
				// The callback runs after the switch, so app.currentView is the new room. Its
				// character is taken by casting that view to RoomView.
				app.currentView.setOverlay(new ShopView(app,state,app.currentView,null,((RoomView)app.currentView).character));
      }
		});
		else app.switchToCustomView(state.getWitherState(),state.getDefault(),state,new Callback(){
			@Override
			public void run() {
				// Here the new view is cast to OutsideView, and its pou is given to the shop as
				// the character.
				app.currentView.setOverlay(new ShopView(app,state,app.currentView,null,((OutsideView)app.currentView).pou));
      }
		});
	}

}
