/*
 * Runs a rotating bubble-shooter: a staggered grid of coins spins around a pivot while the player
 * drags to aim from a launch spot below it and releases to fire. The constructor builds the grid,
 * layoutViews places the cells around the pivot and fits the board on screen, and setGameTime
 * advances one tick. Each tick moves shots, maps them into the board's rotated frame to find
 * contact and attaches them. It then pops same-color groups of three or more, bursts cells cut off
 * from the center, and drops in new bubbles on a shot countdown. state (idle, aiming, shooting,
 * attaching) gates input and each tick's work, and drawScene renders everything in board space.
 */
package me.pou.app_prem.game.starpopper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.SensorEvent;

import java.util.ArrayList;
import java.util.Iterator;

import app.state.GameState;
import game.GameSave;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.CoinFrames;
import me.pou.app_prem.game.Coin;
import me.pou.app_prem.game.GameView;

import app.util2.Geometry;
import app.util2.SequenceCounter;

import callback.Callback;

import graphics.TextLabel;

import sound.SoundEffects;

public class StarPopperView extends GameView
{
	private Paint backgroundPaint18;
	private SequenceCounter roundCounter;
	private TextLabel roundLabel;
	private Paint aimPaint;
	private String roundText;

	/**
	 * Frame source shared by every coin; its palette also supplies the aim line color.
	 */
	private CoinFrames board;
	private int cellCount;
	/**
	 * Flat row-major grid of rowCount by colCount slots; only the columns from rowStart(row)
	 * stepping by two hold a Coin, and the other slots stay null.
	 */
	private Coin[] cells;
	/**
	 * The shot at the launch spot; while in flight it is the same object held in flyingCoins.
	 */
	private Coin currentCoin;
	private Coin nextCoin;
	/**
	 * The player's shot and dropped-in bubbles still moving; each is tested for contact every
	 * tick.
	 */
	private ArrayList<Coin> flyingCoins;
	private ArrayList<Coin> fallingCoins;
	private ArrayList<Coin> burstCoins;
	/**
	 * Number of colors in play this round.
	 */
	private SequenceCounter colorTypes;
	private SequenceCounter shotsPerDrop;
	/**
	 * Countdown of shots until the next drop-in wave; it restarts at shotsPerDrop.
	 */
	private SequenceCounter shotsUntilDrop;
	/**
	 * For each color, how many occupied cells carry it; prepareShot and randomColor use it so a
	 * shot matches a color on the board.
	 */
	private int[] colorCounts;
	/**
	 * Cell where the player's last shot settled; it is read once in the attaching state.
	 */
	private Coin targetCoin;

	private float cellSize;
	private int rowCount = 25;
	private int colCount = 38;
	private float rowHeight;
	private float rowStagger;
	private float hitRadius;
	/**
	 * Holds one of the four state values assigned at the end of the constructor.
	 */
	private int state;
	private int stateIdle;
	private int stateAiming;
	private int stateShooting;
	private int stateAttaching;
	private float boardHeight;
	private float boardWidth;
	/**
	 * Screen y of the launch line; a drag must start above it to begin aiming.
	 */
	private float launchLimitY;
	private float scaledCellSize;
	private float scaledRowHeight;
	private float scaledBoardWidth;
	private float scaledBoardHeight;

	private float offsetX, offsetRight, offsetY;
	private float viewScale;

	private float anchorX, anchorY;
	private float bounceX, bounceY;
	private float aimX, aimY;
	private float leftWall, rightWall;
	private boolean bouncing;

	/**
	 * Degrees added to rotation each tick; rotation is the board angle in degrees.
	 */
	private float spinSpeed;
	private float rotation;

	private float pivotX, pivotY;
	/**
	 * Set when a highlighted cell pays out during one resolution.
	 */
	private boolean scored;
	/**
	 * Chance that a new cell, shot or drop-in is highlighted.
	 */
	private float bombChance;
	private Path aimPath;

	/**
	 * startRound must run before prepareShot, because it rebuilds colorCounts and picks nextCoin's
	 * color, both of which prepareShot reads. Spin and all moving coins are cleared so nothing
	 * from the last game keeps scoring or colliding.
	 */
	@Override
	protected void resetGame()
	{
		super.resetGame();
		scoreText.setText(scoreLabel + ": 0");
		startRound(1);
		currentCoin.reset();
		nextCoin.reset();
		prepareShot();
		spinSpeed = 0;
		rotation = 0;
		flyingCoins.clear();
		fallingCoins.clear();
		burstCoins.clear();
	}

