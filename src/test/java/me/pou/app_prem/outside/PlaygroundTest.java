package me.pou.app_prem.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.shop.LockedItemScreen;
import app.shop.NotEnoughCoinsScreen;
import app.state.GameState;
import me.pou.app_prem.Host;

@RunWith(RobolectricTestRunner.class)
public class PlaygroundTest {

	@Test
	public void goalPoolAndFloaterDesignsAreBought() throws Exception {
		Host host = new Host();
		host.start();
		host.button(2);
		host.app.birthYear = 2000;
		GameState state = host.app.gameState;
		host.tap(150, 125); // the hall
		host.tap(60, 690); // outside, in the garden
		host.tap(330, 125); // next: the playground
		host.tap(420, 720); // Shop
		host.tap(86, 215); // Playground
		host.tap(86, 215); // Goals
		host.tap(120, 200); // Black, for level 30
		assertTrue(host.view().overlay instanceof LockedItemScreen);
		host.tap(360, 584); // Unlock, with too few coins
		assertTrue(host.view().overlay instanceof NotEnoughCoinsScreen);
		host.back();

		state.coins.boostA.add(20000);
		int coins = state.coins.getCoins();
		host.tap(360, 584); // Unlock
		host.tap(120, 200); // Black
		host.tap(390, 590); // buy
		assertEquals(coins - 1999 - 1999, state.coins.getCoins());
		assertEquals(101, state.goals.current.index);

		host.tap(420, 720); // Shop
		host.tap(86, 215); // Playground
		host.tap(240, 215); // Pools
		host.tap(240, 310); // Pool 2
		host.tap(360, 584); // Unlock
		host.tap(240, 310); // Pool 2
		host.tap(390, 590); // buy
		assertEquals(coins - 3 * 1999 - 2999, state.coins.getCoins());
		assertEquals(102, state.floaters.current.index);

		host.tap(420, 720); // Shop
		host.tap(86, 215); // Playground
		host.tap(394, 215); // Floaters
		host.tap(120, 200); // Black
		host.tap(360, 584); // Unlock
		host.tap(120, 200); // Black
		host.tap(390, 590); // buy
		host.shot("playground-bought");
		assertEquals(coins - 4 * 1999 - 2999 - 999, state.coins.getCoins());
		assertEquals(101, state.balloons.selected.index);
	}
}
