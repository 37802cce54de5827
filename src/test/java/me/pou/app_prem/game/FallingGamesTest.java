/*
 * Plays four falling games on Robolectric by reading private fields through Games.field and
 * steering with drags, holds or tilts. Each test repeats a loop: read the positions, pick a
 * target, then act for one tick. Loops are capped by an iteration count and stop when an overlay
 * appears. Once the game's goal is reached, the steering switches so the round ends, and
 * Games.assertGameOver checks that the score and coins won match the game-over screen.
 */
package me.pou.app_prem.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static me.pou.app_prem.game.Games.field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import graphics.Sprite;
import me.pou.app_prem.Host;
import me.pou.app_prem.game.skyjump.SkyJumpPlayer;

/** Games where things fall or the pet falls: Food Drop, Sky Jump, Free Fall, Cloud Pass. */
@RunWith(RobolectricTestRunner.class)
public class FallingGamesTest {

	@Test
	public void foodDropCatchesFoodUntilTheBasketTakesABadItem() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 1);
		int coins = host.app.gameState.coins.getCoins();
		Sprite[] foods = (Sprite[]) field(game, "foodPool");
		// At most 300 moves, stopping as soon as an overlay, the game-over screen, appears.
		for (int i = 0; i < 300 && game.overlay == null; i++) {
			// the lowest food still above the plate; after three catches, whatever the pet looks at
			Sprite next = game.scoreCounter.getValue() < 3 ? null : (Sprite) field(game, "targetFood");
			for (Sprite food : foods)
				if (game.scoreCounter.getValue() < 3 && food.y < game.height && food.getCenterY() < 720 && (next == null || food.y > next.y))
					next = food;
			if (next != null)
				host.drag((Float) field(game, "plateX"), 760, next.getCenterX(), 760);
			else
				host.step(100);
		}
		Games.assertGameOver(host, game, coins);
		assertTrue(game.scoreCounter.getValue() >= 3); // the first bad item comes after 8 s
		assertTrue(game.coinCounter.getValue() >= 1); // one coin for every third catch
	}

	@Test
	public void skyJumpClimbsByTiltingTowardsThePlatformsThenFalls() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 2);
		int coins = host.app.gameState.coins.getCoins();
		physics.Character pet = (physics.Character) field(game, "player");
		SkyJumpPlayer[] platforms = (SkyJumpPlayer[]) field(game, "platforms");
		for (int i = 0; i < 300 && game.overlay == null && game.scoreCounter.getValue() < 20; i++) {
			// over the highest platform the pet can still fall onto
			float apex = pet.dy < 0 ? pet.y - pet.dy * pet.dy : pet.y;
			SkyJumpPlayer next = null;
			for (SkyJumpPlayer p : platforms)
				if (p.y > 0 && !p.hit && p.y + p.baseY > apex + 10 && (next == null || p.y + p.baseY < next.y + next.baseY))
					next = p;
			// The horizontal offset is divided by 8 and clamped to ±10; a platform 40 units to the
			// right gives dx = 5 and a tilt of −2.5, since a negative x tilt moves the pet right.
			float dx = next == null ? 0 : Math.max(-10, Math.min(10, (next.getCenterX() - pet.x) / 8));
			host.tilt(-dx / 2, 0, 9.8f);
		}
		assertEquals(20, game.scoreCounter.getValue()); // a point for every 100 units climbed
		for (int i = 0; i < 600 && game.overlay == null; i++)
			host.tilt(9, 0, 9.8f); // hard to the left, past the platforms
		Games.assertGameOver(host, game, coins);
	}

	@Test
	public void freeFallDodgesCloudsTowardsTheCoinsThenHitsFive() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 3);
		int coins = host.app.gameState.coins.getCoins();
		physics.Character pet = (physics.Character) field(game, "player");
		Sprite[] coinSprites = (Sprite[]) field(game, "coins");
		for (int i = 0; i < 300 && game.overlay == null && game.coinCounter.getValue() < 2; i++) {
			Sprite next = null; // the next coin rising towards the pet; its cloud is a cloud's width away
			for (Sprite c : coinSprites)
				if (c.getCenterY() > pet.y - 20 && c.y < game.height && (next == null || c.y < next.y))
					next = c;
			// The same steering as Sky Jump, divided by 3 for a gentler tilt.
			host.tilt(next == null ? 0 : -Math.max(-10, Math.min(10, (next.getCenterX() - pet.x) / 8)) / 3, 0, 9.8f);
		}
		assertTrue(game.scoreCounter.getValue() >= 1); // a point for each cloud passed
		for (int i = 0; i < 600 && game.overlay == null; i++) {
			// After the coins are collected, the pet steers into targetCloud, so it hits clouds
			// until the round ends.
			Sprite cloud = (Sprite) field(game, "targetCloud");
			host.tilt(cloud == null ? 0 : -Math.max(-10, Math.min(10, (cloud.getCenterX() - pet.x) / 8)) / 3, 0, 9.8f);
		}
		Games.assertGameOver(host, game, coins);
	}

	@Test
	public void cloudPassHoldsThePetInTheGapThenLetsItFall() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 16);
		int coins = host.app.gameState.coins.getCoins();
		physics.Character pet = (physics.Character) field(game, "player");
		Sprite[] walls = (Sprite[]) field(game, "bottomClouds");
		float[] gaps = (float[]) field(game, "gapHeights");
		float x = (Float) field(game, "playerScreenX");
		while (game.elapsedTime < 8 && game.overlay == null) {
			float middle = 400;
			// A wall counts if its span overlaps the pet's span, from x to x + 100; the gap's
			// middle is the wall's top minus half the gap, otherwise 400 when no wall is near.
			for (int i = 0; i < walls.length; i++)
				if (walls[i].x < x + 100 && x < walls[i].x + walls[i].width)
					middle = walls[i].y - gaps[i] / 2;
			// Looks 10 ticks ahead: if the pet would then be below the middle, the 50 ms hold
			// thrusts it up.
			if (pet.y + pet.dy * 10 > middle)
				host.hold(240, 500, 50); // thrust while the finger is down
			else
				host.step(50);
		}
		assertTrue(game.scoreCounter.getValue() >= 20); // a point every 20 ticks while in the gap
		// After 8 s the loop stops holding and the pet falls for 5 s, which the final assertion
		// expects to end the round.
		host.waitSeconds(5);
		Games.assertGameOver(host, game, coins);
	}
}
