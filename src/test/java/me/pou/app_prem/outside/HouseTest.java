/*
 * Checks buying in the house shop, from one outside host. A roof buy first fails for lack of
 * coins, and the selected roof must keep its index. After a boost the same buy tap succeeds. A
 * locked wallpaper pattern is then unlocked and bought through the shared helpers, and each
 * balance is traced from one captured baseline.
 */
package me.pou.app_prem.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static me.pou.app_prem.outside.OutsideTest.*;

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
		Host host = goOutside(0);
		GameState state = host.app.gameState;
		shop(host, 394, 215, 86, 215, 240, 215, 150, 205, 120, 200); // House, Roofs, the second shape, Colors, Black
		int coins = state.coins.getCoins();
		// The failed buy must open NotEnoughCoinsScreen, leave the balance as it was and keep roof
		// index 1006.
		host.tap(390, 590); // buy, with too few coins
		assertTrue(host.view().overlay instanceof NotEnoughCoinsScreen);
		assertEquals(coins, state.coins.getCoins());
		assertEquals(1006, state.roofs.selected.index);

		state.coins.boostA.add(6000);
		// Back closes the not-enough screen, so the repeated buy tap lands on the same item: coins
		// + 6000 − 1999.
		host.back();
		host.tap(390, 590); // buy
		assertEquals(coins + 6000 - 1999, state.coins.getCoins());
		assertEquals(2001, state.roofs.selected.index);
		host.tap(425, 210); // close

		// The category taps differ from the first call because the shop order now starts with
		// House.
		shop(host, 86, 215, 240, 215, 150, 305, 240, 200); // House (first now that the house shows), Wallpapers, Patterns 1, the first pattern for level 10
		unlockAndBuy(host, 240, 200);
		// The running total is the earlier 6000 − 1999 minus a further 1999 and 999 from
		// unlockAndBuy.
		assertEquals(coins + 6000 - 1999 - 1999 - 999, state.coins.getCoins());
		host.tap(425, 210); // close
		host.shot("house-bought");
		assertEquals(101, state.wallpapers.outside.index);
	}
}
