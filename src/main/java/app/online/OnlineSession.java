/*
 * Each public method builds a path and, where needed, a JSON body with body(), and hands both to
 * request together with a Reply that turns the answer into the caller's objects. request does the
 * HTTP exchange on a new thread and runs the Reply on the UI thread, or reports the error. Signing
 * in sets session, accountId and myThumbnail; signedOut clears them only after the server confirms
 * a logout or deletion. Scores wait in the ScoreBoard until sendScores finds a session, which it
 * tries after every submission, after sign-in and before the scores screen opens.
 */
package app.online;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.ThumbnailCallback;
import app.data.ThumbnailRenderer;
import app.data2.ItemEntry;
import app.data2.ItemEntryCallback;
import app.game.GameCreatedCallback;
import app.game.GameEntry;
import app.game.GamesCallback;
import app.leaderboard.ScoreBoard;
import app.state.GameState;
import callback.Callback;
import callbacks.BooleanCallback;
import callbacks.ErrorCallback;
import data.ItemListener;
import game.GameSave;
import guestbook.GuestbookMessage;
import guestbook.MessagesCallback;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import physics.Character;

/**
 * The online client: the player's account and cloud save, friends and likes, visits, the
 * guestbook, leaderboards, turn-based games against friends and the merchandise upload. It speaks
 * JSON over HTTP to the game server at one base URL: the system property "serverUrl" (for tests),
 * else the default preference "serverUrl", else http://127.0.0.1:8280. Every call runs on a thread
 * of its own and hands its result to the caller's callback on the UI thread; a call the server
 * refuses shows the server's error instead.
 *
 * Signing in: the callers' prompt hands login() the password only, so login() then asks for the
 * account's e-mail (filled in with the last one used, kept in the default preference "email").
 * The e-mail names the account: one the server doesn't know opens a new account with that password,
 * the player's nickname and the current pet; a known one needs its password. Signing in restores
 * the account's newest save into app.gameState. The session lasts while the app runs, so the
 * account is always unlocked (its password checked).
 *
 * Wire: requests carry the session as the cookie "sid"; answers are JSON objects, a refusal has an
 * error status and {"error": text}. A profile is {id, nickname, look, likes, liking, iLike,
 * likesMe, me[, score]}, the own account adds email; lists are {items, nextPage} (0: no more).
 */
public class OnlineSession {

	/** The account's id, "" while signed out. */
	public String accountId = "";
	/** The session the server gave at sign-in, "" while signed out. */
	public String session = "";
	/** The player's own account, the same object for every screen showing it; null while signed out. */
	public ItemEntry myThumbnail;

	private final App app;
	private final String baseUrl;
	/** Scores the games submitted that are not sent yet (the best per game). */
	private final ScoreBoard scores = new ScoreBoard();

	/** What a call does with the server's answer, on the UI thread. */
	private interface Reply {
		void on(JSONObject json) throws JSONException;
	}

	public OnlineSession(App app) {
		this.app = app;
		// Read once: the system property wins over the preference, and the field is final, so a
		// changed preference takes effect only for a new OnlineSession.
		baseUrl = System.getProperty("serverUrl", prefs().getString("serverUrl", "http://127.0.0.1:8280"));
	}

	// ---- account and cloud save ----

	public void login(final String password, final Callback callback) {
		// The body also carries the nickname, the look and the whole current save, which serve
		// when the e-mail opens a new account.
		app.askEmail(email -> request("POST", "/account/login", body("email", email, "password", password,
				"nickname", app.nickname, "look", look(), "state", app.gameState.toJson(false)), json -> {
			session = json.getString("session");
			// Cleared first, so readAccount builds a fresh entry with the id of the account just
			// signed in instead of updating the previous one.
			myThumbnail = null;
			// accountId becomes non-empty here, which subscribe takes as signed in.
			accountId = "" + readAccount(json.getJSONObject("account")).level;
			prefs().edit().putString("email", email).apply();
			// A save is restored only when the answer has one; the labels are refreshed either
			// way, and the scores kept while signed out go out now that there is a session.
			if (json.has("state"))
				app.gameState.fromJson(json.getString("state"), 4, 241);
			app.currentView.updateCoinLabel();
			app.currentView.updatePouLabel();
			sendScores(null);
			callback.run();
		}, null), prefs().getString("email", ""), false);
	}

	public void logout(final Callback callback) {
		// The session is dropped only once the server confirms; a refused logout leaves the player
		// signed in and shows the error.
		request("POST", "/account/logout", null, json -> {
			signedOut();
			callback.run();
		}, null);
	}

	public void deleteAccount(final Callback callback) {
		request("POST", "/account/delete", null, json -> {
			signedOut();
			callback.run();
		}, null);
	}

