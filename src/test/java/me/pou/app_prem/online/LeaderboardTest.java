/*
 * Checks that Sad Tap scores reach the leaderboards. In the first test, Ann posts a score directly
 * and Bob plays through the app, signs in at Scores, and checks all four time tabs. In the second
 * test, Bob is signed in but the server is taken down before he plays, and it comes back on the
 * same port before he opens the board. playSadTap plays the game through real taps on the board
 * and returns the score it reached.
 */
package me.pou.app_prem.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountScreen;
import app.data.ThumbnailRenderer;
import app.goal.OfferEvent;
import app.leaderboard.EntryListScreen;
import app.leaderboard.ScoresScreen;
import app.util2.SequenceCounter;
import me.pou.app_prem.Host;
import me.pou.app_prem.game.Coin;
import me.pou.app_prem.game.GameOverScreen;
import me.pou.app_prem.game.GameView;
import me.pou.app_prem.game.sadtap.SadTapView;
import stub.server.LocalGameServer;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

	@After
	public void tearDown() {
		Online.stop();
	}

	@Test
	public void scoresOfTodayWeekMonthAndAllTimeFromPlayedGames() throws Exception {
		Host host = Online.start();
		String ann = Online.player("Ann", "ann@x.example", "pw");
		// gI 5 is the same game id that playSadTap opens. The checks below expect Ann's 50 to rank
		// above Bob's score.
		Online.call(ann, "POST", "/scores", "{\"scores\":[{\"gI\":5,\"s\":50}]}"); // Ann played Sad Tap

		host.tap(440, 40); // Info
		host.tap(86, 460); // Games
		int mine = playSadTap(host);
		GameView game = (GameView) host.view();
		// Depending on the score, an achievement offer can cover the game over screen. Tapping OK
		// uncovers it.
		if (game.overlay instanceof OfferEvent)
			host.tap(240, 537); // OK to the achievement the score earned
		assertTrue(game.overlay instanceof GameOverScreen);
		host.waitSeconds(1);

		host.tap(415, 468); // Scores
		// Bob played while signed out, yet the board is expected to hold his score once he signs
		// in here.
		Online.signIn(host, "secret", "bob@x.example");
		Online.waitFor(host, () -> host.view().overlay instanceof ScoresScreen);
		// The tabs sit 100 apart from y 205: 205, 305, 405 and 505. Both scores are from now, so
		// each tab lists exactly the two entries. pouWidth carries the score.
		for (int tab = 0; tab < 4; tab++) {
			host.tap(240, 205 + 100 * tab); // Today, This week, This month, All time
			Online.waitFor(host, () -> host.view().overlay instanceof EntryListScreen);
			@SuppressWarnings("unchecked")
			ArrayList<ThumbnailRenderer> rows = (ArrayList<ThumbnailRenderer>) Online.field(host.view().overlay, "entries");
			assertEquals(2, rows.size());
			assertEquals("Ann", rows.get(0).gameName);
			assertEquals(50, rows.get(0).pouWidth);
			assertEquals("Bob", rows.get(1).gameName);
			assertEquals(mine, rows.get(1).pouWidth);
			host.back();
		}
		assertTrue(mine >= 25);
	}

	@Test
	public void aScoreSentWhileTheServerIsDownReachesTheBoardWhenItIsBack() throws Exception {
		Host host = Online.start();
		host.tap(440, 40); // Info
		host.tap(393, 460); // Account: Bob signs in first
		Online.signIn(host, "secret", "bob@x.example");
		Online.waitFor(host, () -> host.view().overlay instanceof AccountScreen);
		host.back();
		// Bob is already signed in, so the only failure left when he finishes the game is the lost
		// connection.
		LocalGameServer.goDown();

		host.tap(86, 460); // Games
		int mine = playSadTap(host);
		GameView game = (GameView) host.view();
		Online.waitFor(host, () -> host.dialog() != null); // the score can't be sent: connection lost
		host.button(1);
		if (game.overlay instanceof OfferEvent)
			host.tap(240, 537); // OK to the achievement the score earned
		assertTrue(game.overlay instanceof GameOverScreen);
		host.waitSeconds(1);

		// The server restarts on the port taken from serverUrl, so the address the app already
		// holds works again. The board then shows only Bob, with the score that failed to send.
		LocalGameServer.start(URI.create(System.getProperty("serverUrl")).getPort()); // back up
		host.tap(415, 468); // Scores
		Online.waitFor(host, () -> host.view().overlay instanceof ScoresScreen);
		host.tap(240, 505); // All time
		Online.waitFor(host, () -> host.view().overlay instanceof EntryListScreen);
		@SuppressWarnings("unchecked")
		ArrayList<ThumbnailRenderer> rows = (ArrayList<ThumbnailRenderer>) Online.field(host.view().overlay, "entries");
		assertEquals(1, rows.size());
		assertEquals("Bob", rows.get(0).gameName);
		assertEquals(mine, rows.get(0).pouWidth);
	}

	/** Sad Tap from the games list: taps the sad faces until the score may be uploaded (25), then lets the time run out; returns that score. */
	private static int playSadTap(Host host) throws Exception {
		Online.tapRow(host, Online.game(host, 5)); // Sad Tap
		host.tap(240, 685); // Play
		SadTapView game = (SadTapView) host.view();
		SequenceCounter score = (SequenceCounter) Online.field(game, "scoreCounter");
		Coin[] cells = (Coin[]) Online.field(game, "cells");
		// Stops after 60 rounds or once the score reaches 25. Each round taps the first filled
		// cell (gFil). Cells form rows of 6, each 80 wide, starting at y 245. The centre of cell i
		// is x = i % 6 * 80 + 40, y = 245 + i / 6 * 80 + 40. For example, i = 8 gives x 200, y
		// 365.
		for (int taps = 0; taps < 60 && score.getValue() < 25; taps++)
			for (int i = 0; i < cells.length; i++)
				if (cells[i].gFil) {
					host.tap(i % 6 * 80 + 40, 245 + i / 6 * 80 + 40);
					break;
				}
		// The score is kept before the timer runs out, because that wait can take up to 120
		// seconds.
		int mine = score.getValue();
		for (int s = 0; s < 120 && game.overlay == null; s++)
			host.waitSeconds(1);
		return mine;
	}
}
