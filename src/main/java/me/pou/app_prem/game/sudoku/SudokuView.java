/*
 * The 9x9 sudoku game screen. The constructor draws the grid lines into one bitmap and builds 81
 * SudokuCell objects in row-major order plus nine number buttons. resetGame generates a puzzle
 * with SudokuBoard and keeps a filled copy as the solution. A tap either selects a number button
 * or toggles that number in a board cell. addPeers and clearPeers then keep conflict counts, and
 * highlightBoxOfValue colors a value once it appears validly in all nine boxes. When no empty
 * cells remain, checkWin compares the board with the solution, and setGameTime ends the game four
 * time units later. Hit testing relies on layoutViews having set left, top and scale.
 */
package me.pou.app_prem.game.sudoku;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.SensorEvent;

import java.util.ArrayList;

import callback.Callback;
import drawing.CanvasDrawer;
import game.GameSave;
import graphics.Sprite;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.CoinFrames;
import me.pou.app_prem.game.GameView;
import sound.SoundEffects;
import app.state.GameState;
import app.util2.AppUtils;
import app.util2.SequenceCounter;

public class SudokuView extends GameView {
	private SudokuBoard generator;
	private int columns, rows;
	private float cellSize;
	private float cellHeightBase;
	private float boardWidth;
	private float totalHeight;
	private float top, bottom;
	private float left, right;

	private float numberRowPadding;
	private float cellWidth;
	private float cellHeight;
	private Paint backgroundPaint19 = new Paint();
	private int cellCount;
	private SudokuCell[] cells;
	private float numberRowHeight;
	private Sprite gridOverlay;
	private CoinFrames grid;
	private SudokuNumberButton[] buttons;
	private Sprite arrow;
	private float scale;
	/**
	 * Cells without a known value; checkWin is only attempted when this reaches zero.
	 */
	private int remainingCells;
	private SudokuNumberButton selectedButton;
	private double nextHintTime;
	private SequenceCounter[] solution;
	private boolean solved;
	private double winTime;
	private double nextTimeTick;

	public SudokuView(App app, GameState state, GameSave progress) {
		super(app, state, progress);
		backgroundPaint19.setColor(0xffdddddd);
		
		columns = 9;
		rows = 9;
		// The 10 pixels leave room for eight 1-pixel lines plus two extra for the thick box lines.
		// With uiScaleX 1, cellSize = 470 / 9 ≈ 52.2, and 9 * cellSize + 10 = 480.
		cellSize = (480 - 2 * 5 / uiScaleX) / columns * uiScaleX;
		cellHeightBase = cellSize;

		boardWidth = 480 * uiScaleX;
		float boardHeight = 4 + boardWidth;
		numberRowHeight = cellHeightBase * 1.15f;
		totalHeight = boardHeight + numberRowHeight;
		
		// create game grid
		final int width = (int) Math.ceil(boardWidth);
		final int height = (int) Math.ceil(boardHeight);
		gridOverlay = new Sprite(AppUtils.drawToBitmap(width, height, new CanvasDrawer() {
			@Override
			public void draw(Canvas canvas) {
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2);
				canvas.drawLine(0, 1, boardWidth, 1, paint);
				float xpos = cellSize + 0.5f;
				float ypos = cellHeightBase + 2 + 0.5f;
				for (int i = 1; i < 9; i++) {
					if (i == 3 || i == 6) {
						xpos += 0.5f;
						ypos += 0.5f;
						paint.setStrokeWidth(4);
					} else if (i == 1 || i == 4 || i == 7) {
						paint.setStrokeWidth(1);
					}
					canvas.drawLine(xpos, 0, xpos, boardHeight, paint);
					canvas.drawLine(0, ypos, boardWidth, ypos, paint);
					xpos += cellSize + 1;
					ypos += cellHeightBase + 1;
				}
				paint.setStrokeWidth(2);
				ypos++;
				canvas.drawLine(0, ypos, boardWidth, ypos, paint);
			}
		})).prepare();
		
