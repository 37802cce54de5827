/*
 * Plays the two playground games, which open in OutsideView instead of GameView and have no
 * game-over screen. A run is a streak kept in the game's coinScore, with the best in highScore.
 * openOutside mirrors Games.open for the outside view, and ready waits until the next shot is
 * allowed. Each test makes scoring shots, then one sure miss, and checks that the miss resets the
 * streak while the best and the coins won stay.
 */
package me.pou.app_prem.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static me.pou.app_prem.game.Games.field;
import static me.pou.app_prem.game.Games.num;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.GameSave;
import graphics.Sprite;
import graphics.TextButton;
import me.pou.app_prem.Host;
import me.pou.app_prem.outside.OutsideView;

/** The two games played outside, on the playground: Goal and Pool, scored as a streak with a best. */
@RunWith(RobolectricTestRunner.class)
public class OutsideGamesTest {

	/** From the picker: the game opens outside with its info screen; Play clears it. */
	private static OutsideView openOutside(Host host, int id) {
		host.tap(75, 710); // the joystick
		Games.pick(host, id);
		assertTrue(host.view() instanceof OutsideView);
		TextButton play = (TextButton) field(host.view().overlay, "playButton");
		host.tap(play.getX() + play.width / 2, play.getY() + play.height / 2);
		assertEquals(null, host.view().overlay);
		return (OutsideView) host.view();
	}

	/** Waits until the ball or floater is back on its spot for the next shot. */
	private static void ready(Host host, OutsideView view) {
		// Steps 50 ms at a time until readyToShoot turns true.
		while (!(Boolean) field(view, "readyToShoot"))
			host.step(50);
	}

	@Test
	public void goalScoresAStreakThatAMissEndsButTheBestKeeps() {
		Host host = Games.startInGameRoom();
		OutsideView view = openOutside(host, 15);
		GameSave goal = (GameSave) host.app.gameState.games.findById(15);
		int coins = host.app.gameState.coins.getCoins();
		Sprite ball = (Sprite) field(view, "ball"), target = (Sprite) field(view, "goalSprite");
		for (int shot = 1; shot <= 2; shot++) {
			ready(host, view);
			float x = ball.getCenterX(), y = ball.getCenterY();
			// A flick 120 up whose sideways part is 15% of the way to the goal's centre.
			host.drag(x, y, x + (target.getCenterX() - x) * .15f, y - 120); // flicked at the goal
			host.waitSeconds(3);
			// The streak counts up by one per goal: 1 after the first shot, 2 after the second.
			assertEquals(shot, goal.coinScore.getValue());
		}
		assertEquals(2, goal.highScore.getValue());
		assertEquals(coins + 2, host.app.gameState.coins.getCoins()); // a coin a goal
		ready(host, view);
		float x = ball.getCenterX(), y = ball.getCenterY();
		// Aimed far left so it must miss; the streak drops to 0 and the best stays at 2.
		host.drag(x, y, x - 200, y - 40); // far to the left
		host.waitSeconds(3);
		assertEquals(0, goal.coinScore.getValue());
		assertEquals(2, goal.highScore.getValue());
	}

	@Test
	public void poolLandsTheFloaterOnTheTargetThenMisses() {
		Host host = Games.startInGameRoom();
		OutsideView view = openOutside(host, 18);
		GameSave pool = (GameSave) host.app.gameState.games.findById(18);
		int coins = host.app.gameState.coins.getCoins();
		Sprite floater = (Sprite) field(view, "floater"), target = (Sprite) field(view, "scoreBack");
		ready(host, view);
		float x = floater.getCenterX(), y = floater.getCenterY(), water = num(view, "poolWaterY");
		// The aim point is the centre of the target's pool width, taken from its left edge.
		float middle = target.x + num(view, "poolWidth") / 2; // the target stands still before the first score
		// The drag's sideways part is scaled by 120 / (y − water), so the line from the floater
		// through the drag's end reaches the target's middle at the water line; with the floater
		// 300 below the water, it moves 0.4 of the gap.
		host.drag(x, y, x + (middle - x) * 120 / (y - water), y - 120); // straight lines: lands where the drag points
		host.waitSeconds(3);
		assertEquals(1, pool.coinScore.getValue());
		assertEquals(1, pool.highScore.getValue());
		assertEquals(coins + 1, host.app.gameState.coins.getCoins());
		ready(host, view);
		x = floater.getCenterX();
		y = floater.getCenterY();
		// Aimed far right and nearly flat so it leaves the pool; the streak returns to 0 while the
		// best stays 1.
		host.drag(x, y, x + 200, y - 20); // far to the right, out of the pool
		host.waitSeconds(3);
		assertEquals(0, pool.coinScore.getValue());
		assertEquals(1, pool.highScore.getValue());
	}
}
