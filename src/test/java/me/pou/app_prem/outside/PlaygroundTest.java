/*
 * Checks buying three designs in the playground, starting one area past the garden. The first
 * locked goal goes through tooFewToUnlock with 20000 added. Its returned balance is the baseline
 * for the pool and floater purchases that follow.
 */
package me.pou.app_prem.outside;

import static org.junit.Assert.assertEquals;
import static me.pou.app_prem.outside.OutsideTest.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.state.GameState;
import me.pou.app_prem.Host;

@RunWith(RobolectricTestRunner.class)
public class PlaygroundTest {

	@Test
	public void goalPoolAndFloaterDesignsAreBought() throws Exception {
		Host host = goOutside(1); // the playground
		GameState state = host.app.gameState;
		shop(host, 86, 215, 86, 215, 120, 200); // Playground, Goals, Black for level 30
		int coins = tooFewToUnlock(host, 20000);
		unlockAndBuy(host, 120, 200);
		// The goal's unlock and buy cost 2 × 1999, and the selected goal index becomes 101.
		assertEquals(coins - 1999 - 1999, state.coins.getCoins());
		assertEquals(101, state.goals.current.index);

		shop(host, 86, 215, 240, 215, 240, 310); // Playground, Pools, Pool 2
		unlockAndBuy(host, 240, 310);
		// The pool adds 1999 and 2999: 3 × 1999 + 2999 = 8996 in all.
		assertEquals(coins - 3 * 1999 - 2999, state.coins.getCoins());
		assertEquals(102, state.pools.current.index);

		shop(host, 86, 215, 394, 215, 120, 200); // Playground, Floaters, Black
		unlockAndBuy(host, 120, 200);
		host.shot("playground-bought");
		// The floater adds 1999 and 999, for a total of 4 × 1999 + 2999 + 999 = 11994.
		assertEquals(coins - 4 * 1999 - 2999 - 999, state.coins.getCoins());
		assertEquals(101, state.floaters.selected.index);
	}
}
