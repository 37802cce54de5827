/*
 * Robolectric tests that drive the game through Host with taps, a drag and a hand-built touch
 * gesture, then read goal completion, coin totals and flower locks from the same gameState the
 * gestures changed. Both tests begin with start, which sets birthYear and turns showTips off on
 * the returned host before any gesture. The first test also restarts the host to show that a
 * completed goal and its paid reward persist.
 */
package me.pou.app_prem.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.goal.OfferEvent;
import app.state.GameState;
import goal.GoalScreen;
import me.pou.app_prem.Host;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

	/**
	 * Every test gets the same starting fields from here: birthYear and showTips are set after
	 * button(2) and before the host is returned. A test that needs other values changes them on
	 * the host it gets back.
	 */
	private static Host start() {
		Host host = new Host();
		host.start();
		host.button(2);
		host.app.birthYear = 2000;
		host.app.showTips = false;
		return host;
	}

	/**
	 * Feeding the pet for the first time completes the first eat goal: its card shows and its 50
	 * coins are paid. The Info panel's Achievements list it under Food; it stays done after a restart.
	 */
	@Test
	public void firstMealCompletesAGoalAndPaysItsReward() {
		Host host = start();
		host.drag(240, 700, 240, 400); // the fridge's food onto the pet
		assertTrue(host.view().overlay instanceof OfferEvent);
		assertTrue(host.app.gameState.achievementBoard.findById(101).completed);
		// 250 is the 200 the state starts with (the sum in the second test uses the same base)
		// plus this goal's 50 coins.
		assertEquals(250, host.app.gameState.coins.getCoins());
		host.tap(240, 538); // OK

		host.tap(425, 45); // the pet icon: Info
		host.tap(85, 295); // Achievements
		// The same spot is tapped twice. The inline notes say the first tap picks the Food group
		// and the second picks its eat goals.
		host.tap(240, 205); // Food
		host.tap(240, 205); // Food: the eat goals
		assertTrue(host.view().overlay instanceof GoalScreen);

		// After the restart, goal 101 must still be completed and the total still 250. A reset
		// would show 200, and a second payment would show 300.
		host.restart();
		assertTrue(host.app.gameState.achievementBoard.findById(101).completed);
		assertEquals(250, host.app.gameState.coins.getCoins());
	}

	/** Watering withered flowers the tenth time completes a garden task that unlocks three flowers. */
	@Test
	public void tenthWateringUnlocksFlowers() {
		Host host = start();
		GameState state = host.app.gameState;
		// Withered flowers and a cure count of 9 leave the state one watering short of ten, so the
		// single gesture below is the tenth cure.
		state.withered = true;
		state.statsBoard.witheredCures.setValue(9);
		assertTrue(state.flowers.findById(2).locked);
		host.tap(425, 45); // Info
		host.tap(240, 450); // Go outside: the garden
		// the cloud held over the flowers until they stand up again
		long down = SystemClock.uptimeMillis();
		touch(host, MotionEvent.ACTION_DOWN, down, 240, 710);
		host.step(16);
		touch(host, MotionEvent.ACTION_MOVE, down, 100, 350);
		host.step(5000);
		touch(host, MotionEvent.ACTION_UP, down, 100, 350);
		host.step(200);

		assertTrue(state.achievementBoard.findById(802).completed);
		assertFalse(state.flowers.findById(2).locked);
		assertFalse(state.flowers.findById(4).locked);
		// Flowers 2 and 4 are checked as opened. Flower 5 staying locked shows that the unlock
		// stops short of it.
		assertTrue(state.flowers.findById(5).locked);
		// 200 + 5 + 50 + 100 = 355. The watering pays 5, and this one watering completes task 801
		// as well as 802, so both rewards are counted.
		assertEquals(200 + 5 + 50 + 100, state.coins.getCoins()); // the watering, tasks 801 and 802
	}

	/**
	 * Builds one event at the current uptime with the gesture's shared down time and meta state 0,
	 * and sends it through the view's dispatchTouchEvent. It then recycles the event, because
	 * obtain takes events from Android's pool.
	 */
	private static void touch(Host host, int action, long down, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		host.view().dispatchTouchEvent(e);
		e.recycle();
	}
}