	public StarPopperView(App app, GameState state, GameSave save)
	{
		super(app, state, save);
		// build the playing board first
		cellSize = 30 * uiScaleX;
		// Rows sit closer than a full cell so staggered rows nest. rowStagger alternately widens
		// and narrows the row gap, and hitRadius is the contact distance used both for shots and
		// for the game-over test.
		rowHeight = cellSize * .73f;
		rowStagger = rowHeight * .15f;
		hitRadius = cellSize * .90f;
		boardHeight = uiScaleX * 480;
		boardWidth = boardHeight;

		// The callback reapplies each cell's current frame and the half-size, raised setup of
		// spriteCoin, which is also done just below, so both stay configured the same whenever
		// CoinFrames invokes it.
		board = new CoinFrames(app, state, 9, cellSize, true, false, true, true, new Callback()
		{
			@Override
			public void run()
			{
				// reconfigure existing coins
				for (int row = 0; row < rowCount; row++)
				{
					int rowOffset = row * colCount;
					for (int col = rowStart(row); col < colCount; col += 2)
					{
						Coin coin = cells[rowOffset + col];
						coin.setFrame(coin.frameIndex);
					}
				}
				currentCoin.setFrame(currentCoin.frameIndex);
				nextCoin.setFrame(nextCoin.frameIndex);
				aimPaint.setColor(board.palette[currentCoin.frameIndex] + 0x68000000);
				board.spriteCoin.setScale(.5f,.5f);
				board.spriteCoin.y -= 7 * uiScaleX;
			}
		});
		board.spriteCoin.setScale(.5f,.5f);
		board.spriteCoin.y -= 7 * uiScaleX;

		// Even rows use columns 1 to 37 (19 cells) and odd rows use columns 2 to 36 (18 cells),
		// with odd rows turned 180 degrees. The unused indices stay null, which the windowed scans
		// in setGameTime check for.
		cellCount = rowCount * colCount;
		cells = new Coin[cellCount];
		for (int row = 0; row < rowCount; row++)
		{
			int rowOffset = row * colCount;
			boolean offset = (row % 2 == 1);
			for (int col = rowStart(row); col < colCount; col += 2)
			{
				Coin coin = new Coin(board, row, col);
				if(offset)
				{
					coin.rotation = 180;
				}
				cells[rowOffset + col] = coin;
			}
		}

		// The shot and the preview are free coins outside the grid; nextCoin is drawn at 70% size
		// beside the launch spot.
		currentCoin = new Coin(board, 0, 0);
		nextCoin = new Coin(board, 0, 0);
		nextCoin.setScale(.7f, .7f);
		flyingCoins = new ArrayList<>();
		fallingCoins = new ArrayList<>();
		burstCoins = new ArrayList<>();

		roundText = App.getStringRes(R.string.game_round);
		roundCounter = new SequenceCounter();
		colorTypes = new SequenceCounter();
		shotsPerDrop = new SequenceCounter();
		shotsUntilDrop = new SequenceCounter();
		roundLabel = new TextLabel("", 25f, Color.WHITE, 6f, Color.BLACK, app.font);

		aimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		aimPaint.setStyle(Paint.Style.STROKE);
		aimPaint.setStrokeWidth(cellSize);
		aimPaint.setStrokeCap(Paint.Cap.ROUND);

		backgroundPaint18 = new Paint();
		backgroundPaint18.setColor(0xFF222222);


		aimPath = new Path();

		this.state = stateIdle = 0;
		stateAiming = 1;
		stateShooting = 2;
		stateAttaching = 3;
	}

	@Override
	protected String getUiCoinBitmap(){return "coin/coin_tiny.png";}

	@Override
	protected int getNumUiCoins(){return 5;}

	@Override
	protected void layoutViews()
	{
		super.layoutViews();

		// pin the round label beside the score display
		roundLabel.setPosition(scoreText.getWidth(), height - uiScaleX * 15);

		// The board is meant to end at the launch line above the bottom bar. If that would push
		// its top above the top bar, viewScale shrinks it to fit. With launchLimitY 498,
		// boardHeight 480 and topBarHeight 60, viewScale = (498-60)/480 ≈ 0.91 and offsetY becomes
		// 60.
		float bottomBarHeight = uiScaleX * 75;
		launchLimitY = height - bottomBarHeight - 0.9f * cellSize;
		float minimumTop = launchLimitY - boardHeight;
		offsetY = minimumTop;
		if (offsetY < topBarHeight)
		{
			viewScale = (launchLimitY - topBarHeight) / (launchLimitY - minimumTop);
			offsetY = topBarHeight;
		} else
		{
			viewScale = 1;
		}

		scaledCellSize = viewScale * cellSize;
		scaledRowHeight = viewScale * rowHeight;
		scaledBoardWidth = boardWidth * viewScale;
		scaledBoardHeight = boardHeight * viewScale;
		offsetX = centerX - scaledBoardWidth / 2;
		offsetRight = width - offsetX;

		// rotation pivot of the board
		pivotX = centerX;
		pivotY = boardHeight / 2f;
		// Cell centers are stored relative to the pivot. y starts half the grid height above it,
		// and x starts a quarter of cellSize*colCount to its left, because each cell spans two
		// column indices. Odd rows shift half a cell right, and the row gap alternates between
		// rowHeight+rowStagger and rowHeight-rowStagger.
		float y = -(rowCount * rowHeight / 2f) + rowHeight / 2f;
		for (int row = 0; row < rowCount; row++)
		{
			boolean offsetRow = row % 2 == 1;
			float xx = -(cellSize * colCount / 2f / 2f) + (offsetRow ? cellSize : cellSize / 2f);
			int rowOffset = row * colCount;
			for (int col = rowStart(row); col < colCount; col += 2)
			{
				Coin coin = cells[rowOffset + col];
				coin.setCenter(xx, y);
				xx += cellSize;
			}
			y += rowHeight + (offsetRow ? -rowStagger : rowStagger);

		}

		// The launch spot sits half a row below the board in board space. updateAimBounce reflects
		// the aim line at leftWall and rightWall, half a cell inside each edge, and aimY 0 puts
		// the line's end at the board's top.
		anchorX = boardWidth/2f;
		anchorY = boardHeight + rowHeight/2f;
		nextCoin.setCenter(anchorX + cellSize * 1.1f, anchorY + 4 * uiScaleX);
		aimY = 0;
		leftWall = cellSize / 2f;
		rightWall = boardWidth - leftWall;
	}

