/*
 * Drives shop purchases with taps and then checks the GameState: coin totals, per-item balances
 * and lock flags. Most tests first add coins to boostA, so every expected total is the starting
 * 200 plus that extra, minus what was paid. For example, 1000 extra and a 499 buy leave 701. The
 * overlay type after a tap tells which screen the flow reached.
 */
package me.pou.app_prem.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.minigame.CoinShopPage;
import app.potions.PotionShopScreen;
import app.shop.ItemDialog;
import app.shop.LockedItemScreen;
import app.shop.NotEnoughCoinsScreen;
import app.shop.ShopItem;
import app.state.GameState;
import app.wallpaper.WallpaperSetting;
import game.GamePickerDialog;
import me.pou.app_prem.Host;
import me.pou.app_prem.room.RoomView;
import soap.SoapMenu;

@RunWith(RobolectricTestRunner.class)
public class BuyingTest {

	/** Shop, Wallpapers, Colors, the first colour's page. */
	private static Host openFirstWallpaper(int extraCoins) {
		Host host = new Host();
		host.start();
		host.button(2);
		host.app.birthYear = 2000;
		// Coins added to boostA show up in getCoins on top of the starting 200, so 1000 here reads
		// as 1200 below.
		host.app.gameState.coins.boostA.add(extraCoins);
		host.tap(420, 720); // Shop
		host.tap(240, 215); // Wallpapers
		host.tap(100, 200); // Colors
		// The same spot is tapped twice: first the Colors group, then its first wallpaper.
		host.tap(100, 200); // black, 499 coins
		assertTrue(host.view().overlay instanceof WallpaperSetting);
		return host;
	}

	/** The detail page pages on to the next wallpaper, and buying it takes its price in coins. */
	@Test
	public void buyingTakesThePriceOfTheItemPagedTo() {
		Host host = openFirstWallpaper(1000);
		GameState state = host.app.gameState;
		// Paging moves the page to wallpaper 2, which also costs 499. A balance of 1 on id 2 and 0
		// on id 1 then shows that the paged-to item was bought, not the one first opened.
		host.tap(430, 400); // next
		host.tap(390, 590); // buy, 499 coins
		assertEquals(1200 - 499, state.coins.getCoins());
		// assertSame shows that buying also makes the bought item the very object held in
		// wallpapers.kitchen.
		assertSame(state.wallpapers.findById(2), state.wallpapers.kitchen);
		assertEquals(1, state.wallpapers.findById(2).getBalance());
		assertEquals(0, state.wallpapers.findById(1).getBalance());
	}

	/** Paged from an owned wallpaper to a priced one, the wider buy button is placed whole inside the page. */
	@Test
	public void theBuyButtonIsPlacedAfterPagingFromAnOwnedItem() {
		Host host = openFirstWallpaper(1000);
		// Buying black first means that reopening shows an owned item. After paging, a tap at x
		// 330 (left of the 390 used elsewhere) must still land on the buy button.
		host.tap(390, 590); // buy black
		host.tap(420, 720); // Shop
		host.tap(240, 215); // Wallpapers
		host.tap(100, 200); // Colors
		host.tap(100, 200); // black, owned
		host.tap(430, 400); // next
		host.tap(330, 590); // the left of the buy button
		assertEquals(1, host.app.gameState.wallpapers.findById(2).getBalance());
	}

	/** With too few coins nothing is bought; the screen that says so leads to the coin shop and the games. */
	@Test
	public void tooFewCoinsBuyNothingAndOfferCoinsOrGames() {
		Host host = openFirstWallpaper(0);
		GameState state = host.app.gameState;
		// 200 coins against a 499 price opens NotEnoughCoinsScreen and leaves both the coins and
		// the balance unchanged.
		host.tap(390, 590); // buy, 499 coins with 200
		assertTrue(host.view().overlay instanceof NotEnoughCoinsScreen);
		assertEquals(200, state.coins.getCoins());
		assertEquals(0, state.wallpapers.findById(1).getBalance());
		host.tap(360, 585); // Get coins
		assertTrue(host.view().overlay instanceof CoinShopPage);
		// Back returns to NotEnoughCoinsScreen, so the coin shop had opened over it rather than
		// replacing it.
		host.tap(55, 125); // back
		assertTrue(host.view().overlay instanceof NotEnoughCoinsScreen);
		host.tap(120, 585); // Play games
		assertTrue(host.view().overlay instanceof GamePickerDialog);
	}

	/** A level-locked soap: Wait leaves it locked, Unlock pays its unlock price in coins. */
	@Test
	public void levelLockedItemWaitsOrUnlocksForCoins() {
		Host host = new Host();
		host.start();
		host.button(2);
		host.app.birthYear = 2000;
		GameState state = host.app.gameState;
		// 2000 extra coins on the starting 200 give the 2200 used in the final check.
		state.coins.boostA.add(2000);
		ShopItem white = state.soaps.findById(118);
		host.tap(420, 720); // Shop
		host.tap(393, 370); // Soaps
		host.tap(100, 210); // White, level 20
		assertTrue(host.view().overlay instanceof LockedItemScreen);
		host.tap(120, 585); // Wait
		assertTrue(host.view().overlay instanceof SoapMenu);
		// Wait returns to SoapMenu and leaves the item locked.
		assertTrue(white.locked);
		host.tap(100, 210);
		host.tap(360, 585); // Unlock
		assertFalse(white.locked);
		// The coins taken for the unlock equal ShopItem.getMaxLevel(), so 2200 minus that value
		// remains.
		assertEquals(2200 - ShopItem.getMaxLevel(), state.coins.getCoins());
		assertTrue(host.view().overlay instanceof SoapMenu);
	}

	/** A wig's page tells a baby pet that it needs to be adult, and leads to the adult potion in the lab. */
	@Test
	public void adultOnlyItemsLeadToTheAdultPotion() {
		Host host = new Host();
		host.start();
		host.button(2);
		host.app.birthYear = 2000;
		// At level 60 a level lock cannot be what ItemDialog is reporting.
		host.app.gameState.setLevel(60);
		host.tap(420, 720); // Shop
		host.tap(393, 215); // Clothes
		host.tap(393, 215); // Wigs
		host.tap(85, 215); // the first style
		host.tap(85, 215); // its first colour
		assertTrue(host.view().overlay instanceof ItemDialog);
		host.tap(240, 458); // Potion adult
		assertTrue(host.view().overlay instanceof PotionShopScreen);
		// Section 3 shows that the tap moved the RoomView itself, not only the overlay.
		assertEquals(3, ((RoomView) host.view()).getSection());
	}
}
