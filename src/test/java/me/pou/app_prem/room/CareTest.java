/*
 * Checks pet care in the rooms, each test starting from a new player. Tests reach a room with
 * goTo, then act by taps, drags or the finger gesture built by hold and touch. They check the
 * state fields those actions change. Some read private view fields by reflection: the poop
 * sprites, the fridge sprite's blinkTime, and the buy button through Games.field. The first test
 * also checks how time away is caught up: through the saved JSON on a reload, and through lastTime
 * on a resume.
 */
package me.pou.app_prem.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.lamp.LampItem;
import app.pillow.PillowRef;
import app.potions.Potion;
import app.state.GameState;
import graphics.Sprite;
import me.pou.app_prem.Host;
import me.pou.app_prem.game.Games;

@RunWith(RobolectricTestRunner.class)
public class CareTest {
	/**
	 * Built per test instance, so each test has its own host.
	 */
	private final Host host = Games.newPlayer();
	private final GameState state = host.app.gameState;

	private RoomView room() {
		return (RoomView) host.view();
	}

	private void goTo(int section) {
		// Taps next until the room matches; rooms wrap from 6 back to 1, so any section from 1 to
		// 6 is reached.
		while (room().getSection() != section)
			host.tap(330, 125);
	}

	/** A finger put down, moved to (x2, y2), kept there for the given time, then lifted. */
	private void hold(float x1, float y1, float x2, float y2, double seconds) {
		// Ten moves cover the path in tenths, e.g. (65, 720) to (240, 300) passes (82.5, 678)
		// first. Then, for every 50 ms of the hold, the finger wiggles ±30 px, so the view keeps
		// seeing movement: 4 s gives 80 moves.
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, x1, y1);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			host.step(16);
		}
		for (int t = 0; t < seconds * 20; t++) {
			touch(MotionEvent.ACTION_MOVE, down, x2 + (t % 2 == 0 ? 30 : -30), y2);
			host.step(50);
		}
		touch(MotionEvent.ACTION_UP, down, x2, y2);
		host.step(200);
	}

	private void touch(int action, long down, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		host.view().dispatchTouchEvent(e);
		e.recycle();
	}

	private Potion shownPotion() {
		// The shown potion comes from feedTask's current entry, cast to Potion.
		return (Potion) state.feedTask.current.ref.get();
	}

	@Test
	public void timeAwayIsCaughtUpOnLoadAndOnResume() throws Exception {
		state.fullness = 80;
		// Pausing, stopping and destroying the controller writes the state JSON to default
		// preferences, which is then edited.
		host.controller.pause().stop().destroy();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.app);
		JSONObject saved = new JSONObject(prefs.getString("state", ""));
		// The saved time is moved back 7200 seconds, and commit writes synchronously, so the next
		// start reads the edit.
		saved.put("time", saved.getDouble("time") - 7200); // two hours away
		prefs.edit().putString("state", saved.toString()).commit();
		host.start();
		// From 80, fullness must have dropped below 75 after the reload.
		assertTrue(host.app.gameState.fullness < 75);
		host.controller.pause();
		// The second half moves lastTime back while paused; resume must lower fullness by more
		// than 5.
		host.app.gameState.lastTime -= 7200;
		double fullness = host.app.gameState.fullness;
		host.controller.resume();
		assertTrue(host.app.gameState.fullness < fullness - 5);
	}

	@Test
	public void aHintPulsesWithTheClock() throws Exception {
		state.hungry = true; // the food in the kitchen blinks
		host.waitSeconds(2);
		Field sprite = RoomView.class.getDeclaredField("fridgeItemSprite"), time = Sprite.class.getDeclaredField("blinkTime");
		sprite.setAccessible(true);
		time.setAccessible(true);
		// blinkTime must match the clock in seconds within 1 ms, which ties the blink to elapsed
		// real time.
		assertEquals(SystemClock.elapsedRealtime() / 1000.0, time.getDouble(sprite.get(room())), 0.001);
	}

	@Test
	public void soapAndShowerWashTheDirtyPet() {
		state.dirty = true;
		goTo(2);
		host.drag(240, 730, 240, 470); // the soap rubbed on the pet
		assertFalse(state.dirty);
		assertEquals(1, state.statsBoard.washes.getValue());
		host.tap(240, 580); // OK on the goal reached
		assertNull(host.view().overlay);
		int coins = state.coins.getCoins();
		// Four seconds under the shower must pay exactly 5 coins.
		hold(65, 720, 240, 300, 4); // the shower over the pet rinses the foam off
		assertEquals(coins + 5, state.coins.getCoins());
	}

	@Test
	public void aTapCleansAPoop() throws Exception {
		goTo(2);
		// The count is raised first and then the sprite is spawned, so the view and the state
		// agree before the tap.
		state.poops++; // what the passing time does
		room().spawnPoop();
		Field f = RoomView.class.getDeclaredField("poops");
		f.setAccessible(true);
		// The first sprite in the private poops list gives the tap point.
		Sprite poop = (Sprite) ((List<?>) f.get(room())).get(0);
		int coins = state.coins.getCoins();
		host.tap(poop.getCenterX(), poop.getCenterY());
		assertEquals(0, state.poops);
		assertEquals(coins + 5, state.coins.getCoins());
	}

	@Test
	public void aBoughtPotionGoesToTheShelfAndHealsTheSickPet() {
		goTo(3);
		state.health = 40;
		host.tap(420, 725); // Shop
		host.tap(87, 215); // Potions
		host.tap(392, 228); // Buy the small health potion
		host.back();
		host.back();
		assertNull(host.view().overlay);
		Potion potion = shownPotion();
		assertEquals(1, potion.getBalance());
		host.drag(240, 720, 240, 445); // the potion onto the pet
		// Health goes from 40 to 65, +25, and the balance from 1 to 0.
		assertEquals(65, state.health, 0.1);
		assertEquals(0, potion.getBalance());
	}

	@Test
	public void thePetRefusesAPotionItDoesNotNeed() {
		goTo(3);
		host.tap(420, 725);
		host.tap(87, 215);
		host.tap(392, 228);
		host.back();
		host.back();
		double health = state.health;
		host.drag(240, 720, 240, 445);
		// Health must not move, and the potion stays on the shelf with balance 1.
		assertEquals(health, state.health, 0.1);
		assertEquals(1, shownPotion().getBalance());
	}

	@Test
	public void theFlungBallBouncesAndThePetPlays() {
		goTo(4);
		double fun = state.fun;
		host.drag(240, 720, 240, 300);
		host.waitSeconds(1);
		// A drag up flings the ball; within a second fun must rise by more than 0.5.
		assertTrue(state.fun > fun + 0.5);
	}

	@Test
	public void theLampPutsThePetToSleepAndWakesIt() {
		goTo(5);
		host.tap(240, 670);
		assertFalse(state.light);
		assertTrue(state.sleeping);
		host.tap(240, 670);
		assertTrue(state.light);
		assertFalse(state.sleeping);
	}

	@Test
	public void aRestedPetDoesNotSleep() {
		goTo(5);
		// At energy 95 the lamp tap must not put the pet to sleep.
		state.energy = 95;
		host.tap(240, 670);
		assertFalse(state.sleeping);
	}

	@Test
	public void aBoughtPillowIsPlacedInTheBedroom() {
		goTo(5);
		state.setLevel(20);
		state.coins.boostA.add(1000);
		PillowRef old = state.pillows.selected;
		int coins = state.coins.getCoins();
		host.tap(420, 725); // Shop
		host.tap(87, 215); // Bedroom
		host.tap(87, 215); // Pillows
		host.tap(87, 215); // first colour
		host.tap(87, 215); // second colour
		host.tap(240, 205); // the first pillow
		host.tap(430, 590); // buy
		// Level 20 and 1000 added make the first pillow buyable at 999.
		assertEquals(coins - 999, state.coins.getCoins());
		assertNotSame(old, state.pillows.selected);
		host.tap(420, 725); // the same way back to it, owned
		host.tap(87, 215);
		host.tap(87, 215);
		host.tap(87, 215);
		host.tap(87, 215);
		host.tap(240, 205);
		host.tap(447, 400); // next, for sale: the wider buy icon stays on screen
		Sprite buy = (Sprite) Games.field(host.view().overlay, "buyButton");
		// The buy sprite's right edge must not pass the view width.
		assertTrue(buy.x + buy.width <= host.view().width);
	}

	@Test
	public void aBoughtLampStandsInTheBedroom() {
		goTo(5);
		state.setLevel(50);
		// refreshItems follows setLevel here, as in the room wallpaper test.
		state.refreshItems();
		state.coins.boostA.add(2000);
		LampItem old = state.lamps.current;
		host.tap(420, 725); // Shop
		host.tap(87, 215); // Bedroom
		host.tap(240, 215); // Lamps
		host.tap(240, 210); // first category
		host.tap(240, 320); // the second lamp
		host.tap(430, 590); // buy
		assertNotSame(old, state.lamps.current);
		assertEquals(103, state.lamps.current.index);
	}
}