	/**
	 * Fires only from the aiming state. The touch is converted to board space and its y is capped
	 * at boardHeight, which lies above anchorY, so every shot has an upward component. The shot
	 * moves 10*uiScaleX per tick along the direction from the launch spot to the touch.
	 */
	@Override
	protected boolean onOverlayRelease(float x, float y)
	{
		if (super.onOverlayRelease(x, y))
		{
			return false;
		} else if (overlay == null)
		{
			if (state == stateAiming)
			{
				app.soundController.playSound(SoundEffects.hu2Sound);
				float tx = (x - offsetX) / viewScale;
				float ty = Math.min((y - offsetY) / viewScale, boardHeight);
				float angle = (float) Math.atan2(ty - anchorY, tx - anchorX);
				currentCoin.velocityX = 10f * uiScaleX * (float) Math.cos(angle);
				currentCoin.velocityY = 10f * uiScaleX * (float) Math.sin(angle);
				currentCoin.useShineFrame();
				state = stateShooting;
				// fling the bubble against the board
				flyingCoins.add(currentCoin);
				return true;
			}
		}
		return false;
	}

	/**
	 * Work runs in a fixed order: grid cells, spin decay, the idle game-over test, shot movement
	 * and contact, match resolution after an attachment, then the falling and burst effects.
	 * Contact tests use the angle after this tick's spin update.
	 */
	@Override
	public void setGameTime(double deltaAngle)
	{
		for (int row = 0; row < rowCount; row++)
		{
			int rowOffset = row * colCount;
			for (int col = rowStart(row); col < colCount; col += 2)
			{
				Coin coin = cells[rowOffset + col];
				if (coin.hidden)
				{
					coin.updateFlip(deltaAngle);
					coin.move();
					if (state == stateShooting)
					{
						coin.computeOffsets(currentCoin.x, currentCoin.y);
					}
				}
			}
		}

		// Spin loses 1% each tick, so a speed of 2 falls to about 0.73 after 100 ticks.
		if(spinSpeed != 0)
		{
			rotation += spinSpeed;
			spinSpeed *= .99f;
		}
		double angleRad = Math.toRadians(rotation);
		currentCoin.updateFlip(deltaAngle);
		nextCoin.updateFlip(deltaAngle);

		if(state == stateIdle)
		{
			// the game ends when a bubble covers the launch spot
			double a = -angleRad;
			// The launch spot is rotated by minus the board angle around the pivot, then the
			// nearest row and column are estimated: one row per rowHeight, and one column index
			// per half cell, since neighbors in a row sit two indices apart. For rx = 3*cellSize,
			// c1 = 19 + 6 = 25. Only rows r1±2 and columns c1±4 are searched, and null slots are
			// skipped.
			float xx = anchorX - pivotX;
			float yy = anchorY - pivotY;
			float rx = (float)(xx * Math.cos(a) - yy * Math.sin(a));
			float ry = (float)(xx * Math.sin(a) + yy * Math.cos(a));
			int r1 = rowCount / 2 + (int)Math.ceil(ry / rowHeight);
			int c1 = colCount / 2 + (int)(rx / (cellSize / 2f));
			int rr2  = Math.max(0, r1-2);
			int rr3  = Math.min(r1+2, rowCount-1);
			int cc2 = Math.max(rowStart(r1), c1-4);
			int cc3 = Math.min(c1 + 4, colCount - 1);
			for (int row = rr2; row <= rr3; row++)
			{
				int rowOffset = row * colCount;
				for (int col = cc2; col <= cc3; col ++)
				{
					Coin coin = cells[rowOffset + col];
					if (coin != null && coin.hidden)
					{
						double distance = coin.distanceTo(rx, ry);
						if (distance < hitRadius)
						{
							finishGame(false, App.getStringRes(R.string.game_no_space));
							return;
						}
					}
				}
			}
		}

		if (flyingCoins.size() > 0)
		{
			Iterator<Coin> coinIterator = flyingCoins.iterator();
			while (coinIterator.hasNext())
			{
				Coin coin = coinIterator.next();
				coin.move();
				if (coin == currentCoin)
				{
					// Only the player's shot bounces off the side edges: on the left it is
					// mirrored about x = 0, and on the right it is pulled back by its overshoot.
					// Dropped-in bubbles pass through.
					if (coin.x < 0)
					{
						coin.velocityX = -coin.velocityX;
						coin.x = -coin.x;
					} else if (coin.x + coin.width > boardWidth)
					{
						coin.velocityX = -coin.velocityX;
						coin.x -= coin.x + coin.width - boardWidth;
					}
				}
				// The player's shot is lost once it passes a cell above the top, while dropped-in
				// bubbles, which start a screen width from the pivot, get a full screen height of
				// slack. removeCoin records that the iterator already removed this coin, because
				// the contact test below still runs and must not call remove a second time.
				boolean removeCoin = false;
				float yLimit = coin == currentCoin ? cellSize : height;
				if (coin.y < -yLimit || coin.y > 2 * height)
				{
					removeCoin = true;
					coinIterator.remove();
					// A lost shot costs 50 points, clamped at zero, and still counts toward the
					// next drop-in.
					if (coin == currentCoin)
					{
						prepareShot();
						scoreCounter.subtract(50);
						int score = scoreCounter.getValue();
						if (score < 0)
						{
							score = 0;
							scoreCounter.setValue(score);
						}
						scoreText.setText(scoreLabel + ": " + score);
						shotsUntilDrop.decrement();
						app.soundController.playSound(SoundEffects.mieiSound);
						state = stateIdle;
					}
				}
				// The same mapping as the idle test, applied to the coin's center.
				double a = -angleRad;
				float bx = coin.getCenterX() - pivotX;
				float by = coin.getCenterY() - pivotY;
				float rx = (float)(bx * Math.cos(a) - by * Math.sin(a));
				float ry = (float)(bx * Math.sin(a) + by * Math.cos(a));

				int r1 = rowCount / 2 + (int)Math.ceil(ry / rowHeight);
				int c1 = colCount / 2 + (int)(rx / (cellSize / 2f));

				int rr2  = Math.max(0, r1-2);
				int rr3  = Math.min(r1+2, rowCount-1);
				int cc2 = Math.max(rowStart(r1), c1-4);
				int cc3 = Math.min(c1 + 4, colCount - 1);
				// Among in-range cells, activeCoin ends up as the nearest occupied cell if there
				// is one, otherwise the nearest empty one, and freeCoin is the nearest empty cell.
				// Contact happens only when activeCoin is occupied, and the coin then settles in
				// freeCoin.
				Coin freeCoin = null, activeCoin = null;
				float activeDistance = 0, freeDistance = 0;

				for (int row = rr2; row <= rr3; row++)
				{
					int rowOffset = row * colCount;
					for (int col = cc2; col <= cc3; col ++)
					{
						Coin bubble = cells[rowOffset + col];
						if (bubble != null)
						{
							float distance = (float) bubble.distanceTo(rx, ry); // use board-relative coords
							if (distance < hitRadius)
							{
								// prefer occupied cells, then the nearest one
								boolean select = activeCoin == null;
								if (activeCoin != null)
								{
									if (activeCoin.hidden)
									{
										// existing active coin: must be closer to change
										select = bubble.hidden && distance < activeDistance;
									}
									else
										// existing free coin: any active becomes new target
										select = bubble.hidden || distance < activeDistance;
								}
								if(select)
								{
									activeCoin = bubble;
									activeDistance = distance;
								}
								if (!bubble.hidden)
								{
									// check if this is a closer slot
									if (freeCoin == null || distance < freeDistance)
									{
										freeCoin = bubble;
										freeDistance = distance;
									}
								}
							}
						}
					}
				}
				if (activeCoin != null && activeCoin.hidden)
				{
					if(freeCoin != null)
					{
						// convert the shot into an attached bubble
						freeCoin.copyStateFrom(coin);
						freeCoin.hidden = true;
						// Every attachment is counted here, including dropped-in bubbles, so
						// prepareShot can offer that color.
						colorCounts[coin.frameIndex] ++;
						if (coin == currentCoin)
						{
							// The spin impulse is the hit's distance from the pivot times 0.02,
							// divided by uiScaleX, times sin(π + a - m) = -sin(a - m). Here a is
							// the hit's angle from the pivot and m is the flight direction. A shot
							// aimed straight at the pivot gives a - m = ±π and no spin, while a
							// perpendicular hit gives the full impulse.
							double launchAngle = Math.atan2(by, bx);
							double moveAngle = Math.atan2(coin.velocityY, coin.velocityX);
							// hits farther from the pivot spin the board more
							double magnitude = Geometry.magnitude(bx, by) * .02f;
							spinSpeed += magnitude / uiScaleX  * Math.sin(Math.PI + launchAngle - moveAngle);
							targetCoin = freeCoin;
							state = stateAttaching;
						}
					}
					else if (coin == currentCoin)
					{
						// no empty slot within reach: the shot is lost, so queue the next one
						prepareShot();
						state = stateIdle;
					}
					if(!removeCoin)
						coinIterator.remove();
				}
			}
		}
		// Resolves the shot that just attached at targetCoin. locked and bouncing are per-cell
		// visit marks for the two flood fills below, so they are cleared first.
		if (state == stateAttaching)
		{
			scored = false;
			boolean nextRound = true;
			for (int row = 0; row < rowCount; row ++)
			{
				int rowOffset = row * colCount;
				for (int col = rowStart(row); col < colCount; col += 2)
				{
					Coin coin = cells[rowOffset + col];
					coin.bouncing = false;
					coin.locked = false;
				}
			}
			ArrayList<Coin> toRemove = new ArrayList<>();
			collectSameColor(targetCoin, targetCoin.frameIndex,toRemove);
			int numRemoves = toRemove.size();
			// Three or more connected cells of the shot's color, the shot included, pop. Each is
			// emptied and replaced by an effect coin at the cell's position rotated by the board
			// angle, starting at 1% scale with fadeStep -10.
			if(numRemoves >= 3)
			{
				for (int i = 0; i < numRemoves; i ++)
				{
					Coin coin = toRemove.get(i);
					coin.hidden = false;
					colorCounts[coin.frameIndex]--;
					Coin e = new Coin(board, 0, 0);
					float x = coin.x, y = coin.y;
					double a = Math.toRadians(rotation);
					e.setPosition((float)(x * Math.cos(a) - y * Math.sin(a)) + pivotX, (float)(x * Math.sin(a) + y * Math.cos(a)) + pivotY);
					e.rotation = coin.rotation + rotation;
					e.setFrame(coin.frameIndex);
					e.useShineFrame();
					e.fadeStep = -10;
					e.scaleX = .01f;
					e.scaleY = .01f;
					fallingCoins.add(e);
					showCoinScore(coin);
				}
				app.soundController.playSound(SoundEffects.matchSound);
				// Every occupied cell still linked to the center marker gets bouncing set. Any
				// occupied cell left unmarked bursts outward, moving 15*uiScaleX per tick along
				// its direction from the pivot.
				markAttached(cells[rowCount / 2 *colCount + colCount / 2 ]);
				for (int row = 0; row < rowCount; row ++)
				{
					int rowOffset = row * colCount;
					for (int col = rowStart(row); col < colCount; col += 2)
					{
						Coin coin = cells[rowOffset + col];
						if (coin.hidden)
						{
							boolean dropping = coin.bouncing;
							if (!dropping)
							{
								coin.hidden = false;
								colorCounts[coin.frameIndex]--;
								Coin e = new Coin(board, 0, 0);
								float x = coin.x, y = coin.y;
								double a = Math.toRadians(rotation);
								e.setPosition((float)(x * Math.cos(a) - y * Math.sin(a)) + pivotX, (float)(x * Math.sin(a) + y * Math.cos(a)) + pivotY);
								e.rotation = coin.rotation + rotation;
								e.setFrame(coin.frameIndex);
								e.useShineFrame();
								e.scaleX = 1.1f;
								e.scaleY = 1.1f;
								// slide out
								double angle = Math.atan2(y, x) + Math.toRadians(rotation);
								e.velocityX = 15f * uiScaleX * (float) Math.cos(angle);
								e.velocityY = 15f * uiScaleX * (float) Math.sin(angle);
								burstCoins.add(e);
								showCoinScore(coin);
							}
						}
					}
				}

				// The drop-in countdown advances only on popping shots and lost shots. At zero it
				// restarts at shotsPerDrop and launches five bubbles a screen width from the
				// pivot, 1.256 rad apart from a random start so they cover nearly a full turn,
				// each moving toward the pivot. A wave skips the end-of-round check for this tick.
				shotsUntilDrop.decrement();
				if (shotsUntilDrop.getValue() <= 0)
				{
					shotsUntilDrop.setValue(shotsPerDrop.getValue());
					float radius = width;
					int types = colorTypes.getValue();
					double startAngle = Math.random() * 2 * Math.PI;
					int numAngles = 5;
					for (int i = 0; i < numAngles; i++)
					{
						Coin missile = new Coin(board, 0, 0);
						missile.setFrame((int)(Math.random() * types));
						missile.setHighlighted(Math.random() < bombChance);

						// spread the bubbles around the board
						double angle = i * 1.256 + startAngle;
						float xspeed = (float) Math.cos(angle);
						float yspeed = (float) Math.sin(angle);

						missile.velocityX = -10f * uiScaleX * xspeed;
						missile.velocityY = -10f * uiScaleX * yspeed;
						missile.setPosition(pivotX + radius * xspeed, pivotY + radius * yspeed);
						flyingCoins.add(missile);
					}
					nextRound = false;
				}
			}
			// showCoinScore sets scored, so the coin sound plays once per resolution however many
			// cells pay out.
			if(scored)
				app.soundController.playSound(SoundEffects.coinSound);
			if (nextRound)
			{
				// the round ends once only the center marker is left
				for (int row = 0; row < rowCount; row ++)
				{
					int rowOffset = row * colCount;
					for (int col = rowStart(row); col < colCount; col += 2)
					{
						// The center marker is always occupied and never pops, so it is excluded.
						// break only leaves the current row; later rows are still scanned but
						// cannot set nextRound back to true.
						if (row != rowCount / 2 || col != colCount / 2)
						{
							if(cells[rowOffset + col].hidden)
							{
								nextRound = false;
								break;
							}
						}
					}
				}
			}
			// Every resolution ends with a fresh shot in the idle state, after any new round has
			// rebuilt the grid and colorCounts.
			if (nextRound)
				startRound(roundCounter.getValue() + 1);
			prepareShot();
			state = stateIdle;
		}
		// Pop effects advance until fade brings alpha to zero, and burst effects until they pass a
		// screen height above or below.
		if (fallingCoins.size() > 0)
		{
			Iterator<Coin> coinIterator = fallingCoins.iterator();
			while (coinIterator.hasNext())
			{
				Coin coin = coinIterator.next();
				coin.step();
				coin.fade();
				if (coin.alpha == 0)
				{
					coinIterator.remove();
				}
			}
		}
		if (burstCoins.size() > 0)
		{
			Iterator<Coin> coinIterator = burstCoins.iterator();
			while (coinIterator.hasNext())
			{
				Coin coin = coinIterator.next();
				coin.step();
				coin.move();
				// traveling until off-screen
				if (coin.y < -height || coin.y > height)
				{
					coinIterator.remove();
				}
			}
		}
	}

