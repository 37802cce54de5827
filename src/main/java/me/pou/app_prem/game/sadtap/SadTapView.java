/*
 * Runs a tap game on a 6 by 6 grid of coins where only a central window is in play: the player
 * must tap the marked cells before a bar creeping across the top fills the screen width. Taps
 * arrive through isOverlayCapturing, which maps the touch to a cell, counts hits on cells whose
 * gFil flag is set and pushes the bar forward on misses. Clearing a round sets needsReshuffle, and
 * the next setGameTime gives the window's coins new images and marks new targets before advancing
 * the bar. The round counter widens the window at 15 and 30 rounds and sets how many targets each
 * round has.
 */
package me.pou.app_prem.game.sadtap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import callback.Callback;
import graphics.TextLabel;
import game.GameSave;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.Coin;
import me.pou.app_prem.game.CoinFrames;
import me.pou.app_prem.game.GameView;
import sound.SoundEffects;
import app.state.GameState;
import app.util2.SequenceCounter;

public class SadTapView extends GameView {
	private int stage;
	private float barTop9;
	private float barBottom9;
	private float fillWidth;
	private float tapCharge;
	private float speed;
	private float baseSpeed;
	private float maxSpeed;
	private float acceleration;
	private boolean showTimer;

	private float boardLeft;
	private float boardRight;
	private float boardTop;
	private float boardBottom;
	private float boardScale;

	private int rows = 6;
	private int cols = 6;
	/**
	 * 480/rows is integer division, so six rows give 80, scaled by uiScaleX; cells are square and
	 * the unscaled board is cols cells wide.
	 */
	private float cellWidth = 480/rows * uiScaleX;
	private float cellHeight = cellWidth;
	private float boardWidth = cellWidth * cols;
	private float boardHeight = cellHeight * rows;

	private float cellWidthScaled;
	private float cellHeightScaled;
	private float boardHeightScaled;
	private float scaledGap;

	private int cellCount;
	private Coin[] cells;
	private CoinFrames board;

	private Paint backgroundPaint16;
	private Paint redPaint;
	private Paint bluePaint;

	private boolean needsReshuffle;

	private int minRow;
	private int maxRow;
	private int minCol;
	private int maxCol;

	private int targetTaps;
	private int tapsLeft;

	private TextLabel timerLabel;

	private SequenceCounter scoreCounter4;

	public SadTapView(App app, GameState gameState, GameSave savedStats) {
		super(app, gameState, savedStats);

		// The callback re-applies each cell's stored frameIndex through setFrame, so coins refresh
		// their image from the frame set whenever it runs the callback.
		board = new CoinFrames(app, gameState, 8, cellHeight, false, true, false, false, new Callback() {
			@Override
			public void run() {
				for (int i = 0; i < cellCount; i++) {
					cells[i].setFrame(cells[i].frameIndex);
				}
			}
		});
		cellCount = rows*cols;
		cells = new Coin[cellCount];
		int rowIndex = 0;
		int colIndex = 0;
		// Cells are stored row by row: index i is row i/cols and column i%cols, the layout the tap
		// lookup dx + dy*cols relies on.
		for (int i = 0; i < cellCount; i++) {
			cells[i] = new Coin(board, rowIndex, colIndex);
			if (++colIndex == cols) {
				colIndex = 0;
				rowIndex++;
			}
		}

		backgroundPaint16 = new Paint();
		backgroundPaint16.setColor(0xFF222222);

		redPaint = new Paint();
		redPaint.setColor(0xFFFF0000);

		bluePaint = new Paint();
		bluePaint.setColor(0xFF444444);

		timerLabel = new TextLabel(App.getStringRes(R.string.time), 30, 0xFFFFFFFF, 6, 0xFF000000, app.font);

		scoreCounter4 = new SequenceCounter();
	}

	@Override
	protected int getNumUiCoins() {
		return 4;
	}

	@Override
	protected String getUiCoinBitmap() {
		return "coin/coin_sm.png";
	}

