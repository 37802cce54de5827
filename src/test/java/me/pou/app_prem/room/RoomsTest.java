/*
 * Checks the six rooms: moving between them, the help tip, stroking, the first-run prompts, the
 * top bar, the hall microphone and a wallpaper bought for the kitchen. Most tests start through
 * startNamed, which leaves a named player in the kitchen and returns the game state. The
 * microphone test feeds audio through Robolectric's static recorder source and listener. These are
 * cleared in a finally block so they do not carry into other tests.
 */
package me.pou.app_prem.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import app.birthdate.BirthYearScreen;
import app.dialogs.InfoPanel;
import app.state.GameState;
import app.wallpaper.WallpaperItem;
import me.pou.app_prem.Host;
import me.pou.app_prem.R;
import screens.RoomScreen;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest {
	private Host host;

	/** Starts as a new user and gets past the name prompt; the birth year is already known. */
	private GameState startNamed() {
		host = new Host();
		host.start();
		host.type("Bob");
		host.button(1);
		host.app.birthYear = 2000;
		return host.app.gameState;
	}

	private RoomView room() {
		return (RoomView) host.view();
	}

	private String dialogTitle() {
		// Gives null when no dialog is up; otherwise the title is read through the AlertDialog
		// shadow.
		return host.dialog() == null ? null : shadowOf((AlertDialog) host.dialog()).getTitle().toString();
	}

	@Test
	public void arrowsAndSwipesMoveThroughTheSixRooms() throws Exception {
		startNamed();
		host.app.showTips = false;
		assertEquals(1, room().getSection());
		host.tap(330, 125); // next
		assertEquals(2, room().getSection());
		host.tap(150, 125); // previous
		// Two previous taps from room 2 go to 1 and then wrap to 6.
		host.tap(150, 125);
		assertEquals(6, room().getSection());
		host.drag(420, 400, 40, 400); // swipe left: the next room
		assertEquals(1, room().getSection());
		host.drag(40, 400, 420, 400); // swipe right: the previous room
		assertEquals(6, room().getSection());
		// The 100 px drag must leave the room at 6, while the 380 px ones move it.
		host.drag(300, 400, 200, 400); // too short for a swipe
		assertEquals(6, room().getSection());
	}

	@Test
	public void helpShowsTheRoomTip() {
		startNamed();
		host.tap(425, 125);
		assertEquals(host.app.getString(R.string.kitchen), dialogTitle());
		assertEquals(host.app.getString(R.string.kitchen_tip), shadowOf((AlertDialog) host.dialog()).getMessage().toString());
	}

	@Test
	public void strokingThePetRaisesFunAndPaysACoinAtMostEveryTwoSeconds() {
		GameState state = startNamed();
		// With fun at 50, after the first stroke fun must exceed 54.
		state.fullness = 80; // a hungry pet takes no strokes
		state.fun = 50;
		host.waitSeconds(1); // the fake clock starts at 0, as a phone's never does
		int coins = state.coins.getCoins();
		host.drag(200, 420, 280, 460);
		host.waitSeconds(1);
		host.drag(280, 460, 200, 420);
		// The second stroke, one second after the first, pays nothing; the balance stays at coins
		// + 1.
		assertEquals(coins + 1, state.coins.getCoins());
		assertTrue(state.fun > 54);
		host.waitSeconds(1.5);
		host.drag(200, 420, 280, 460);
		// 1.5 s more, 2.5 s after the paying stroke, the third stroke pays the second coin.
		assertEquals(coins + 2, state.coins.getCoins());
	}

	@Test
	public void firstRunAsksTheNameThenTheBirthYearThenShowsTips() {
		host = new Host();
		host.start();
		host.type("");
		host.button(1); // an empty name is not taken: the prompt comes back at the next room
		// The empty name is kept as "" and the nickname dialog shows again on the next room tap.
		assertEquals("", host.app.account.name);
		host.tap(330, 125);
		assertEquals(host.app.getString(R.string.nickname), dialogTitle());
		host.type("Bob");
		host.button(1);
		assertEquals("Bob", host.app.account.name);
		host.tap(150, 125);
		assertTrue(host.view().overlay instanceof BirthYearScreen);
		host.back(); // the birth year can't be skipped
		assertTrue(host.view().overlay instanceof BirthYearScreen);
		host.drag(240, 600, 240, 150); // scroll to older years
		host.drag(240, 600, 240, 150);
		host.tap(240, 500);
		assertNull(host.view().overlay);
		// The picked year must be positive and earlier than the test's upper bound.
		assertTrue(host.app.birthYear > 0 && host.app.birthYear < 2020);
		host.tap(150, 125); // the kitchen: the welcome tip
		assertEquals(host.app.getString(R.string.welcome), dialogTitle());
	}

	@Test
	public void topBarOpensTheNeedsScreenAndTheInfoPanel() {
		startNamed();
		host.tap(425, 40); // the pet icon
		assertTrue(host.view().overlay instanceof InfoPanel);
		host.back();
		host.tap(200, 40); // the bars
		assertTrue(host.view().overlay instanceof RoomScreen);
		// The health row leads to section 3 and closes the overlay.
		host.tap(240, 305); // health: the lab
		assertNull(host.view().overlay);
		assertEquals(3, room().getSection());
	}

	@Test
	public void theHallMicrophoneListensAndPlaysTheTakeBack() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
		shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// The counter is a one-element array so the anonymous source can increment it.
		final int[] reads = {0};
		// Half a second a read: room noise, then a word, then quiet again.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				int n = reads[0]++;
				for (int i = 0; i < size; i++)
					data[offset + i] = (short) ((n == 4 || n == 5 ? 20000 : 100) * (i % 50 < 25 ? 1 : -1));
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
				return size;
			}
		});
		final List<byte[]> played = Collections.synchronizedList(new ArrayList<byte[]>());
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.add(data);
		ShadowAudioTrack.addAudioDataListener(listener);
		try {
			startNamed();
			host.app.showTips = false;
			host.tap(150, 125); // previous: the hall
			// The recorder works on its own thread, so this polls up to 300 times, sleeping and
			// stepping 50 ms each, until something is played.
			for (int i = 0; i < 300 && played.isEmpty(); i++) { // the recorder runs on its own thread
				Thread.sleep(50);
				host.step(50);
			}
			// More than six reads means the quiet after the loud reads 4 and 5 was also heard.
			assertTrue(reads[0] > 6);
			assertTrue(!played.isEmpty() && played.get(0).length > 0);
			host.tap(240, 730); // the microphone off
			assertTrue(host.app.disableMicro);
		} finally {
			// The shadow's source and listener are static, so they are removed even when an
			// assertion fails.
			ShadowAudioTrack.removeAudioDataListener(listener);
			ShadowAudioRecord.clearSource();
		}
	}

	@Test
	public void aBoughtWallpaperCoversTheRoom() {
		GameState state = startNamed();
		host.app.showTips = false;
		state.setLevel(50);
		state.refreshItems();
		state.coins.boostA.add(1000);
		WallpaperItem old = state.wallpapers.kitchen;
		int coins = state.coins.getCoins();
		host.tap(420, 725); // Shop
		host.tap(240, 215); // Wallpapers
		host.tap(240, 205); // the first group
		host.tap(240, 305); // its second wallpaper
		host.tap(430, 590); // buy
		// Level 50 and 1000 added make the wallpaper buyable; the balance must drop.
		assertTrue(state.coins.getCoins() < coins);
		assertNotNull(state.wallpapers.kitchen);
		assertTrue(old != state.wallpapers.kitchen);
		host.tap(330, 125); // the bathroom keeps its own
		// The next room, the bathroom, must keep a wallpaper of its own, different from the
		// kitchen's new one.
		assertTrue(state.wallpapers.bathroom != state.wallpapers.kitchen);
	}
}
