/*
 * Checks buying a pet kind and a head colour in the pet area. A buy at level 1 opens
 * NotEnoughCoinsScreen without spending. The level and coins are then raised directly and the same
 * item is bought, and a head colour follows through the shop. Each balance is traced from one
 * captured baseline.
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
public class PetTest {

	@Test
	public void aBirdIsBoughtInAColourAndStandsInThePetArea() throws Exception {
		Host host = goOutside(0);
		host.tap(150, 125); // previous: the pet
		GameState state = host.app.gameState;
		shop(host, 86, 215, 86, 215, 360, 265, 120, 200); // Pet, Pet kinds, Bird, Black for level 5
		int coins = state.coins.getCoins();
		// The failed buy must leave the balance as it was; the two backs that follow return to the
		// colour list, so Black can be tapped again.
		host.tap(390, 590); // buy, at level 1 and with too few coins to unlock it
		assertTrue(host.view().overlay instanceof NotEnoughCoinsScreen);
		assertEquals(coins, state.coins.getCoins());
		host.back();
		host.back();

		// At level 5 with 3000 added, the same buy succeeds, costs 2000 and sets kind progress to
		// 10.
		state.setLevel(5);
		state.coins.boostA.add(3000);
		coins = state.coins.getCoins();
		host.tap(120, 200); // Black
		host.tap(390, 590); // buy
		assertEquals(10, state.pets.pet.getKind().getProgress());
		assertEquals(coins - 2000, state.coins.getCoins());

		shop(host, 86, 215, 394, 215, 120, 320, 390, 590); // Pet, Pet head colors, Yellow, buy
		host.shot("pet-head");
		// The head colour adds a 500 drop, and the selected head index becomes 3.
		assertEquals(coins - 2000 - 500, state.coins.getCoins());
		assertEquals(3, state.pets.pet.getBathModule().selected.getHead().getIndex());
	}
}
