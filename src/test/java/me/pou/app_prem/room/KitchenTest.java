/*
 * Checks the kitchen's food. Before each test, a fresh host gets past the name prompt and has its
 * birth year set. The shown food is read from hygieneTask's current entry. The tests check buying
 * a snack and feeding it, a drop beside the pet that changes nothing, and choosing a food from the
 * fridge.
 */
package me.pou.app_prem.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fridge.FridgeView;
import app.goal.OfferEvent;
import app.state.GameState;
import food.Food;
import me.pou.app_prem.Host;

@RunWith(RobolectricTestRunner.class)
public class KitchenTest {
	private Host host;
	private GameState state;

	/** A new user in the kitchen: the pet is hungry, the name is given and the birth year set. */
	@Before
	public void start() {
		host = new Host();
		host.start();
		host.type("Bob");
		host.button(1);
		host.app.birthYear = 2000;
		state = host.app.gameState;
	}

	private Food shownFood() {
		return (Food) state.hygieneTask.current.ref.get();
	}

	@Test
	public void boughtFoodGoesToTheFridgeAndFeedsThePet() throws Exception {
		int coins = state.coins.getCoins();
		host.tap(420, 725); // Shop
		host.tap(87, 215); // Food
		host.tap(87, 215); // Snacks
		host.tap(392, 228); // Buy the first snack
		// The first snack costs 15.
		assertEquals(coins - 15, state.coins.getCoins());
		host.back();
		host.back();
		// The three backs close the snack list, the food categories and the shop, so no overlay
		// remains.
		host.back();
		assertNull(host.view().overlay);
		Food food = shownFood();
		assertEquals(151, food.getDetails().getProgress()); // the bought snack is shown
		int left = food.remaining();
		double fullness = state.fullness;
		host.drag(240, 720, 240, 445); // the food onto the pet
		host.waitSeconds(2);
		// Within two seconds fullness must rise by more than 7. One serving is used, and the same
		// food stays shown.
		assertTrue(state.fullness > fullness + 7);
		assertEquals(left - 1, food.remaining());
		assertEquals(food, shownFood()); // one serving is left in the fridge
		assertEquals(1, food.eatenCount.getValue());
		assertEquals(1, state.statsBoard.foodEaten.getValue());
		assertTrue(host.view().overlay instanceof OfferEvent); // the first eat goal is reached
	}

	@Test
	public void foodDroppedBesideThePetStaysInTheFridge() throws Exception {
		Food food = shownFood();
		int left = food.remaining();
		double fullness = state.fullness;
		// Dropped at (60, 300), beside the pet, nothing is eaten and fullness must not rise.
		host.drag(240, 720, 60, 300);
		host.waitSeconds(1);
		assertEquals(left, food.remaining());
		assertTrue(state.fullness <= fullness);
	}

	@Test
	public void theFridgeListsTheFoodAndPicksOne() throws Exception {
		host.tap(95, 640); // the fridge
		assertTrue(host.view().overlay instanceof FridgeView);
		// 65 + 115 = 180: the second column, one 115 px step from the first.
		host.tap(65 + 115, 205); // the second food
		assertNull(host.view().overlay);
		assertEquals(state.hygieneTask.get(1), state.hygieneTask.current);
	}
}
