/*
 * Checks the garage shop outside: upgrading the car engine, buying a skateboard deck, and the
 * names of the car models. The goOutside and shop helpers from OutsideTest provide the host and
 * the taps through the shop menus. Each purchase is first refused with NotEnoughCoinsScreen. It
 * goes through once coins, and for the deck level 10, are granted on the GameState.
 */
package me.pou.app_prem.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static me.pou.app_prem.outside.OutsideTest.goOutside;
import static me.pou.app_prem.outside.OutsideTest.shop;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.shop.NotEnoughCoinsScreen;
import app.state.GameState;
import game.GamePickerDialog;
import graphics.TextLabel;
import me.pou.app_prem.Host;
import skateboard2.Deck;

@RunWith(RobolectricTestRunner.class)
public class GarageTest {
	/**
	 * JUnit builds a new instance for every test method, so each test gets its own host and state
	 * from these initializers.
	 */
	private final Host host = goOutside(2); // on to the garage
	private final GameState state = host.app.gameState;

	@Test
	public void theCarEngineIsUpgradedForCoins() throws Exception {
		shop(host, 86, 215, 86, 215, 86, 369); // Garage, Car, Car engine
		// Going from level 1 to level 2 costs 240, and the 200 coins on hand are not enough.
		host.tap(425, 530); // more, with 200 coins for a 240 level
		host.button(1); // yes
		assertTrue(host.view().overlay instanceof NotEnoughCoinsScreen);
		host.back();

		state.coins.boostA.add(1000);
		int coins = state.coins.getCoins();
		host.tap(425, 530); // more
		host.button(1); // yes
		host.shot("car-engine");
		assertEquals(coins - 240, state.coins.getCoins());
		assertEquals(2, state.cars.current.engineAccelUpgrades.getValue());
		// Level 2 is already owned after the purchase, so going down and up again charges nothing
		// and leaves the upgrade count at 2.
		host.tap(55, 530); // less: back to level 1
		host.tap(425, 530); // more: level 2 is owned, no charge
		assertEquals(coins - 240, state.coins.getCoins());
		assertEquals(2, state.cars.current.engineAccelUpgrades.getValue());
	}

	@Test
	public void aDeckIsBoughtForTheSkateboardThatOpensItsGames() throws Exception {
		shop(host, 86, 215, 240, 215, 86, 215, 240, 215, 120, 200, 120, 200); // Garage, Skateboard, Skateboard deck, the second design, Black, the black deck for level 10
		Deck deck = state.decks.selectedDeck;
		// At level 1, with too few coins, the black deck cannot be bought.
		host.tap(390, 590); // buy, at level 1 with too few coins to unlock it
		assertTrue(host.view().overlay instanceof NotEnoughCoinsScreen);
		host.back();
		host.back();

		state.setLevel(10);
		state.coins.boostA.add(1000);
		int coins = state.coins.getCoins();
		host.tap(120, 200); // the black deck
		host.tap(390, 590); // buy
		// The black deck costs 599. After the purchase, selectedDeck no longer refers to the deck
		// that was selected before.
		assertEquals(coins - 599, state.coins.getCoins());
		assertTrue(state.decks.selectedDeck != deck);
		assertEquals(4, host.app.lastGameScreen); // the garage shows the skateboard
		host.tap(240, 720); // Skate
		host.shot("deck-2");
		assertTrue(host.view().overlay instanceof GamePickerDialog);
	}

	@Test
	public void theCarModelsShowTheirNames() {
		shop(host, 86, 215, 86, 215, 86, 215); // Garage, Car, Car models
		List<?> tiles = ReflectionHelpers.getField(host.view().overlay, "widgets");
		// Index 2 is the third tile of the car models screen.
		assertEquals("Buggy", ((TextLabel) ReflectionHelpers.getField(tiles.get(2), "nameLabel")).text);
	}
}
