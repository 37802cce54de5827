package me.pou.app_prem.dress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.function.Consumer;
import java.util.function.Function;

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
		toBedroom(host);
		return host;
	}

	/** Walks back from the room shown (the one that suits the pet's mood) to the bedroom. */
	static void toBedroom(Host host) {
		for (int i = 0; i < 6 && ((RoomView) host.view()).getSection() != 5; i++)
			host.tap(150, 125);
		assertEquals(5, ((RoomView) host.view()).getSection());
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

	/** Where items are bought or taken off: the shop's Clothes list or the closet, at the top of the list or its last row. */
	static final Consumer<Host> SHOP = h -> openClothes(h, false), SHOP_BELOW = h -> openClothes(h, true),
			CLOSET = h -> openCloset(h, false), CLOSET_BELOW = h -> openCloset(h, true);

	/** Taps at the x, y pairs in turn. */
	static void tap(Host host, int... xy) {
		for (int i = 0; i < xy.length; i += 2)
			host.tap(xy[i], xy[i + 1]);
	}

	/**
	 * One wardrobe job: ON opens the list where the taps BUY (x, y pairs) reach an item of PRICE coins, which is bought:
	 * WORN then holds it and it is drawn as about colour RGB in BOX, also after a restart when KEPT; OFF opens the list
	 * where the taps REMOVE take it off, and it is gone.
	 */
	static Host buyWearRemove(String name, int price, Function<GameState, Object> worn, int rgb, int[] box, boolean kept,
			Consumer<Host> on, int[] buy, Consumer<Host> off, int... remove) throws IOException {
		Host host = startInBedroom();
		on.accept(host);
		tap(host, buy);
		host.tap(390, 590); // buy
		assertEquals(5200 - price, host.app.gameState.coins.getCoins());
		assertNotNull(worn.apply(host.app.gameState));
		assertTrue(pixels(host, name, rgb, box) > 300);
		if (kept) {
			host.restart();
			toBedroom(host);
			assertTrue(pixels(host, name + "-restart", rgb, box) > 300);
		}
		off.accept(host);
		tap(host, remove);
		assertNull(worn.apply(host.app.gameState));
		assertTrue(pixels(host, name + "-off", rgb, box) < 50);
		return host;
	}

	/** Saves what shows as NAME and counts the pixels of about colour RGB in BOX (left, top, right, bottom): hundreds where an item is drawn. */
	static int pixels(Host host, String name, int rgb, int... box) throws IOException {
		Bitmap shot = host.shot(name);
		int n = 0;
		for (int y = box[1]; y < box[3]; y++) {
			for (int x = box[0]; x < box[2]; x++) {
				int p = shot.getPixel(x, y);
				if (Math.abs((p >> 16 & 255) - (rgb >> 16 & 255)) <= 8 && Math.abs((p >> 8 & 255) - (rgb >> 8 & 255)) <= 8
						&& Math.abs((p & 255) - (rgb & 255)) <= 8)
					n++;
			}
		}
		return n;
	}
}
