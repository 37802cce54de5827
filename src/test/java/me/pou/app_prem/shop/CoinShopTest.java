/*
 * Checks that a coin pack pays out only when App.purchasesPaid is true. The flag is static, so it
 * is set back to false after each test. With the flag false, the tap leaves 200 coins, keeps the
 * shop open and shows no dialog. With it true, the same row adds its 2,000 coins for 2200.
 */
package me.pou.app_prem.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.minigame.CoinShopPage;
import me.pou.app_prem.App;
import me.pou.app_prem.Host;

@RunWith(RobolectricTestRunner.class)
public class CoinShopTest {

	@After
	public void unpaid() {
		App.purchasesPaid = false;
	}

	/**
	 * The coins in the top bar open the coin shop. It lists the packs and no video offer (no video
	 * is ever ready); a pack goes to billing, which leaves it unpaid: no coins. Only when billing
	 * answers paid are the pack's coins added.
	 */
	@Test
	public void coinPacksGoToBillingAndStayUnpaid() {
		Host host = new Host();
		host.start();
		host.button(2);
		host.tap(45, 45);
		assertTrue(host.view().overlay instanceof CoinShopPage);
		host.tap(393, 227); // Buy on the first row: 2,000 coins
		assertEquals(200, host.app.gameState.coins.getCoins());
		assertTrue(host.view().overlay instanceof CoinShopPage);
		// host.dialog() is null, so the unpaid answer puts nothing over the shop.
		assertNull(host.dialog());

		App.purchasesPaid = true;
		host.tap(393, 227);
		assertEquals(2200, host.app.gameState.coins.getCoins());
	}
}
