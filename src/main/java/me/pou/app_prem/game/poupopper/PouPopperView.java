/*
 * Plays a bubble-shooter game on a rowCount by columnCount grid of Coin cells kept row-major, with
 * row 0 at the top. The int state drives each turn: onDrag moves READY to AIMING, handleTap
 * launches the shot into SHOT, setGameTime flies it until attachBubble sets ATTACHED, then
 * resolves matches, drops and row pushes and returns to READY. Positions are unscaled board units;
 * layoutViews picks the offset and scale that drawScene and the input handlers apply.
 */
package me.pou.app_prem.game.poupopper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.SensorEvent;

import java.util.ArrayList;
import java.util.Iterator;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.Coin;
import me.pou.app_prem.game.CoinFrames;
import me.pou.app_prem.game.GameView;

import game.GameSave;

import app.state.GameState;

import app.util2.SequenceCounter;

import callback.Callback;

import graphics.TextLabel;

import sound.SoundEffects;

public class PouPopperView extends GameView {
	
	private CoinFrames grid;
	
	private int rowCount = 9;
	private int columnCount = 8;
	/**
	 * Column width. Rows sit 0.9 of it apart, and bubbleRadius reuses that row spacing as the
	 * center distance at which a flying shot touches a cell.
	 */
	private float cellSize;
	private float rowHeight;
	private float bubbleRadius;
	private float boardWidth;
	private float boardHeight;
	private float boardX;
	private float boardY;
	private float boardRight;
	private float scale;
	private float scaledCell;
	private float scaledRowHeight;
	private float scaledBoardWidth;
	private float scaledBoardHeight;
	private float anchorX;
	private float anchorY;
	/**
	 * Both limits sit half a cell in from a side wall; the aim line is mirrored where it crosses
	 * one of them.
	 */
	private float leftLimit;
	private float rightLimit;
	private float dangerY;
	private float reflectX;
	private float reflectY;
	private float aimEndX;
	private float aimEndY;
	private boolean aimReflected;
	
	/**
	 * Fixed cells, indexed row * columnCount + column. A cell holds a bubble when its hidden flag
	 * is true: only those cells are drawn, matched, flooded and counted.
	 */
	private Coin[] bubbles;
	private int bubbleCount;
	
	private Coin shooter;
	private Coin nextBubble;
	
	private ArrayList<Coin> poppingBubbles;
	private ArrayList<Coin> fallingBubbles;

	/**
	 * Number of occupied cells per color index, sized to the round's palette. startRound,
	 * attachBubble, pops, drops and new top rows all update it.
	 */
	private int[] colorCounts;
	
	private SequenceCounter colorCount;
	/**
	 * rowCounter holds the number of matching shots between row pushes, and dropCounter counts
	 * them down.
	 */
	private SequenceCounter rowCounter;
	private SequenceCounter dropCounter; 

	private Paint backgroundPaint;
	private Paint aimPaint;
	
	private Coin lastAttached;
	
	private int state;

	private int STATE_READY;
	private int STATE_AIMING;
	private int STATE_SHOT;
	private int STATE_ATTACHED;
	
	private float specialChance;
	
	private Path aimPath;
	
	/**
	 * Set when a highlighted bubble pays a coin during a turn, so the coin sound plays once for
	 * that turn.
	 */
	private boolean bonusPending;
	
	private TextLabel roundText;
	private String roundLabel;
	private SequenceCounter roundCounter;

