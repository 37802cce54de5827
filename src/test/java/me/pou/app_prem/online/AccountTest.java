/*
 * Drives the account flow end to end against the local game server. A signed-out player opens
 * Account from the Info panel, and an e-mail the server does not know creates a new account. The
 * player then changes nickname, e-mail and password, saves the game, logs out, signs back in to
 * get the saved pet back, and deletes the account. Every step is a tap or a dialog button on the
 * Host, and Online.waitFor keeps the app running until the server's answer shows.
 */
package me.pou.app_prem.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;

import app.account.AccountScreen;
import graphics.TextLabel;
import me.pou.app_prem.Host;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Stopping the server and clearing serverUrl after every test keeps the next test's
	 * Online.start from finding a leftover port or the accounts made here.
	 */
	@After
	public void tearDown() {
		Online.stop();
	}

	/** The message the app shows, closed with OK. */
	private static String message(Host host) throws InterruptedException {
		// The answer arrives from the server, so this polls until a dialog is up. The text is read
		// before button 1 closes it. The "" + prefix turns the message's CharSequence into a
		// String.
		Online.waitFor(host, () -> host.dialog() != null);
		String text = "" + shadowOf((AlertDialog) host.dialog()).getMessage();
		host.button(1);
		return text;
	}

	@Test
	public void accountAndCloudSaveFromTheInfoPanel() throws Exception {
		Host host = Online.start();
		host.tap(440, 40); // the pet icon: Info
		host.tap(393, 460); // Account
		Online.signIn(host, "secret", "bob@x.example"); // an e-mail the server doesn't know: a new account
		Online.waitFor(host, () -> host.view().overlay instanceof AccountScreen);

		host.tap(400, 205); // Nickname: Change
		host.type("Bobby");
		host.button(1);
		assertEquals("Nickname changed", message(host));
		host.tap(400, 305); // E-mail: Change
		host.type("bobby@x.example");
		host.button(1);
		assertEquals("Email changed", message(host));
		// The first prompt asks for the current password. A wrong one ends the change with a
		// message, so the tap is repeated before the right one is typed.
		host.tap(400, 405); // Password: Change, the old one first
		host.type("wrong");
		host.button(1);
		assertEquals("Wrong password", message(host));
		host.tap(400, 405);
		host.type("secret");
		host.button(1);
		Online.waitFor(host, () -> host.dialog() != null); // the new one
		host.type("newpass");
		host.button(1);
		assertEquals("Password changed", message(host));

		// Coins and level are raised before saving so that the saved pet differs from a new one.
		// coins is read after the 35 are added, so it includes them.
		host.app.gameState.coins.boostA.add(35);
		host.app.gameState.setLevel(7);
		int coins = host.app.gameState.coins.getCoins();
		host.tap(130, 500); // Save game
		Online.waitFor(host, () -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
		host.tap(345, 500); // Logout
		host.button(1);
		// Logging out empties accountId and closes the overlay. The check below relies on a new
		// pet starting with a coin count different from the saved one.
		Online.waitFor(host, () -> host.app.session.accountId.equals("") && host.view().overlay == null);
		assertNotEquals(coins, host.app.gameState.coins.getCoins()); // a new pet

		host.tap(440, 40);
		host.tap(393, 460);
		// The password is now newpass, so the old one is refused and accountId stays empty.
		Online.signIn(host, "secret", "bobby@x.example"); // the old password
		assertEquals("Wrong password", message(host));
		assertTrue(host.app.session.accountId.equals(""));
		// After the refusal, Account is tapped again to get fresh sign-in prompts.
		host.tap(393, 460);
		Online.signIn(host, "newpass", "bobby@x.example");
		Online.waitFor(host, () -> host.view().overlay instanceof AccountScreen);
		assertEquals(coins, host.app.gameState.coins.getCoins()); // the saved pet is back
		assertEquals("" + coins, ((TextLabel) Online.field(host.view(), "coinLabel")).text); // and the top bar shows its coins
		assertEquals("7", ((TextLabel) Online.field(host.view(), "pouLabel")).text); // and level
		assertEquals("Bobby", host.app.session.myThumbnail.gameName);

		// Deleting asks twice, hence the two presses of button 1.
		host.tap(240, 600); // Delete Pou & Account, twice confirmed
		host.button(1);
		host.button(1);
		Online.waitFor(host, () -> host.app.session.accountId.equals(""));
		assertNotEquals(coins, host.app.gameState.coins.getCoins());
		// the e-mail is free again: signing in with it opens a new account
		assertFalse(Online.call(null, "POST", "/account/login", "{\"email\":\"bobby@x.example\",\"password\":\"x\"}").has("error"));
	}
}