	/**
	 * Each popped or burst cell scores 3 points. A highlighted cell also calls addCoins(1), spawns
	 * a coin at its rotated position plus the pivot and offsetY, and flags the coin sound.
	 */
	private void showCoinScore(Coin coin)
	{
		scoreCounter.add(3);
		scoreText.setText(scoreLabel + ": " + scoreCounter.getValue());
		if (coin.highlighted)
		{
			addCoins(1);
			double angle = Math.toRadians(rotation);
			float cx = coin.x, cy = coin.y;
			float tx = (float) (cx * Math.cos(angle) - cy * Math.sin(angle));
			float ty = (float) (cx * Math.sin(angle) + cy * Math.cos(angle));
			spawnCoin(pivotX + tx, offsetY + pivotY + ty);
			scored = true;
		}
	}

	/**
	 * Depth-first flood fill from coin that collects connected occupied cells whose frame equals
	 * frame. locked marks every slot reached, empty or not, so each is examined once, and the
	 * caller must clear it first. colorId and sizeId are read as row and column. Neighbors are
	 * col±1 in the rows above and below and col±2 in the same row, each visited only when the
	 * bounds allow.
	 */
	private void collectSameColor(Coin coin, int frame, ArrayList<Coin> list)
	{
		if (!coin.locked)
		{
			coin.locked = true;
			if (coin.hidden && coin.frameIndex == frame)
			{
				list.add(coin);
				// sweep through the six adjacent bubbles
				int row = coin.colorId;
				int col = coin.sizeId;
				if (row > 0)
				{
					// include the 2 above
					int rowOffset = (row - 1) * colCount;
					int index = rowOffset + col;
					if(col > rowStart(row))
						collectSameColor(cells[index - 1], frame, list);
					if(col < colCount - 1)
						collectSameColor(cells[index + 1], frame, list);
				}
				if (col > rowStart(row) + 1)
					collectSameColor(cells[row * colCount + (col - 2)], frame, list);
				if (col < colCount - 2)
					collectSameColor(cells[row * colCount + (col + 2)], frame, list);
				if (row < rowCount - 1)
				{
					// include the 2 below
					int rowOffset = (row + 1) * colCount;
					int index = rowOffset + col;
					if(col > rowStart(row))
						collectSameColor(cells[index - 1], frame, list);
					if(col < colCount - 1)
						collectSameColor(cells[index + 1], frame, list);
				}
			}
		}
	}