	public PouPopperView(App app, GameState state, GameSave save) {
		super(app, state, save);

		cellSize = 480 / 8 * uiScaleX;

		rowHeight = 0.9f * cellSize;
		bubbleRadius = rowHeight;
		boardWidth = cellSize * columnCount;
		boardHeight = bubbleRadius * rowCount;

		// The callback re-applies each coin's current frame and the aim color. It reads bubbles,
		// shooter, nextBubble and aimPaint, which are assigned further down this constructor.
		grid = new CoinFrames(app, state, columnCount, cellSize, 
				true, false, true, true, new Callback() {
					@Override
					public void run() {

						for (int i = 0; i < bubbleCount; i++) {
							Coin b = bubbles[i];
							b.setFrame(b.frameIndex);
						}

						shooter.setFrame(shooter.frameIndex);
						nextBubble.setFrame(nextBubble.frameIndex);

						aimPaint.setColor(0x68000000 + grid.palette[shooter.frameIndex]);
					}
				});

		bubbleCount = rowCount * columnCount;
		bubbles = new Coin[bubbleCount];

		int row = 0;
		int column = 0;

		for (int i = 0; i < bubbleCount; i++) {
			bubbles[i] = new Coin(grid, row, column);

			column += 1;

			if (column == columnCount) {
				column = 0;
				row += 1;
			}
		}

		shooter = new Coin(grid, 0, 0);
		nextBubble = new Coin(grid, 0, 0);
		nextBubble.setScale(0.7f, 0.7f);
		
		poppingBubbles = new ArrayList<>();
		fallingBubbles = new ArrayList<>();
		
		backgroundPaint = new Paint();
		backgroundPaint.setColor(0xFF222222);
		
		roundLabel = App.getStringRes(R.string.game_round);
		
		roundCounter = new SequenceCounter();
		colorCount = new SequenceCounter();
		rowCounter = new SequenceCounter();
		dropCounter = new SequenceCounter();
		
		roundText = new TextLabel("", 25, 0xFFFFFFFF, 6, 0xFF000000, app.font);
		
		aimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		aimPaint.setStyle(Paint.Style.STROKE);
		aimPaint.setStrokeWidth(cellSize);
		aimPaint.setStrokeCap(Paint.Cap.ROUND);
		
		aimPath = new Path();
		
		STATE_READY = 0;
		STATE_AIMING = 1;
		STATE_SHOT = 2;
		STATE_ATTACHED = 3;
    }
	
	// marks every active bubble reachable from the given one
	private void floodActive(Coin bubble) {
		// bouncing is the visited flag, so each cell is entered once; the caller must clear it
		// first. colorId serves as the row and sizeId as the column, and only occupied cells
		// spread the search to their four neighbors.
		if (!bubble.bouncing) {
			bubble.bouncing = true;

			if (bubble.hidden) {
				if (bubble.colorId > 0) {
					Coin neighbor = bubbles[columnCount * (bubble.colorId - 1) + bubble.sizeId];
					floodActive(neighbor);
				}
				if (bubble.sizeId > 0) {
					Coin neighbor = bubbles[columnCount * bubble.colorId + (bubble.sizeId - 1)];
					floodActive(neighbor);
				}
				if (bubble.sizeId < columnCount - 1) {
					Coin neighbor = bubbles[columnCount * bubble.colorId + (bubble.sizeId + 1)];
					floodActive(neighbor);
				}
				if (bubble.colorId < rowCount - 1) {
					Coin neighbor = bubbles[columnCount * (bubble.colorId + 1) + bubble.sizeId];
					floodActive(neighbor);
				}
			}
		}
	}

	
	// gathers the connected active bubbles sharing the given frame
	private void collectMatches(Coin bubble, int frameIndex, ArrayList<Coin> matches) {
		// locked is the visited flag here. It is set even on non-matching cells so that none is
		// checked twice, and only occupied cells of the same frame are added and extend the
		// search.
		if (!bubble.locked) {
			bubble.locked = true;

			if (bubble.hidden) {
				if (bubble.frameIndex == frameIndex) {
					matches.add(bubble);

					if (bubble.colorId > 0) {
						Coin neighbor = bubbles[columnCount * (bubble.colorId - 1) + bubble.sizeId];
						collectMatches(neighbor, frameIndex, matches);
					}
					if (bubble.sizeId > 0) {
						Coin neighbor = bubbles[columnCount * bubble.colorId + (bubble.sizeId - 1)];
						collectMatches(neighbor, frameIndex, matches);
					}
					if (bubble.sizeId < columnCount - 1) {
						Coin neighbor = bubbles[columnCount * bubble.colorId + (bubble.sizeId + 1)];
						collectMatches(neighbor, frameIndex, matches);
					}
					if (bubble.colorId < rowCount - 1) {
						Coin neighbor = bubbles[columnCount * (bubble.colorId + 1) + bubble.sizeId];
						collectMatches(neighbor, frameIndex, matches);
					}
				}
			}
		}
	}
	
	
	private int pickRandomColor() {
		int colors = colorCount.getValue();
		int sequence = 0;
		int sizeId;
		// Draws color indexes below the round's count, retrying while that color has no bubble on
		// the board. After 100 draws the last index is returned even if its count is zero.
		do {
			sizeId = (int) (Math.random() * colors);
		} while (colorCounts[sizeId] == 0 && ++sequence < 100);
		return sizeId;
	}
	
