/*
 * Checks sound under Robolectric by watching two shadows. One is the app's SoundPool, reached by
 * reflection through soundController's field pool. The other is every MediaPlayer created,
 * collected by a create listener. The listener is static on ShadowMediaPlayer, so it is cleared
 * after each test to keep players from later tests out of this list.
 */
package me.pou.app_prem.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.media.MediaPlayer;
import android.media.SoundPool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import app.settings.SettingsMenu;
import me.pou.app_prem.Host;
import me.pou.app_prem.R;
import me.pou.app_prem.game.PauseMenu;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	/**
	 * Filled by the create listener in creation order. The last entry is taken to be the game's
	 * music player.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@After
	public void noListener() {
		ShadowMediaPlayer.setCreateListener(null);
	}

	/**
	 * Taps click through the SoundPool and a game plays its music in a loop; the pause menu's
	 * settings turn the music and then the effects off.
	 */
	@Test
	public void effectsAndGameMusicPlayUntilTurnedOffInThePauseMenu() {
		// Every data source gets 60000 ms of media and no preparation delay, so any source the app
		// loads can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Host host = new Host();
		host.start();
		host.button(2);
		host.app.birthYear = 2000;
		host.app.showTips = false;
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(host.app.soundController, "pool"));
		// Three taps on the same arrow move three rooms on. Each tap can play the click checked
		// below.
		for (int i = 0; i < 3; i++)
			host.tap(330, 125); // next room, to the game room
		assertTrue(pool.wasResourcePlayed(R.raw.click));

		host.tap(75, 720); // Games
		host.tap(393, 370); // Food Drop
		host.tap(240, 685); // Play
		// Taking the last player relies on the game's music being the newest MediaPlayer once Play
		// has been tapped.
		MediaPlayer music = players.get(players.size() - 1);
		assertEquals(R.raw.music_food, shadowOf(music).getSourceResId());
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		// 0.4 is the music volume while music is on. The Music tap below brings this same player
		// to 0.
		assertEquals(0.4f, shadowOf(music).getLeftVolume(), 0);

		host.menu();
		assertTrue(host.view().overlay instanceof PauseMenu);
		host.tap(240, 447); // Settings
		assertTrue(host.view().overlay instanceof SettingsMenu);
		host.tap(240, 305); // Music
		assertEquals(0, shadowOf(music).getLeftVolume(), 0);
		host.tap(240, 205); // Sound
		// Dropping the earlier clicks makes the check below cover only the tap that comes after
		// Sound was turned off.
		pool.clearPlayed();
		host.tap(240, 405); // Notifications, which clicks
		assertFalse(pool.wasResourcePlayed(R.raw.click));
	}
}
