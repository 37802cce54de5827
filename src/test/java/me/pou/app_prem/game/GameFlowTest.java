/*
 * Checks the steps every game goes through, using Find the pet (game 10) as a quick game that can
 * be lost on purpose. press taps the centre of a button read from a private field. The tests walk
 * from the info screen to play, pause, resume and quit. They check that the best score is kept and
 * announced, and that low energy replaces Play with the too-tired screen. Timing depends on
 * host.waitSeconds, which advances the game's clock.
 */
package me.pou.app_prem.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static me.pou.app_prem.game.Games.field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.state.GameState;
import game.GameSave;
import graphics.Sprite;
import graphics.TextButton;
import graphics.TextLabel;
import me.pou.app_prem.Host;
import me.pou.app_prem.room.RoomView;

/** The flow every game shares: the picker, the info screen, the pause menu, game over, best score, too tired. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

	/**
	 * TextButton gives a top-left corner, so its centre is computed from width and height;
	 * anything else is cast to Sprite, and any other type throws ClassCastException.
	 */
	private static void press(Host host, Object button) {
		if (button instanceof TextButton) {
			TextButton b = (TextButton) button;
			host.tap(b.getX() + b.width / 2, b.getY() + b.height / 2);
		} else {
			host.tap(((Sprite) button).getCenterX(), ((Sprite) button).getCenterY());
		}
	}

	@Test
	public void gamesFromTheInfoPanelPlayUntilPausedAndQuitToTheirInfoScreen() {
		Host host = Games.startInGameRoom();
		GameState state = host.app.gameState;
		host.tap(425, 40); // the pet's icon: the Info panel
		host.tap(86, 460); // Games
		Games.pick(host, 10);
		GameView game = (GameView) host.view();
		GameOverScreen info = (GameOverScreen) game.overlay;
		// gameOver is false when the screen is the game's info screen rather than a result.
		assertFalse(info.gameOver);
		assertEquals(10, ((GameSave) field(info, "game")).getId()); // Find the pet's

		press(host, field(info, "playButton"));
		assertNull(game.overlay);
		double fun = state.fun, energy = state.energy;
		host.waitSeconds(2);
		assertTrue(state.fun > fun); // playing is fun and tiring
		assertTrue(state.energy < energy);

		press(host, field(game, "pauseButton"));
		assertTrue(game.overlay instanceof PauseMenu);
		double time = game.elapsedTime;
		host.waitSeconds(5);
		// A delta of 0 requires the clock not to move at all while paused.
		assertEquals(time, game.elapsedTime, 0); // the game's clock stands while paused
		press(host, field(game.overlay, "resumeButton"));
		assertNull(game.overlay);
		host.waitSeconds(1);
		// After resuming, one second of waiting must add about a second, within 0.2.
		assertEquals(time + 1, game.elapsedTime, .2);

		press(host, field(game, "pauseButton"));
		press(host, field(game.overlay, "quitButton"));
		assertFalse(((GameOverScreen) game.overlay).gameOver); // back on the info screen
	}

	@Test
	public void aBetterScoreIsTheNewBestAndTheInfoScreenShowsIt() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 10);
		GameSave save = (GameSave) host.app.gameState.games.findById(10);
		// One right cup then a wrong one ends the first round with a score of 1.
		Games.pickCup(host, game, true);
		Games.pickCup(host, game, false);
		GameOverScreen over = (GameOverScreen) game.overlay;
		assertEquals(1, save.highScore.getValue());
		assertNull(field(over, "newBestText")); // the first score is kept, not announced

		// The play button is pressed only after a second, since taps in the first second are
		// ignored.
		host.waitSeconds(1); // no taps in the game-over screen's first second
		press(host, field(over, "playButton"));
		Games.pickCup(host, game, true);
		Games.pickCup(host, game, true);
		Games.pickCup(host, game, false);
		over = (GameOverScreen) game.overlay;
		assertEquals(2, save.highScore.getValue());
		assertNotNull(field(over, "newBestText"));

		host.waitSeconds(1);
		press(host, field(over, "gamesButton")); // the picker, then the game again
		Games.pick(host, 10);
		assertEquals("2", ((TextLabel) field(host.view().overlay, "newBestText")).text); // under "Best score"
	}

	@Test
	public void aTiredPetCannotPlayAgainAndIsSentToTheLamp() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 10);
		Games.pickCup(host, game, false);
		// Energy is lowered only after the round, so the round itself could be played.
		host.app.gameState.energy = 30; // more than 30 is needed
		host.waitSeconds(1);
		press(host, field(game.overlay, "playButton"));
		assertTrue(game.overlay instanceof TooTiredScreen);
		press(host, field(game.overlay, "lampSprite"));
		// 500 ms lets the walk to the bedroom finish before the room section is read.
		host.step(500);
		assertEquals(5, ((RoomView) host.view()).getSection()); // the bedroom
	}
}
