/*
 * Checks the garden area outside in two tests. In the first, a finger gesture drags the cloud over
 * the clean pet, the withered flowers and then a dirty pet. In the second, the shop is driven by
 * tap coordinates to buy a locked tulip and a cloud colour. Host and state are instance fields, so
 * JUnit builds a fresh app for each test. Each coin check compares against a balance captured
 * after an earlier step, never against an absolute amount.
 */
package me.pou.app_prem.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static me.pou.app_prem.outside.OutsideTest.*;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.state.GameState;
import me.pou.app_prem.Host;

@RunWith(RobolectricTestRunner.class)
public class GardenTest {
	private final Host host = goOutside(0); // the flowers start withered, so the garden shows
	private final GameState state = host.app.gameState;

	/**
	 * Builds a single-pointer event whose event time is now and whose down time is the one given,
	 * dispatches it to the current view, then recycles it; every event of one gesture must carry
	 * the same down time.
	 */
	private void touch(int action, long down, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		host.view().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Takes the cloud from its place and keeps it at (x, y) for a while. */
	private void holdCloudAt(float x, float y, double seconds) {
		// One down time is shared by down, move and up, so the view reads them as a single drag;
		// the 16 ms step lets the grab take effect before the cloud is moved.
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, 240, 700);
		host.step(16);
		touch(MotionEvent.ACTION_MOVE, down, x, y);
		host.waitSeconds(seconds);
		touch(MotionEvent.ACTION_UP, down, x, y);
		// The 500 ms step after lifting lets the released cloud finish before the caller asserts.
		host.step(500);
	}

	@Test
	public void theCloudWatersWitheredFlowersAndWashesADirtyPet() throws Exception {
		assertTrue(state.withered);
		int coins = state.coins.getCoins();
		// The first hold is the control: neither the coin balance nor the shower count may change
		// over a clean pet.
		holdCloudAt(420, 400, 1); // over the clean pet: no rain, no coin
		assertEquals(coins, state.coins.getCoins());
		assertEquals(0, state.statsBoard.showers.getValue());

		// Four seconds over the flowers must clear withered, count one cure and pay something.
		holdCloudAt(100, 400, 4); // over the flowers
		host.shot("garden-watered");
		assertFalse(state.withered);
		assertEquals(1, state.statsBoard.witheredCures.getValue());
		assertTrue(state.coins.getCoins() > coins);
		host.back(); // the goal reached for the first watering

		// Setting dirty directly makes the same one-second hold that earned nothing at the start
		// now count a shower and pay.
		state.dirty = true; // later the pet gets dirty
		coins = state.coins.getCoins();
		holdCloudAt(420, 400, 1);
		assertFalse(state.dirty);
		assertEquals(1, state.statsBoard.showers.getValue());
		assertTrue(state.coins.getCoins() > coins);
	}

	@Test
	public void aLockedTulipIsPlantedAndAYellowCloudChosen() throws Exception {
		shop(host, 86, 215, 86, 215, 240, 305, 86, 215, 86, 215); // Garden, Flowers, Flower 2, Tulips, the first tulip for level 30
		int coins = tooFewToUnlock(host, 9000);
		unlockAndBuy(host, 86, 215); // the tulip
		host.shot("garden-tulip");
		// The baseline returned after the 9000 boost must fall by exactly 3998 across the unlock,
		// item and buy taps.
		assertEquals(coins - 1999 - 1999, state.coins.getCoins());
		assertEquals(43, state.flowers.getFlowerAt(1).index);

		shop(host, 86, 215, 240, 215, 350, 200); // Garden, Clouds, Yellow for level 45
		unlockAndBuy(host, 350, 200);
		// The second unlock and buy bring the total drop to 4 × 1999 = 7996.
		assertEquals(coins - 4 * 1999, state.coins.getCoins());
		assertEquals(103, state.clouds.selected.index);
	}
}
