/*
 * Plays each tap game for a few rounds, reading the answer from its private state. It taps through
 * Games.tapCell or at raw coordinates, and checks the score and coin counters against each game's
 * payout before time or a deliberate mistake ends play. Find the pet goes through Games.pickCup.
 * One test also sets host.onTick to watch the cups on every tick while a pick plays out.
 */
package me.pou.app_prem.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static me.pou.app_prem.game.Games.field;
import static me.pou.app_prem.game.Games.num;
import static me.pou.app_prem.game.Games.tapCell;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import graphics.Sprite;
import me.pou.app_prem.Host;
import me.pou.app_prem.game.matchtap.TileGroup;
import me.pou.app_prem.game.memory.Card;

/** Games played by tapping: Sad Tap, Sounds, Find the pet, Match Tap, Color Tap, Memory. */
@RunWith(RobolectricTestRunner.class)
public class TapGamesTest {

	@Test
	public void sadTapPaysForEachRoundOfSadFacesUntilTheTimeIsUp() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 5);
		int coins = host.app.gameState.coins.getCoins();
		String[] grid = {"boardLeft", "boardTop", "cellWidthScaled", "cellHeightScaled"};
		Coin[] cells = (Coin[]) field(game, "cells");
		for (int taps = 0; taps < 8; taps++) {
			int sad = 0;
			// Finds the lowest cell index with gFil set.
			while (!cells[sad].gFil)
				sad++;
			// The board is six wide, so cell 9 is tapped at column 3, row 1.
			tapCell(host, game, grid, sad % 6, sad / 6);
		}
		assertEquals(8, game.scoreCounter.getValue());
		// Taps 1 to 4 each close a one-face round and taps 5 to 8 close two two-face rounds,
		// giving six rounds.
		assertEquals(6, game.coinCounter.getValue()); // a coin a round: one face each, two from the fifth
		host.waitSeconds(30);
		Games.assertGameOver(host, game, coins);
	}

	@Test
	public void soundsRepeatsTheSequenceForThreeRoundsThenMissesOne() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 6);
		int coins = host.app.gameState.coins.getCoins();
		// The four buttons form two rows, so size is the height of one row.
		float top = num(game, "touchTop"), middle = num(game, "touchMiddle"), size = middle - top;
		@SuppressWarnings("unchecked")
		ArrayList<Integer> sequence = (ArrayList<Integer>) field(game, "sequence");
		for (int round = 1; round <= 4; round++) {
			// Input is only tapped once the computer has finished playing the sequence.
			while ((Boolean) field(game, "computerTurn"))
				host.step(100);
			for (int i = 0; i < round; i++) {
				int button = sequence.get(i);
				if (round == 4 && i == 3)
					button = (button + 1) % 4; // the wrong one
				// Even buttons are on the left (x 120) and odd ones on the right (x 360), and
				// button / 2 picks the row; button 3 is tapped at right, top + 1.5 size.
				host.tap(button % 2 == 0 ? 120 : 360, top + size * (button / 2 + .5f));
			}
		}
		assertEquals(3, game.scoreCounter.getValue());
		assertEquals(1 + 2 + 3, game.coinCounter.getValue()); // round N pays N coins
		Games.assertGameOver(host, game, coins);
	}

	@Test
	public void findThePetFollowsTheCupTwiceThenPicksAnEmptyOne() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 10);
		int coins = host.app.gameState.coins.getCoins();
		Games.pickCup(host, game, true);
		Games.pickCup(host, game, true);
		Games.pickCup(host, game, false);
		assertEquals(2, game.scoreCounter.getValue());
		assertEquals(2, game.coinCounter.getValue()); // ceil(round / 2) each
		Games.assertGameOver(host, game, coins);
	}

	@Test
	public void findThePetLeavesTheCupsNotPickedInTheirSlotsWhileThePickedOneLifts() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 10);
		// Waits until the cups appear, then records their x as home positions.
		while ((Integer) field(game, "state") != (Integer) field(game, "ST_CUP_APPEAR"))
			host.step(100);
		Sprite[] cups = (Sprite[]) field(game, "cups");
		int count = (Integer) field(game, "cupCount"), picked = (Integer) field(game, "correctIndex");
		float[] xs = new float[count], drift = {0};
		for (int i = 0; i < count; i++)
			xs[i] = cups[i].x;
		// Runs on every host tick and keeps the largest sideways drift of any cup not picked while
		// the state is ST_CUP_UP; drift is a one-element array so the lambda can update it.
		host.onTick = () -> {
			for (int i = 0; i < count; i++)
				if (i != picked && field(game, "state").equals(field(game, "ST_CUP_UP")))
					drift[0] = Math.max(drift[0], Math.abs(cups[i].x - xs[i]));
		};
		Games.pickCup(host, game, true);
		host.onTick = null;
		assertEquals(0, drift[0], .5f);
	}

	@Test
	public void matchTapPopsTheHintedGroupsUntilTheTimeIsUp() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 11);
		int coins = host.app.gameState.coins.getCoins();
		String[] grid = {"boardLeft", "boardTop", "cellWidth", "cellHeight"};
		for (int i = 0; i < 5; i++) {
			host.step(1000);
			// The first tile of the hinted group is tapped, with sizeId as the column and colorId
			// as the row.
			Coin tile = ((TileGroup) field(game, "currentMatch")).coins.get(0);
			int score = game.scoreCounter.getValue();
			tapCell(host, game, grid, tile.sizeId, tile.colorId);
			assertTrue(game.scoreCounter.getValue() >= score + 3); // three or more tiles pop
		}
		host.waitSeconds(120);
		Games.assertGameOver(host, game, coins);
	}

	@Test
	public void colorTapTurnsTheBoardOneColourTwiceThenRunsOutOfTime() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 12);
		int coins = host.app.gameState.coins.getCoins();
		String[] grid = {"gridLeft", "gridTop", "cellWidth", "cellHeight"};
		Coin[] tiles = (Coin[]) field(game, "tiles");
		for (int pattern = 0; pattern < 2; pattern++) {
			host.step(100);
			// The bounds of the target rectangle are read again for each pattern.
			int minRow = (Integer) field(game, "minRow"), maxRow = (Integer) field(game, "maxRow");
			int minCol = (Integer) field(game, "minCol"), maxCol = (Integer) field(game, "maxCol");
			// Every cell in the rectangle that differs from its top-left colour is tapped once.
			int goal = tiles[minRow * 6 + minCol].frameIndex;
			for (int r = minRow; r <= maxRow; r++)
				for (int c = minCol; c <= maxCol; c++)
					if (tiles[r * 6 + c].frameIndex != goal)
						tapCell(host, game, grid, c, r);
		}
		assertTrue(game.scoreCounter.getValue() > 0);
		assertTrue(game.coinCounter.getValue() >= 2); // one and more a pattern
		// Column 3, row 2 is index 2 * 6 + 3 = 15 on the six-wide grid.
		float[] cell = Games.centre(game, grid, 3, 2); // each tile is drawn on the cell a tap hits
		assertEquals(cell[0], num(game, "gridLeft") + tiles[15].getCenterX() * num(game, "gridScale"), 1);
		assertEquals(cell[1], num(game, "gridTop") + tiles[15].getCenterY() * num(game, "gridScale"), 1);
		host.waitSeconds(60);
		Games.assertGameOver(host, game, coins);
	}

	@Test
	public void memoryTurnsOverEveryPairOfTheFirstBoard() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 13);
		int coins = host.app.gameState.coins.getCoins();
		String[] grid = {"boardLeft", "boardTop", "cellWidth", "cellHeight"};
		Card[] cards = (Card[]) field(game, "cards");
		while (!(Boolean) field(game, "inputEnabled"))
			host.step(100);
		// The first shown card with a picture is remembered. The second with the same picture taps
		// both, and remove clears the entry so a third copy starts a new pair.
		HashMap<Object, Integer> seen = new HashMap<>(); // what the preview showed
		int pairs = 0;
		for (int i = 0; i < cards.length; i++) {
			// Only cards that have a picture and were shown in the preview are used.
			if (cards[i].picture == null || !cards[i].autoRevealed)
				continue;
			Integer other = seen.remove(cards[i].picture);
			if (other == null) {
				seen.put(cards[i].picture, i);
				continue;
			}
			tapCell(host, game, grid, other % 6, other / 6);
			tapCell(host, game, grid, i % 6, i / 6);
			pairs++;
		}
		assertTrue(pairs > 0);
		assertTrue(game.scoreCounter.getValue() >= 20 * pairs); // 20 a pair, then the time left
		assertEquals(pairs, game.coinCounter.getValue());
		host.waitSeconds(120);
		Games.assertGameOver(host, game, coins);
	}
}