	private void prepareNextBubble() {
		int current = nextBubble.frameIndex;

		// The preview becomes the shot unless its color has left the board since it was dealt; in
		// that case a color still present is chosen.
		if (colorCounts[current] == 0)
			current = pickRandomColor();

		shooter.setFrame(current);
		nextBubble.setFrame(pickRandomColor());
		shooter.setHighlighted(Math.random() < specialChance);
		shooter.setCenter(anchorX, anchorY);
		shooter.useNormalFrame();

		// The aim line takes the shot's palette color; the grid callback uses the same formula.
		aimPaint.setColor(0x68000000 + grid.palette[current]);
	}
	
	private void startRound(int r) {
		state = STATE_READY;
		
		roundCounter.setValue(r);
		roundText.setText(roundLabel + " " + r);

		// One more color than the round number, capped by the grid's count: round 1 uses 2 colors,
		// and round 4 uses 5 if the grid has that many.
		int palette = Math.min(r + 1, grid.sequence.getValue());

		colorCount.setValue(palette);
		colorCounts = new int[palette];

		nextBubble.setFrame((int) (Math.random() * palette));
		
		// ceil(8 * 1.25) = 10, so ten matching shots pass between row pushes.
		rowCounter.setValue((int) (float) Math.ceil(columnCount * 1.25));
		dropCounter.setValue(rowCounter.getValue());
		
		// Round 1 gives 0.1, round 4 gives 0.25, and round 9 onward stays at 0.5.
		specialChance = Math.min(0.05f + r * 0.05f, 0.5f);
		
		// Number of filled top rows: round 1 gives 5, and round 3 onward gives 6, since the cap at
		// rowCount - 3 leaves three empty rows.
		int min = Math.min((int)(r / 3) + 5, rowCount - 3);

		for (int i = 0; i < bubbleCount; i++) {
			Coin b = bubbles[i];
			b.hidden = b.colorId < min;

			int sid = (int) (Math.random() * palette);
			if (b.hidden)
				colorCounts[sid] += 1;
			
			b.setFrame(sid);
			b.setHighlighted(Math.random() < specialChance);
			b.reset();
		}
	}
	
	private void popBubble(Coin bubble) {
		// Each popped or dropped bubble is worth 3 points, and a highlighted one also pays one
		// coin.
		scoreCounter.add(3);
		scoreText.setText(scoreLabel + ": " + scoreCounter.getValue());
		
		if (bubble.highlighted) {
			addCoins(1);
			spawnCoin(bubble.x, boardY + bubble.y);
			bonusPending = true;
		}
	}
	
	
	private void attachBubble(Coin bubble) {
		// Copies the shot's look into the landing cell, marks the cell occupied and counts its
		// color. ATTACHED makes the next setGameTime resolve matches starting from lastAttached.
		bubble.copyStateFrom(shooter);
		bubble.hidden = true;
		lastAttached = bubble;
		colorCounts[shooter.frameIndex] += 1;
		state = STATE_ATTACHED;
	}
	
	
	// aim line ends at the top; it is mirrored once if it crosses a side wall
	private void updateAim(float rawX, float rawY) {
		// With uiScaleX 1, the anchor is (240, 513) and aimEndY is 0. A touch at (360, 333) gives
		// 240 + 513 / 180 * 120 = 582, past rightLimit 450. The bounce point is then (450, 198),
		// and the end mirrors to 318.
		aimEndX = interpolateX(anchorX, anchorY, rawX, rawY, aimEndY);
		
		if (aimEndX < leftLimit) {
			aimReflected = true;
			reflectX = leftLimit;
			reflectY = interpolateY(anchorX, anchorY, rawX, rawY, leftLimit);
			aimEndX = leftLimit + (leftLimit - aimEndX);
		} else if (aimEndX > rightLimit) {
			aimReflected = true;
			reflectX = rightLimit;
			reflectY = interpolateY(anchorX, anchorY, rawX, rawY, rightLimit);
			aimEndX = rightLimit - (aimEndX - rightLimit);
		} else {
			aimReflected = false;
		}
	}
	
