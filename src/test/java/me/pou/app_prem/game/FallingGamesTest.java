package me.pou.app_prem.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static me.pou.app_prem.game.Games.field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.state.GameState;
import graphics.Sprite;
import me.pou.app_prem.Host;

/** Games where things fall or the pet falls: Food Drop, Sky Jump, Free Fall, Cloud Pass. */
@RunWith(RobolectricTestRunner.class)
public class FallingGamesTest {

	@Test
	public void foodDropCatchesFoodUntilTheBasketTakesABadItem() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 1);
		int coins = host.app.gameState.coins.getCoins();
		Sprite[] foods = (Sprite[]) field(game, "foodPool");
		for (int i = 0; i < 300 && game.overlay == null; i++) {
			// the lowest food still above the plate; after three catches, whatever the pet looks at
			Sprite next = game.scoreCounter.getValue() < 3 ? null : (Sprite) field(game, "targetFood");
			for (Sprite food : foods)
				if (game.scoreCounter.getValue() < 3 && food.y < game.height && food.getCenterY() < 720 && (next == null || food.y > next.y))
					next = food;
			if (next != null)
				host.drag(240, 760, next.getCenterX(), 760);
			else
				host.step(100);
		}
		System.out.println("FD " + game.scoreCounter.getValue() + " t " + game.elapsedTime );
		Games.assertGameOver(host, game, coins);
		assertTrue(game.scoreCounter.getValue() >= 3); // the first bad item comes after 8 s
		assertTrue(game.coinCounter.getValue() >= 1); // one coin for every third catch
	}

	@Test
	public void skyJumpClimbsByTiltingTowardsThePlatformsThenFalls() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 2);
		physics.Character pet = (physics.Character) field(game, "player");
		Sprite[] platforms = (Sprite[]) field(game, "platforms");
		for (int i = 0; i < 300 && game.scoreCounter.getValue() < 20; i++) {
			// over the nearest platform below the pet while it falls, above it while it rises
			Sprite next = null;
			for (Sprite p : platforms) {
				float top = p.y + ((me.pou.app_prem.game.skyjump.SkyJumpPlayer) p).baseY;
				if (p.y > 0 && (pet.dy > 0 ? top > pet.y : top < pet.y) && (next == null || Math.abs(top - pet.y) < Math.abs(next.y - pet.y)))
					next = p;
			}
			float dx = next == null ? 0 : Math.max(-10, Math.min(10, (next.getCenterX() - pet.x) / 8));
			host.tilt(-dx / 2, 0, 9.8f);
		}
		int coins = host.app.gameState.coins.getCoins();
		for (int i = 0; i < 600 && game.overlay == null; i++)
			host.tilt(9, 0, 9.8f);
		Games.assertGameOver(host, game, coins - game.coinCounter.getValue());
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
			host.tilt(next == null ? 0 : -Math.max(-10, Math.min(10, (next.getCenterX() - pet.x) / 8)) / 3, 0, 9.8f);
		}
		System.out.println("FF " + game.scoreCounter.getValue() + " coins " + game.coinCounter.getValue() + " hits " + field(game, "hitCounter") + " t " + game.elapsedTime);
		int score = game.scoreCounter.getValue();
		assertTrue(score >= 1);
		for (int i = 0; i < 600 && game.overlay == null; i++) {
			Sprite cloud = (Sprite) field(game, "targetCloud");
			host.tilt(cloud == null ? 0 : -Math.max(-10, Math.min(10, (cloud.getCenterX() - pet.x) / 8)) / 3, 0, 9.8f);
		}
		System.out.println("FF end " + game.scoreCounter.getValue() + " coins " + game.coinCounter.getValue() + " t " + game.elapsedTime);
		Games.assertGameOver(host, game, coins);
	}
}