	@Override
	public boolean isOverlayCapturing(float tapX, float tapY) {
		// Every path of this method returns true, claiming the tap.
		if (super.isOverlayCapturing(tapX, tapY) || overlay != null) {
			return true;
		}

		float centerYRelative = tapY-boardTop;

		for (int i = 0; i < cellCount; i++) {
			Coin cell = cells[i];
			cell.computeOffsets(tapX, centerYRelative);
		}

		if (tapX < boardLeft || tapX >= boardRight || tapY <= boardTop || tapY >= boardBottom) {
			return true;
		}

		// Tap offsets are divided by the scaled cell size because the board is drawn scaled by
		// boardScale; with a scale of 0.5 and 80-unit cells, a tap 100 units right of boardLeft
		// gives 100/40 = 2.5, which truncates to column 2.
		int dx = (int) ((tapX-boardLeft) / cellWidthScaled);
		int dy = (int) ((tapY-boardTop) / cellHeightScaled);
		// Cells outside the active window are not drawn, so taps on them do nothing.
		if (dx < minCol || dx > maxCol || dy < minRow || dy > maxRow) {
			return true;
		}

		Coin cell = cells[dx + dy*cols];
		// Only a cell with gFil set is a target; a hit restores its normal frame and adds one to
		// the visible score.
		if (cell.gFil) {
			cell.useNormalFrame();
			app.soundController.playSound(SoundEffects.mieiSound);

			tapsLeft--;

			scoreCounter.add(1);
			scoreText.setText(scoreLabel + ": " + scoreCounter.getValue());

			// The round ends once every target is hit: it pays stage coins, empties the bar charge
			// and speeds the bar up by acceleration while below maxSpeed.
			if (tapsLeft == 0) {
				// Increase coins
				addCoins(stage);
				app.soundController.playSound(SoundEffects.coinSound);

				// Spawn points coin
				spawnCoin(cell.x, boardTop+cell.y);

				needsReshuffle = true;

				scoreCounter4.increment();
				int score = scoreCounter4.getValue();

				tapCharge = 0;
				if (speed < maxSpeed) {
					speed += acceleration;
				}

				// At 15 rounds the window grows from the central 2 by 2 to 4 by 4; at 30 it covers
				// the whole grid and the bar speed drops back to baseSpeed.
				if (score == 15) {
					minRow = 1;
					minCol = 1;
					maxRow = 4;
					maxCol = 4;
					stage = 2;
				} else if (score == 30){
					minRow = 0;
					minCol = 0;
					maxRow = 5;
					maxCol = 5;
					speed = baseSpeed;
					stage = 3;
				}

				// Target count runs 1, 2, 3 across each block of five rounds up to 45, then 4 for
				// rounds 45 to 49 and 5 from 50 on.
				if (score < 5) {
					tapsLeft = 1;
					targetTaps = 1;
				} else if (score < 10) {
					tapsLeft = 2;
					targetTaps = 2;
				} else if (score < 15) {
					tapsLeft = 3;
					targetTaps = 3;
				} else if (score < 20) {
					tapsLeft = 1;
					targetTaps = 1;
				} else if (score < 25) {
					tapsLeft = 2;
					targetTaps = 2;
				} else if (score < 30) {
					tapsLeft = 3;
					targetTaps = 3;
				} else if (score < 35) {
					tapsLeft = 1;
					targetTaps = 1;
				} else if (score < 40) {
					tapsLeft = 2;
					targetTaps = 2;
				} else if (score < 45) {
					tapsLeft = 3;
					targetTaps = 3;
				} else if (score < 50) {
					tapsLeft = 4;
					targetTaps = 4;
				} else {
					tapsLeft = 5;
					targetTaps = 5;
				}
			}
		} else {
			// A miss pushes the bar charge forward by half the screen width before round 15, a
			// third before 30 and a quarter after, so two misses early on raise the charge to a
			// full width.
			if (scoreCounter4.getValue() < 15) {
				tapCharge += width/2.f;
			} else if (scoreCounter4.getValue() < 30) {
				tapCharge += width/3.f;
			} else {
				tapCharge += width/4.f;
			}

			app.soundController.playSound(SoundEffects.oopsSound);
		}

		return true;
	}