	private float interpolateX(float ax, float ay, float bx, float by, float y) {
		// Gives the point on the line through a and b at height y. onDrag clamps b's y to
		// boardHeight, half a row above the anchor, so the divisor is never zero.
		return ax + Math.abs(y - ay) / Math.abs(by - ay) * (bx - ax);
	}

	private float interpolateY(float ax, float ay, float bx, float by, float x) {
		return ay + (x - ax) / (bx - ax) * (by - ay);
	}
	
	@Override
	public void drawScene(Canvas canvas, float tickFraction) {
		canvas.drawRect(0, 0, width, height, backgroundPaint);

		if (overlay == null) {
			// Translate, then scale: the inverse of what onDrag and handleTap apply to touch
			// points, so board units map to the screen.
			canvas.save();
			canvas.translate(boardX, boardY);
			if (scale != 1)
				canvas.scale(scale, scale);

			if (state == STATE_AIMING) {
				if (aimReflected) {
					aimPath.reset();
					aimPath.moveTo(anchorX, anchorY);
					aimPath.lineTo(reflectX, reflectY);
					aimPath.lineTo(aimEndX, aimEndY);
					canvas.drawPath(aimPath, aimPaint);
				} else {
					canvas.drawLine(anchorX, anchorY, aimEndX, aimEndY,
							aimPaint);
				}
			}

			for (int i = 0; i < bubbleCount; i++) {
				Coin b = bubbles[i];
				if (b.hidden)
					b.draw(canvas);
			}

			shooter.draw(canvas);
			nextBubble.draw(canvas);

			// setGameTime locks the same lists while adding and removing, so this loop never sees
			// them mid-change.
			synchronized (poppingBubbles) {
				int count = poppingBubbles.size();

				for (int i = 0; i < count; i++) {
					poppingBubbles.get(i).drawInterpolated(canvas, tickFraction);
				}
			}

			synchronized (fallingBubbles) {
				int count = fallingBubbles.size();

				for (int i = 0; i < count; i++) {
					fallingBubbles.get(i).drawInterpolated(canvas, tickFraction);
				}
			}
			
			canvas.restore();

			roundText.draw(canvas);
		}

		super.drawScene(canvas, tickFraction);
	}

	@Override
	protected int getNumUiCoins() {
		return 5;
	}

	@Override
	protected String getUiCoinBitmap() {
		return "coin/coin_tiny.png";
	}

	@Override
	protected void resetGame() {
		super.resetGame();

		scoreText.setText(scoreLabel + ": 0");

		// startRound deals the board and the preview color before prepareNextBubble turns that
		// preview into the first shot.
		startRound(1);

		shooter.reset();
		nextBubble.reset();
		prepareNextBubble();

		synchronized (poppingBubbles) {
			poppingBubbles.clear();
		}

		synchronized (fallingBubbles) {
			fallingBubbles.clear();
		}
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		
	}
	
	@Override
	public void onDrag(float x, float y) {
		if (overlay == null) {
			// Aiming begins only for drags inside the board's screen band. Once aiming has begun,
			// later drags keep updating it even outside that band.
			if (state == STATE_READY && y > boardY && y < dangerY) {
				state = STATE_AIMING;
			}
				
			if (state == STATE_AIMING) {
				x -= boardX;
				y -= boardY;
				x /= scale;
				y /= scale;

				for (int i = 0; i < bubbleCount; i++) {
					bubbles[i].computeOffsets(x, y);
				}

				shooter.computeOffsets(x, y);
				nextBubble.computeOffsets(x, y);

				updateAim(x, Math.min(y, boardHeight));
			}
		}
	}
	
