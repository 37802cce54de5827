/*
 * A two-player board screen where the local player places one piece per turn on an empty cell and
 * wins by forming a straight run of at least minGroupSize equal pieces. The constructor reads the
 * saved board from level.statusText, a JSON object with nR, nC and a digit string pI, and
 * createItems turns it into Cell widgets. A tap first undoes the previous piece, places the new
 * one, then scans the board for runs and highlights them. The next and surrender buttons build a
 * new GameEntry, write the board back into the same JSON, and hand it to the session. Its
 * callbacks then open a result screen or the game list. The shared locked flag blocks input while
 * it is not the player's turn or a submit is in progress.
 */
package app.flow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameResultInfo;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.game.GameEntry;
import app.game.GamesCallback;
import app.game.GameScreen;
import app.util2.AppUtils;
import callbacks.BooleanCallback;
import callback.Callback;
import graphics.Sprite;
import graphics.TextLabel;
import sound.SoundEffects;

import org.json.JSONObject;
import org.json.JSONStringer;

public class FlowGame extends Screen {

	/**
	 * Set when it is not this player's turn or once submit starts; GiveUpCallback clears it again
	 * when it receives false.
	 */
	protected boolean locked;
	/**
	 * Result of markGroups for the piece placed last; the next button reads it to decide whether
	 * the move wins.
	 */
	protected boolean solved;
	protected boolean checkVisible;

	protected GameEntry level;
	protected Sprite blackIcon;
	protected Sprite whiteIcon;
	protected Sprite checkIcon;
	protected int rows;
	protected int cols;
	protected int cellCount;
	/**
	 * Fill colours indexed by piece value: 0 is transparent, the local player's index gets
	 * 0x6600aaff and the other index gets 0x66ff0000.
	 */
	protected int[] colors;
	protected int cellSize;
	protected int[] initialState;
	protected int minGroupSize;
	protected Cell[] cells;
	protected int levelId;
	protected boolean loadFailed;
	protected TextLabel scoreText;
	protected Sprite surrenderButton;
	protected Sprite nextButton;

	public FlowGame(App app, app.state.GameState state, AppView view, Popup overlay, String title, int rows, int cols, int minGroupSize, int levelId, GameEntry level) {
		super(app, state, view, overlay, true, title);
		this.rows = rows;
		this.cols = cols;
		cellCount = cols * rows;
		this.minGroupSize = minGroupSize;
		this.levelId = levelId;
		this.level = level;
		locked = !level.isMyTurn();
		if (level.isLowOnMoves()) level.save.maxPoints.increment();
		headerHeight = 70f * scale;
		scrollOffset = 0;
		// Integer division in unscaled units, e.g. 7 columns give 64, then multiplied by scale for
		// pixel sizes.
		cellSize = 450 / cols;
		float size = scale * cellSize;
		float size2 = size / 2;
		(blackIcon = new Sprite(null)).prepare();
		(whiteIcon = new Sprite(null)).prepare();
		Sprite opIcon;
		// checkIcon is used for the local player's pieces; createItems shows piece 1 with
		// blackIcon and piece 2 with whiteIcon, so each icon slot is given to the right player
		// here.
		if (level.playerIndex == 1) {
			checkIcon = blackIcon;
			opIcon = whiteIcon;
		} else {
			checkIcon = whiteIcon;
			opIcon = blackIcon;
		}
		checkIcon.setBitmap(AppUtils.renderThumbnail(app.gameState, (int)size, (int)size));
		checkIcon.setCenter(size2, size2);
		Bitmap bmp = level.thumbnail.render(size);
		if (bmp == null) {
			opIcon.setBitmap(AppUtils.loadAssetBitmap("pou/icon150.png"));
			opIcon.setSize(0.8f * size, 0.8f * size);
		} else opIcon.setBitmap(bmp);
		opIcon.setCenter(size2, size2);
		(scoreText = new TextLabel(level.describe(), 30f, level.getColor(), 6f, 0xff000000, app.font)).setAlign(Paint.Align.CENTER);
		// The buttons exist only when unlocked; draw, layout, update and onTap all check locked
		// before using them.
		if (!locked) {
			surrenderButton = new Sprite(AppUtils.loadAssetBitmap("icons/surrender.png"));
			(nextButton = new Sprite(AppUtils.loadAssetBitmap("icons/next_green.png"))).prepare();
		}
		// Starts as all zeros, so a level with no saved status opens on an empty board.
		initialState = new int[cellCount];
		colors = new int[3];
		colors[0] = 0x00000000;
		colors[1] = level.playerIndex == 1 ? 0x6600aaff : 0x66ff0000;
		colors[2] = level.playerIndex == 2 ? 0x6600aaff : 0x66ff0000;
		if (level.statusText == null || level.statusText.equals("")) return;
		// restore the board saved by the previous move
		try {
			JSONObject obj = new JSONObject(level.statusText);
			// A board saved with other dimensions can't be mapped; loadFailed makes show toast an
			// error and go back to parent.
			if (obj.getInt("nR") != rows || obj.getInt("nC") != cols) {
				loadFailed = true;
				return;
			}
			String is = obj.getString("pI");
			if (is.length() != cellCount) {
				loadFailed = true;
				return;
			}
			// One character per cell in row-major order; a character that is not a digit throws
			// and is caught below.
			for(int countj = 0; countj < cellCount; countj++) initialState[countj] = Integer.parseInt("" + is.charAt(countj));
		} catch (Exception ex) {
			loadFailed = true;
			return;
		}
	}

