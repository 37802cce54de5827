/*
 * Runs the app's nearby-multiplayer lobby and two synced rounds against a PeerDevice, over
 * loopback Wi-Fi sockets and Robolectric's Bluetooth shadows. Each test calls openMultiplayer,
 * directly or through hostAndConnect, and that call fills the host and save fields the other
 * helpers and the After method read. The game field must be set before that call. Private widgets
 * and lobby icons are reached by reflection. Waiting goes through waitFor, which both ticks the
 * view and sleeps so the app's network threads get real time. Messages the app sends the peer are
 * checked by numeric code through link.await with a timeout.
 */
package me.pou.app_prem.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import app.bluetooth.BluetoothController;
import app.multiplayer.MultiplayerLobbyScreen;
import app.multiplayer.MultiplayerScreen;
import app.multiplayer.PlayerSlot;
import app.overlay.Screen;
import app.overlay.Widget;
import game.GameSave;
import graphics.Sprite;
import me.pou.app_prem.Host;
import me.pou.app_prem.game.GameView;
import me.pou.app_prem.game.RunnerGamesTest;
import stub.peer.PeerDevice;

/**
 * Playing nearby against a stand-in for the other phone (stub.peer.PeerDevice) over loopback
 * sockets and Robolectric's Bluetooth shadows. The ports are fixed, so these run one at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {

	/**
	 * Game ids, passed both to the save lookup and to each PeerDevice.
	 */
	private static final int PET_WALK = 24;
	private static final int SKY_HOP = 20;

	private Host host;
	private GameSave save;
	/**
	 * Read by openMultiplayer, so a test that plays another game changes it before hosting.
	 */
	private int game = PET_WALK;
	private PeerDevice peer;

	/**
	 * Stops the peer and the app's Wi-Fi link after every test so the fixed ports are free for the
	 * next one.
	 */
	@After
	public void stopLinks() {
		// Either field is still null when a test fails before reaching it.
		if (peer != null)
			peer.stop();
		if (host != null)
			host.app.wifi.stop();
	}

	/**
	 * Starts the app on a loopback Wi-Fi network and opens the multiplayer screen of the game (Pet
	 * Walk, or Sky Hop) from its info screen, as the PvP button would (GameType.isPremium() keeps
	 * that button hidden).
	 */
	private void openMultiplayer() {
		host = new Host();
		host.start();
		// The name typed here is the one the peer must later discover and see in the lobby.
		host.type("Bob");
		host.button(1);
		// A DHCP lease on the loopback network with an all-ones netmask, so the app's Wi-Fi code
		// finds a network without a real one.
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007F;
		dhcp.netmask = 0xFFFFFFFF;
		shadowOf((WifiManager) host.app.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		save = (GameSave) host.app.gameState.games.findById(game);
		host.app.switchToProvidedView(save, host.app.gameState);
		// Lets the switch to the game view finish before the view is cast to GameView.
		host.step(500);
		GameView view = (GameView) host.view();
		// The multiplayer screen is handed the view's current overlay and a fresh overlay from the
		// game type, then put on top.
		view.setOverlay(new MultiplayerScreen(host.app, host.app.gameState, view, view.overlay, save.getGameType().createOverlay(host.app, host.app.gameState, save)));
		host.step(100);
	}

	@SuppressWarnings("unchecked")
	private Widget widget(int index) throws Exception {
		// Reads the private widget list of whatever Screen is the current overlay.
		Field field = Screen.class.getDeclaredField("widgets");
		field.setAccessible(true);
		List<Widget> widgets = (List<Widget>) field.get(host.view().overlay);
		// An index past the end gives null instead of throwing, so the polling loops can wait for
		// a row to appear.
		return index < widgets.size() ? widgets.get(index) : null;
	}

	private void tapWidget(int index) throws Exception {
		Widget w = widget(index);
		// Taps the widget's centre: at (40, 100) with size 200 by 60 the tap lands at (140, 130).
		host.tap(w.posX + w.width / 2, w.posY + w.height / 2);
	}

	/** Taps one of the lobby's bottom icons (startButton, passwordButton, ...). */
	private void tapLobbyIcon(String name) throws Exception {
		// The name must match a Sprite field of MultiplayerLobbyScreen, and the lobby must be the
		// current overlay.
		Field field = MultiplayerLobbyScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		Sprite icon = (Sprite) field.get(host.view().overlay);
		host.tap(icon.x + icon.width / 2, icon.y + icon.height / 2);
	}

	/** Lets the app's network threads work while the view ticks on. */
	private void waitFor(double seconds) throws Exception {
		// Runs seconds × 10 rounds of 100 ms, with fractions rounding up: 1.6 gives 16 rounds,
		// 0.15 gives 2.
		for (int i = 0; i < seconds * 10; i++) {
			host.step(100);
			// host.step only advances the view, so the sleep gives the app's socket threads
			// wall-clock time.
			Thread.sleep(100);
		}
	}

	private static JSONObject look() throws Exception {
		// The pet look every PeerDevice here is created with.
		return new JSONObject().put("sz", 0.8).put("bCo", 1).put("eCo", 1);
	}

	/** Hosts a game with New game and lets the peer find it over UDP and open the game link. */
	private PeerDevice.Link hostAndConnect() throws Exception {
		openMultiplayer();
		// Widget 0 of the multiplayer screen is New game.
		tapWidget(0);
		peer = new PeerDevice("Peer", game, look());
		List<String> found = peer.discover(1000);
		// Up to five more discovery rounds of 1000 each, since the hosted game may not be
		// announced at once.
		for (int i = 0; i < 5 && found.isEmpty(); i++)
			found = peer.discover(1000);
		// Exactly one game must be found, named after the player typed in openMultiplayer.
		assertEquals("[Bob]", found.toString());
		return peer.connect(InetAddress.getLoopbackAddress());
	}

	private PlayerSlot slot(int index) throws Exception {
		return (PlayerSlot) widget(index);
	}

	/** Waits until the lobby shows the peer, then out the 1.5 s the lobby takes no input after a join. */
	private void waitForPlayer() throws Exception {
		// At most 50 polls of 0.1 s for slot 1 to fill; the 1.6 s that follows covers the 1.5 s
		// input lock.
		for (int i = 0; i < 50 && slot(1).player == null; i++)
			waitFor(0.1);
		waitFor(1.6);
	}

	@Test
	public void hostedLobbyTakesAPlayerAndKicksIt() throws Exception {
		PeerDevice.Link link = hostAndConnect();
		assertEquals("Bob", link.name);
		JSONObject reply = peer.join(link);
		assertTrue(reply.toString(), reply.optBoolean("ok"));
		waitForPlayer();
		assertTrue(host.describe(), host.view().overlay instanceof MultiplayerLobbyScreen);
		assertEquals("Peer", slot(1).player.name);

		// Taps the peer's slot and confirms with the first button; the peer must then get a
		// message with code 323 within 2000.
		tapWidget(1);
		host.button(1);
		assertNotNull(link.await(323, 2000));
		assertNull(slot(1).player);
	}

	@Test
	public void aPlayerWhoseLinkDropsLeavesTheLobby() throws Exception {
		PeerDevice.Link link = hostAndConnect();
		peer.join(link);
		waitForPlayer();
		assertEquals("Peer", slot(1).player.name);

		// The link is closed from the peer's side; within a second the lobby must clear the slot.
		link.close();
		waitFor(1);
		assertNull(slot(1).player);
	}

	@Test
	public void wrongGamePasswordIsRefused() throws Exception {
		PeerDevice.Link link = hostAndConnect();
		// The lobby gets the password "secret" and the peer tries another, so the reply carries
		// "wP" true and the slot stays empty.
		tapLobbyIcon("passwordButton");
		host.type("secret");
		host.button(1);
		peer.password = "guess";
		JSONObject reply = peer.join(link);
		assertTrue(reply.toString(), reply.optBoolean("wP"));
		waitFor(1);
		assertNull(slot(1).player);
	}

	@Test
	public void joinsAGameOverWifi() throws Exception {
		// The roles are reversed here: the peer hosts and the app joins.
		peer = new PeerDevice("Peer", PET_WALK, look());
		peer.host();
		openMultiplayer();
		tapWidget(1);
		// Waits up to 50 polls for the list's first widget, then taps it to join.
		for (int i = 0; i < 50 && widget(0) == null; i++)
			waitFor(0.1);
		tapWidget(0);
		for (int i = 0; i < 100 && !(host.view().overlay instanceof MultiplayerLobbyScreen); i++)
			waitFor(0.1);

		assertEquals("Bob", peer.joined().get(0).name);
		assertTrue(host.describe(), host.view().overlay instanceof MultiplayerLobbyScreen);
		// In the peer's lobby the peer holds slot 0 and the app's player slot 1.
		assertEquals("Peer", slot(0).player.name);
		assertEquals("Bob", slot(1).player.name);
	}

	@Test
	public void joinsAGameOverBluetooth() throws Exception {
		openMultiplayer();
		// The shadows report Bluetooth hardware, the connect and scan permissions and an enabled
		// adapter before the Bluetooth search starts.
		shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
		shadowOf(host.app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		peer = new PeerDevice("Peer", PET_WALK, look());
		tapWidget(1);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("Peer phone");
		// Feeds the app a scan result for one named device; the 200 ms step lets it be listed
		// before widget 0 is tapped.
		host.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		host.step(200);
		tapWidget(0);

		Field field = BluetoothController.class.getDeclaredField("clientSocket");
		field.setAccessible(true);
		BluetoothSocket socket = null;
		// The app opens its client socket off the test thread, so the private field is polled for
		// up to 50 × 100 ms.
		for (int i = 0; i < 50 && socket == null; i++) {
			Thread.sleep(100);
			socket = (BluetoothSocket) field.get(host.app.bluetooth);
		}
		ShadowBluetoothSocket shadow = shadowOf(socket);
		// Wires the peer to the shadow socket: it reads what the app writes to the sink and feeds
		// what the app reads.
		peer.acceptOver(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder(), socket);
		for (int i = 0; i < 100 && !(host.view().overlay instanceof MultiplayerLobbyScreen); i++)
			waitFor(0.1);

		assertEquals("Bob", peer.joined().get(0).name);
		assertTrue(host.describe(), host.view().overlay instanceof MultiplayerLobbyScreen);
		assertEquals("Peer", slot(0).player.name);
	}

	@Test
	public void playsASyncedRoundOfPetWalk() throws Exception {
		PeerDevice.Link link = hostAndConnect();
		peer.join(link);
		waitForPlayer();
		tapLobbyIcon("startButton");
		// The start message is kept because its "oT" array gives the obstacle type of each step.
		PeerDevice.Message start = link.await(341, 3000);
		host.shot("pet-walk-ready"); // the ready phase of a round draws
		assertNotNull(link.await(342, 4000));
		waitFor(0.5);

		// The app's player takes three steps with the swipe each obstacle asks for, the peer one.
		JSONArray types = start.json.getJSONArray("oT");
		// Steps 1 to 3 use entries 1 to 3 of the array: type 3 drags down, type 1 up, any other
		// sideways.
		for (int step = 1; step <= 3; step++) {
			int type = types.getInt(step);
			if (type == 3)
				host.drag(240, 300, 240, 500);
			else if (type == 1)
				host.drag(240, 500, 240, 300);
			else
				host.drag(100, 400, 300, 400);
			// Each move is echoed with code 422, whose "fOI" runs one behind the step: step 1
			// gives 0.
			assertEquals(step - 1, link.await(422, 1000).json.getInt("fOI"));
		}
		// The peer sends its single move with code 421, and the app's 422 echo names the peer's
		// player id.
		link.send(421, new JSONObject().put("tOT", types.getInt(1)));
		assertEquals(link.playerId, link.await(422, 2000).json.getInt("pI"));

		// Both bars run out, the host sends the results and goes back to the lobby.
		PeerDevice.Message result = null;
		// Up to 60 simulated seconds, checking each second for a code 391 message with a 10 ms
		// wait.
		for (int i = 0; i < 60 && result == null; i++) {
			host.step(1000);
			result = link.await(391, 10);
		}
		assertNotNull(result);
		// The result's array must be exactly [0], and the save's win count becomes 1.
		assertEquals("[0]", result.json.getJSONArray("wI").toString());
		waitFor(0.5);
		assertTrue(host.describe(), host.view().overlay instanceof MultiplayerLobbyScreen);
		assertEquals(1, save.winCount.getValue());
	}

	@Test
	public void skyHopShowsTheFollowedPeersNameOverTheTimeBarOnceThePlayerIsOut() throws Exception {
		// Set before hostAndConnect because openMultiplayer reads it.
		game = SKY_HOP;
		PeerDevice.Link link = hostAndConnect();
		peer.join(link);
		waitForPlayer();
		tapLobbyIcon("startButton");
		assertNotNull(link.await(342, 4000));
		waitFor(0.5);
		// Borrows the solo test's helper to hop off the platforms until the app's player is out.
		RunnerGamesTest.hopIntoTheClouds(host, (GameView) host.view());
		waitFor(1.5);

		// The camera follows the peer, whose name sits in the time bar at the bottom.
		Bitmap screen = host.shot("sky-hop-follows-peer");
		// Counts pure white pixels in the strip x 180–299, y 760–799; one is enough to show the
		// name is drawn.
		int white = 0;
		for (int x = 180; x < 300; x++)
			for (int y = 760; y < 800; y++)
				if (screen.getPixel(x, y) == Color.WHITE)
					white++;
		assertTrue(white > 0);
	}
}
