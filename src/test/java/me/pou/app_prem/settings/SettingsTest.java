/*
 * One test changes five settings through the settings menu, restarts the host, and checks both the
 * stored SharedPreferences keys and the live values the app reads back from them.
 * getNextStartedService removes the start it returns. The non-null result before the changes and
 * the null one after the restart therefore show that, with notifications off, the restarted app
 * starts no service.
 */
package me.pou.app_prem.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.settings.SettingsMenu;
import colors.ColorPickerScreen;
import me.pou.app_prem.Host;
import me.pou.app_prem.NotificationsService;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The menu key opens the settings: sound, music, notifications and tips go off, and a colour set
	 * is picked. They are kept in the preferences and, after the app starts again, obeyed: silent
	 * effects and music, no reminder service.
	 */
	@Test
	public void settingsAreKeptAndObeyedAfterARestart() {
		Host host = new Host();
		host.start();
		host.button(2);
		host.app.birthYear = 2000;
		assertNotNull(shadowOf(host.app).getNextStartedService());
		host.menu();
		assertTrue(host.view().overlay instanceof SettingsMenu);
		// The rows sit 100 px apart from y 205 down. Each of the first four taps toggles one
		// setting, and the fifth opens the colour picker.
		host.tap(240, 205); // Sound
		host.tap(240, 305); // Music
		host.tap(240, 405); // Notifications
		host.tap(240, 505); // Tips
		host.tap(240, 605); // Game colors
		assertTrue(host.view().overlay instanceof ColorPickerScreen);
		// The second set is the one stored as gameColors 2. The picker then closes back to the
		// settings menu.
		host.tap(240, 305); // the second set
		assertTrue(host.view().overlay instanceof SettingsMenu);

		host.restart();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.app);
		// The defaults passed here are the opposite of the expected values (showTips defaults to
		// true, the rest to false), so each check only passes if the key was actually written.
		assertTrue(prefs.getBoolean("muteSound", false));
		assertTrue(prefs.getBoolean("muteMusic", false));
		assertTrue(prefs.getBoolean("disableNotifications", false));
		assertFalse(prefs.getBoolean("showTips", true));
		assertEquals(2, prefs.getInt("gameColors", 0));
		assertEquals(2, host.app.gameColors);
		// Both volumes read 0 after the restart, so the mute flags were applied when the app
		// started again and not only stored.
		assertEquals(0, host.app.soundController.volume, 0);
		assertEquals(0, host.app.musicBox.volume, 0);
		assertNull(shadowOf(host.app).getNextStartedService());
	}
}