	/**
	 * The same six-neighbor fill as collectSameColor, with bouncing as the visit mark. Every slot
	 * reached is marked, but only occupied ones spread further, so the marked occupied cells are
	 * exactly those joined to the start through occupied cells.
	 */
	private void markAttached(Coin coin)
	{
		if (!coin.bouncing)
		{
			coin.bouncing = true; // mark as anchored to board
			if(coin.hidden) // locked coins only...
			{
			// sweep through the six adjacent bubbles
			int row = coin.colorId;
			int col = coin.sizeId;
			if (row > 0)
			{
				// include the 2 above
				int rowOffset = (row - 1) * colCount;
				int index = rowOffset + col;
				if (col > rowStart(row))
					markAttached(cells[index - 1]);
				if (col < colCount - 1)
					markAttached(cells[index + 1]);
			}
			if (col > rowStart(coin.colorId) + 1)
				markAttached(cells[coin.colorId * colCount + (col - 2)]);
			if ((col < colCount - 2))
				markAttached(cells[coin.colorId * colCount + (col + 2)]);
			if (row < rowCount - 1)
			{
				// include the 2 below
				int rowOffset = (row + 1) * colCount;
				int index = rowOffset + col;
				if (col > rowStart(row))
					markAttached(cells[index - 1]);
				if (col < colCount - 1)
					markAttached(cells[index + 1]);
			}
			}
		}
	}

