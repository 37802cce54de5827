package me.pou.app_prem.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.flow.FlowGame;
import app.game.GameScreen;
import me.pou.app_prem.Host;
import me.pou.app_prem.game.GameOverScreen;
import minigame.FourPousMode;

@RunWith(RobolectricTestRunner.class)
public class TurnGamesTest {
	private Host host;
	private String ann;

	@After
	public void tearDown() {
		Online.stop();
	}

	/** Bob likes Ann; he opens game ID from the Info panel, signs in and starts a game against her. */
	private void newGameAgainstAnn(int id) throws Exception {
		host = Online.start();
		String bob = Online.player("Bob", "bob@x.example", "secret");
		ann = Online.player("Ann", "ann@x.example", "pw");
		Online.call(bob, "POST", "/profiles/2/like", "{\"like\":true}");
		host.tap(440, 40); // Info
		host.tap(86, 460); // Games
		Online.tapRow(host, Online.game(host, id));
		host.tap(240, 685); // Play
		Online.signIn(host, "secret", "bob@x.example");
		Online.waitFor(host, () -> host.view().overlay instanceof GameScreen);
		host.tap(240, 205); // New game
		host.tap(240, 305); // Friends I like
		Online.waitFor(host, () -> Online.rows(host).size() == 1);
		host.tap(240, 205); // Ann
		Online.waitFor(host, () -> host.view().overlay instanceof FlowGame);
	}

	/** The game as Ann's phone sees it. */
	private JSONObject game(int id) throws Exception {
		return Online.call(ann, "GET", "/games/" + id + "?page=0", null).getJSONArray("items").getJSONObject(0);
	}

	/** Ann's move: the board she leaves, and Bob's turn. */
	private void annMoves(int id, String board) throws Exception {
		Online.call(ann, "POST", "/games/entry/" + game(id).getInt("id") + "/move", new JSONObject().put("status", board).put("turn", 1)
				.put("finished", false).put("gaveUp", false).put("winner", 0).put("coins", 0).toString());
	}

	/** Bob takes his turn in the game in the list: the cell at x, y, then the green check. */
	private void bobMoves(float x, float y) throws Exception {
		Online.waitFor(host, () -> host.view().overlay instanceof GameScreen); // the list, reloaded after his last move
		host.tap(240, 305); // the game in the list
		Online.waitFor(host, () -> host.view().overlay instanceof FlowGame);
		host.tap(x, y);
		host.tap(420, 750);
		Online.waitFor(host, () -> !(host.view().overlay instanceof FlowGame));
	}

	@Test
	public void ticTacMovesUntilAWin() throws Exception {
		newGameAgainstAnn(8);
		host.tap(90, 300); // top left
		host.tap(420, 750);
		Online.waitFor(host, () -> host.view().overlay instanceof GameScreen);
		assertEquals("{\"nR\":3,\"nC\":3,\"pI\":\"100000000\"}", game(8).getString("status"));
		assertEquals(2, game(8).getInt("turn"));

		annMoves(8, "{\"nR\":3,\"nC\":3,\"pI\":\"100200000\"}");
		bobMoves(240, 300); // top middle
		annMoves(8, "{\"nR\":3,\"nC\":3,\"pI\":\"110220000\"}");
		int coins = host.app.gameState.coins.getCoins();
		bobMoves(390, 300); // top right: three in a row
		assertTrue(host.view().overlay instanceof GameOverScreen);
		assertEquals(coins + 20, host.app.gameState.coins.getCoins());
		assertTrue(game(8).getBoolean("finished"));
		assertEquals(1, game(8).getInt("winner"));
	}

	@Test
	public void fourInARowMoveThenGiveUp() throws Exception {
		newGameAgainstAnn(9);
		assertTrue(host.view().overlay instanceof FourPousMode);
		host.tap(240, 300); // the middle column: the piece drops to the bottom
		host.tap(420, 750);
		Online.waitFor(host, () -> host.view().overlay instanceof GameScreen);
		assertEquals('1', game(9).getString("status").split("\"pI\":\"")[1].charAt(5 * 7 + 3));

		// many moves later the board is half full
		annMoves(9, "{\"nR\":6,\"nC\":7,\"pI\":\"000000000000000000000212121212121212121212\"}");
		host.tap(240, 305); // the game
		Online.waitFor(host, () -> host.view().overlay instanceof FourPousMode);
		host.tap(55, 750); // give up
		host.button(1); // yes
		Online.waitFor(host, () -> host.view().overlay instanceof GameOverScreen);
		JSONObject given = game(9);
		assertTrue(given.getBoolean("finished") && given.getBoolean("gaveUp"));
		assertEquals(2, given.getInt("winner")); // Ann wins, and the server is told her coins
		assertEquals(30, given.getInt("coins"));
	}
}