	@Override
	public void setGameTime(double tick) {
		for (int i = 0; i < bubbleCount; i++) {
			Coin b = bubbles[i];
			if (b.hidden) {
				b.updateFlip(tick);
				b.step();
				if (state == STATE_SHOT) {
					b.computeOffsets(shooter.x, shooter.y);
				}
			}
		}

		shooter.updateFlip(tick);
		nextBubble.updateFlip(tick);

		if (state == STATE_SHOT) {
			boolean setAttach = false;
			shooter.step();

			// bounce off the side walls
			if (shooter.x < 0) {
				// The left wall mirrors both the position and the horizontal speed.
				shooter.velocityX = -shooter.velocityX;
				shooter.x = -shooter.x;
			} else if (shooter.x + shooter.width > boardWidth) {
				shooter.velocityX = -shooter.velocityX;
				// The right wall sets x to boardWidth - width, so the shot's right edge sits on
				// the wall.
				shooter.x = shooter.x - (shooter.x + shooter.width - boardWidth);
			}

			if (shooter.y < 0) {
				attachBubble(bubbles[(int) (shooter.getCenterX() / cellSize)]);
				setAttach = true;
			} else if (shooter.y < boardHeight) {
				Coin hit = null;
				// The row comes from the shot's top edge and the column from its center. Only the
				// cells of that row within one column either side are checked.
				int row = (int) (shooter.y / rowHeight);
				int column = (int) (shooter.getCenterX() / cellSize);
				
				int right = Math.min(column + 1, columnCount - 1);

				// find an active bubble in the shooter's row close enough to touch
				for (int c = Math.max(0, column - 1); c <= right; c += 1) {
					Coin b = bubbles[c + row * columnCount];
					if (b.hidden && b.distanceTo(shooter.getCenterX(), shooter.getCenterY()) < bubbleRadius) {
						hit = b;
						break;
					}
				}

				if (hit != null) {
					// A vertical gap larger than the horizontal center gap, such as 40 against 10,
					// means the shot hit from below, so the empty cell one row down is tried
					// first.
					if (shooter.y - hit.y > Math.abs(shooter.getCenterX() - hit.getCenterX())) {
						if (hit.colorId + 1 <= rowCount - 1) {
							Coin above = bubbles[columnCount * (hit.colorId + 1) + hit.sizeId];
							if (!above.hidden) {
								attachBubble(above);
								setAttach = true;
							}
						}
					}

					if (!setAttach) {
						// Otherwise the side of approach picks the neighbor. An empty side cell is
						// taken, and an occupied one sends the shot to the cell below it if that
						// cell is empty.
						if (shooter.x < hit.x) {
							if (hit.sizeId - 1 >= 0) {
								Coin left = bubbles[columnCount * hit.colorId + (hit.sizeId - 1)];
								if (left.hidden) {
									if (hit.colorId + 1 <= rowCount - 1) {
										Coin above = bubbles[columnCount * (hit.colorId + 1) + hit.sizeId - 1];
										if (!above.hidden) {
											attachBubble(above);
											setAttach = true;
										}
									}
								} else {
									attachBubble(left);
									setAttach = true;
								}
							}
						} else {
							if (hit.sizeId + 1 <= columnCount - 1) {
								Coin right2 = bubbles[columnCount * hit.colorId + (hit.sizeId + 1)];
								if (right2.hidden) {
									if (hit.colorId + 1 <= rowCount - 1) {
										Coin above = bubbles[columnCount * (hit.colorId + 1) + hit.sizeId + 1];
										if (!above.hidden) {
											attachBubble(above);
											setAttach = true;
										}
									}
								} else {
									attachBubble(right2);
									setAttach = true;
								}
							}
						}
					}

					if (!setAttach) {
						// If no free cell was found next to the hit, for example at a side column
						// approached from the wall, the game ends.
						finishGame(false, app.getResources().getString(R.string.game_no_space));
					}
				}
			}
		}
		
		if (state == STATE_ATTACHED) {
			bonusPending = false;
			
			for (int i = 0; i < bubbleCount; i++) {
				Coin b = bubbles[i];

				b.bouncing = false;
				b.locked = false;
			}
			
			ArrayList<Coin> matches = new ArrayList<>();

			collectMatches(lastAttached, lastAttached.frameIndex, matches);
			
			int count = matches.size();

			// A group of fewer than three leaves the board, the counters and the drop countdown
			// unchanged.
			if (count >= 3) {
				for (int i = 0; i < count; i++) {
					Coin b = matches.get(i);
					
					b.hidden = false;
					colorCounts[b.frameIndex] -= 1;
					
					// A detached copy plays the pop: it starts at 0.01 scale with fadeStep -10,
					// and setGameTime removes it once its alpha reaches 0.
					Coin b2 = new Coin(grid, 0, 0);
					b2.setPosition(b.x, b.y);
					b2.setFrame(b.frameIndex);
					b2.useShineFrame();
					b2.fadeStep = -10;
					b2.scaleX = 0.01f;
					b2.scaleY = 0.01f;
					
					synchronized (poppingBubbles) {
						poppingBubbles.add(b2);
					}
					
					popBubble(b);
				}

				app.soundController.playSound(SoundEffects.matchSound);

				// Flooding from every top-row cell marks all cells still attached to the top.
				for (int i = 0; i < columnCount; i++) {
					Coin b = bubbles[i];
					floodActive(b);
				}

				// bubbles no longer connected to the top row fall down
				for (int i = 0; i < bubbleCount; i++) {
					Coin b = bubbles[i];

					if (b.hidden && !b.bouncing) {
						b.hidden = false;
						colorCounts[b.frameIndex] -= 1;
						
						Coin b2 = new Coin(grid, 0, 0);
						b2.setPosition(b.x, b.y);
						b2.setFrame(b.frameIndex);
						b2.useShineFrame();
						b2.velocityY = uiScaleX * 20;
						b2.scaleX = 1.1f;
						b2.scaleY = 1.1f;
						
						synchronized (fallingBubbles) {
							fallingBubbles.add(b2);
						}
						
						popBubble(b);
					}
				}

				// Only shots that popped at least three bubbles count toward the next push.
				dropCounter.decrement();
				
				// push every row down and fill a new top row
				if (dropCounter.getValue() <= 0) {
					dropCounter.setValue(rowCounter.getValue());
					
					// An occupied bottom-row cell has nowhere to move down to, so the game ends.
					int firstRowStart = columnCount * (rowCount - 1);

					for (int i = 0; i < columnCount; i++) {
						Coin b = bubbles[firstRowStart + i];
						if (b.hidden)
							finishGame(false, app.getResources().getString(R.string.game_no_space));
					}

					// Rows are copied bottom-up, so each row takes the one above it before that
					// row is overwritten.
					for (int row = rowCount - 1; row > 0; row -= 1) {
						int startIndex = columnCount * row;
						for (int i = 0; i < columnCount; i++) {
							Coin b1 = bubbles[startIndex + i];
							Coin b2 = bubbles[columnCount * (row - 1) + i];
							b1.hidden = b2.hidden;

							if (b1.hidden)
								b1.copyStateFrom(b2);
						}
					}

					int maxColor = colorCount.getValue();
					
					for (int i = 0; i < columnCount; i++) {
						Coin b = bubbles[i];
						b.hidden = true;
						int sibId = (int) (Math.random() * maxColor);
						b.setFrame(sibId);
						b.setHighlighted(Math.random() < specialChance);
						colorCounts[sibId] += 1;
					}
				}
			}
			
			if (bonusPending) {
				app.soundController.playSound(SoundEffects.coinSound);
			}

			// the round is won once the top row is empty
			boolean allAttached = true;
			for (int i = 0; i < columnCount; i++) {
				if (bubbles[i].hidden) { 
					allAttached = false;
					break;
				}
			}

			if (allAttached) {
				// Runs before prepareNextBubble, so the first shot of the new round uses the fresh
				// colorCounts and preview.
				startRound(roundCounter.getValue() + 1);
			}

			prepareNextBubble();

			state = STATE_READY;
		}

		synchronized (poppingBubbles) {
			// Pop copies are moved and faded each tick and dropped at full transparency; the
			// iterator allows removal inside the loop.
			if (poppingBubbles.size() > 0) {
				Iterator<Coin> iter = poppingBubbles.iterator();
				
				while (iter.hasNext()) {
					Coin b = iter.next();
					
					b.step();
					b.fade();
					
					if (b.alpha == 0)
						iter.remove();
				}
			}
		}
		
		synchronized (fallingBubbles) {
			if (fallingBubbles.size() > 0) {
				Iterator<Coin> iter = fallingBubbles.iterator();
				
				while (iter.hasNext()) {
					Coin b = iter.next();
					b.step();
					
					if (b.y > height)
						iter.remove();
				}
			}
		}
	}
	
	
	@Override
	public boolean handleTap(float x, float y) {
		// A tap that the base view consumed returns false here without firing.
		if (super.handleTap(x, y)) return false;
		
		if (overlay == null) {
			if (state == STATE_AIMING) {
				app.soundController.playSound(SoundEffects.hu2Sound);

				x -= boardX;
				y -= boardY;
				x /= scale;
				y /= scale;

				y = Math.min(y, boardHeight);

				// The shot flies toward the tap at 10 * uiScaleX per step: straight up gives
				// velocityX 0 and velocityY -10 * uiScaleX. The y clamp keeps the direction
				// upward.
				float angle = (float) Math.atan2(y - anchorY, x - anchorX);
				shooter.velocityX = uiScaleX * 10 * (float) Math.cos(angle);
				shooter.velocityY = uiScaleX * 10 * (float) Math.sin(angle);
				shooter.useShineFrame();
				state = STATE_SHOT;

				return true;
			}
		}
		
		return false;
	}
	