	@Override
	protected void resetGame() {
		super.resetGame();

		stage = 1;

		scoreText.setText(scoreLabel + ": 0");

		tapCharge = 0;
		fillWidth = 0;
		baseSpeed = 0.4f*uiScaleX;
		maxSpeed = 0.8f*uiScaleX;
		speed = baseSpeed;
		acceleration = 0.005f*uiScaleX;

		// The round counter starts at 1, and the thresholds in isOverlayCapturing are compared
		// against it after each increment.
		scoreCounter4.setValue(1);
		needsReshuffle = false;
		minRow = 2;
		maxRow = 3;
		minCol = 2;
		maxCol = 3;
		tapsLeft = 1;
		targetTaps = 1;

		int frameCount = board.sequence.getValue();

		// Every cell, in or out of the window, gets a random frame below the frame set's count and
		// one of four rotations, each with a chance of a quarter.
		for (int i = 0; i < cellCount; i++) {
			Coin cell = cells[i];

			cell.setFrame((int) (Math.random()*frameCount));

			double rand = Math.random();
			cell.rotation = rand < 0.25 ? 90 : rand < 0.5 ? 180 : rand < 0.75 ? 270 : 0;

			cell.reset();
		}

		for (int i = 0; i < targetTaps; i++) {
			while (true) {
				// The +0.5 makes the top index reachable only part of the time: with rows 2 to 3,
				// Math.random()*1.5 truncates to 0 below 1, so row 2 is picked about two thirds of
				// the time. The loop retries until it finds a cell whose gFil is clear, so each
				// target lands on a different cell.
				int rowOffset = minRow + (int) (Math.random()*(maxRow-minRow+0.5));
				int colOffset = minCol + (int) (Math.random()*(maxCol-minCol+0.5));
				Coin cell = cells[colOffset + rowOffset*cols];
				if (!cell.gFil) {
					cell.useDimFrame();
					break;
				}
			}
		}
	}