	/**
	 * Colors are round+1 up to 8. The highlight chance is 0.05+0.045*round up to 0.5, which is
	 * 0.095 in round 1 and capped from round 10. The filled radius is round+7 up to 12.
	 * colorCounts is recreated here, and both callers run prepareShot afterwards.
	 */
	private void startRound(int round)
	{
		state = stateIdle;
		roundCounter.setValue(round);
		roundLabel.setText(roundText + " " + round);

		int colors = round + 1;
		if(colors > 8)
			colors = 8;
		colorTypes.setValue(colors);
		colorCounts = new int[colors];
		// pick a color for the next bubble
		nextCoin.setFrame((int)(Math.random() * colors));
		shotsPerDrop.setValue(10);
		shotsUntilDrop.setValue(shotsPerDrop.getValue());

		bombChance = 0.05f + 0.045f * round;
		if(bombChance > .50f)
			bombChance = .50f;

		int radius = round + 7;
		if(radius > 12)
			radius = 12;

		int midRow = rowCount / 2;
		int midCol = colCount / 2;
		for (int row = 0; row < rowCount; row++)
		{
			int rowOffset = row * colCount;
			for (int col = rowStart(row); col < colCount; col += 2)
			{
				Coin coin = cells[rowOffset + col];
				// The row index is doubled to match the two-index column spacing. In round 1
				// (radius 8), the cell at row 12, column 27 has distance 8 and stays empty, while
				// column 25 (distance 6) is filled.
				coin.hidden = Geometry.distance(coin.colorId * 2, coin.sizeId, midRow * 2, midCol) < radius;
				if (coin.colorId == midRow && coin.sizeId == midCol) // center marker
				{
					// Frame 8 lies past every shot color (0 to 7), so the marker never matches and
					// is left out of colorCounts.
					coin.setFrame(8);
				} else
				{
					int color = (int) (Math.random() * colors);
					if (coin.hidden)
					{
						colorCounts[color]++;
					}
					coin.setFrame(color);
					coin.setHighlighted(Math.random() < bombChance);

				}
				coin.reset();
			}
		}
	}

