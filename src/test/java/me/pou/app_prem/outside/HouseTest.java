package me.pou.app_prem.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.shop.NotEnoughCoinsScreen;
import app.state.GameState;
import me.pou.app_prem.Host;

@RunWith(RobolectricTestRunner.class)
public class HouseTest {

	@Test
	public void aRoofAndAPatternedWallAreBoughtForTheHouse() throws Exception {
		Host host = new Host();
		host.start();
		host.button(2);
		host.app.birthYear = 2000;
		GameState state = host.app.gameState;
		host.tap(150, 125); // the hall
		host.tap(60, 690); // outside
		host.tap(420, 720); // Shop
		host.tap(394, 215); // House
		host.tap(86, 215); // Roofs
		host.tap(240, 215); // the second shape
		host.tap(150, 205); // Colors
		host.tap(120, 200); // Black
		int coins = state.coins.getCoins();
		host.tap(390, 590); // buy, with too few coins
		assertTrue(host.view().overlay instanceof NotEnoughCoinsScreen);
		assertEquals(coins, state.coins.getCoins());
		assertEquals(1006, state.roofs.selected.index);

		state.coins.boostA.add(6000);
		host.back();
		host.tap(390, 590); // buy
		assertEquals(coins + 6000 - 1999, state.coins.getCoins());
		assertEquals(2001, state.roofs.selected.index);
		host.tap(425, 210); // close

		host.tap(420, 720); // Shop
		host.tap(86, 215); // House, first now that the house shows
		host.tap(240, 215); // Wallpapers
		host.tap(150, 305); // Patterns 1
		host.tap(240, 200); // the first pattern, for level 10
		host.tap(360, 584); // Unlock
		host.tap(240, 200); // the pattern
		host.tap(390, 590); // buy
		assertEquals(coins + 6000 - 1999 - 1999 - 999, state.coins.getCoins());
		host.tap(425, 210); // close
		host.shot("house-bought");
		assertEquals(101, state.wallpapers.outside.index);
	}
}