		// Whenever CoinFrames runs this callback, known cells recompute their color and buttons
		// reapply their current frame.
		grid = new CoinFrames(app, gameState, 9, cellSize, false, false, false, false, new Callback() {
			@Override
			public void run() {
				for (SudokuCell cell : cells) {
					if (cell.valueKnown)
						cell.updateColor(0);
				}
				for (SudokuNumberButton button : buttons) {
					button.setFrame(button.frameIndex);
				}
			}
		});

		// setup buttons
		float buttonSize = numberRowHeight * 0.43f;
		buttons = new SudokuNumberButton[9];
		for (int i = 0; i < 9; i++) {
			buttons[i] = new SudokuNumberButton(grid, i + 1, buttonSize);
		}
		arrow = new Sprite(AppUtils.loadAssetBitmap("games/sudoku/arrow.png"));
		
		int cellHalfWidth = (int) Math.ceil(cellSize / 2);
		int cellHalfHeight = (int) Math.ceil(cellHeightBase / 2);
		RectF cellBounds = new RectF(-cellHalfWidth, -cellHalfHeight, cellHalfWidth, cellHalfHeight);
		
		// init cells
		cellCount = columns * rows;
		cells = new SudokuCell[cellCount];
		int col = 0;
		int row = 0;
		// Index = col + row * 9; every neighbor lookup below uses the same formula.
		for (int i = 0; i < cellCount; i++) {
			cells[i] = new SudokuCell(grid, row, col, cellSize, cellHeightBase, cellBounds);
			if (++col == columns) {
				col = 0;
				row++;
			}
		}
		