	/**
	 * Encodes the current cells as the same JSON the constructor reads and submits result; the
	 * early return on locked stops a second submit while one is running.
	 */
	private void submit(GameEntry result) {
		try {
			if (locked) return;
			locked = true;
			String is = "";
			// Appends each cell's value in decimal, e.g. a 2x2 board with piece 1 in the first
			// cell and piece 2 in the last gives "1002".
			for(int indexi = 0; indexi < cellCount; indexi++)	is += cells[indexi].color;
			JSONStringer str = new JSONStringer();
			JSONStringer jsonstringer = str.object();
			JSONStringer jsonstringer1 = jsonstringer.key("nR").value(rows);
			jsonstringer1.key("nC").value(cols)
				.key("pI").value(is);
			jsonstringer1.endObject();
			result.statusText = str.toString();
			// GameEndCallback handles the finished submit; GiveUpCallback receives a boolean
			// result.
			app.session.submitGame(result, new GameEndCallback(this, result), new GiveUpCallback(this, result));
		} catch (Exception ex) {
			app.showToastLater("Oups! Error occured...");
			// Unlocks so the player can try again after a local failure.
			locked = false;
		}
	}

	/**
	 * Recursively extends the run up-left and down-right, taking only cells whose value equals
	 * group.count, which holds the piece value being matched. Empty cells and cells already marked
	 * for this direction stop the walk.
	 */
	private void collectDiagonal(Cell cell, ItemGroup group) {
		if (cell.visitedDiagonal || cell.color <= 0 || cell.color != group.count) return;
		group.items.add(cell);
		cell.visitedDiagonal = true;
		if (cell.row > 0 && cell.col > 0) collectDiagonal(cells[(cell.row - 1) * cols + cell.col - 1], group);
		if (cell.row < rows - 1 && cell.col < cols - 1) collectDiagonal(cells[(cell.row + 1) * cols + cell.col + 1], group);
	}

	/**
	 * Same walk as collectDiagonal, moving up and down within one column.
	 */
	private void collectVertical(Cell cell, ItemGroup group) {
		if (cell.visitedColumn || cell.color <= 0 || cell.color != group.count) return;
		group.items.add(cell);
		cell.visitedColumn = true;
		if (cell.row > 0) collectVertical(cells[(cell.row - 1) * cols + cell.col], group);
		if (cell.row < rows - 1) collectVertical(cells[(cell.row + 1) * cols + cell.col], group);
	}

	/**
	 * Same walk as collectDiagonal, moving up-right and down-left.
	 */
	private void collectAntiDiagonal(Cell cell, ItemGroup group) {
		if (cell.visitedAntiDiagonal || cell.color <= 0 || cell.color != group.count) return;
		group.items.add(cell);
		cell.visitedAntiDiagonal = true;
		if (cell.row > 0 && cell.col < cols - 1) collectAntiDiagonal(cells[(cell.row - 1) * cols + cell.col + 1], group);
		if (cell.row < rows - 1 && cell.col > 0) collectAntiDiagonal(cells[(cell.row + 1) * cols + cell.col - 1], group);
	}

	/**
	 * Same walk as collectDiagonal, moving left and right within one row.
	 */
	private void collectHorizontal(Cell cell, ItemGroup group) {
		if (cell.visitedRow || cell.color <= 0 || cell.color != group.count) return;
		group.items.add(cell);
		cell.visitedRow = true;
		if (cell.col > 0) collectHorizontal(cells[cell.row * cols + cell.col - 1], group);
		if (cell.col < cols - 1) collectHorizontal(cells[cell.row * cols + cell.col + 1], group);
	}