	@Override
	public boolean dispatchOverlayPress(float startX, float startY, float x, float y, float dx, float dy) {
		// Drags only update each coin's offsets from the pointer, the same call a tap makes; this
		// path never scores.
		if (super.dispatchOverlayPress(startX, startY, x, y, dx, dy) || overlay != null) {
			return true;
		}

		float centerYRelative = y-boardTop;

		for (int i = 0; i < cellCount; i++) {
			cells[i].computeOffsets(x, centerYRelative);
		}

		return true;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {}

	@Override
	public void drawScene(Canvas canvas, float dt) {
		canvas.drawRect(0, 0, width, height, backgroundPaint16);

		if (overlay == null) {
			// The bar is red up to fillWidth and grey for the rest of the width, between barTop9
			// and barBottom9.
			canvas.drawRect(0, barTop9, fillWidth, barBottom9, redPaint);
			canvas.drawRect(fillWidth, barTop9, width, barBottom9, bluePaint);

			if (showTimer) {
				timerLabel.draw(canvas);
			}

			// Coin centres are in unscaled board units, so the canvas is moved to the board corner
			// and scaled by boardScale before drawing, then restored.
			canvas.save();
			canvas.translate(boardLeft, boardTop);
			if (boardScale != 1) {
				canvas.scale(boardScale, boardScale);
			}

			for (int i = 0; i < cellCount; i++) {
				Coin cell = cells[i];

				// colorId and sizeId are compared against the row and column window, so only cells
				// in play are drawn.
				if (cell.colorId < minRow || cell.colorId > maxRow || cell.sizeId < minCol || cell.sizeId > maxCol) {
					continue;
				}

				cell.draw(canvas);
			}

			canvas.restore();
		}

		super.drawScene(canvas, dt);
	}

	@Override
	public void setGameTime(double time) {
		// Only the active window gets new images and targets after a cleared round; cells outside
		// it keep their old frames.
		if (needsReshuffle) {
			needsReshuffle = false;

			int frameCount = board.sequence.getValue();

			int rowOffset;
			int colOffset;
			for (int y = minRow; y <= maxRow; y++) {
				rowOffset = y*cols;
				for (int x = minCol; x <= maxCol; x++) {
					Coin cell = cells[rowOffset+x];

					cell.setFrame((int) (Math.random()*frameCount));

					double rand = Math.random();
					cell.rotation = rand < 0.25 ? 90 : rand < 0.5 ? 180 : rand < 0.75 ? 270 : 0;
				}
			}

			for (int i = 0; i < targetTaps; i++) {
				while (true) {
					rowOffset = minRow + (int) (Math.random()*(maxRow-minRow+0.5));
					colOffset = minCol + (int) (Math.random()*(maxCol-minCol+0.5));
					Coin cell = cells[rowOffset+colOffset*rows];
					if (!cell.gFil) {
						cell.useDimFrame();
						break;
					}
				}
			}
		}

		// Only cells inside the window have their flip updated and are stepped.
		for (int i = 0; i < cellCount; i++) {
			Coin cell = cells[i];
			if (cell.colorId < minRow || cell.colorId > maxRow || cell.sizeId < minCol || cell.sizeId > maxCol) {
				continue;
			}
			cell.updateFlip(time);
			cell.step();
		}

		// tapCharge rises by speed each call and fillWidth closes a fifth of the gap to it: from 0
		// with a charge of 100, fillWidth becomes 20, then 36 if the charge stayed put. Once
		// fillWidth passes the width the game ends as timed out.
		tapCharge += speed;
		fillWidth = fillWidth + (tapCharge-fillWidth)/5.f;
		if (fillWidth > width) {
			finishGame(false, app.getResources().getString(R.string.game_time_up));
		}
	}

	@Override
	protected void layoutViews() {
		super.layoutViews();

		// The board sits 75 scaled units above the bottom; if its top would reach under the top
		// bar, it is pinned to topBarHeight and boardScale shrinks it to fit, so a 480-unit board
		// with only 360 units free gets a scale of 0.75.
		boardBottom = height - 75*uiScaleX;
		boardTop = boardBottom-boardHeight;
		if (boardTop < topBarHeight) {
			boardScale = (boardBottom-topBarHeight)/(boardBottom-boardTop);
			boardTop = topBarHeight;
		} else {
			boardScale = 1;
		}
		cellWidthScaled = cellWidth*boardScale;
		cellHeightScaled = cellHeight*boardScale;
		boardHeightScaled = boardWidth*boardScale;

		scaledGap = boardScale*boardHeight;

		// boardHeightScaled is built from boardWidth, which matches the height because the grid is
		// square; it centres the board horizontally.
		boardLeft = centerX - boardHeightScaled/2.f;
		boardRight = width-boardLeft;

		// The bar fills the strip between the top bar and the board and is at least 5 scaled units
		// tall; the timer label shows only when that strip is over 40 units.
		barBottom9 = boardTop;
		barTop9 = Math.min(topBarHeight, barBottom9-5*uiScaleX);

		float availBar = barBottom9-barTop9;
		showTimer = availBar > 40*uiScaleX;
		if (showTimer) {
			timerLabel.setPosition(15 * uiScaleX, barTop9 + Math.min(availBar/2.f + 10 * uiScaleX, 40 * uiScaleX));
		}

		// Centres are set in unscaled units, starting half a cell in, and drawScene's canvas scale
		// places them on screen.
		float top = cellHeight*0.5f;
		for (int y = 0; y < rows; y++) {
			float left = cellWidth*0.5f;
			int rowOffset = y*cols;
			for (int x = 0; x < cols; x++) {
				Coin cell = cells[rowOffset+x];
				cell.setCenter(left, top);
				left += cellWidth;
			}
			top += cellHeight;
		}
	}
}
