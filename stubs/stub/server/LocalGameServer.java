/*
 * Stands in for the game server that the online client (app.online.OnlineSession) talks to; the
 * real server is no part of the project. A JDK HttpServer on 127.0.0.1 that keeps everything in
 * memory and answers only from what clients sent it: accounts (e-mail, password, nickname, look,
 * newest save), likes, visitors, guestbook messages (types 1..18), scores (today, week, month, all
 * time), turn-based games between friends and uploaded images, served back. The wire format is the
 * one OnlineSession describes. Run: java stub.server.LocalGameServer [port] (default 8280).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalGameServer {
	public static final int DEFAULT_PORT = 8280;
	private static final int PAGE = 10;
	private static final long DAY = 24 * 3600 * 1000L;

	private static class Account {
		int id;
		String email, password, nickname, look, state;
		final Set<Integer> likes = new LinkedHashSet<>();
		final LinkedList<Integer> visitors = new LinkedList<>();
	}

	private static class Game {
		int id, game, p1, p2, turn = 1, moves, winner, coins;
		boolean finished, gaveUp;
		String status = "";
	}

	/** A refusal: its status and the error text the player sees. */
	private static class Refused extends RuntimeException {
		final int status;

		Refused(int status, String text) {
			super(text);
			this.status = status;
		}
	}

	private static HttpServer server;
	private static final Map<Integer, Account> accounts = new LinkedHashMap<>();
	private static final Map<String, Account> sessions = new HashMap<>();
	/** {type, author, recipient}, oldest first. */
	private static final List<int[]> messages = new ArrayList<>();
	/** {account, game, score, time}. */
	private static final List<long[]> scores = new ArrayList<>();
	private static final List<Game> games = new ArrayList<>();
	private static final List<byte[]> images = new ArrayList<>();
	private static int nextId = 1;

	public static void main(String[] args) throws IOException {
		System.out.println("game server stand-in on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT));
	}

	/** Starts serving on 127.0.0.1 (port 0: any free one); returns the port. */
	public static int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", LocalGameServer::handle);
		server.start();
		return server.getAddress().getPort();
	}

	/** Stops answering, as a server that is down, but remembers everything: start(port) brings it back. */
	public static void goDown() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** Stops serving and forgets everything. */
	public static void stop() {
		goDown();
		synchronized (accounts) {
			accounts.clear();
			sessions.clear();
			messages.clear();
			scores.clear();
			games.clear();
			images.clear();
			nextId = 1;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		Object answer;
		try {
			synchronized (accounts) {
				answer = answer(exchange);
			}
		} catch (Refused e) {
			status = e.status;
			answer = "{\"error\":" + JSONObject.quote(e.getMessage()) + "}";
		} catch (Exception e) {
			status = 400;
			answer = "{\"error\":" + JSONObject.quote(e.toString()) + "}";
		}
		byte[] out = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png" : "application/json");
		exchange.sendResponseHeaders(status, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private static Object answer(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath();
		// the numbers in the path are ids; the route is the path with each of them as #
		List<Integer> ids = new ArrayList<>();
		Matcher number = Pattern.compile("/(\\d+)").matcher(path);
		while (number.find())
			ids.add(Integer.parseInt(number.group(1)));
		int id = ids.isEmpty() ? 0 : ids.get(0);
		String route = exchange.getRequestMethod() + " " + path.replaceAll("/\\d+", "/#");
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		int page = Integer.parseInt(query.getOrDefault("page", "0"));
		byte[] raw = exchange.getRequestBody().readAllBytes();

		// images can be uploaded and seen without an account
		if (route.equals("POST /images")) {
			images.add(raw);
			return json("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/images/" + images.size() + ".png");
		}
		if (route.equals("GET /images/#.png")) {
			if (id < 1 || id > images.size())
				throw new Refused(404, "No such image");
			return images.get(id - 1);
		}

		JSONObject in = raw.length == 0 ? new JSONObject() : new JSONObject(new String(raw, StandardCharsets.UTF_8));
		if (route.equals("POST /account/login"))
			return login(in);
		final Account me = sessions.get(cookie(exchange.getRequestHeaders().getFirst("Cookie")));
		if (me == null)
			throw new Refused(401, "Not signed in");

		switch (route) {
		case "POST /account/logout":
			sessions.values().removeIf(a -> a == me);
			return new JSONObject();
		case "POST /account/delete":
			accounts.remove(me.id);
			sessions.values().removeIf(a -> a == me);
			for (Account a : accounts.values()) {
				a.likes.remove(me.id);
				a.visitors.remove((Integer) me.id);
			}
			messages.removeIf(m -> m[1] == me.id || m[2] == me.id);
			scores.removeIf(s -> s[0] == me.id);
			games.removeIf(g -> g.p1 == me.id || g.p2 == me.id);
			return new JSONObject();
		case "GET /account":
			return account(me);
		case "POST /account/nickname":
			me.nickname = in.getString("nickname");
			return account(me);
		case "POST /account/email":
			for (Account a : accounts.values())
				if (a != me && a.email.equalsIgnoreCase(in.getString("email")))
					throw new Refused(409, "This e-mail belongs to another account");
			me.email = in.getString("email");
			return account(me);
		case "POST /account/password/check":
			if (!me.password.equals(in.getString("password")))
				throw new Refused(403, "Wrong password");
			return new JSONObject();
		case "POST /account/password":
			if (!me.password.equals(in.getString("old")))
				throw new Refused(403, "Wrong password");
			me.password = in.getString("new");
			return new JSONObject();
		case "POST /save":
			me.state = in.getString("state");
			me.look = in.optString("look", me.look);
			return new JSONObject();

		case "GET /profiles/#": {
			Account a = account(id);
			if (a != me) {
				a.visitors.remove((Integer) me.id);
				a.visitors.addFirst(me.id);
			}
			return profile(a, me).put("state", a.state);
		}
		case "GET /profiles/#/liked":
			return page(profiles(account(id).likes, me), page);
		case "GET /profiles/#/likers": {
			List<Integer> likers = new ArrayList<>();
			for (Account a : accounts.values())
				if (a.likes.contains(id))
					likers.add(a.id);
			return page(profiles(likers, me), page);
		}
		case "GET /profiles/#/visitors":
			return page(profiles(account(id).visitors, me), page);
		case "GET /top-likes": {
			List<Integer> top = new ArrayList<>(accounts.keySet());
			top.sort((a, b) -> likes(accounts.get(b)) - likes(accounts.get(a)));
			// one page only
			return json("items", new JSONArray(profiles(top.subList(0, Math.min(PAGE, top.size())), me)), "nextPage", 0);
		}
		case "POST /profiles/#/like": {
			Account a = account(id);
			if (in.getBoolean("like"))
				me.likes.add(a.id);
			else
				me.likes.remove(a.id);
			return profile(a, me);
		}

		case "GET /profiles/#/guestbook": {
			List<JSONObject> left = new ArrayList<>();
			for (int i = messages.size() - 1; i >= 0; i--)
				if (messages.get(i)[2] == id)
					left.add(json("type", messages.get(i)[0], "author", profile(accounts.get(messages.get(i)[1]), me)));
			return page(left, page);
		}
		case "POST /profiles/#/guestbook": {
			int type = in.getInt("type");
			if (type < 1 || type > 18)
				throw new Refused(400, "No such message");
			messages.add(new int[] {type, me.id, account(id).id});
			return new JSONObject();
		}

		case "POST /scores": {
			JSONArray batch = in.getJSONArray("scores");
			for (int i = 0; i < batch.length(); i++)
				scores.add(new long[] {me.id, batch.getJSONObject(i).getInt("gI"), batch.getJSONObject(i).getInt("s"), System.currentTimeMillis()});
			return new JSONObject();
		}
		case "GET /scores/#": {
			String period = query.getOrDefault("period", "alltime");
			long now = System.currentTimeMillis();
			long from = period.equals("today") ? LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
					: period.equals("week") ? now - 7 * DAY : period.equals("month") ? now - 30 * DAY : 0;
			Map<Integer, Long> best = new HashMap<>();
			for (long[] s : scores)
				if (s[1] == id && s[3] >= from && accounts.containsKey((int) s[0]))
					best.merge((int) s[0], s[2], Math::max);
			List<Integer> board = new ArrayList<>(best.keySet());
			board.sort((a, b) -> Long.compare(best.get(b), best.get(a)));
			JSONArray items = new JSONArray();
			for (int a : board)
				items.put(profile(accounts.get(a), me).put("score", best.get(a)));
			return json("items", items, "rank", board.indexOf(me.id) + 1);
		}

		case "GET /games/#": {
			List<JSONObject> mine = new ArrayList<>();
			for (int i = games.size() - 1; i >= 0; i--)
				if (games.get(i).game == id && (games.get(i).p1 == me.id || games.get(i).p2 == me.id))
					mine.add(game(games.get(i), me));
			return page(mine, page);
		}
		case "POST /games/#": {
			Game g = new Game();
			g.id = nextId++;
			g.game = id;
			g.p1 = me.id;
			g.p2 = account(in.getInt("opponent")).id;
			games.add(g);
			return game(g, me);
		}
		case "GET /games/entry/#":
			return game(game(id, me), me);
		case "POST /games/entry/#/move": {
			Game g = game(id, me);
			if (g.finished || g.turn != (g.p1 == me.id ? 1 : 2))
				throw new Refused(409, "It is not your turn in this game");
			g.status = in.getString("status");
			g.turn = in.getInt("turn");
			g.finished = in.getBoolean("finished");
			g.gaveUp = in.getBoolean("gaveUp");
			g.winner = in.getInt("winner");
			g.coins = in.getInt("coins");
			g.moves++;
			return game(g, me);
		}
		}
		throw new Refused(404, "No such call: " + route);
	}

	/** Signs in; an e-mail not known yet opens a new account with the pet that came along. */
	private static JSONObject login(JSONObject in) throws JSONException {
		Account account = null;
		for (Account a : accounts.values())
			if (a.email.equalsIgnoreCase(in.getString("email")))
				account = a;
		String state = null;
		if (account == null) {
			account = new Account();
			account.id = nextId++;
			account.email = in.getString("email");
			account.password = in.getString("password");
			account.nickname = in.optString("nickname").isEmpty() ? account.email.split("@")[0] : in.getString("nickname");
			account.look = in.optString("look", "{}");
			account.state = in.optString("state");
			accounts.put(account.id, account);
		} else if (!account.password.equals(in.getString("password")))
			throw new Refused(403, "Wrong password");
		else
			state = account.state;
		String session = UUID.randomUUID().toString();
		sessions.put(session, account);
		return json("session", session, "account", account(account), "state", state);
	}

	private static Account account(int id) {
		Account a = accounts.get(id);
		if (a == null)
			throw new Refused(404, "No such player");
		return a;
	}

	private static int likes(Account a) {
		int n = 0;
		for (Account b : accounts.values())
			if (b.likes.contains(a.id))
				n++;
		return n;
	}

	/** a as viewer sees it. */
	private static JSONObject profile(Account a, Account viewer) throws JSONException {
		return json("id", a.id, "nickname", a.nickname, "look", a.look, "likes", likes(a), "liking", a.likes.size(),
				"iLike", viewer.likes.contains(a.id), "likesMe", a.likes.contains(viewer.id), "me", a == viewer);
	}

	private static JSONObject account(Account a) throws JSONException {
		return profile(a, a).put("email", a.email);
	}

	private static List<JSONObject> profiles(Collection<Integer> ids, Account viewer) throws JSONException {
		List<JSONObject> profiles = new ArrayList<>();
		for (int id : ids)
			profiles.add(profile(accounts.get(id), viewer));
		return profiles;
	}

	/** One page of a list: {items, nextPage} (0: no more). */
	private static JSONObject page(List<JSONObject> all, int page) throws JSONException {
		int from = Math.min(page * PAGE, all.size()), to = Math.min(from + PAGE, all.size());
		return json("items", new JSONArray(all.subList(from, to)), "nextPage", to < all.size() ? page + 1 : 0);
	}

	private static Game game(int id, Account player) {
		for (Game g : games)
			if (g.id == id && (g.p1 == player.id || g.p2 == player.id))
				return g;
		throw new Refused(404, "No such game");
	}

	/** g as player sees it: which player they are and who the opponent is. */
	private static JSONObject game(Game g, Account player) throws JSONException {
		return json("id", g.id, "game", g.game, "player", g.p1 == player.id ? 1 : 2, "opponent", profile(accounts.get(g.p1 == player.id ? g.p2 : g.p1), player),
				"turn", g.turn, "moves", g.moves, "finished", g.finished, "gaveUp", g.gaveUp, "winner", g.winner, "coins", g.coins, "status", g.status);
	}

	private static JSONObject json(Object... pairs) throws JSONException {
		JSONObject json = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2)
			json.put((String) pairs[i], pairs[i + 1]);
		return json;
	}

	private static String cookie(String header) {
		if (header != null)
			for (String part : header.split(";"))
				if (part.trim().startsWith("sid="))
					return part.trim().substring(4);
		return "";
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&"))
				query.put(URLDecoder.decode(pair.split("=", 2)[0], StandardCharsets.UTF_8),
						URLDecoder.decode(pair.contains("=") ? pair.split("=", 2)[1] : "", StandardCharsets.UTF_8));
		return query;
	}
}
