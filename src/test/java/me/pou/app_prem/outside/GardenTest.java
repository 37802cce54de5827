package me.pou.app_prem.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.shop.LockedItemScreen;
import app.shop.NotEnoughCoinsScreen;
import app.state.GameState;
import me.pou.app_prem.Host;

@RunWith(RobolectricTestRunner.class)
public class GardenTest {
	private Host host;
	private GameState state;

	/** A new user goes out through the hall door: the flowers start withered, so the garden shows. */
	@Before
	public void start() {
		host = new Host();
		host.start();
		host.button(2);
		host.app.birthYear = 2000;
		state = host.app.gameState;
		host.tap(150, 125);
		host.tap(60, 690);
	}

	private void touch(int action, long down, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		host.view().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Takes the cloud from its place and keeps it at (x, y) for a while. */
	private void holdCloudAt(float x, float y, double seconds) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, 240, 700);
		host.step(16);
		touch(MotionEvent.ACTION_MOVE, down, x, y);
		host.waitSeconds(seconds);
		touch(MotionEvent.ACTION_UP, down, x, y);
		host.step(500);
	}

	@Test
	public void theCloudWatersWitheredFlowersAndWashesADirtyPet() throws Exception {
		assertTrue(state.withered);
		int coins = state.coins.getCoins();
		holdCloudAt(420, 400, 1); // over the clean pet: no rain, no coin
		assertEquals(coins, state.coins.getCoins());
		assertEquals(0, state.statsBoard.showers.getValue());

		holdCloudAt(100, 400, 4); // over the flowers
		host.shot("garden-watered");
		assertFalse(state.withered);
		assertEquals(1, state.statsBoard.witheredCures.getValue());
		assertTrue(state.coins.getCoins() > coins);
		host.back(); // the goal reached for the first watering

		state.dirty = true; // later the pet gets dirty
		coins = state.coins.getCoins();
		holdCloudAt(420, 400, 1);
		assertFalse(state.dirty);
		assertEquals(1, state.statsBoard.showers.getValue());
		assertTrue(state.coins.getCoins() > coins);
	}

	@Test
	public void aLockedTulipIsPlantedAndAYellowCloudChosen() throws Exception {
		host.tap(420, 720); // Shop
		host.tap(86, 215); // Garden
		host.tap(86, 215); // Flowers
		host.tap(240, 305); // Flower 2
		host.tap(86, 215); // Tulips
		host.tap(86, 215); // the first tulip, locked until level 30
		assertTrue(host.view().overlay instanceof LockedItemScreen);
		host.tap(360, 584); // Unlock, with too few coins
		assertTrue(host.view().overlay instanceof NotEnoughCoinsScreen);
		host.back();

		state.coins.boostA.add(9000);
		int coins = state.coins.getCoins();
		host.tap(360, 584); // Unlock
		host.tap(86, 215); // the tulip
		host.tap(390, 590); // buy
		host.shot("garden-tulip");
		assertEquals(coins - 1999 - 1999, state.coins.getCoins());
		assertEquals(43, state.flowers.getFlowerAt(1).index);

		host.tap(420, 720); // Shop
		host.tap(86, 215); // Garden
		host.tap(240, 215); // Clouds
		host.tap(350, 200); // Yellow, for level 45
		host.tap(360, 584); // Unlock
		host.tap(350, 200); // Yellow
		host.tap(390, 590); // buy
		assertEquals(coins - 4 * 1999, state.coins.getCoins());
		assertEquals(103, state.clouds.selected.index);
	}
}