	public void fetchAccount(final ItemEntryCallback callback) {
		request("GET", "/account", null, json -> callback.onResult(readAccount(json)), null);
	}

	/** Hands the own account to the listener, signing in first (password prompt) when signed out. */
	public void subscribe(final ItemListener listener) {
		// When signed out, the prompt leads to login and only then to the fetch, so the listener
		// gets the account only after a successful sign-in.
		if (accountId.equals(""))
			app.askPasswordWithHint(password -> login(password, () -> fetchAccount(listener::onItem)), "");
		else
			fetchAccount(listener::onItem);
	}

	public void changeNickname(String nickname, final Callback callback) {
		request("POST", "/account/nickname", body("nickname", nickname), json -> {
			// The answer is the updated account, copied into myThumbnail so every screen holding
			// that object shows the new nickname.
			readAccount(json);
			callback.run();
		}, null);
	}

	/** The callback gets null once the server took the new e-mail. */
	public void changeEmail(final String email, final ErrorCallback callback) {
		request("POST", "/account/email", body("email", email), json -> {
			readAccount(json);
			prefs().edit().putString("email", email).apply();
			// ErrorCallback doubles as the success signal here: null means no error.
			callback.onError(null);
		}, null);
	}

	/** Hands the password on once the server has found it is the account's. */
	public void checkPassword(final String password, final App.StringCallback callback) {
		// A wrong password is a refusal, so the callback never runs and the server's error is
		// shown.
		request("POST", "/account/password/check", body("password", password), json -> callback.onResult(password), null);
	}

	public void changePassword(String oldPassword, String newPassword, final Callback callback) {
		request("POST", "/account/password", body("old", oldPassword, "new", newPassword), json -> callback.run(), null);
	}

	/** Stores the save on the server, with the pet's look when it changed (profiles show the look). */
	public void uploadSave(String stateJson, boolean lookChanged, final Callback callback) {
		// With lookChanged false the look is null, and org.json's put leaves a null value out, so
		// the body carries only the state.
		request("POST", "/save", body("state", stateJson, "look", lookChanged ? look() : null), json -> {
			if (callback != null)
				callback.run();
		}, null);
	}

	// ---- friends, likes, visits ----

	public void loadFriendsILike(ThumbnailRenderer user, int page, ThumbnailCallback callback) {
		// The path uses user.level; the callback gets the page's profiles and nextPage.
		loadProfiles("/profiles/" + user.level + "/liked?page=" + page, "nextPage", callback);
	}

	public void loadFriendsWhoLikeMe(ThumbnailRenderer user, int page, ThumbnailCallback callback) {
		loadProfiles("/profiles/" + user.level + "/likers?page=" + page, "nextPage", callback);
	}

	public void loadVisitors(ThumbnailRenderer user, int page, ThumbnailCallback callback) {
		loadProfiles("/profiles/" + user.level + "/visitors?page=" + page, "nextPage", callback);
	}

	public void loadTopLikes(ThumbnailCallback callback) {
		loadProfiles("/top-likes", "nextPage", callback);
	}

	/** A visit: fetches the friend's whole save and opens their room (the server counts the visit). */
	public void openProfile(int id) {
		request("GET", "/profiles/" + id, null, json -> {
			// The friend's save goes into a separate GameState, so app.gameState is untouched; its
			// appHandle holds the friend's profile.
			GameState friend = new GameState(false);
			friend.fromJson(json.getString("state"), 4, 241);
			friend.appHandle = profile(json);
			app.switchToRoom(1, friend);
		}, null);
	}

	public void setLike(final ThumbnailRenderer friend, boolean like, final Callback callback) {
		request("POST", "/profiles/" + friend.level + "/like", body("like", like), json -> {
			// The friend's renderer is updated in place from the server's counts, not from the
			// like flag that was sent.
			friend.flipped = json.getBoolean("iLike");
			friend.animated = json.getBoolean("likesMe");
			friend.pouZ = json.getInt("likes");
			callback.run();
		}, null);
	}

	// ---- guestbook ----

	/** A page of the messages left for owner, newest first. */
	public void loadMessages(final ThumbnailRenderer owner, final int page, final MessagesCallback callback) {
		request("GET", "/profiles/" + owner.level + "/guestbook?page=" + page, null, json -> {
			ArrayList<GuestbookMessage> messages = new ArrayList<>();
			JSONArray items = json.getJSONArray("items");
			// Each message keeps the requested page, its type, the author's profile and the owner.
			for (int i = 0; i < items.length(); i++)
				messages.add(new GuestbookMessage(page, items.getJSONObject(i).getInt("type"), profile(items.getJSONObject(i).getJSONObject("author")), owner));
			callback.onLoaded(messages, json.getInt("nextPage"));
		}, null);
	}

