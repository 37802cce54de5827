/*
 * Checks, from the garden, a scene and a phone skin bought through the shop helpers, and the phone
 * menu's entries. The phone test opens each entry with a helper that asserts the overlay type and
 * goes back, so the menu is open for the next entry. Help starts an outside activity, which is
 * read through the Robolectric shadow, and Go home returns to a RoomView.
 */
package me.pou.app_prem.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static me.pou.app_prem.outside.OutsideTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.goal.TierOffers;
import app.phone.PhoneMenu;
import app.photo.PhotoGallery;
import app.settings.SettingsMenu;
import app.state.GameState;
import game.GamePickerDialog;
import me.pou.app_prem.Host;
import me.pou.app_prem.room.RoomView;

@RunWith(RobolectricTestRunner.class)
public class SceneAndPhoneTest {
	private final Host host = goOutside(0); // into the garden
	private final GameState state = host.app.gameState;

	/** Taps X, Y in the phone menu: SCREEN opens; back to the menu. */
	private void opens(float x, float y, Class<?> screen) {
		host.tap(x, y);
		assertTrue(screen.isInstance(host.view().overlay));
		host.back();
	}

	@Test
	public void aSceneAndAPhoneSkinAreBought() throws Exception {
		shop(host, 86, 522, 240, 320); // Scenes, Forest 2 for level 50
		int coins = tooFewToUnlock(host, 20000);
		unlockAndBuy(host, 240, 320);
		// The scene's unlock and buy cost 1999 and 7999 from the 20000-boosted baseline.
		assertEquals(coins - 1999 - 7999, state.coins.getCoins());
		assertEquals(102, state.scenes.currentScene.index);

		shop(host, 240, 522, 240, 210); // Phones, Black
		unlockAndBuy(host, 240, 210);
		host.shot("phone-bought");
		// Spent: 1999 + 7999 + 1999 + 3999 = 15996; the 20 paid at level 2 makes the net drop
		// 15976.
		assertEquals(coins - 1999 - 7999 - 1999 - 3999 + 20, state.coins.getCoins()); // 20 for level 2
		assertEquals(101, state.phones.currentPhone.index);
	}

	@Test
	public void thePhoneMenuOpensWhatItLists() throws Exception {
		host.tap(60, 690); // the phone
		assertTrue(host.view().overlay instanceof PhoneMenu);
		// A tap between the items must leave the PhoneMenu open.
		host.tap(240, 650); // beside the items: nothing opens
		assertTrue(host.view().overlay instanceof PhoneMenu);
		opens(86, 215, TierOffers.class); // Achievements
		opens(240, 215, PhotoGallery.class);
		opens(394, 215, SettingsMenu.class);
		opens(86, 369, GamePickerDialog.class); // Games
		host.tap(394, 369); // Help
		// Help starts no overlay; the started intent is taken from the shadow application and its
		// data string is checked.
		Intent browser = shadowOf(host.app).getNextStartedActivity();
		assertEquals("http://help.example", browser.getDataString());
		host.tap(240, 369); // Go home
		assertTrue(host.view() instanceof RoomView);
	}
}
