package me.pou.app_prem.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static me.pou.app_prem.game.Games.field;
import static me.pou.app_prem.game.Games.num;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.util.List;
import java.util.function.IntUnaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util2.SequenceCounter;
import graphics.Sprite;
import graphics.TextButton;
import me.pou.app_prem.Host;
import me.pou.app_prem.game.cliffjump.CliffJumpMenuView;
import me.pou.app_prem.outside.OutsideView;
import skateboard.SkateboardScreen;

/** Games that run on by themselves: Cliff Jump, Cliff Dash, Water Hop, Sky Hop, Pet Walk, Jetpack. */
@RunWith(RobolectricTestRunner.class)
public class RunnerGamesTest {

	@Test
	public void cliffJumpJumpsOnATapAndItsMenuOpensTheSkateboards() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 17);
		int coins = host.app.gameState.coins.getCoins();
		Sprite pet = (Sprite) field(game, "player");
		host.waitSeconds(1); // down on the first ground
		float ground = pet.y;
		host.hold(240, 400, 200);
		assertTrue(pet.y < ground - 20); // up in the air, the finger still down pushing it higher
		host.waitSeconds(60); // no more jumps: into the first gap or wall
		assertTrue(game.overlay instanceof CliffJumpMenuView);
		Games.assertGameOver(host, game, coins);
		assertTrue(game.scoreCounter.getValue() > 0); // a point every 100 pixels run

		TextButton skateboards = (TextButton) field(game.overlay, "skateboardButton");
		host.tap(skateboards.getX() + skateboards.width / 2, skateboards.getY() + skateboards.height / 2);
		assertTrue(host.view() instanceof OutsideView);
		assertTrue(host.view().overlay instanceof SkateboardScreen);
	}

	@Test
	public void cliffDashChangesLaneOnASwipe() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 22);
		int coins = host.app.gameState.coins.getCoins();
		while (!(Boolean) field(game, "canSwipe"))
			host.step(50);
		int lane = (Integer) field(game, "currentLaneIndex");
		if (lane > 0)
			host.drag(240, 500, 240, 350); // up a lane
		else
			host.drag(240, 350, 240, 500); // down a lane
		assertEquals(lane > 0 ? lane - 1 : lane + 1, field(game, "currentLaneIndex"));
		host.waitSeconds(120); // on until a rock or a missing bridge
		Games.assertGameOver(host, game, coins);
		assertTrue(game.scoreCounter.getValue() > 0);
	}

	@Test
	public void waterHopHopsOverTheWaterThenFallsIn() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 19);
		int coins = host.app.gameState.coins.getCoins();
		SparseBooleanArray water = (SparseBooleanArray) field(game, "gapLanes");
		for (int hops = 0; hops < 10; hops++) {
			while (!(Boolean) field(game, "canJump"))
				host.step(50);
			int lane = ((SequenceCounter) field(game, "currentLane")).getValue();
			host.tap(water.get(lane + 1) ? 360 : 120, 500); // left: the next lily, right: the one after
		}
		int score = game.scoreCounter.getValue(); // the lane reached
		assertTrue(score >= 10);
		for (int hops = 0; hops < 50 && game.overlay == null; hops++) { // now onto the water
			while (!(Boolean) field(game, "canJump") && game.overlay == null)
				host.step(50);
			int lane = ((SequenceCounter) field(game, "currentLane")).getValue();
			host.tap(water.get(lane + 1) ? 120 : 360, 500);
		}
		host.waitSeconds(2);
		Games.assertGameOver(host, game, coins);
	}

	/** Sky Hop: whether the hop three cells on (a left tap) lands on a platform of the next row. */
	private static boolean leftIsSafe(GameView game) {
		boolean odd = (Boolean) field(game, "oddLayout"); // rows of three and four cells, in turn
		IntUnaryOperator rowStart = r -> odd ? (r + 1) / 2 * 3 + r / 2 * 4 : (r + 1) / 2 * 4 + r / 2 * 3;
		int cell = ((SequenceCounter) field(game, "playerCell")).getValue() + 3, row = ((SequenceCounter) field(game, "playerRow")).getValue();
		return ((SparseBooleanArray) field(game, "platformCells")).get(cell) && cell >= rowStart.applyAsInt(row + 1) && cell < rowStart.applyAsInt(row + 2);
	}

	@Test
	public void skyHopHopsUpThePlatformsThenMisses() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 20);
		int coins = host.app.gameState.coins.getCoins();
		for (int hops = 0; hops < 8 && game.overlay == null; hops++) {
			while (!(Boolean) field(game, "inputEnabled"))
				host.step(50);
			host.tap(leftIsSafe(game) ? 120 : 360, 600); // left: three cells on, right: four
		}
		assertEquals(8, game.scoreCounter.getValue()); // the row reached
		hopIntoTheClouds(host, game);
		host.waitSeconds(2);
		Games.assertGameOver(host, game, coins);
	}

	/** Sky Hop: hops off the platforms until the player falls (it is out then). */
	public static void hopIntoTheClouds(Host host, GameView game) {
		for (int hops = 0; hops < 50 && !(Boolean) field(game, "localFinished"); hops++) {
			while (!(Boolean) field(game, "inputEnabled") && !(Boolean) field(game, "localFinished"))
				host.step(50);
			host.tap(leftIsSafe(game) ? 360 : 120, 600);
		}
	}

	@Test
	public void petWalkSwipesPastEachObstacleTheWayItNeeds() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 24);
		int coins = host.app.gameState.coins.getCoins();
		SparseIntArray steps = (SparseIntArray) field(game, "stepTypes");
		for (int i = 0; i < 12; i++) {
			host.step(300);
			int type = steps.get(((SequenceCounter) field(game, "stepCounter")).getValue() + 1);
			if (type == 3)
				host.drag(240, 400, 240, 600); // down, over something on the ground
			else if (type == 2)
				host.drag(150, 500, 350, 500); // right, past something at the side
			else
				host.drag(240, 600, 240, 400); // up, under something in the air
		}
		assertEquals(12, game.scoreCounter.getValue()); // a point a step
		assertEquals(2, game.coinCounter.getValue()); // a coin every sixth step
		host.waitSeconds(60);
		Games.assertGameOver(host, game, coins);
	}

	@Test
	public void jetpackFliesThroughTheTrunkGapsThenLands() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 25);
		int coins = host.app.gameState.coins.getCoins();
		physics.Character pet = (physics.Character) field(game, "player");
		Sprite[] trunks = (Sprite[]) field(game, "trunkTops");
		float gap = num(game, "gapHeight"), trunkWidth = num(game, "trunkWidth");
		host.step(16);
		@SuppressWarnings("unchecked")
		List<Integer> heights = (List<Integer>) field(game, "columnHeights");
		for (int i = 0; i < heights.size(); i++)
			heights.set(i, i % 2 == 0 ? 300 : 150); // gaps by turns low and high: a random rise of 300 outruns these puffs
		host.hold(240, 500, 16); // the first puff starts the flight
		while (game.elapsedTime < 20 && game.overlay == null && game.scoreCounter.getValue() < 3) {
			Sprite next = null; // the trunk not yet passed; the way through is the gap above its top part
			for (Sprite t : trunks)
				if (t.x + trunkWidth > pet.x - 10 && (next == null || t.x < next.x))
					next = t;
			float middle = next == null ? 400 : next.y - gap / 2;
			if (pet.y > middle + 10 && pet.dy >= 0) // a puff lifts it about 60 pixels
				host.hold(240, 500, 16);
			else
				host.step(16);
		}
		assertEquals(3, game.scoreCounter.getValue()); // a point a trunk
		host.waitSeconds(5);
		Games.assertGameOver(host, game, coins);
	}
}
