/*
 * Helpers shared by the game tests. They read private fields by reflection, start a new player and
 * walk to the game room, pick a game in the picker and press Play. They also play Find the pet one
 * cup at a time and check the game-over result. field is the base for most reads: num turns a
 * field into a float, centre and tapCell build grid points from four named fields, and pick and
 * pickCup read the picker's and game's internals. The later steps rely on the earlier ones having
 * left the expected overlay or view on screen.
 */
package me.pou.app_prem.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import app.overlay.Screen;
import app.overlay.Widget;
import game.GamePickerDialog;
import game.GameSave;
import graphics.TextButton;
import me.pou.app_prem.Host;
import me.pou.app_prem.room.RoomView;

/** What the game tests share: a new player opening a game from the game room's picker. */
public final class Games {
	private Games() {}

	/** Reads a field the view keeps to itself (a sprite's position, the board). */
	public static Object field(Object o, String name) {
		// Walks from the object's class up through its superclasses, so the first class that
		// declares the name wins and a subclass field hides one higher up.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// declared higher up
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError(o.getClass() + " has no field " + name);
	}

	static float num(Object o, String name) {
		return ((Number) field(o, name)).floatValue();
	}

	/** The centre of cell COL, ROW of a grid whose left, top, cell width and height the view keeps in the GRID fields. */
	static float[] centre(GameView game, String[] grid, int col, int row) {
		// Cell centres are left + (col + 0.5) × width; with left 40 and width 100, column 2 is at
		// 290.
		return new float[] {num(game, grid[0]) + (col + .5f) * num(game, grid[2]), num(game, grid[1]) + (row + .5f) * num(game, grid[3])};
	}

	static void tapCell(Host host, GameView game, String[] grid, int col, int row) {
		float[] c = centre(game, grid, col, row);
		host.tap(c[0], c[1]);
	}

	/** Starts App as a new player (Bob, birth year known, tips off). */
	public static Host newPlayer() {
		Host host = new Host();
		host.start();
		// The name is typed before button 1 confirms it; startInBedroom instead presses button 2
		// with no name.
		host.type("Bob");
		host.button(1);
		host.app.birthYear = 2000;
		host.app.showTips = false;
		return host;
	}

	/** Starts App as a new player and walks to the game room. */
	static Host startInGameRoom() {
		Host host = newPlayer();
		// Three taps on the right arrow lead to section 4; the assertion catches a different
		// starting room.
		for (int i = 0; i < 3; i++)
			host.tap(330, 125); // next room: bathroom, lab, game room
		assertEquals(4, ((RoomView) host.view()).getSection());
		return host;
	}

	/** Taps game ID's tile in the open picker, dragging the list up until the tile shows. */
	static void pick(Host host, int id) {
		Screen picker = (Screen) host.view().overlay;
		assertTrue(picker instanceof GamePickerDialog);
		@SuppressWarnings("unchecked")
		List<Widget> tiles = (List<Widget>) field(picker, "widgets");
		for (Widget tile : tiles) {
			if (((GameSave) field(tile, "game")).getId() != id)
				continue;
			// Drags the list up by 300 at most ten times, until the tile's bottom, shifted by
			// scrollOffset, lies within listBottom + 1.
			for (int i = 0; i < 10 && tile.posY + num(picker, "scrollOffset") + tile.height > num(picker, "listBottom") + 1; i++)
				host.drag(240, 700, 240, 400);
			// The tap point adds scrollOffset too, since posY is the tile's place in the
			// unscrolled list.
			host.tap(tile.posX + tile.width / 2, tile.posY + num(picker, "scrollOffset") + tile.height / 2);
			return;
		}
		// Reached only when no tile carries the id.
		throw new AssertionError("no game " + id + " in the picker");
	}

	/** From the game room: the joystick, the game's tile, then Play on its info screen. */
	static GameView open(Host host, int id) {
		host.tap(75, 710); // the joystick
		pick(host, id);
		TextButton play = (TextButton) field(host.view().overlay, "playButton"); // on the game's info screen
		host.tap(play.getX() + play.width / 2, play.getY() + play.height / 2);
		// A null overlay means Play closed the info screen and the game is running.
		assertEquals(null, host.view().overlay);
		return (GameView) host.view();
	}

	/** Find the pet: once the cups stop, taps the cup hiding the pet, or the next one, and waits for it to lift. */
	static void pickCup(Host host, GameView game, boolean right) {
		// Steps 100 ms at a time until the cups stop and the game's state field reaches the
		// cup-appear state.
		while ((Integer) field(game, "state") != (Integer) field(game, "ST_CUP_APPEAR"))
			host.step(100);
		int cups = (Integer) field(game, "cupCount"), cup = (Integer) field(game, "correctIndex");
		// Cups divide the 480-wide screen evenly; with 3 cups and the pet under cup 2, a right
		// pick taps x = 2.5 × 160 = 400, and a wrong one taps cup 0 at 80.
		host.tap(480f / cups * ((right ? cup : (cup + 1) % cups) + .5f), num(game, "baseY") + num(game, "rowOffset"));
		host.waitSeconds(2);
	}

	/** The round ended in the game-over screen showing the score, and the coins won were added to the pet's. */
	static void assertGameOver(Host host, GameView game, int coinsBefore) {
		// host.describe() becomes the failure message, showing what was on screen instead.
		assertTrue(host.describe(), game.overlay instanceof GameOverScreen);
		GameOverScreen over = (GameOverScreen) game.overlay;
		assertTrue(over.gameOver);
		assertEquals(game.scoreCounter.getValue(), over.score);
		assertEquals(game.coinCounter.getValue(), over.coins);
		// The coins won must be added exactly once to the balance read before the round.
		assertEquals(coinsBefore + over.coins, host.app.gameState.coins.getCoins());
	}
}
