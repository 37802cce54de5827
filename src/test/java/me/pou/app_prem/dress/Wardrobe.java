package me.pou.app_prem.dress;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.io.IOException;

import app.state.GameState;
import me.pou.app_prem.Host;
import me.pou.app_prem.room.RoomView;

/** What the dressing tests share: a new grown-up player in the bedroom, the shop's Clothes list and the closet. */
final class Wardrobe {
	private Wardrobe() {}

	/** Starts App as a new player, makes the pet an adult of level 60 with 5,200 coins and walks to the bedroom. */
	static Host startInBedroom() {
		Host host = new Host();
		host.start();
		host.button(2);
		host.app.birthYear = 2000;
		host.app.showTips = false;
		GameState state = host.app.gameState;
		state.coins.boostA.add(5000);
		state.setLevel(60);
		state.refreshItems();
		state.setSize(1, ((RoomView) host.view()).character);
		host.tap(150, 125); // previous room: the hall
		host.tap(150, 125); // the bedroom
		assertEquals(5, ((RoomView) host.view()).getSection());
		return host;
	}

	/** Shop, then Clothes (second in the bedroom's shop); BELOW drags the list up to its last row. */
	static void openClothes(Host host, boolean below) {
		host.tap(420, 720);
		host.tap(240, 215);
		if (below)
			host.drag(240, 700, 240, 300);
	}

	/** The closet by the bed; BELOW drags its list up to its last row. */
	static void openCloset(Host host, boolean below) {
		host.tap(90, 640);
		if (below)
			host.drag(240, 700, 240, 300);
	}

	/** Saves what shows as NAME and counts the pixels of about colour RGB in the box: hundreds where an item is drawn. */
	static int pixels(Host host, String name, int rgb, int left, int top, int right, int bottom) throws IOException {
		Bitmap shot = host.shot(name);
		int n = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				int p = shot.getPixel(x, y);
				if (Math.abs((p >> 16 & 255) - (rgb >> 16 & 255)) <= 8 && Math.abs((p >> 8 & 255) - (rgb >> 8 & 255)) <= 8
						&& Math.abs((p & 255) - (rgb & 255)) <= 8)
					n++;
			}
		}
		return n;
	}
}