	// highlights every line of at least minGroupSize equal pieces; true if one was found
	protected boolean markGroups() {
		ItemGroup group;
		ArrayList<ItemGroup> groups = new ArrayList<ItemGroup>();
		// The flags persist on the cells between scans, so they must be cleared or earlier runs
		// would be skipped.
		for(int i = 0; i < cellCount; i++) {
			cells[i].visitedAntiDiagonal = false;
			cells[i].visitedDiagonal = false;
			cells[i].visitedColumn = false;
			cells[i].visitedRow = false;
		}
		// Each run is collected once from the first of its cells met in row-major order; e.g. with
		// minGroupSize 4 and a row 1 1 1 1 0, column 0 collects all four and columns 1 to 3 skip
		// the horizontal check.
		for(int r = 0; r < rows; r++) {
			int p = cols * r;
			for(int c = 0; c < cols; c++) {
				Cell cell = cells[p + c];
				if (cell.color <= 0) continue;
				if (!cell.visitedRow) {
					group = new ItemGroup();
					group.count = cell.color;
					collectHorizontal(cell, group);
					if (group.items.size() >= minGroupSize) groups.add(group);
				}
				if (!cell.visitedColumn) {
					group = new ItemGroup();
					group.count = cell.color;
					collectVertical(cell, group);
					if (group.items.size() >= minGroupSize) groups.add(group);
				}
				if (!cell.visitedDiagonal) {
					group = new ItemGroup();
					group.count = cell.color;
					collectDiagonal(cell, group);
					if (group.items.size() >= minGroupSize) groups.add(group);
				}
				if (!cell.visitedAntiDiagonal) {
					group = new ItemGroup();
					group.count = cell.color;
					collectAntiDiagonal(cell, group);
					if (group.items.size() >= minGroupSize) groups.add(group);
				}
			}
		}
		if (groups.size() > 0) {
			for (ItemGroup group2 : groups)
				for (Cell cell : group2.items)
					cell.highlight();
			return true;
		}
		return false;
	}

	/**
	 * Every tap first removes the previous tentative piece, so the board holds at most one piece
	 * that hasn't been submitted; tapping an occupied cell only clears that piece and hides the
	 * next button.
	 */
	public void onCellTap(Cell cell) {
		if (locked) return;
		resetCells();
		if (cell.color == 0) {
			cell.highlight();
			cell.setState(level.playerIndex, colors[level.playerIndex], checkIcon);
			if (solved = markGroups()) app.soundController.playSound(SoundEffects.successSound);
			checkVisible = true;
			nextButton.setBlinking(true);
		} else {
			checkVisible = false;
			nextButton.setBlinking(false);
		}
	}

	protected void resetCells() {
		for(int i = 0; i < cellCount; i++) cells[i].reset();
		checkVisible = false;
		nextButton.setBlinking(false);
	}

	@Override public void draw(Canvas canvas) {
		super.draw(canvas);
		scoreText.draw(canvas);
		if (!locked) {
			surrenderButton.draw(canvas);
			if (checkVisible) nextButton.draw(canvas);
		}
	}

	@Override public void show() {
		if (loadFailed) {
			app.showToastLater("Oups! Error occured!");
			view.setOverlay(parent);
		} else super.show();
	}

	@Override public boolean onTap(float x, float y) {
		if (super.onTap(x, y)) return false;
		if (locked) return true;
		if (surrenderButton.contains(x, y, false)) {
			app.soundController.playSound(SoundEffects.clickSound);
			resetCells();
			// Counts after resetCells, so the tentative piece isn't counted as filled.
			int d = 0;
			for (int i = 0; i < cellCount; i++)
				if (cells[i].color == 0) d++;
			// giving up while at most half of the board is empty counts as a loss
			boolean flag = d <= cellCount / 2;
			app.showConfirmDialogLater(
				app.getString(R.string.game_giveup),
				app.getString(R.string.game_giveup_text) + (flag ? " " + app.getString(R.string.game_giveup_lose) : "")
					, new BooleanCallback() {
						@Override public void onResult(boolean confirmed) {
							if (confirmed) {
								GameEntry newLevel = new GameEntry(level);
								newLevel.gaveUp = true;
								newLevel.finished = true;
								// Only the forfeiting case names the opponent winner and attaches
								// levelId.
								if (flag) {
									newLevel.winnerIndex = newLevel.playerIndex == 1 ? 2 : 1;
									newLevel.levelId = levelId;
								}
								submit(newLevel);
							}
						}
					});
		} else if (checkVisible && nextButton.contains(x, y, false)) {
			app.soundController.playSound(SoundEffects.clickSound);
			GameEntry newLevel = new GameEntry(level);
			// A run found when the piece was placed wins for the placing player.
			if (solved) {
				newLevel.finished = true;
				newLevel.winnerIndex = newLevel.playerIndex;
			} else {
				// leastCell ends up as the first empty cell in row-major order.
				Cell leastCell = null;
				int emptyCount = 0;
				for(int i = 0; i < cellCount; i++)
					if (cells[i].color == 0) {
						emptyCount++;
						if (leastCell == null) leastCell = cells[i];
					}
				// A full board ends the game without a winner. With exactly one empty cell, the
				// opponent's piece is written there and the board is scanned again. Because the
				// local player had no run without that piece, any run found must include it and
				// goes to the opponent. With two or more empty cells, the turn passes to the other
				// player.
				if (emptyCount == 0) newLevel.finished = true;
				else if (emptyCount == 1) {
					// the opponent is forced into the last empty cell
					leastCell.color = newLevel.playerIndex == 1 ? 2 : 1;
					if (markGroups()) {
						newLevel.finished = true;
						newLevel.winnerIndex = leastCell.color;
						newLevel.levelId = levelId;
					} else newLevel.finished = true;
				} else
					newLevel.turnIndex = newLevel.playerIndex == 1 ? 2 : 1;
			}
			submit(newLevel);
		}
		return false;
	}