		generator = new SudokuBoard();
	}
	
	private void checkWin() {
		for (int i = 0; i < cellCount; i++) {
			SudokuCell cell = cells[i];
			// Any cell that is empty, holds several candidates, or differs from the solution
			// aborts the check.
			if (!cell.hasOnlyOneCandidate() || cell.getSingleCandidate() != solution[i].getValue()) {
				return;
			}
		}

		scoreCounter.setValue((int) elapsedTime);
		String difficulty = ((SudokuProgress) screenContext).getDifficultyName();
		scoreText.setText(difficulty + ": " + AppUtils.formatDuration((int) elapsedTime));

		// setGameTime finishes the game once time passes this point.
		winTime = elapsedTime + 4;
		solved = true;

		for (SudokuCell cell : cells) {
			cell.setHighlighted(true);
			cell.selected = true;
		}
		int coins = ((SudokuProgress) screenContext).getReward(elapsedTime);
		updateCoinText(coins);
		addCoins(coins);
		app.soundController.playSound(SoundEffects.potionSound);
		
		arrow.x = -width;
	}

	/**
	 * Both counts rise for each equal known value; the peer turns red on its first conflict, and
	 * addPeers marks the source afterwards.
	 */
	private void addCandidateCount(SudokuCell src, SudokuCell dst, int value) {
		if (dst.valueKnown && dst.getSingleCandidate() == value) {
			src.peerCount++;
			dst.peerCount++;
			if (dst.peerCount == 1) {
				dst.setError(true);
			}
		}
	}
	
	private int boxEnd(int index) {
		// Last index of the 3-wide box containing index; for index 4 this gives 5, and boxStart
		// gives 3.
		return index < 3 ? 2 : index < 6 ? 5 : 8;
	}
	
	private int boxStart(int index) {
		return index > 5 ? 6 : index > 2 ? 3 : 0;
	}

	/**
	 * Undoes addPeers: peers in error that show the same value lose one conflict and clear error
	 * at zero; the cell itself is then reset.
	 */
	private void clearPeers(SudokuCell cell, int value) {
		for (int c = 0; c < columns; c++) {
			if (c != cell.col) {
				removePeer(cell, cells[c + cell.row * columns], value);
			}
		}
		for (int r = 0; r < rows; r++) {
			if (r != cell.row) {
				removePeer(cell, cells[cell.col + r * columns], value);
			}
		}
		int rowBoxEnd = boxEnd(cell.row);
		int colBoxStart = boxStart(cell.col);
		int colBoxEnd = boxEnd(cell.col);
		int startRow = boxStart(cell.row);
		for (int r = startRow; r <= rowBoxEnd; r++) {
			for (int c = colBoxStart; c <= colBoxEnd; c++) {
				if (r != cell.row || c != cell.col) {
					removePeer(cell, cells[c + r * columns], value);
				}
			}
		}
		cell.peerCount = 0;
		cell.setError(false);
	}
	
	/**
	 * Removing one copy of a value breaks its nine-box set, so every cell showing it loses the
	 * highlight.
	 */
	private void clearValue(int value) {
		for (int i = 0; i < cellCount; i++) {
			SudokuCell cell = cells[i];
			if (cell.valueKnown && cell.getSingleCandidate() == value) {
				cell.setHighlighted(false);
			}
		}
	}
	
	private void removePeer(SudokuCell src, SudokuCell dst, int value) {
		if (dst.error && dst.getSingleCandidate() == value) {
			dst.peerCount--;
			if (dst.peerCount == 0) {
				dst.setError(false);
			}
		}
	}
	
	private void addPeers(SudokuCell cell, int value) {
		for (int c = 0; c < columns; c++) {
			if (c != cell.col) {
				addCandidateCount(cell, cells[c + cell.row * columns], value);
			}
		}
		for (int r = 0; r < rows; r++) {
			if (r != cell.row) {
				addCandidateCount(cell, cells[cell.col + r * columns], value);
			}
		}
		int rowBoxEnd = boxEnd(cell.row);
		int colBoxStart = boxStart(cell.col);
		int colBoxEnd = boxEnd(cell.col);
		int startRow = boxStart(cell.row);
		for (int r = startRow; r <= rowBoxEnd; r++) {
			for (int c = colBoxStart; c <= colBoxEnd; c++) {
				if (r != cell.row || c != cell.col) {
					addCandidateCount(cell, cells[c + r * columns], value);
				}
			}
		}
		if (cell.peerCount > 0)
			cell.setError(true);
	}
	
	/**
	 * Here c walks rows and r walks columns. Any box with two valid copies of the value stops the
	 * scan, and only exactly nine matches, one per box, turn the highlight on.
	 */
	private void highlightBoxOfValue(int value) {
		ArrayList<SudokuCell> highlighted = new ArrayList<SudokuCell>();
		for (int bRow = 0; bRow < 9; bRow += 3) {
			for (int bCol = 0; bCol < 9; bCol += 3) {
				boolean match = false;
				for (int c = bRow; c < bRow + 3; c++) {
					for (int r = bCol; r < bCol + 3; r++) {
						SudokuCell cell = cells[r + c * 9];
						if (cell.valueKnown && !cell.error && cell.getSingleCandidate() == value) {
							if (match)
								return;
							match = true;
							highlighted.add(cell);
						}
					}
				}
			}
		}
		if (highlighted.size() == 9) {
			for (SudokuCell cell : highlighted) {
				cell.setHighlighted(true);
			}
		}
	}

	@Override
	public void drawScene(Canvas canvas, float partialTick) {
		canvas.drawRect(0, 0, width, height, backgroundPaint19);
		// The board is skipped entirely while an overlay covers the screen.
		if (overlay == null) {
			canvas.save();
			canvas.translate(left, top);
			if (scale != 1.0f) {
				canvas.scale(scale, scale);
			}
			for (SudokuCell cell : cells) {
				cell.draw(canvas);
			}
			gridOverlay.draw(canvas);
			for (SudokuNumberButton button : buttons) {
				button.draw(canvas);
			}
			arrow.draw(canvas);
			canvas.restore();
		}
		super.drawScene(canvas, partialTick);
	}

	@Override
	protected void resetGame() {
		super.resetGame();
		
		scoreText.text = ((SudokuProgress) screenContext).getDifficultyName();
		updateCoinText(((SudokuProgress) screenContext).getReward(0));
		
		// generate field
		boolean okay = false;
		// Generation is retried until a pass finishes without a StackOverflowError.
		do {
			try {
				generator.clear();
				generator.generate(((SudokuProgress) screenContext).getScale());
				remainingCells = generator.countEmpty();
				SudokuBoard copy = generator.copy();
				// The solution is read from a copy, so the generator keeps the puzzle with its
				// empty cells.
				copy.fillSingles();
				solution = new SequenceCounter[81];
				for (int i = 0; i < 81; i++) {
					solution[i] = new SequenceCounter(copy.cells[i]);
				}
				okay = true;
			} catch (StackOverflowError e) {}
		} while (!okay);
		
		for (int i = 0; i < 81; i++) {
			SudokuCell cell = cells[i];
			int val = generator.cells[i];
			// reset comes first because it allocates the label array that setValue writes into.
			cell.reset(val != 0);
			if (val != 0)
				cell.setValue(val, false);
		}
		for (SudokuNumberButton button : buttons) {
			button.reset();
		}
		selectedButton = null;
		arrow.x = -width;
		nextHintTime = 1;
		nextTimeTick = 60;
		solved = false;
	}
	
	@Override
	public boolean handleTap(float x, float y) {
		// Board input is only handled when the base view did not consume the tap; the tap is
		// always reported as handled.
		if (!super.handleTap(x, y))
			if (overlay == null && !solved) {
				if (x > left && x < right && y > top && y < bottom) {
					// numberRowPadding is the scaled grid height: taps above it hit cells, taps
					// below it hit the number row.
					if (y < top + numberRowPadding) {
						if (selectedButton == null)
							return true;
						// cellHeight is the scaled grid height divided by 9. At scale 1, 484 / 9 ≈
						// 53.8, so a tap 120 below top selects row 2.
						int cx = (int) ((x - left) / cellWidth);
						int cy = (int) ((y - top) / cellHeight);
						SudokuCell cell = cells[cx + cy * columns];
						if (cell.given)
							return true;
						int newValue = selectedButton.number;
						
						// Tapping a number the cell already has removes it. If it was the cell's
						// only value, conflicts and highlights are undone before removal, because
						// they look the value up in the cell.
						if (cell.hasCandidate(newValue)) {
							if (cell.valueKnown) {
								remainingCells++;
								
								if (cell.error)
									clearPeers(cell, newValue);
								
								if (cell.highlighted)
									clearValue(newValue);
							}
							cell.removeCandidate(newValue);
							// Removing one of two candidates leaves a known value, which is
							// checked for conflicts and highlighting.
							if (cell.valueKnown) {
								int value = cell.getSingleCandidate();
								addPeers(cell, value);
								if (!cell.error)
									highlightBoxOfValue(value);
							}
							highlightBoxOfValue(newValue);
						} else {
							// Adding to a known cell turns it into two candidates, so the old
							// value's conflicts and highlights are undone first.
							if (cell.valueKnown) {
								int previousValue = cell.getSingleCandidate();

								if (cell.error)
									clearPeers(cell, previousValue);

								if (cell.highlighted)
									clearValue(previousValue);
							}
							cell.setValue(newValue, true);
							// setValue only makes the cell known if it was empty, which is the
							// only case that lowers remainingCells.
							if (cell.valueKnown) {
								remainingCells--;
								addPeers(cell, newValue);
								if (!cell.error)
									highlightBoxOfValue(newValue);
							}
						}
						if (remainingCells == 0) {
							checkWin();
						}
					} else {
						// Buttons share the cell columns; tapping the already selected button
						// deselects it.
						int buttonIndex = (int) ((x - left) / cellWidth);
						SudokuNumberButton button = buttons[buttonIndex];
						if (selectedButton != null) {
							// Selection marks are cleared and then placed on every known cell
							// holding the chosen number, with the arrow moved under its button.
							for (SudokuCell cell : cells) {
								if (cell.selected)
									cell.selected = false;
							}
							if (selectedButton == button)
								selectedButton = null;
							else
								selectedButton = button;
						}
						else {
							selectedButton = button;
						}
						if (selectedButton == button) {
							for (SudokuCell cell : cells) {
								if (cell.valueKnown && cell.hasCandidate(button.number))
									cell.selected = true;
							}
							arrow.setCenter(button.getCenterX(), arrow.getCenterY());
						}						
						else
							arrow.x = -width;
					}
					app.soundController.playSound(SoundEffects.clickSound);
				}
			}
		return true;
	}
	
	@Override
	protected void onDrag(float x, float y) {
		// The button offsets receive y relative to the board's top, and are ignored while over the
		// top bar.
		if (overlay == null && y > topBarHeight) {
			for (SudokuNumberButton button : buttons) {
				button.computeOffsets(x, y - top);
			}
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	@Override
	protected int getNumUiCoins() {
		return 0;
	}
	
	@Override
	protected String getUiCoinBitmap() {
		return "coin/coin_sm.png";
	}

	@Override
	public void setGameTime(double time) {
		for (SudokuNumberButton button : buttons) {
			button.updateFlip(time);
		}
		if (!solved) {
			// The timer text refreshes once per time unit, and the reward display every 60.
			if (time > nextHintTime) {
				nextHintTime = time + 1;
				String difficulty = ((SudokuProgress) screenContext).getDifficultyName();
				scoreText.setText(difficulty + ": " + AppUtils.formatDuration((int) elapsedTime));
			}
			if (time > nextTimeTick) {
				nextTimeTick = time + 60;
				updateCoinText(((SudokuProgress) screenContext).getReward(time));
			}
		}
		else if (time > winTime) {
			finishGame(true, App.getStringRes(R.string.game_you_win));
		}
	}

	@Override
	protected void layoutViews() {
		super.layoutViews();
		// The board sits 75 * uiScaleX above the bottom edge. With height 800 and uiScaleX 1, top
		// ≈ 725 - 544 = 181; a top bar of 200 gives scale = 525 / 544 ≈ 0.965.
		bottom = height - 75 * uiScaleX;
		top = bottom - totalHeight;
		if (top < topBarHeight) {
			scale = (bottom - topBarHeight) / (bottom - top);
			top = topBarHeight;
		}
		else {
			scale = 1.0f;
		}
		cellWidth = boardWidth * scale / columns;
		// numberRowPadding is assigned inline here, before dividing to get the row height.
		cellHeight = (numberRowPadding = gridOverlay.height * scale) / columns;

		left = centerX - (boardWidth * scale) / 2;
		right = width - left;
		
		float xpos, ypos;
		// Cell centers start half a cell in, plus 2 for the top line, and advance cellSize + 1 per
		// cell, with 1 more after indexes 3 and 6.
		ypos = cellHeightBase * 0.5f + 2;
		for (int i = 0; i < rows; i++) {
			xpos = cellSize * 0.5f;
			for (int k = 0; k < columns; k++) {
				SudokuCell cell = cells[k + i * columns];
				cell.setPosition(xpos, ypos);
				xpos += cellSize + 1;
				if (k == 3 || k == 6)
					xpos += 1;
			}
			ypos += cellHeightBase + 1;
			if (i == 3 || i == 6)
				ypos += 1;
		}
		
		ypos = gridOverlay.height + cellSize / 2;
		// Buttons are centered at odd multiples of width / 18; for a 480-wide grid, button 1 is at
		// 26.7 and button 2 at 80.
		float nextButtonPos = gridOverlay.width / (columns * 2);
		for (int i = 0; i < 9; i++) {
			xpos = nextButtonPos * (i * 2 + 1);
			buttons[i].setPosition(xpos, ypos);
		}
		// The arrow rests at the bottom of the board area; only its x changes when a button is
		// chosen.
		arrow.y = totalHeight - arrow.height;
	}
}