	public void sendMessage(ThumbnailRenderer recipient, int type, final Callback callback) {
		request("POST", "/profiles/" + recipient.level + "/guestbook", body("type", type), json -> callback.run(), null);
	}

	// ---- scores ----

	/** A game's score: kept with the others not sent yet and sent when signed in. */
	public void submitScore(GameSave game, int score) {
		// Kept first, so a score is not lost while signed out or when a send fails.
		scores.addScore(game, score);
		sendScores(null);
	}

	/** Before the scores screen opens: sends the scores kept while signed out, so the board is current. */
	public void fetchFriends(Callback callback) {
		sendScores(callback);
	}

	/** The best score of each player in the period ("today", "week", "month", "alltime"), with my rank (0: none). */
	public void loadScores(int gameId, String period, ThumbnailCallback callback) {
		loadProfiles("/scores/" + gameId + "?period=" + period, "rank", callback);
	}

	private void sendScores(final Callback callback) {
		// With nothing to send or no session, the callback still runs at once, so the caller is
		// not held up.
		if (session.equals("") || scores.isEmpty()) {
			if (callback != null)
				callback.run();
			return;
		}
		final JSONArray batch = scores.toJson();
		request("POST", "/scores", body("scores", batch), json -> {
			// Cleared only when no score changed while the batch was in flight; otherwise
			// everything stays and goes out again with the newer scores.
			if (scores.toJson().toString().equals(batch.toString()))
				scores.clear();
			if (callback != null)
				callback.run();
		}, null);
	}

	// ---- turn-based games against friends ----

	/** The player's games of one kind, newest first; page 1 is the first. */
	public void loadGames(final GameSave game, int page, final GamesCallback callback) {
		// The server counts pages from 0: page 1 asks for page 0.
		request("GET", "/games/" + game.getId() + "?page=" + (page - 1), null, json -> {
			ArrayList<GameEntry> games = new ArrayList<>();
			JSONArray items = json.getJSONArray("items");
			// Each game starts from an empty GameEntry that readGame then fills in full.
			for (int i = 0; i < items.length(); i++)
				games.add(readGame(new GameEntry(game, 0, 0, null, 0, 0, 0, false, false, 0, 0), items.getJSONObject(i)));
			// no caller reads the three numbers
			callback.onResult(games, 0, 0, 0);
		}, null);
	}

	/** A new game against opponent; the one who creates it is player 1 and moves first. */
	public void createGame(ThumbnailRenderer opponent, final GameSave game, final GameCreatedCallback callback) {
		request("POST", "/games/" + game.getId(), body("opponent", opponent.level),
				json -> callback.onCreated(readGame(new GameEntry(game, 0, 0, null, 0, 0, 0, false, false, 0, 0), json)), null);
	}

	/** Brings the game up to date before its board opens. */
	public void startGame(final GameEntry entry, final Callback callback) {
		request("GET", "/games/entry/" + entry.index, null, json -> {
			// readGame updates the caller's entry in place, so the board opens with the server's
			// state.
			readGame(entry, json);
			callback.run();
		}, null);
	}

	/**
	 * Sends a move: the board (statusText), whose turn is next, how the game ended and the coins
	 * the winner gets when that is the opponent (levelId). A move the
	 * server refuses asks whether to go back to the list (refused gets the answer).
	 */
	public void submitGame(final GameEntry result, final Callback done, final BooleanCallback refused) {
		// Both a refusal and a lost connection reach the confirm dialog, with the server's text or
		// the connection_lost string.
		request("POST", "/games/entry/" + result.index + "/move", body("status", result.statusText, "turn", result.turnIndex,
				"finished", result.finished, "gaveUp", result.gaveUp, "winner", result.winnerIndex, "coins", result.levelId), json -> {
			readGame(result, json);
			done.run();
		}, error -> app.showConfirmDialogLater(app.getString(R.string.cannot_connect_game), error, refused));
	}

	// ---- merchandise ----

	/** Uploads a PNG; the callback gets the address where it can be seen. */
	public void uploadImage(byte[] png, final ErrorCallback callback) {
		// ErrorCallback carries the result here: it gets the url field of the answer.
		request("POST", "/images", png, json -> callback.onError(json.getString("url")), null);
	}

	// ---- wire ----

