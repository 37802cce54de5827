package me.pou.app_prem.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.shop.NotEnoughCoinsScreen;
import app.state.GameState;
import me.pou.app_prem.Host;

@RunWith(RobolectricTestRunner.class)
public class PetTest {

	@Test
	public void aBirdIsBoughtInAColourAndStandsInThePetArea() throws Exception {
		Host host = new Host();
		host.start();
		host.button(2);
		host.app.birthYear = 2000;
		GameState state = host.app.gameState;
		host.tap(150, 125); // the hall
		host.tap(60, 690); // outside, in the garden
		host.tap(150, 125); // previous: the pet
		host.tap(420, 720); // Shop
		host.tap(86, 215); // Pet
		host.tap(86, 215); // Pet kinds
		host.tap(360, 265); // Bird
		host.tap(120, 200); // Black, for level 5
		int coins = state.coins.getCoins();
		host.tap(390, 590); // buy, at level 1 and with too few coins to unlock it
		assertTrue(host.view().overlay instanceof NotEnoughCoinsScreen);
		assertEquals(coins, state.coins.getCoins());
		host.back();
		host.back();

		state.setLevel(5);
		state.coins.boostA.add(3000);
		coins = state.coins.getCoins();
		host.tap(120, 200); // Black
		host.tap(390, 590); // buy
		assertEquals(10, state.meals.pet.getKind().getProgress());
		assertEquals(coins - 2000, state.coins.getCoins());

		host.tap(420, 720); // Shop
		host.tap(86, 215); // Pet
		host.tap(394, 215); // Pet head colors
		host.tap(120, 320); // Yellow
		host.tap(390, 590); // buy
		host.shot("pet-head");
		assertEquals(coins - 2000 - 500, state.coins.getCoins());
		assertEquals(3, state.meals.pet.getBathModule().selected.getHead().getIndex());
	}
}