	/**
	 * The preview color becomes the shot unless no occupied cell has it, in which case randomColor
	 * picks one that does. A new preview is then drawn, and the shot returns to the launch spot.
	 */
	private void prepareShot()
	{
		// ensure bubble at least matches something
		int color = nextCoin.frameIndex;
		if (colorCounts[color] == 0)
			color = randomColor();
		// give the player another bubble
		currentCoin.setFrame(color);
		nextCoin.setFrame(randomColor());
		currentCoin.setHighlighted(Math.random() < bombChance);
		currentCoin.setCenter(anchorX, anchorY);
		currentCoin.useNormalFrame();
		aimPaint.setColor(board.palette[color] + 0x68000000);
	}

	/**
	 * Draws random colors below colorTypes until one with occupied cells appears. After 100 tries
	 * it returns the last draw, so an empty board still yields a color.
	 */
	private int randomColor()
	{
		int types = colorTypes.getValue();
		int color;
		int tries = 0;
		do
		{
			color = (int) (Math.random() * (double) types);
		}
		while (colorCounts[color] == 0 && ++tries < 100);
		return color;
	}

	/**
	 * First used column of a row: 1 for even rows and 2 for odd rows, with cells then stepping by
	 * two.
	 */
	private int rowStart(int row)
	{
		boolean offset = (row % 2 == 1);
		return offset ? 2 : 1;
	}