	@Override
	protected void layoutViews() {
		super.layoutViews();
		
		roundText.setPosition(scoreText.x, height - uiScaleX * 15);
		
		// With uiScaleX 1 and height 800, dangerY = 800 - 75 - 54 = 671 and boardY = 671 - 486 =
		// 185.
		dangerY = height - uiScaleX * 75 - rowHeight;
		boardY = dangerY - boardHeight;
		
		// shrink the board when it does not fit below the top bar
		if (boardY < topBarHeight) {
			// For example, height 600 gives dangerY 471 and boardY -15. With a 100 top bar, scale
			// = 371 / 486 ≈ 0.76, and the scaled board ends exactly at dangerY.
			scale = (dangerY - topBarHeight) / (dangerY - boardY);
			boardY = topBarHeight;
		} else {
			scale = 1;
		}
		
		scaledCell = cellSize * scale;
		scaledRowHeight = rowHeight * scale;
		scaledBoardWidth = boardWidth * scale;
		scaledBoardHeight = boardHeight * scale;

		boardX = centerX - scaledBoardWidth / 2;
		boardRight = width - boardX;

		// Cell centers in board units: column c sits at (c + 0.5) * cellSize and row r at (r +
		// 0.5) * rowHeight.
		float currentY = rowHeight / 2;
		
		for (int r = 0; r < rowCount; r += 1) {
			float currentX = cellSize / 2;

			int startIndex = columnCount * r;
			
			for (int i = 0; i < columnCount; i++) {
				Coin b = bubbles[startIndex + i];
				b.setCenter(currentX, currentY);
				currentX += cellSize;
			}

			currentY += rowHeight;
		}

		anchorX = boardWidth / 2;
		anchorY = boardHeight + rowHeight / 2;

		nextBubble.setCenter(anchorX + cellSize * 1.1f, anchorY + uiScaleX * 7);
		aimEndY = 0;
		leftLimit = cellSize / 2;
		rightLimit = boardWidth - leftLimit;
	}
}
