package me.pou.app_prem.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.goal.TierOffers;
import app.phone.PhoneMenu;
import app.photo.PhotoGallery;
import app.settings.SettingsMenu;
import app.shop.LockedItemScreen;
import app.shop.NotEnoughCoinsScreen;
import app.state.GameState;
import game.GamePickerDialog;
import me.pou.app_prem.Host;
import me.pou.app_prem.room.RoomView;

@RunWith(RobolectricTestRunner.class)
public class SceneAndPhoneTest {
	private Host host;
	private GameState state;

	/** A new user goes out through the hall door, into the garden. */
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

	@Test
	public void aSceneAndAPhoneSkinAreBought() throws Exception {
		host.tap(420, 720); // Shop
		host.tap(86, 522); // Scenes
		host.tap(240, 320); // Forest 2, for level 50
		assertTrue(host.view().overlay instanceof LockedItemScreen);
		host.tap(360, 584); // Unlock, with too few coins
		assertTrue(host.view().overlay instanceof NotEnoughCoinsScreen);
		host.back();

		state.coins.boostA.add(20000);
		int coins = state.coins.getCoins();
		host.tap(360, 584); // Unlock
		host.tap(240, 320); // Forest 2
		host.tap(390, 590); // buy
		assertEquals(coins - 1999 - 7999, state.coins.getCoins());
		assertEquals(102, state.scenes.currentScene.index);

		host.tap(420, 720); // Shop
		host.tap(240, 522); // Phones
		host.tap(240, 210); // Black
		host.tap(360, 584); // Unlock
		host.tap(240, 210); // Black
		host.tap(390, 590); // buy
		host.shot("phone-bought");
		assertEquals(coins - 1999 - 7999 - 1999 - 3999 + 20, state.coins.getCoins()); // 20 for level 2
		assertEquals(101, state.phones.currentPhone.index);
	}

	@Test
	public void thePhoneMenuOpensWhatItLists() throws Exception {
		host.tap(60, 690); // the phone
		assertTrue(host.view().overlay instanceof PhoneMenu);
		host.tap(240, 650); // beside the items: nothing opens
		assertTrue(host.view().overlay instanceof PhoneMenu);
		host.tap(86, 215); // Achievements
		assertTrue(host.view().overlay instanceof TierOffers);
		host.back();
		host.tap(240, 215); // Photos
		assertTrue(host.view().overlay instanceof PhotoGallery);
		host.back();
		host.tap(394, 215); // Settings
		assertTrue(host.view().overlay instanceof SettingsMenu);
		host.back();
		host.tap(86, 369); // Games
		assertTrue(host.view().overlay instanceof GamePickerDialog);
		host.back();
		host.tap(394, 369); // Help
		Intent browser = shadowOf(host.app).getNextStartedActivity();
		assertEquals("http://help.example", browser.getDataString());
		host.tap(240, 369); // Go home
		assertTrue(host.view() instanceof RoomView);
	}
}
