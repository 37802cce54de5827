/*
 * Holds the helpers that the other outside tests import statically, plus one test of moving around
 * outside and back in. The expected order is goOutside, then shop, then, for locked items,
 * tooFewToUnlock and unlockAndBuy. tooFewToUnlock asserts that the shop taps ended on a
 * LockedItemScreen, and the balance it returns is the baseline that callers subtract prices from.
 * Every helper acts by tapping fixed screen points, so a layout change breaks them all together.
 */
package me.pou.app_prem.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.shop.LockedItemScreen;
import app.shop.NotEnoughCoinsScreen;
import app.shop2.ShopView;
import me.pou.app_prem.Host;
import me.pou.app_prem.room.RoomView;

@RunWith(RobolectricTestRunner.class)
public class OutsideTest {

	/** What the outside tests share: a new player (no nickname) goes out through the hall door, then NEXT areas on. */
	static Host goOutside(int next) {
		// The second dialog button is pressed at start, and the birth year is set directly so its
		// prompt does not take the later taps.
		Host host = new Host();
		host.start();
		host.button(2);
		host.app.birthYear = 2000;
		host.tap(150, 125); // previous room: the hall
		host.tap(60, 690); // its door
		// Each tap moves one area on; with next = 1 the host lands on the playground.
		for (int i = 0; i < next; i++)
			host.tap(330, 125); // next area
		return host;
	}

	/** The Shop, then what stands at the points XY in turn. */
	static void shop(Host host, float... xy) {
		// The tap at (420, 720) opens the shop; xy is read in pairs, so an odd count throws on
		// xy[i + 1].
		host.tap(420, 720);
		for (int i = 0; i < xy.length; i += 2)
			host.tap(xy[i], xy[i + 1]);
	}

	/** On a locked item's screen, Unlock finds too few coins; COINS are added then. Gives the coins held. */
	static int tooFewToUnlock(Host host, int coins) {
		assertTrue(host.view().overlay instanceof LockedItemScreen);
		host.tap(360, 584); // Unlock
		assertTrue(host.view().overlay instanceof NotEnoughCoinsScreen);
		// Back closes the not-enough screen; the coins are added only afterwards, so the returned
		// balance already includes them.
		host.back();
		host.app.gameState.coins.boostA.add(coins);
		return host.app.gameState.coins.getCoins();
	}

	/** Unlock on a locked item's screen, the item at X, Y, then buy. */
	static void unlockAndBuy(Host host, float x, float y) {
		// The Unlock tap sits where tooFewToUnlock tapped it; after the item tap, (390, 590) is
		// the buy spot used across these tests.
		host.tap(360, 584);
		host.tap(x, y);
		host.tap(390, 590);
	}

	@Test
	public void doorsAndInfoPanelLeadOutsideAroundTheAreasAndBackIn() throws Exception {
		Host host = goOutside(0);
		OutsideView out = (OutsideView) host.view();
		// Sections as this test visits them: garden 3, playground 4, garage 5, house 1.
		assertEquals(3, out.getSection()); // the flowers start withered: the garden
		host.tap(330, 125); // next: the playground, at the goal
		assertEquals(4, out.getSection());
		// lastPlayerScore must rise by one at the goal and by one more after the side arrow.
		assertEquals(1, host.app.lastPlayerScore);
		host.tap(450, 445); // the side arrow: the pool
		assertEquals(2, host.app.lastPlayerScore);
		host.drag(300, 300, 150, 300); // a swipe shorter than half the width does nothing
		assertEquals(4, out.getSection());
		// This 360 px drag moves on, while the 150 px one before it must leave the section at 4.
		host.drag(420, 300, 60, 300); // a long one goes on: the garage
		assertEquals(5, out.getSection());
		host.tap(330, 125); // next: the house
		host.shot("outside-house");
		assertEquals(1, out.getSection());
		host.tap(240, 700); // the house door
		assertTrue(host.view() instanceof RoomView);

		host.button(1); // the kitchen's welcome
		host.tap(425, 50); // the pet icon: Info panel
		host.tap(240, 450); // Go outside
		assertTrue(host.view() instanceof OutsideView);
		host.back();
		assertTrue(host.view() instanceof RoomView);

		// Through the shop's door the overlay must still be a ShopView on both sides, so the shop
		// stays open when the scene changes.
		host.button(1);
		host.tap(420, 720); // Shop
		host.tap(394, 522); // the door outside
		assertTrue(host.view() instanceof OutsideView);
		assertTrue(host.view().overlay instanceof ShopView);
		host.tap(394, 522); // and the door inside
		assertTrue(host.view() instanceof RoomView);
		assertTrue(host.view().overlay instanceof ShopView);
	}
}
