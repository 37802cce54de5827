/*
 * Shop button that opens the pillow browser. When shown in a room view it switches the room to
 * section 5, then builds the root set (code 100) with its 20 children and shows them in a
 * PillowSetListScreen, wrapping the saved pillows, the room and its character in a new
 * PillowState.
 */
package app.pillow;

import java.util.ArrayList;

import me.pou.app_prem.room.RoomView;

import app.overlay.Screen;
import app.shop.ItemCategory;
import app.shop2.ShopButton;

import sound.SoundEffects;

public class PillowButton extends ShopButton {

	public PillowButton(Screen screen) {
		super(screen, "pillows");
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		RoomView room = view instanceof RoomView ? (RoomView)view : null;
		if (room != null) {
			room.changeSection(5);
		}
		PillowSet set = new PillowSet(100);
		ArrayList<ItemCategory> pillows = set.getChildren();
		view.setOverlay(new PillowSetListScreen(app, state, view, screen, set, pillows, new PillowState(state.pillows, (RoomView)view, ((RoomView)view).character)));
	}
}
