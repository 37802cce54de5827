/*
 * Robolectric tests of a Host. One checks that a fresh start shows the RoomView. The other checks
 * that coins and level survive a restart after coins are added.
 */
package me.pou.app_prem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.pou.app_prem.room.RoomView;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsTheRoom() {
		Host host = new Host();
		host.start();
		assertTrue(host.view() instanceof RoomView);
	}

	@Test
	public void restartKeepsTheSavedCoinsAndLevel() {
		Host host = new Host();
		host.start();
		// The values are read after the 35 are added, so the restart must restore the state as it
		// stood then.
		host.app.gameState.coins.boostA.add(35);
		int coins = host.app.gameState.coins.getCoins();
		int level = host.app.gameState.getLevel();
		// restart is compared against values read from the previous run's gameState.
		host.restart();
		assertEquals(coins, host.app.gameState.coins.getCoins());
		assertEquals(level, host.app.gameState.getLevel());
	}
}
