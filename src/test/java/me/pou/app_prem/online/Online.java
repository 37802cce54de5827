/*
 * Helpers shared by the online tests. start and stop bracket each test. start runs LocalGameServer
 * on a free port, publishes its address in the serverUrl property, and creates the Host. waitFor
 * alternates short real sleeps with app steps so the server's replies can land. call and player
 * act as other phones over plain HTTP with a session cookie. field, rows, tapRow and game reach
 * into the app's private fields to find rows and tap them on screen.
 */
package me.pou.app_prem.online;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import game.GameSave;
import me.pou.app_prem.Host;
import me.pou.app_prem.game.Games;
import physics.Character;
import stub.server.LocalGameServer;

/**
 * What the online tests share: the game server stand-in on a free loopback port with App pointed
 * at it, other players who use it from their own phones, and waiting while it answers.
 */
final class Online {
	private Online() {}

	/** The stand-in and App, as a new player (Bob) opens it the second time (Friends and Account show then). */
	static Host start() throws IOException {
		// Port 0 lets the server pick a free port. The port it returns is published first, so both
		// call and the Host created next use the same address.
		System.setProperty("serverUrl", "http://127.0.0.1:" + LocalGameServer.start(0));
		Host host = Games.newPlayer();
		host.restart();
		return host;
	}

	static void stop() {
		LocalGameServer.stop();
		System.clearProperty("serverUrl");
	}

	/** Runs the app while the stand-in answers, until done holds (at most 10 s). */
	static void waitFor(Host host, BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms real sleep plus 50 ms of app steps. The real sleep gives the
		// server thread time to answer. The final assert fails the test if done never held.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			host.step(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Answers the sign-in prompts that a signed-out player gets: the password, then the e-mail. */
	static void signIn(Host host, String password, String email) {
		// The prompts come in this order: the password, then the e-mail. Button 1 confirms each
		// one.
		host.type(password);
		host.button(1);
		host.type(email);
		host.button(1);
	}

	/** Another player, signed in on their own phone with a new pet; gives their session. */
	static String player(String nickname, String email, String password) throws Exception {
		// A new GameState is reset and sent as the pet's state and look. For an unknown e-mail,
		// /account/login creates the account. The session string in the reply identifies the
		// player in later calls.
		GameState pet = new GameState(false);
		pet.reset();
		JSONObject in = new JSONObject().put("email", email).put("password", password).put("nickname", nickname)
				.put("state", pet.toJson(false)).put("look", Character.serialize(pet).toString());
		return call(null, "POST", "/account/login", in.toString()).getString("session");
	}

	/** A call to the stand-in as a player's phone makes it. */
	static JSONObject call(String session, String method, String path, String body) throws IOException, org.json.JSONException {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("serverUrl") + path).openConnection();
		c.setRequestMethod(method);
		// The session goes in the sid cookie on every request, including the first login.
		c.setRequestProperty("Cookie", "sid=" + session);
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Status codes of 400 and above are read from the error stream. That lets an error reply
		// be parsed into JSON, such as the "error" key AccountTest checks, instead of throwing.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Reads a field the app keeps to itself (a screen's rows, a board). */
	static Object field(Object o, String name) {
		return Games.field(o, name);
	}

	/** The rows of the screen on top. */
	@SuppressWarnings("unchecked")
	static List<Widget> rows(Host host) {
		return (List<Widget>) field((Screen) host.view().overlay, "widgets");
	}

	/** Drags the screen's list up until the row shows, and taps it. */
	static void tapRow(Host host, Widget row) {
		// A row's screen y is posY plus the screen's scrollOffset. If the row's centre is below
		// 780, the list is dragged up, at most 10 times. For example, posY 900, offset 0 and
		// height 80 give 940, which is above 780, so the list is dragged.
		for (int i = 0; i < 10 && row.posY + (Float) field(host.view().overlay, "scrollOffset") + row.height / 2 > 780; i++)
			host.drag(240, 700, 240, 300);
		host.tap(row.posX + row.width / 2, row.posY + (Float) field(host.view().overlay, "scrollOffset") + row.height / 2);
	}

	static void tapLastRow(Host host) {
		tapRow(host, rows(host).get(rows(host).size() - 1));
	}

	/** In the game picker: the tile of game ID. */
	static Widget game(Host host, int id) {
		// Matches a tile by the id of its GameSave field. If no tile matches, an AssertionError
		// fails the test.
		for (Widget tile : rows(host))
			if (((GameSave) field(tile, "game")).getId() == id)
				return tile;
		throw new AssertionError("no game " + id);
	}
}