	/**
	 * Runs one call on a thread of its own. The answer goes to reply on the UI thread; a refusal
	 * goes to failed, or without one is shown as a message.
	 */
	private void request(final String method, final String path, final Object body, final Reply reply, final ErrorCallback failed) {
		new Thread(() -> {
			String error;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
				connection.setRequestMethod(method);
				// The cookie goes with every call, as an empty sid while signed out.
				connection.setRequestProperty("Cookie", "sid=" + session);
				if (body != null) {
					connection.setDoOutput(true);
					// A byte array is sent raw as a PNG, anything else as the UTF-8 text of its
					// toString, which for a JSONObject is its JSON.
					connection.setRequestProperty("Content-Type", body instanceof byte[] ? "image/png" : "application/json");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body instanceof byte[] ? (byte[]) body : body.toString().getBytes("UTF-8"));
					}
				}
				int status = connection.getResponseCode();
				// Below 400 the answer comes from the input stream, otherwise from the error
				// stream; either must be a JSON object, or the parse failure lands in the catch as
				// a lost connection.
				final JSONObject json = new JSONObject(read(status < 400 ? connection.getInputStream() : connection.getErrorStream()));
				if (status < 400) {
					app.runOnUiThread(() -> {
						try {
							reply.on(json);
						} catch (JSONException e) {
							// An answer missing a field the Reply reads shows the parse message
							// instead of running the rest of the Reply.
							app.showMessage(null, e.getMessage());
						}
					});
					return;
				}
				// A refusal without an error field gives an empty text.
				error = json.optString("error");
			} catch (Exception e) {
				// Any failure to connect, write, read or parse ends here.
				error = app.getString(R.string.connection_lost);
			}
			final String text = error;
			if (failed != null)
				app.runOnUiThread(() -> failed.onError(text));
			else
				app.showMessage(null, text);
		}).start();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until read reports the end with -1.
		for (int n; (n = in.read(buffer)) > 0; )
			out.write(buffer, 0, n);
		in.close();
		return out.toString("UTF-8");
	}

	private static JSONObject body(Object... pairs) {
		JSONObject json = new JSONObject();
		try {
			// Arguments alternate key and value, and the keys must be Strings.
			for (int i = 0; i < pairs.length; i += 2)
				json.put((String) pairs[i], pairs[i + 1]);
		} catch (JSONException e) {
		}
		return json;
	}

	private void loadProfiles(String path, final String number, final ThumbnailCallback callback) {
		// number names the integer read beside the items: nextPage for lists, rank for scores.
		request("GET", path, null, json -> callback.onLoaded(profiles(json.getJSONArray("items")), json.getInt(number)), null);
	}

	private static ThumbnailRenderer profile(JSONObject p) throws JSONException {
		ThumbnailRenderer profile = new ThumbnailRenderer(p.getBoolean("me"), p.getInt("id"), p.getString("nickname"), p.getString("look"));
		profile.pouZ = p.getInt("likes");
		profile.pouY = p.getInt("liking");
		profile.flipped = p.getBoolean("iLike");
		profile.animated = p.getBoolean("likesMe");
		// optInt gives 0 where the profile has no score, as outside leaderboards.
		profile.pouWidth = p.optInt("score");
		return profile;
	}

	private static ArrayList<ThumbnailRenderer> profiles(JSONArray items) throws JSONException {
		ArrayList<ThumbnailRenderer> profiles = new ArrayList<>();
		for (int i = 0; i < items.length(); i++)
			profiles.add(profile(items.getJSONObject(i)));
		return profiles;
	}

	/** Fills the own account from the server's answer; the own state holds it as its handle (the screens read it there). */
	private ItemEntry readAccount(JSONObject a) throws JSONException {
		// The id is taken only when the entry is made; later answers update the other fields of
		// the same object.
		if (myThumbnail == null)
			myThumbnail = new ItemEntry(a.getInt("id"), "", true, "", "", 0, 0);
		myThumbnail.assetName = a.getString("email");
		myThumbnail.gameName = a.getString("nickname");
		myThumbnail.stateJson = a.getString("look");
		myThumbnail.pouY = a.getInt("liking");
		myThumbnail.pouZ = a.getInt("likes");
		// Always put back as the own state's handle, so screens reading it there see this entry.
		app.gameState.appHandle = myThumbnail;
		return myThumbnail;
	}

	private GameEntry readGame(GameEntry entry, JSONObject g) throws JSONException {
		entry.index = g.getInt("id");
		entry.playerIndex = g.getInt("player");
		entry.thumbnail = profile(g.getJSONObject("opponent"));
		entry.moves = g.getInt("moves");
		entry.turnIndex = g.getInt("turn");
		entry.finished = g.getBoolean("finished");
		entry.gaveUp = g.getBoolean("gaveUp");
		entry.winnerIndex = g.getInt("winner");
		entry.statusText = g.getString("status");
		entry.levelId = g.getInt("coins");
		return entry;
	}

	private void signedOut() {
		accountId = "";
		session = "";
		myThumbnail = null;
		// The own state's handle goes too, so no screen keeps showing the signed-out account.
		app.gameState.appHandle = null;
	}

	private String look() {
		// The pet's look as Character.serialize gives it for the current state.
		return Character.serialize(app.gameState).toString();
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}
}
