/*
 * Drives both bubble shooters through a Robolectric host. It reads their private fields with
 * Games.field and Games.num, and turns board points into screen taps by scaling them and adding
 * the board offset. Each test fires up to 100 shots in turn: pick an aim, tap, then step the host
 * in 50 ms slices until the game's state equals its ready or idle value or an overlay appears.
 * Aiming only picks bubbles while the score is still zero; after that a fixed shot repeats until
 * the board fills. Both tests end by checking the score and the game-over coin payout.
 */
package me.pou.app_prem.game;

import static org.junit.Assert.assertTrue;

import static me.pou.app_prem.game.Games.field;
import static me.pou.app_prem.game.Games.num;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.pou.app_prem.Host;

/** The bubble shooters: Popper and Star Popper, aimed by touching where the shot goes. */
@RunWith(RobolectricTestRunner.class)
public class PopperGamesTest {

	@Test
	public void popperPopsBubblesOfTheShotsColourThenFillsAColumn() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 7);
		int coins = host.app.gameState.coins.getCoins();
		Coin[] bubbles = (Coin[]) field(game, "bubbles");
		Coin shot = (Coin) field(game, "shooter");
		float left = num(game, "boardX"), top = num(game, "boardY"), scale = num(game, "scale");
		// The loop ends at the game-over overlay, and the cap of 100 shots keeps the test bounded
		// if that overlay never comes.
		for (int shots = 0; shots < 100 && game.overlay == null; shots++) {
			Coin target = null; // the lowest bubble of the shot's colour in a pair and in the shot's open line, or none once some have popped
			for (Coin b : bubbles)
				if (game.scoreCounter.getValue() == 0 && b.hidden && b.frameIndex == shot.frameIndex && (target == null || b.y > target.y)
						&& pairedAndInSight(bubbles, b, shot))
					target = b;
			if (target == null)
				host.tap(left + 20, top + 5); // straight on the left wall's column
			else
				host.tap(left + target.getCenterX() * scale, top + target.getCenterY() * scale);
			// Waiting for the ready state means each tap aims at the board as the previous shot
			// left it.
			while (game.overlay == null && !field(game, "state").equals(field(game, "STATE_READY")))
				host.step(50);
		}
		assertTrue(game.scoreCounter.getValue() >= 9); // three points a bubble
		Games.assertGameOver(host, game, coins);
	}

	/** Whether B has a neighbour of its colour and no other bubble stands within a bubble of the line from the shot to it. */
	private static boolean pairedAndInSight(Coin[] bubbles, Coin b, Coin shot) {
		boolean paired = false;
		// dx and dy point from the shot to B, and length normalises the projections below so they
		// come out in pixels.
		double dx = b.getCenterX() - shot.getCenterX(), dy = b.getCenterY() - shot.getCenterY(), length = Math.hypot(dx, dy);
		for (Coin n : bubbles) {
			if (n == b || !n.hidden)
				continue;
			// along is the scalar projection of N onto the shot line, so 0 < along < length means
			// N lies between the shot and B.
			double along = ((n.getCenterX() - shot.getCenterX()) * dx + (n.getCenterY() - shot.getCenterY()) * dy) / length;
			// The cross product divided by length is N's distance from the line; for example, a
			// bubble 40 pixels off the line blocks, and one 60 pixels off does not.
			if (along > 0 && along < length && Math.abs((n.getCenterX() - shot.getCenterX()) * dy - (n.getCenterY() - shot.getCenterY()) * dx) / length < 55)
				return false;
			// Pairing uses the top-left x and y, not the centres; the scan continues after a pair
			// is found because a later bubble may still block the line.
			paired |= n.frameIndex == b.frameIndex && Math.hypot(n.x - b.x, n.y - b.y) < 65;
		}
		return paired;
	}

	@Test
	public void starPopperPopsBubblesOfTheShotsColourOnTheTurningBoard() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 29);
		int coins = host.app.gameState.coins.getCoins();
		Coin[] cells = (Coin[]) field(game, "cells");
		Coin shot = (Coin) field(game, "currentCoin");
		float left = num(game, "offsetX"), top = num(game, "offsetY"), scale = num(game, "viewScale");
		// Cells are placed by rotating about the origin and then shifting by pivot, while anchor
		// is the shooter point that nearness is measured from.
		float pivotX = num(game, "pivotX"), pivotY = num(game, "pivotY"), anchorX = num(game, "anchorX"), anchorY = num(game, "anchorY");
		for (int shots = 0; shots < 100 && game.overlay == null; shots++) {
			// Rotation is read in degrees before every shot because the board turns between shots.
			double a = Math.toRadians(num(game, "rotation"));
			float x = anchorX, y = 10; // straight up, once some have popped
			float best = Float.MAX_VALUE;
			for (Coin c : cells) { // else the bubble of the shot's colour nearest to it, where the turned board shows it
				// Once any point is scored, every cell is skipped, so the default upward shot
				// stays in place.
				if (c == null || !c.hidden || c.frameIndex != shot.frameIndex || game.scoreCounter.getValue() > 0)
					continue;
				// A plain 2D rotation of the cell centre by a, then shifted by the pivot; at 90
				// degrees a centre (10, 0) lands at (pivotX, pivotY + 10).
				float bx = (float) (c.getCenterX() * Math.cos(a) - c.getCenterY() * Math.sin(a)) + pivotX;
				float by = (float) (c.getCenterX() * Math.sin(a) + c.getCenterY() * Math.cos(a)) + pivotY;
				// The squared distance is enough to compare cells, so no square root is taken.
				float d = (bx - anchorX) * (bx - anchorX) + (by - anchorY) * (by - anchorY);
				if (d < best) {
					best = d;
					x = bx;
					y = by;
				}
			}
			host.tap(left + x * scale, top + y * scale);
			while (game.overlay == null && !field(game, "state").equals(field(game, "stateIdle")))
				host.step(50);
		}
		assertTrue(game.scoreCounter.getValue() >= 9);
		Games.assertGameOver(host, game, coins);
	}
}
