/*
 * Plays one move, or a short scripted round, of each board puzzle. Boards are read by reflection,
 * and grid cells become screen points with Games.centre, which takes the four field names in grid
 * with a column and a row. Most tests search the board for a move that scores, make it with a drag
 * or swipe, and check the score or a board change. They then let the clock run out with
 * waitSeconds and confirm game over with Games.assertGameOver against the coins counted before
 * play. Sudoku is instead solved in full, and its result overlay and best time are checked.
 */
package me.pou.app_prem.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static me.pou.app_prem.game.Games.field;
import static me.pou.app_prem.game.Games.num;
import static me.pou.app_prem.game.Games.centre;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util2.SequenceCounter;
import me.pou.app_prem.Host;
import me.pou.app_prem.game.connect.LinkCell;
import me.pou.app_prem.game.connect2.Connect2Tile;
import me.pou.app_prem.game.foodswap.SwapCell;
import me.pou.app_prem.game.pouwords.LetterTile;
import me.pou.app_prem.game.sudoku.SudokuCell;
import me.pou.app_prem.game.sudoku.SudokuProgress;
import me.pou.app_prem.game.sudoku.SudokuResultLayer;

/** Board puzzles: Color Match, Connect, Words, Connect 2, Food Swap, Sudoku. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleGamesTest {

	/**
	 * For each cell, counts the orthogonal neighbours holding the same value; two or more means a
	 * trio through that cell, either a straight line or a bend.
	 */
	private static boolean hasGroupOfThree(int[][] board) {
		for (int r = 0; r < board.length; r++)
			for (int c = 0; c < board[r].length; c++) {
				int same = 0;
				// The bounds checks keep edge cells inside the array; edges do not wrap here,
				// unlike the row shift below.
				for (int[] d : new int[][] {{-1, 0}, {1, 0}, {0, -1}, {0, 1}})
					if (r + d[0] >= 0 && r + d[0] < board.length && c + d[1] >= 0 && c + d[1] < board[r].length && board[r + d[0]][c + d[1]] == board[r][c])
						same++;
				if (same >= 2) // the middle of three in a group
					return true;
			}
		return false;
	}

	@Test
	public void colorMatchSlidesARowIntoAGroupOfThree() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 4);
		int coins = host.app.gameState.coins.getCoins();
		String[] grid = {"boardLeft", "boardTop", "cellStepX", "cellStepY"};
		Coin[] cells = (Coin[]) field(game, "cells");
		// Seven rows of six, filled row-major, so cell 13 lands at row 2, column 1.
		int[][] board = new int[7][6];
		for (int i = 0; i < cells.length; i++)
			board[i / 6][i % 6] = cells[i].frameIndex;
		for (int row = 0; row < 7; row++)
			for (int shift = 1; shift < 6; shift++) {
				int[][] moved = new int[7][];
				for (int r = 0; r < 7; r++)
					moved[r] = board[r].clone();
				for (int c = 0; c < 6; c++)
					moved[row][(c + shift) % 6] = board[row][c]; // the row wraps
				if (!hasGroupOfThree(moved))
					continue;
				float[] from = centre(game, grid, 0, row);
				// The drag starts at column 0 of the row and moves right by shift cells, matching
				// the rotation just tested.
				host.drag(from[0], from[1], from[0] + shift * num(game, "cellStepX"), from[1]);
				assertTrue(game.scoreCounter.getValue() >= 3); // a point for each cell of the group
				host.waitSeconds(120);
				Games.assertGameOver(host, game, coins);
				return;
			}
		// Reached only when no rotation of any row forms a group.
		throw new AssertionError("no row move makes a group");
	}

	@Test
	public void connectDrawsAPathFromAnEndIntoAnEmptyCell() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 14);
		host.step(100);
		int coins = host.app.gameState.coins.getCoins();
		String[] grid = {"boardX", "boardY", "scaledCellWidth", "scaledCellHeight"};
		LinkCell[] cells = (LinkCell[]) field(game, "cells");
		for (LinkCell end : cells) {
			// cells is indexed colorId * 5 + sizeId, so colorId works as the row and sizeId as the
			// column of a five-wide board. sizeId 4 is skipped because the index + 1 would fall in
			// the next row. The loop needs the end's hidden set and its right neighbour's hidden
			// clear.
			if (!end.hidden || end.sizeId == 4 || cells[end.colorId * 5 + end.sizeId + 1].hidden)
				continue; // an end with an empty cell on its right
			LinkCell next = cells[end.colorId * 5 + end.sizeId + 1];
			// centre takes the column first, so sizeId comes before colorId.
			float[] a = centre(game, grid, end.sizeId, end.colorId), b = centre(game, grid, next.sizeId, next.colorId);
			host.drag(a[0], a[1], b[0], b[1]);
			assertEquals(end.frameIndex, next.frameIndex); // the path took the end's colour
			assertTrue(next.hasLink());
			host.waitSeconds(170); // the clock started with the drag
			Games.assertGameOver(host, game, coins);
			return;
		}
		throw new AssertionError("no end with an empty neighbour");
	}

	/**
	 * Depth-first backtracking over tiles marked inWord. It matches word letter by letter, never
	 * reuses a tile, and takes each step to a tile at Manhattan distance 1 in colorId and sizeId.
	 * path is filled in place and holds the route when this returns true. Every add is undone on
	 * failure, so a false result leaves path as it was given.
	 */
	private static boolean spell(LetterTile[] tiles, String[] word, List<LetterTile> path) {
		if (path.size() == word.length)
			return true;
		LetterTile last = path.isEmpty() ? null : path.get(path.size() - 1);
		for (LetterTile t : tiles) {
			if (!t.inWord || path.contains(t) || !t.letter.equals(word[path.size()]))
				continue;
			// The first letter may be any tile; after that, from (2, 3) the tiles (2, 4) and (3,
			// 3) qualify but (3, 4) does not.
			if (last != null && Math.abs(t.colorId - last.colorId) + Math.abs(t.sizeId - last.sizeId) != 1)
				continue;
			path.add(t);
			if (spell(tiles, word, path))
				return true;
			// Undoing the add lets the next candidate try this letter position.
			path.remove(path.size() - 1);
		}
		return false;
	}

	@Test
	public void wordsFindsTheHiddenWordTwice() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 23);
		int coins = host.app.gameState.coins.getCoins();
		String[] grid = {"gridLeft", "gridBodyTop", "tileStepX", "tileStepY"};
		for (int word = 1; word <= 2; word++) {
			// Tiles and wordLetters are read again after a tick, because each round brings a new
			// word.
			host.step(100);
			List<LetterTile> path = new ArrayList<>();
			assertTrue(spell((LetterTile[]) field(game, "tiles"), (String[]) field(game, "wordLetters"), path));
			// Packs the centres as x0, y0, x1, y1, and so on, the form host.swipe takes.
			float[] points = new float[path.size() * 2];
			for (int i = 0; i < path.size(); i++) {
				float[] c = centre(game, grid, path.get(i).sizeId, path.get(i).colorId);
				points[2 * i] = c[0];
				points[2 * i + 1] = c[1];
			}
			host.swipe(points);
			assertEquals(word, game.scoreCounter.getValue());
		}
		assertEquals(4, game.coinCounter.getValue()); // two a word
		host.waitSeconds(200);
		Games.assertGameOver(host, game, coins);
	}

	@Test
	public void connect2JoinsTwoEqualNeighbours() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 32);
		int coins = host.app.gameState.coins.getCoins();
		String[] grid = {"boardLeft", "boardTop", "cellWidth", "cellHeight"};
		Connect2Tile[] tiles = (Connect2Tile[]) field(game, "tiles");
		int columns = (Integer) field(game, "columns");
		// Tiles are in row-major order, so i + 1 is the right-hand neighbour unless i is in the
		// last column, which the next check skips.
		for (int i = 0; i + 1 < tiles.length; i++) {
			if (tiles[i].sizeId == columns - 1 || tiles[i].frameIndex != tiles[i + 1].frameIndex)
				continue;
			float[] a = centre(game, grid, tiles[i].sizeId, tiles[i].colorId), b = centre(game, grid, tiles[i + 1].sizeId, tiles[i + 1].colorId);
			host.drag(a[0], a[1], b[0], b[1]);
			assertEquals(2, game.scoreCounter.getValue()); // a point a tile
			assertEquals(255, ((Paint) field(tiles[i], "linePaint")).getAlpha()); // the link line shows
			host.waitSeconds(120);
			Games.assertGameOver(host, game, coins);
			return;
		}
		throw new AssertionError("no two equal tiles side by side");
	}

	@Test
	public void foodSwapSwapsTheHintedPair() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 30);
		int coins = host.app.gameState.coins.getCoins();
		// Polls until the game is idle, so the board and the hint list are settled before they are
		// read.
		while (!field(game, "state").equals(field(game, "stateIdle")))
			host.step(100);
		String[] grid = {"boardLeft", "boardTop", "scaledCellWidth", "scaledCellHeight"};
		SwapCell[] cells = (SwapCell[]) field(game, "gridCells");
		// Snapshots every cell's food type so the board after the swap can be compared with it.
		int[] before = new int[cells.length];
		for (int i = 0; i < cells.length; i++)
			before[i] = cells[i].foodType.getValue();
		@SuppressWarnings("unchecked")
		List<SwapCell> pair = (List<SwapCell>) field(game, "possibleSwaps");
		// The first two entries of possibleSwaps are dragged one onto the other; centre takes the
		// column before the row.
		float[] a = centre(game, grid, pair.get(0).column, pair.get(0).row), b = centre(game, grid, pair.get(1).column, pair.get(1).row);
		host.drag(a[0], a[1], b[0], b[1]);
		host.waitSeconds(3);
		int[] after = new int[cells.length];
		for (int i = 0; i < cells.length; i++)
			after[i] = cells[i].foodType.getValue();
		assertFalse(Arrays.equals(before, after)); // the match was taken off and the board fell in
		host.waitSeconds(200);
		Games.assertGameOver(host, game, coins);
	}

	@Test
	public void sudokuIsSolvedNumberByNumberAndTheTimeIsKeptAsBest() {
		Host host = Games.startInGameRoom();
		GameView game = Games.open(host, 28);
		int coins = host.app.gameState.coins.getCoins();
		SudokuCell[] cells = (SudokuCell[]) field(game, "cells");
		SequenceCounter[] solution = (SequenceCounter[]) field(game, "solution");
		float left = num(game, "left"), top = num(game, "top"), w = num(game, "cellWidth"), h = num(game, "cellHeight");
		// Solves number by number: select n in the number row, then tap every non-given cell whose
		// solution is n, so each tap places the selected number.
		for (int n = 1; n <= 9; n++) {
			// Button n is centred at n - 0.5 cell widths; for example, n = 3 with w = 40 taps 100
			// pixels right of left.
			host.tap(left + (n - .5f) * w, top + num(game, "numberRowPadding") + 20); // the number
			for (int i = 0; i < 81; i++)
				if (!cells[i].given && solution[i].getValue() == n)
					host.tap(left + (i % 9 + .5f) * w, top + (i / 9 + .5f) * h);
		}
		host.waitSeconds(5);
		assertTrue(game.overlay instanceof SudokuResultLayer);
		assertTrue(game.coinCounter.getValue() > 0);
		// The wallet grows by exactly the game's coin counter.
		assertEquals(coins + game.coinCounter.getValue(), host.app.gameState.coins.getCoins());
		assertEquals(game.scoreCounter.getValue(), ((SudokuProgress) game.screenContext).getBestTime()); // seconds taken
	}
}