	/**
	 * A drag starting between the board top and the launch line switches idle to aiming. While
	 * aiming, the touch is converted to board space and y is capped at boardWidth, which equals
	 * boardHeight, before the aim line is recomputed.
	 */
	@Override
	protected void onDrag(float x, float y)
	{
		if (overlay == null)
		{
			if(state == stateIdle)
			{
				if(y > offsetY && y < launchLimitY)
					state = stateAiming;
			}
			if (state == stateAiming)
			{
				x -= offsetX;
				y -= offsetY;
				x /= viewScale;
				y /= viewScale;
				for (int row = 0; row < rowCount; row ++)
				{
					int rowOffset = row * colCount;
					for (int col = rowStart(row); col < colCount; col += 2)
					{
						Coin coin = cells[rowOffset + col];
						if (coin.hidden)
							coin.computeOffsets(x, y);
					}
				}
				currentCoin.computeOffsets(x,y);
				nextCoin.computeOffsets(x,y);
				y = Math.min(y, boardWidth);
				updateAimBounce(x, y);
			}
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{

	}

	/**
	 * Extends the line from the launch spot through the touch to the board top. If it crosses a
	 * wall, its end is mirrored back inside and bounceX and bounceY hold the crossing. With anchor
	 * (240, 491), touch (300, 391) and rightWall 465: aimX = 240 + 4.91*60 ≈ 535, bounceY = 491 +
	 * 3.75*(-100) = 116, and aimX becomes 465 - 70 = 395.
	 */
	private void updateAimBounce(float tx, float ty)
	{
		aimX = interpolateX(anchorX, anchorY, tx, ty, aimY);
		if(aimX < leftWall)
		{
			bouncing = true;
			bounceX = leftWall;
			bounceY = interpolateY(anchorX, anchorY, tx, ty, leftWall);
			aimX = leftWall + (leftWall - aimX);
		}
		else if(aimX > rightWall)
		{
			bouncing = true;
			bounceX = rightWall;
			bounceY = interpolateY(anchorX, anchorY, tx, ty, rightWall);
			aimX = rightWall - (aimX - rightWall);
		}
		else
			bouncing = false;
	}

	/**
	 * x where the line through a and b reaches height py; travel is how many times the a-to-b rise
	 * fits into the rise to py.
	 */
	private float interpolateX(float ax, float ay, float bx, float by, float py)
	{
		float travel = (py - ay) / (by - ay);
		float range = bx - ax;
		return ax + (float)Math.abs(travel) * range;
	}

	/**
	 * y where the line through a and b reaches x = px.
	 */
	private float interpolateY(float ax, float ay, float bx, float by, float px)
	{
		float progress = (px - ax) / (bx - ax);
		return ay + progress * (by - ay);
	}

	/**
	 * Works in board space after the offset and viewScale. The grid is rotated about the pivot by
	 * rotation plus elapsedUs*spinSpeed so spin looks smooth between ticks, and free coins are
	 * drawn unrotated. currentCoin is skipped while shooting because the same object is drawn from
	 * flyingCoins. The round label and super.drawScene are drawn in screen space.
	 */
	@Override
	public void drawScene(Canvas canvas, float elapsedUs)
	{
		canvas.drawRect(0, 0, width, height, backgroundPaint18);
		if(overlay == null)
		{
			canvas.save();
			canvas.translate(offsetX, offsetY);
			if (viewScale != 1f)
				canvas.scale(viewScale, viewScale);
			if(state == stateAiming)
			{
				if(bouncing) // i.e. bouncing against the wall
				{
					aimPath.reset();
					aimPath.moveTo(anchorX, anchorY);
					aimPath.lineTo(bounceX, bounceY);
					aimPath.lineTo(aimX, aimY);
					canvas.drawPath(aimPath, aimPaint);
				}
				else
					canvas.drawLine(anchorX,anchorY, aimX,aimY, aimPaint);
			}
			canvas.save();

			canvas.translate(pivotX, pivotY);
			canvas.rotate(rotation + elapsedUs * spinSpeed);

			for (int row = 0; row < rowCount; row++)
			{
				int rowOffset = row * colCount;
				for (int col = rowStart(row); col < colCount; col += 2)
				{
					Coin coin = cells[rowOffset + col];
					if (coin.hidden)
						coin.draw(canvas);
				}
			}
			canvas.restore();
			if(state != stateShooting)
				currentCoin.draw(canvas);
			nextCoin.draw(canvas);
			// but burst bubbles display out of board
			for (Coin coin : fallingCoins)
				coin.drawInterpolated(canvas, elapsedUs);
			for (Coin coin : burstCoins)
				coin.drawInterpolated(canvas, elapsedUs);
			for (Coin coin : flyingCoins)
				coin.drawInterpolated(canvas, elapsedUs);
			canvas.restore();
			roundLabel.draw(canvas);
		}
		super.drawScene(canvas, elapsedUs);
	}
}