	/**
	 * The next button sits at the right edge, level with the surrender button.
	 */
	@Override public void layout() {
		super.layout();
		scoreText.setPosition(centerX, bottom - 25f * scale);
		if (!locked) {
			surrenderButton.setPosition(left + margin, bottom - 10f * scale - surrenderButton.height);
			nextButton.setPosition(right - margin - nextButton.width, surrenderButton.y);
		}
	}

	@Override public void update(double delta) {
		super.update(delta);
		if (!locked) nextButton.update(delta);
	}

	/**
	 * Cells are stored at r * cols + c, the same order as the pI string and the index maths in the
	 * collect methods; e.g. with 3 columns, row 1 column 2 is index 5.
	 */
	@Override protected ArrayList<Widget> createItems() {
		cells = new Cell[cellCount];
		ArrayList<Widget> widgets = new ArrayList<Widget>();
		for(int r = 0; r < rows; r++) 
			for(int c = 0; c < cols; c++) {
				int p = r * cols + c;
				int color = initialState[p];
				Cell cell = new Cell(this, cellSize, r, rows, c, cols, color, colors[color]
					, color == 0 ? null : color == 1 ? blackIcon : whiteIcon, locked);
				widgets.add(cell);
				cells[p] = cell;
			}
		return widgets;
	}


	/**
	 * After a submit succeeds, a win adds levelId to the save's combo and coin counters and
	 * increments the win count. A finished game opens the screen built by the game type with a
	 * GameResultInfo. An unfinished game clears the overlay and loads the game list.
	 */
	class GameEndCallback implements Callback {

		final FlowGame owner;
		final GameEntry result;

		GameEndCallback(FlowGame owner, GameEntry result) {
			this.owner = owner;
			this.result = result;
		}

		@Override public void run() {
			if (result.isWon()) {
				owner.level.save.comboCount.add(owner.levelId);
				owner.state.coins.boostF.add(owner.levelId);
				owner.view.updateCoinLabel();
				owner.level.save.winCount.increment();
			}
			if (result.finished) {
				boolean flag = result.isWon();
				owner.view.setOverlay(result.save.getGameType().createGame(owner.app, owner.state, owner.view, result.save,
					new GameResultInfo(flag, result.describe(), 0, flag ? owner.levelId : 0, null)));
			} else {
				owner.view.clearOverlay();
				owner.app.session.loadGames(result.save, 1, new ResultListener(this));
			}
		}

		/**
		 * Ignores the three int arguments and shows a GameScreen built from the loaded entries.
		 */
		class ResultListener implements GamesCallback {

			final GameEndCallback outer;

			ResultListener(GameEndCallback owner) {
				outer = owner;
			}

			@Override public void onResult(ArrayList<GameEntry> levels, int p, int p1, int p2) {
				owner.view.setOverlay(new GameScreen(owner.app, owner.state, owner.view, null, outer.result.save, levels));
			}
		}
	}


	/**
	 * On true, clears the overlay and loads the game list. On false, removes the tentative piece
	 * and unlocks the board so the player can move again.
	 */
	class GiveUpCallback implements BooleanCallback {

		final FlowGame owner;
		final GameEntry result;

		GiveUpCallback(FlowGame owner, GameEntry result) {
			this.owner = owner;
			this.result = result;
		}

		@Override public void onResult(boolean flag) {
			if (flag) {
				owner.view.clearOverlay();
				owner.app.session.loadGames(result.save, 1, new ResultListener(this));
			} else {
				owner.resetCells();
				owner.locked = false;
			}
		}


		/**
		 * Shows a GameScreen from the loaded entries, as the listener in GameEndCallback does.
		 */
		class ResultListener implements GamesCallback {

			final GiveUpCallback outer;

			ResultListener(GiveUpCallback owner) {
				outer = owner;
			}

			@Override public void onResult(ArrayList<GameEntry> levels, int p, int p1, int p2) {
				owner.view.setOverlay(new GameScreen(owner.app, owner.state, owner.view, null, outer.result.save, levels));
			}

		}

	}

}
