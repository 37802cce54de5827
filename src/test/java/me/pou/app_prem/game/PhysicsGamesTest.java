/*
 * Plays the four games that run on JBox2D bodies, steering with holds on screen halves, drags,
 * tilts or taps. Hill Drive is reached through the garage instead of the picker. The others use
 * Games.open. Each test first checks that the game's basic mechanic scores, then does something
 * that ends the round, and Games.assertGameOver checks the result. Beach Volley also moves the
 * ball body directly to test the rule for a ball left lying.
 */
package me.pou.app_prem.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static me.pou.app_prem.game.Games.field;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util2.SequenceCounter;
import graphics.TextButton;
import me.pou.app_prem.Host;
import me.pou.app_prem.game.hilldrive.HillDriveGame;
import me.pou.app_prem.game.hilldrive.Rider;

/** The games played on the physics engine: Hill Drive, Hoops, Tumble, Beach Volley. */
@RunWith(RobolectricTestRunner.class)
public class PhysicsGamesTest {

	@Test
	public void hillDriveFromTheGarageDrivesOverTheHillsCollectingCoinsThenBacksUpUntilTheRunEnds() {
		Host host = Games.startInGameRoom();
		// Five taps lead from the game room to the garage; the order of rooms is fixed, so any
		// change in it breaks this walk.
		host.tap(330, 125); // next room: bedroom
		host.tap(330, 125); // hall
		host.tap(75, 710); // the door: outside, in the garden
		host.tap(330, 125); // next area: playground
		host.tap(330, 125); // garage, at the car
		host.tap(240, 720); // Drive (the picker's tile opens the same info screen)
		assertTrue(host.describe(), host.view().overlay instanceof HillDriveGame);
		host.tap(240, 685); // Play
		GameView game = (GameView) host.view();
		assertEquals(null, game.overlay);
		int coins = host.app.gameState.coins.getCoins();
		Rider rider = (Rider) field(game, "rider");
		// The distance and score are read after Play, so the checks below measure only this drive.
		float start = rider.getDistance();
		int score = game.scoreCounter.getValue();
		host.hold(400, 500, 6000); // the right half drives forward
		assertTrue(rider.getDistance() > start + 1000);
		assertTrue(game.scoreCounter.getValue() > score); // score grows with the distance
		assertTrue(game.coinCounter.getValue() > 0); // coins lie on the hills every other segment
		// Up to 90 one-second holds on the left half, until the run ends and an overlay appears.
		for (int i = 0; i < 90 && game.overlay == null; i++)
			host.hold(100, 500, 1000); // the left half brakes and backs up while the time bar drains
		Games.assertGameOver(host, game, coins);
	}

	@Test
	public void hoopsThrowsTheBallThroughTheHoopUntilTimeIsUp() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 26);
		int coins = host.app.gameState.coins.getCoins();
		for (int i = 0; i < 3; i++) {
			// From the aim circle, a high throw that drops into the hoop (416, 575) after 1.6 s
			// under gravity 300 px/s^2: the release point lies a third of the launch speed behind.
			float x = (Float) field(game, "aimOriginX"), y = (Float) field(game, "aimOriginY");
			// Solving y = y0 + vy·t + 150·t² at t = 1.6; from a hypothetical origin (240, 700), vx
			// = 110 and vy = −78.1 − 240 = −318.1, so the drag ends at (203.3, 806), opposite the
			// throw.
			float vx = (416 - x) / 1.6f, vy = (575 - y) / 1.6f - 150 * 1.6f;
			host.drag(x, y, x - vx / 3, y - vy / 3);
			host.waitSeconds(3);
			// The total must grow by at least 2 per throw, the smaller basket value.
			assertTrue(game.scoreCounter.getValue() >= 2 * (i + 1)); // a basket: 2 off the rim, 3 clean
		}
		for (int i = 0; i < 90 && game.overlay == null; i++)
			host.waitSeconds(1); // the time bar drains from the first throw on
		Games.assertGameOver(host, game, coins);
	}

	@Test
	public void tumbleRollsThePetThroughTheGapsByTiltingUntilItIsCarriedOut() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 27);
		int coins = host.app.gameState.coins.getCoins();
		physics.Character pet = (physics.Character) field(game, "character");
		float x = pet.x, rolled = 0;
		host.tilt(-1, 0, 9.8f); // right side down: the pet rolls right, round the edge, into a gap
		// Runs at least 40 steps and then continues until a point is scored, up to 100 steps.
		for (int i = 0; i < 100 && (i < 40 || game.scoreCounter.getValue() == 0); i++) {
			host.step(50);
			// A jump of 100 or more in one step is the pet wrapping across the edge, and it is not
			// added.
			rolled += Math.abs(pet.x - x) < 100 ? Math.abs(pet.x - x) : 0; // not counting the wrap
			x = pet.x;
		}
		assertTrue(rolled > 100);
		assertTrue(game.scoreCounter.getValue() >= 1); // a point for each gap fallen through
		host.tilt(-9, 0, 9.8f); // so steep that the pet flies over the gaps and the rows carry it out
		for (int i = 0; i < 300 && game.overlay == null; i++)
			host.step(100);
		Games.assertGameOver(host, game, coins);
	}

	@Test
	public void beachVolleyServesByJumpingAndPlaysPointsUntilTheMatchIsWon() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 31);
		int coins = host.app.gameState.coins.getCoins();
		// The ball's physics body, whose position is in metres.
		Body ball = ((PhysicsSprite) field(game, "ball")).body;
		float y = ball.getPosition().y;
		host.tap(400, 600); // the right half jumps, into the ball hanging over the pet
		host.waitSeconds(0.5);
		assertTrue(ball.getPosition().y != y); // the touch starts the ball's fall
		// The opponents' score sits in opponentTeam's offset counter.
		SequenceCounter theirs = (SequenceCounter) field(field(game, "opponentTeam"), "offset");
		// 16 ms steps, up to 600, until either side has a point.
		for (int i = 0; i < 600 && game.scoreCounter.getValue() + theirs.getValue() == 0; i++)
			host.step(16);
		// The rally ends where the ball lands: the point goes to the other side of the net.
		boolean onOurSide = ball.getPosition().x < (Float) field(game, "courtWidthMeters") / 2;
		assertEquals(onOurSide ? 0 : 1, game.scoreCounter.getValue());
		assertEquals(onOurSide ? 1 : 0, theirs.getValue());
		// Left lying on the sand, the old ball is taken away at the next serve without a point.
		ball.setTransform(new Vec2(ball.getPosition().x, 0.6f), 0);
		ball.setLinearVelocity(new Vec2());
		host.waitSeconds(1.5);
		// The total stays at 1: removing the old ball gives no point.
		assertEquals(1, game.scoreCounter.getValue() + theirs.getValue());
		for (int i = 0; i < 200 && game.overlay == null; i++)
			host.tap(400, 600); // jumping to serve and return until one side has 10
		Games.assertGameOver(host, game, coins);
		assertTrue(Math.max(game.scoreCounter.getValue(), theirs.getValue()) >= 10);
		TextButton level = (TextButton) field(game.overlay, "difficultyButton");
		// The difficulty button must end at or before the play button's left edge.
		assertTrue(level.getX() + level.width <= ((TextButton) field(game.overlay, "playButton")).getX()); // side by side
	}
}
