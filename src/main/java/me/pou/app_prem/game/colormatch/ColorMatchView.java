/*
 * Runs a sliding color-match puzzle on a 7-by-6 board of Coin cells kept row-major in one array,
 * where a drag slides a whole row or column with wrap-around. A press inside the board starts a
 * drag, each move places the line and a copy of it held in the spare shift cells, and release
 * rotates the line's contents by the rounded distance. After release, setGameTime removes groups
 * of three or more same-frame cells every 0.4 s until none remain, dropping the cells above each
 * removed one and refilling the top with random frames. A progress bar fills over time, matches
 * push it back, and the game ends once it passes the view width; three reshuffles are offered per
 * game.
 */
package me.pou.app_prem.game.colormatch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import java.util.ArrayList;

import callback.Callback;
import game.GameSave;
import graphics.Sprite;
import graphics.TextLabel;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.Coin;
import me.pou.app_prem.game.CoinFrames;
import me.pou.app_prem.game.GameView;
import sound.SoundEffects;
import app.state.GameState;
import app.util2.AppUtils;

public class ColorMatchView extends GameView {

    /**
     * Board size in cells; shiftCells is sized to the larger of the two so it can hold either a
     * full row or a full column.
     */
    private int rowCount = 7;
    private int columnCount = 6;
    
    private Paint backgroundPaint3;
    
    private CoinFrames grid;

    private int cellCount;
    /**
     * cells holds rowCount * columnCount coins with index = column + row * columnCount; shiftCells
     * holds the copy of the dragged line drawn beside it to show wrap-around.
     */
    private Coin[] cells;
    private Coin[] shiftCells;
    
    /**
     * Per-update growth of targetProgress; each rewarded match pass adds progressRateStep while
     * the rate is below maxProgressRate.
     */
    private float progressRate;
    private float maxProgressRate;
    private float progressRateStep;

    /**
     * Amount targetProgress drops for each matched cell, multiplied by that cell's tier.
     */
    private float progressPenalty;
    
	/**
	 * Both are bar lengths in pixels: targetProgress is where the bar is heading, and
	 * displayedProgress eases toward it and ends the game once it passes the view width.
	 */
	private float targetProgress;
	private float displayedProgress;

	/**
	 * 480 / columnCount is integer division (80 for six columns) before scaling; rows sit 0.9 of a
	 * cell apart, and maxDrag and maxRowDrag are the lengths of a whole row and column, the
	 * farthest a line may slide.
	 */
	private float cellSize = 480 / columnCount * uiScaleX;
    private float rowStep = cellSize * 0.9f;
    private float maxDrag = cellSize * columnCount;
    private float maxRowDrag = rowStep * rowCount;

    /**
     * Screen-space versions of the board metrics used for hit testing; boardScale below 1 means
     * the board was shrunk to fit under the top bar.
     */
    private float boardScale;
    private float cellStepX;
    private float cellStepY;
    private float scaledMaxDrag;
    private float scaledMaxRowDrag;
    
	/**
	 * Screen rectangle of the board, also used as the clip region when drawing it.
	 */
	private float boardLeft;
	private float boardTop;
	private float boardRight;
	private float boardBottom;

	private Paint progressPaint;
	private Paint remainingPaint;
	
	private TextLabel timeLabel;
	private boolean showTimeLabel;
	
	private Sprite refreshIcon;
	/**
	 * Set by handleTap and consumed by the next setGameTime, which performs the reshuffle.
	 */
	private boolean refreshRequested;
	private int refreshesLeft;

	/**
	 * Vertical extent of the progress bar, which sits directly above the board.
	 */
	private float barTop2;
	private float barBottom2;

	/**
	 * Chance that a newly dropped top cell is highlighted; matching a highlighted cell awards a
	 * coin.
	 */
	private float spawnChance;
	private float maxSpawnChance;
	private float spawnChanceStep;
	
	/**
	 * Press position relative to the board's top-left corner in screen pixels, not divided by
	 * boardScale.
	 */
	private float dragStartX;
    private float dragStartY;
    /**
     * How far the dragged line has slid, in unscaled board units, clamped to one line length
     * either way.
     */
    private float dragOffset;
    private int dragColumn;
    private int dragRow;
    // 0 = direction not decided yet, 1 = dragging a row, 2 = dragging a column
    private int dragAxis;
    /**
     * Record which side the shift copy was built on, so it is rebuilt only when the drag crosses
     * from one direction to the other.
     */
    private boolean wrapForward;
    private boolean wrapBackward;
    private boolean dragging;

    /**
     * lastMatchCount is the group count found right after the last release; while matchesPending
     * is set, new drags and reshuffles are refused and a cascade check runs once game time passes
     * nextMatchTime.
     */
    private int lastMatchCount;
    private boolean matchesPending;
    private double nextMatchTime;

	public ColorMatchView(App app, GameState state, GameSave saver) {
        super(app, state, saver);
        // When CoinFrames runs this callback, each cell re-applies its current frameIndex through
        // setFrame.
        this.grid = new CoinFrames(app, state, 8, cellSize, true, false, true, false,
			new Callback() {
				@Override
				public void run() {
					for (int i = 0; i < cellCount; i++) {
						Coin cell = cells[i];
						cell.setFrame(cell.frameIndex);
					}
				}
			});
        
        this.cellCount = rowCount * columnCount;
        this.cells = new Coin[cellCount];
        int column = 0;
        int row = 0;
        // Counts columns and rows while walking the flat array, so cells[i] is created for row i /
        // columnCount and column i % columnCount.
        for (int i = 0; i < cellCount; i++) {
			cells[i] = new Coin(this.grid, row, column);
			column++;
			if (column == columnCount) {
				row++;
				column = 0;
			}
        }
        // Seven spare cells, enough for a whole column, the longer of the two lines.
        int maxCount = Math.max(rowCount, columnCount);
        this.shiftCells = new Coin[maxCount];
        for (int i = 0; i < maxCount; i++) {
        	shiftCells[i] = new Coin(this.grid, 0, 0);
        }
        
        this.backgroundPaint3 = new Paint();
        this.backgroundPaint3.setColor(0xFF222222);
        
        this.progressPaint = new Paint();
        this.progressPaint.setColor(0xFFFF0000);

        this.remainingPaint = new Paint();
        this.remainingPaint.setColor(0xFF444444);

        this.timeLabel = new TextLabel(App.getStringRes(R.string.time), 30, Color.WHITE, 6, Color.BLACK, app.font);
        this.refreshIcon = new Sprite(AppUtils.loadAssetBitmap("icons/refresh.png"));
    }
    
    /**
     * Flood-fills from each cell not yet claimed and keeps connected groups of three or more cells
     * sharing a frameIndex; matched cells are flagged visible with tier 1, and applyMatches reads
     * those flags rather than the group lists.
     */
    private ArrayList<ColorMatchGroup> findMatchGroups() {
    	ArrayList<ColorMatchGroup> matches = new ArrayList<ColorMatchGroup>();
    	
    	// visible serves as the matched flag and locked as visited; both are cleared so each scan
    	// starts fresh.
    	for (int i = 0; i < cellCount; i++) {
	        Coin candy = cells[i];
	        candy.visible = false;
	        candy.locked = false;
    	}
    	
    	for (int y = 0; y < rowCount; y++) {
        	int rowOffset = y * columnCount;
            for (int x = 0; x < columnCount; x++) {
                Coin candy = cells[x + rowOffset];
                if (candy.locked) {
                	continue;
                }
                
                ColorMatchGroup group = new ColorMatchGroup();
                group.color = candy.frameIndex;
                fillGroup(candy, group);
                // Groups of one or two are dropped, but their cells stay locked so they are not
                // scanned again; three same-frame cells in an L shape form one kept group of size
                // 3.
                if (group.cells.size() > 2) {
                	matches.add(group);
                	for (Coin candy2 : group.cells) {
                		candy2.visible = true;
                		candy2.tier = 1;
            		}
                }
            }
    	}
    	
    	return matches;
    }

    /**
     * Removes every cell flagged visible by collapsing its column one step and putting a random
     * frame on top; with rewards it also scores, pushes the bar back, spawns coins for highlighted
     * cells and raises difficulty.
     */
    private void applyMatches(ArrayList<ColorMatchGroup> matches, boolean withRewards) {
        if (matches.size() > 0) {
    		boolean rewardEarned = false;
	        
	        // rank counts how far cells drop in this pass and is rebuilt from zero, so the drop
	        // offsets below reflect only this pass.
	        if (withRewards) {
	            for (int i = 0; i < cellCount; i++) {
	                Coin cell = cells[i];
	                cell.rank = 0;
	            }
	        }
	        
			// Ascending index visits upper rows first, and a collapse only rewrites rows at or
			// above the removed cell, which the scan has already passed.
			for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
				Coin origin = cells[cellIndex];
				if (origin.visible) {
					if (withRewards) {
						// With uiScaleX 1, a tier-1 cell pulls targetProgress back by 10 pixels,
						// stopping at zero.
						this.targetProgress -= origin.tier * progressPenalty;
						if (this.targetProgress < 0) {
							this.targetProgress = 0;
						}
						scoreCounter.add(origin.tier);
						scoreText.setText(scoreLabel + ": " + scoreCounter.getValue());
				        if (origin.highlighted) {
				        	addCoins(1);
							spawnCoin(origin.x, boardTop + origin.y);
				        	rewardEarned = true;
				        }
					}
					// The index arithmetic cells[sizeId + colorId * columnCount] treats colorId as
					// the cell's row and sizeId as its column.
					int colorId = origin.colorId;
			        
			        // cells above the matched one fall down by one step
			        for (int i = colorId; i > 0; i--) {
			            Coin source = cells[origin.sizeId + i * columnCount];
			            Coin target = cells[origin.sizeId + (i - 1) * columnCount];
			            source.copyStateFrom(target);
			            // Each moved cell's rank is the rank of the cell it copied plus one, so
			            // drops add up when several cells in one column are removed.
			            source.rank = target.rank + 1;
			        }
			        
					Coin candy = cells[origin.sizeId];
					// The refilled top cell gets a random frame below grid.sequence's value and is
					// highlighted with probability spawnChance.
					candy.setFrame((int)(Math.random() * grid.sequence.getValue()));
					candy.setHighlighted(Math.random() < spawnChance);
					if (withRewards) {
						// Its rank is one more than the cell now beneath it, so it starts above
						// that cell when drawn.
						candy.rank = cells[columnCount + origin.sizeId].rank + 1;
					}
				}
			}
			
			// Raising each dropped cell by rank * rowStep puts it back above its slot; with
			// rowStep 72, a rank-2 cell starts 144 units higher, and the settle calls in
			// setGameTime take it from there.
			for (int i = 0; i < cellCount; i++) {
				Coin candy = cells[i];
		        if (candy.rank > 0) {
		        	candy.y -= candy.rank * rowStep;
		        }
			}
			
			if (withRewards) {
				// With uiScaleX 1 the rate climbs from 0.25 to 0.5 over 50 rewarded passes, and
				// spawnChance from 0 to 0.15 over 6.
				if (progressRate < maxProgressRate) {
					progressRate += progressRateStep;
				}
				if (withRewards && spawnChance < maxSpawnChance) {
					spawnChance += spawnChanceStep;
				}
				app.soundController.playSound(SoundEffects.matchSound);
				if (rewardEarned) {
	        		app.soundController.playSound(SoundEffects.coinSound);
	        	}
			}
        }
    }

    /**
     * Recursive four-way flood fill that adds an unvisited cell of the group's frame, locks it,
     * then tries the cells above, left, right and below; recursion depth is bounded by the 42
     * board cells.
     */
    public void fillGroup(Coin candy, ColorMatchGroup matches) {
    	if (candy.locked || candy.frameIndex != matches.color) {
    		return;
    	}
    	
        matches.cells.add(candy);
        candy.locked = true;
        
        if (candy.colorId > 0) {
            fillGroup(cells[candy.sizeId + columnCount * (candy.colorId - 1)], matches);
        }
        if (candy.sizeId > 0) {
            fillGroup(cells[(candy.sizeId - 1) + columnCount * candy.colorId], matches);
        }
        if (candy.sizeId < columnCount - 1) {
            fillGroup(cells[(candy.sizeId + 1) + columnCount * candy.colorId], matches);
        }
        if (candy.colorId < rowCount - 1) {
            fillGroup(cells[candy.sizeId + columnCount * (candy.colorId + 1)], matches);
        }
    }
	
	/**
	 * Puts the board 75 scaled pixels above the bottom and shrinks it if its full height would
	 * reach the top bar; with boardBottom 1000, maxRowDrag 504 and topBarHeight 600, boardTop
	 * would be 496, so boardScale = 400 / 504 ≈ 0.79 and boardTop becomes 600.
	 */
	@Override
	protected void layoutViews() {
		super.layoutViews();
        
        boardBottom = this.height - 75 * uiScaleX;
        boardTop = boardBottom - maxRowDrag;
        if (boardTop < this.topBarHeight) {
        	boardScale = (boardBottom - this.topBarHeight) / (boardBottom - boardTop);
        	boardTop = this.topBarHeight;
        } else {
        	boardScale = 1;
        }
        cellStepX = cellSize * boardScale;
        cellStepY = rowStep * boardScale;
        scaledMaxDrag = maxDrag * boardScale;
        scaledMaxRowDrag = maxRowDrag * boardScale;
        
        // The board is centered on centerX, and boardRight mirrors boardLeft across the view
        // width.
        boardLeft = centerX - scaledMaxDrag / 2;
        boardRight = this.width - boardLeft;
        
		this.barBottom2 = this.boardTop;
		// The bar fills the space between the top bar and the board but is kept at least 5 scaled
		// pixels tall.
		this.barTop2 = Math.min(this.topBarHeight, this.barBottom2 - 5 * uiScaleX);
		
		float barHeight = this.barBottom2 - this.barTop2;
		// The time label is shown only when the bar is taller than 40 scaled pixels, with its y
		// capped at 40 scaled pixels below the bar top.
		showTimeLabel = barHeight > 40 * uiScaleX;
		if (showTimeLabel) {
	        this.timeLabel.setPosition(15 * uiScaleX, this.barTop2 + Math.min(barHeight / 2 + 10 * uiScaleX, 40 * uiScaleX));
		}
		
		this.refreshIcon.setPosition(pauseButton.x - 10 * uiScaleX - this.refreshIcon.width,
			pauseButton.y);
		
		// Cells are placed in unscaled board coordinates from 0,0; drawScene applies boardLeft,
		// boardTop and boardScale.
		float y = 0;
		for (int i = 0; i < rowCount; i++) {
			int rowOffset = i * columnCount;
			float x = 0;
			for (int j = 0; j < columnCount; j++) {
				cells[rowOffset + j].setPosition(x, y);
				x += cellSize;
			}
			y += rowStep ;
		}
	}

    /**
     * Sensor input is ignored.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
    }

	@Override
	protected String getUiCoinBitmap() {
		return "coin/coin_tiny.png";
	}

	@Override
	protected int getNumUiCoins() {
		return 4;
	}

	/**
	 * The icon's opacity is restored only while reshuffles remain, because onScreenshotStart and
	 * the last reshuffle both set it to zero.
	 */
	@Override
	protected void onGameStart() {
		if (refreshesLeft > 0) {
			refreshIcon.setAlpha(255);
		}
	}

	@Override
	protected void onScreenshotStart() {
		refreshIcon.setAlpha(0);
	}

	/**
	 * A tap counts for the refresh icon only when the base view, an open overlay and a running
	 * cascade have not claimed it; it only sets refreshRequested, and the method always returns
	 * false.
	 */
	@Override
	public boolean handleTap(float x, float y) {
		if (super.handleTap(x, y)) {
		} else if (overlay != null) {
		} else if (matchesPending) {
		} else if (refreshesLeft > 0 && refreshIcon.contains(x, y, false)) {
			refreshRequested = true;
		}
		
		return false;
	}

	@Override
	public void setGameTime(double elapsedTime) {
        // Reshuffle: every cell gets a new random frame and loses its highlight, matches are
        // removed without rewards until no group of three is left, then refresh() is applied to
        // each cell.
        if (refreshRequested) {
        	refreshRequested = false;
        	refreshesLeft--;
        	if (refreshesLeft == 0) {
        		refreshIcon.setAlpha(0);
        	}
        	app.soundController.playSound(SoundEffects.shuffleSound);
        	int count = grid.sequence.getValue();
        	for (int i = 0; i < cellCount; i++) {
        		Coin cell = cells[i];
        		cell.setFrame((int)(Math.random() * count));
        		cell.setHighlighted(false);
        	}
        	// Repeats because each removal drops in random frames that can form new groups.
        	while (true) {
            	ArrayList<ColorMatchGroup> matches = findMatchGroups();
            	if (matches.size() > 0) {
            		applyMatches(matches, false);
            	} else {
            		break;
            	}
        	}
        	for (int i = 0; i < cellCount; i++) {
        		cells[i].refresh();
        	}
        }
        
		for (int i = 0; i < cellCount; i++) {
			Coin cell = cells[i];
			cell.updateFlip(elapsedTime);
			// settle() is skipped during a drag so the positions set by dispatchOverlayPress stay
			// as they are.
			if (!dragging) {
				cell.settle();
			}
		}
		
        // Only the shift cells in use are updated: a row drag uses columnCount of them, and any
        // other axis value uses rowCount.
        int count = dragAxis == 1 ? columnCount : rowCount;
        for (int i = 0; i < count; i++) {
            Coin cell = shiftCells[i];
            cell.updateFlip(elapsedTime);
            if (!dragging) {
				cell.settle();
			}
        }
        
        // Cascade step: every 0.4 s of game time another round of matches is removed with rewards,
        // and matchesPending clears on the first round that finds none.
        if (matchesPending && elapsedTime > nextMatchTime) {
        	ArrayList<ColorMatchGroup> matches = findMatchGroups();
        	if (matches.size() > 0) {
        		applyMatches(matches, true);
        		nextMatchTime = elapsedTime + 0.4;
        	} else {
        		matchesPending = false;
        	}
        }
        
		// The bar stops growing during a cascade that follows a move that made a match; after a
		// move with no match it keeps growing.
		if (!matchesPending || lastMatchCount == 0) {
			this.targetProgress += progressRate;
		}
		
		// Closes a fifth of the gap per update: target 100 with displayed 50 gives 60, then 68.
		this.displayedProgress += (this.targetProgress - this.displayedProgress) / 5f;
		// With uiScaleX 1, width 720 and no matches, growth of 0.25 per update needs about 2880
		// updates to end the game.
		if (this.displayedProgress > width) {
			finishGame(false, app.getResources().getString(R.string.game_time_up));
		}
	}

	@Override
	public boolean dispatchOverlayPress(float startX, float startY, float x, float y, float speedX, float speedY) {
		if (super.dispatchOverlayPress(startX, startY, x, y, speedX, speedY) ||
			overlay != null) {
		} else {
			float boardY = y - boardTop;
			
	        for (int i = 0; i < cellCount; i++) {
	            Coin candy = cells[i];
	            candy.computeOffsets(x, boardY);
	        }
	        
	        if (dragging) {
		        int axis = dragAxis;
		        
		        // The axis is fixed on the first move: more horizontal than vertical travel picks
		        // the row under the press, otherwise the column, and that line switches to its
		        // shine frame.
		        if (axis == 0) {
		        	if (Math.abs(x - boardLeft - dragStartX) > Math.abs(y - boardTop - dragStartY)) {
		        		axis = 1;
		        		int rowOffset = dragRow * columnCount;
				        for (int i = 0; i < columnCount; i++) {
				            Coin candy = cells[rowOffset + i];
				            candy.useShineFrame();
				        }
		        	} else {
		        		axis = 2;
		                for (int i = 0; i < rowCount; i++) {
		                	Coin candy = cells[dragColumn + i * columnCount];
		                    candy.useShineFrame();
		                }
		        	}
		        }
		        
		        if (axis == 1) {
			        // Dividing by boardScale converts screen distance into the unscaled board
			        // units the cells use; the result is clamped to one full row.
			        dragOffset = Math.max(-maxDrag, Math.min((x - boardLeft - dragStartX) / boardScale, maxDrag));
			        
			        if (dragOffset > 0) {
			        	// Built once per direction: the row's contents are copied into shiftCells
			        	// and laid out ending one cell left of the row, with
			        	// shiftCells[columnCount - 1] nearest to it.
			        	if (!wrapForward) {
			        		wrapForward = true;
			        		wrapBackward = false;
				            Coin candy1 = cells[dragRow * columnCount];
				            float shiftX = candy1.homeX - cellSize;
				            float shiftY = candy1.homeY;
				            int rowOffset = dragRow * columnCount;
					        for (int i = columnCount - 1; i >= 0; i--) {
					            Coin shiftCell = shiftCells[i];
					            shiftCell.copyStateFrom(cells[rowOffset + i]);
					            shiftCell.setPosition(shiftX, shiftY);
					            shiftCell.computeOffsets(x, boardY);
					            shiftCell.useShineFrame();
					            shiftX -= cellSize;
					        }
			        	}
			        	
			            // The copy and the row form one strip 2 * maxDrag long that slides right
			            // together; with cellSize 80 and dragOffset 30, the copy spans -450 to -50
			            // and the row 30 to 430.
			            float cellX = dragOffset - maxDrag;
			            for (int i = 0; i < columnCount; i++) {
				            Coin cell = shiftCells[i];
			                cell.x = cellX;
			                cellX += cellSize;
			            }
			            
			            int rowOffset = dragRow * columnCount;
			            for (int i = 0; i < columnCount; i++) {
				            Coin cell = cells[rowOffset + i];
				            cell.x = cellX;
			                cellX += cellSize;
			            }
			        } else {
			        	// A zero or leftward drag places the copy to the right of the row in the
			        	// same order, so it slides in from the right edge.
			        	if (!wrapBackward) {
			        		wrapBackward = true;
			        		wrapForward = false;
			        		int rowOffset1 = dragRow * columnCount;
				            Coin candy1 = cells[columnCount - 1 + rowOffset1];
				            float shiftX = candy1.homeX + cellSize;
				            float shiftY = candy1.homeY;
			                for (int i = 0; i < columnCount; i++) {
			                    Coin shiftCell = shiftCells[i];
			                    shiftCell.copyStateFrom(cells[i + rowOffset1]);
			                    shiftCell.setPosition(shiftX, shiftY);
			                    shiftCell.computeOffsets(x, boardY);
			                    shiftCell.useShineFrame();
			                    shiftX += cellSize;
			                }
			        	}

			            // Here the row leads from dragOffset and the copy follows; with dragOffset
			            // -30 the row spans -30 to 370 and the copy 450 to 850.
			            int rowOffset = dragRow * columnCount;
			            float cellX = dragOffset;
			            for (int i = 0; i < columnCount; i++) {
				            Coin cell = cells[rowOffset + i];
				            cell.x = cellX;
			                cellX += cellSize;
			            }

			            for (int i = 0; i < columnCount; i++) {
				            Coin cell = shiftCells[i];
				            cell.x = cellX;
			                cellX += cellSize;
			            }
			        }
		        } else {
			        // Column drags mirror the row logic along y with rowStep and maxRowDrag; the
			        // copy goes above the column when dragging down and below it otherwise.
			        dragOffset = Math.max(-maxRowDrag, Math.min((y - boardTop - dragStartY) / boardScale, maxRowDrag));

			        if (dragOffset > 0) {
			        	if (!wrapForward) {
			        		wrapForward = true;
			        		wrapBackward = false;
			        		int columnIndex = dragColumn;
				            Coin candy1 = cells[columnIndex];
				            float shiftX = candy1.homeX;
				            float shiftY = candy1.homeY - rowStep;
					        for (int i = rowCount - 1; i >= 0; i--) {
					            Coin shiftCell = shiftCells[i];
					            shiftCell.copyStateFrom(cells[columnIndex + i * columnCount]);
					            shiftCell.setPosition(shiftX, shiftY);
					            shiftCell.computeOffsets(x, boardY);
					            shiftCell.useShineFrame();
					            shiftY -= rowStep;
					        }
			        	}
			        	
			            float cellY = dragOffset - maxRowDrag;
			            for (int i = 0; i < rowCount; i++) {
				            Coin candy = shiftCells[i];
				            candy.y = cellY;
			            	cellY += rowStep;
			            }
			            int columnIndex = dragColumn;
			            for (int i = 0; i < rowCount; i++) {
				            Coin candy = cells[columnIndex + i * columnCount];
				            candy.y = cellY;
			            	cellY += rowStep;
			            }
			        } else {
			        	if (!wrapBackward) {
			        		wrapBackward = true;
			        		wrapForward = false;
			        		int columnIndex = dragColumn;
				            Coin candy1 = cells[columnIndex + (rowCount - 1) * columnCount];
				            float shiftX = candy1.homeX;
				            float shiftY = candy1.homeY + rowStep;
			                for (int i = 0; i < rowCount; i++) {
				                Coin candy = shiftCells[i];
				                candy.copyStateFrom(cells[columnIndex + i * columnCount]);
					            candy.setPosition(shiftX, shiftY);
					            candy.computeOffsets(x, boardY);
					            candy.useShineFrame();
					            shiftY += rowStep;
			                }
			        	}
			        	
			            int columnIndex = dragColumn;
			            float cellY = dragOffset;
			            for (int i = 0; i < rowCount; i++) {
				            Coin candy = cells[columnIndex + i * columnCount];
				            candy.y = cellY;
			            	cellY += rowStep;
			            }
			            for (int i = 0; i < rowCount; i++) {
				            Coin candy = shiftCells[i];
				            candy.y = cellY;
			            	cellY += rowStep;
			            }
			        }
		        }

		        // The axis is stored only here, so the first move both decides it and moves the
		        // line.
		        dragAxis = axis;
		        return true;
	        }
		}
		
		return false;
	}

	/**
	 * Ends a drag: rounds the slide to whole cells, rotates the line's contents by that many
	 * slots, then either starts the match cascade or sends the line back if no group formed.
	 */
	@Override
	protected boolean onOverlayRelease(float x, float y) {
		if (super.onOverlayRelease(x, y)) {
		} else if (overlay != null) {
		} else if (dragging) {
			int relocateCount = 0;
			
			switch (dragAxis) {
				case 1:
					// Rounds dragOffset to the nearest cell, at most one full line either way, and
					// Java's % keeps the sign of dragOffset; with cellSize 80, an offset of 130
					// gives 1 with remainder 50, over 40, so 2, and -130 gives -2.
					relocateCount = (int) (dragOffset / cellSize);
					float columnRem = dragOffset % cellSize;
					if (dragOffset > 0) {
						if (columnRem > cellSize / 2) {
							relocateCount = Math.min(relocateCount + 1, columnCount);
						}
					} else {
						if (columnRem < -cellSize / 2) {
							relocateCount = Math.max(relocateCount - 1, -columnCount);
						}
					}
					break;
				case 2:
					relocateCount = (int) (dragOffset / rowStep);
					float rowRem = dragOffset % rowStep;
					if (dragOffset > 0) {
						if (rowRem > rowStep / 2) {
							relocateCount = Math.min(relocateCount + 1, rowCount);
						}
					} else {
						if (rowRem < -rowStep / 2) {
							relocateCount = Math.max(relocateCount - 1, -rowCount);
						}
					}
					break;
			}
			
			if (dragAxis == 1) {
				int rowOffset = dragRow * columnCount;
				
				// shiftCells holds the row as it was before the drag, in order, so these copies
				// rotate it right: six columns moved by 2 become o4 o5 o0 o1 o2 o3.
				if (relocateCount > 0) {
					int inverseCount = columnCount - relocateCount;
					
					for (int i = 0; i < relocateCount; i++) {
			            Coin source = cells[rowOffset + i + inverseCount];
			            Coin target = cells[rowOffset + i];
			            target.copyStateFrom(source);
					}
					
					for (int i = relocateCount; i < columnCount; i++) {
			            Coin target = cells[rowOffset + i];
			            target.copyStateFrom(shiftCells[i - relocateCount]);
					}
				} else {
					// A zero or negative count rotates left instead; -2 gives o2 o3 o4 o5 o0 o1,
					// and with 0 every cell copies itself.
					int extraCount = columnCount + relocateCount;
					
					for (int i = 0; i < extraCount; i++) {
			            Coin source = cells[rowOffset + i - relocateCount];
			            Coin target = cells[rowOffset + i];
			            target.copyStateFrom(source);
					}
					
					for (int i = extraCount; i < columnCount; i++) {
			            Coin target = cells[rowOffset + i];
			            target.copyStateFrom(shiftCells[i - extraCount]);
					}
				}
			} else if (dragAxis == 2) {
				// Column rotation follows the same pattern using rowCount and a stride of
				// columnCount.
				int columnIndex = dragColumn;
				
				if (relocateCount > 0) {
					int inverseCount = rowCount - relocateCount;
					
					for (int i = 0; i < relocateCount; i++) {
			            Coin source = cells[columnIndex + (i + inverseCount) * columnCount];
			            Coin target = cells[columnIndex + i * columnCount];
			            target.copyStateFrom(source);
					}
					
					for (int i = relocateCount; i < rowCount; i++) {
			            Coin target = cells[columnIndex + i * columnCount];
			            target.copyStateFrom(shiftCells[i - relocateCount]);
					}
				} else {
					int extraCount = rowCount + relocateCount;
					
					for (int i = 0; i < extraCount; i++) {
			            Coin source = cells[columnIndex + (i - relocateCount) * columnCount];
			            Coin target = cells[columnIndex + i * columnCount];
			            target.copyStateFrom(source);
					}
					for (int i = extraCount; i < rowCount; i++) {
			            Coin target = cells[columnIndex + i * columnCount];
			            target.copyStateFrom(shiftCells[i - extraCount]);
					}
				}
			}
			
			// lastMatchCount decides in setGameTime whether the bar pauses during the coming
			// cascade.
			ArrayList<ColorMatchGroup> matches = findMatchGroups();
			lastMatchCount = matches.size();
			if (lastMatchCount > 0) {
				// After a scoring move, each line cell's x is pulled back by the whole-slot
				// distance its contents moved and its home reset to its grid slot; the copy's home
				// is parked one full line length off the board on the side it was built, outside
				// the clip region.
				if (dragAxis == 1) {
					float startDragOffset = relocateCount * cellSize;
					
					int rowOffset = dragRow * columnCount;
					
					for (int i = 0; i < columnCount; i++) {
			            Coin cell = cells[rowOffset + i];
			            cell.x -= startDragOffset;
			            cell.homeX = i * cellSize;
			            cell.useNormalFrame();
			            
			            Coin shiftCell = shiftCells[i];
			            shiftCell.x -= startDragOffset;
			            shiftCell.homeX = (wrapForward ? -maxDrag : maxDrag) + i * cellSize;
			            shiftCell.useNormalFrame();
					}
				} else if (dragAxis == 2) {
					float startDragOffset = relocateCount * rowStep;
					
					int columnIndex = dragColumn;
					
					for (int i = 0; i < rowCount; i++) {
			            Coin candy = cells[columnIndex + i * columnCount];
			            candy.y -= startDragOffset;
			            candy.homeY = i * rowStep;
			            candy.useNormalFrame();
			            
			            Coin shiftCandy = shiftCells[i];
			            shiftCandy.y -= startDragOffset;
			            shiftCandy.homeY = (wrapForward ? -maxRowDrag : maxRowDrag) + i * rowStep;
			            shiftCandy.useNormalFrame();
					}
				}
				// The first round is removed at once; later rounds come from setGameTime.
				applyMatches(matches, true);
			} else {
				// no match: put the original line back
				if (dragAxis == 1) {
					int rowOffset = dragRow * columnCount;
					
	                for (int i = 0; i < columnCount; i++) {
			            Coin candy = cells[rowOffset + i];
				        candy.copyStateFrom(shiftCells[i]);
	                }
					
					// Each home becomes the current position minus the drag, so the line and its
					// copy return to where they stood before the press.
					for (int i = 0; i < columnCount; i++) {
			            Coin cell = cells[rowOffset + i];
			            cell.homeX = cell.x - dragOffset;
				        cell.useNormalFrame();
				    
					    Coin shiftCell = shiftCells[i];
					    shiftCell.homeX = shiftCell.x - dragOffset;
				        shiftCell.useNormalFrame();
					}
				} else if (dragAxis == 2) {
					int columnIndex = dragColumn;
					
					for (int i = 0; i < rowCount; i++) {
		                Coin candy = cells[columnIndex + i * columnCount];
				        candy.copyStateFrom(shiftCells[i]);
					}
					
					for (int i = 0; i < rowCount; i++) {
		                Coin cell = cells[columnIndex + i * columnCount];
		                cell.homeY = cell.y - dragOffset;
				        cell.useNormalFrame();

		                Coin shiftCell = shiftCells[i];
		                shiftCell.homeY = shiftCell.y - dragOffset;
		                shiftCell.useNormalFrame();
					}
				}
			}
			// matchesPending is set even with no match, so a new drag is refused until a check at
			// least 0.4 s later finds no groups and clears it.
			nextMatchTime = this.elapsedTime + 0.4;
			matchesPending = true;
			
			// dragAxis is left unchanged, so the shift cells keep being updated and drawn as they
			// slide away.
			dragging = false;
			wrapBackward = false;
			wrapForward = false;
			return true;
		}
		
		return false;
	}

	/**
	 * Starts a drag when a press lands strictly inside the board and no overlay, drag or cascade
	 * is active; the column and row come from the scaled cell steps, so with cellStepX 80 a press
	 * 170 pixels in picks column 2.
	 */
	@Override
	protected boolean isOverlayCapturing(float x, float y) {
		if (super.isOverlayCapturing(x, y) ||
			overlay != null ||
			dragging ||
			matchesPending) {
		} else if (x > boardLeft && x < boardRight && y > boardTop && y < boardBottom) {
			dragStartX = x - boardLeft;
			dragStartY = y - boardTop;
			dragColumn = (int) (dragStartX / cellStepX);
			dragRow = (int) (dragStartY / cellStepY);
			dragAxis = 0;
			dragging = true;
			return true;
		}
		
		return false;
	}

	/**
	 * Restores starting speeds, penalty and spawn chance, randomizes every cell, strips starting
	 * matches without rewards so the board opens with no group of three, and restores three
	 * reshuffles.
	 */
	@Override
	protected void resetGame() {
		super.resetGame();
		scoreText.setText(scoreLabel + ": 0");

		this.targetProgress = 0;
		this.displayedProgress = 0;

		// With uiScaleX 1 the bar grows 0.25 pixels per update at first and at most 0.5.
		progressRate = uiScaleX * 0.25f;
		progressRateStep = uiScaleX * 0.005f;
		maxProgressRate = uiScaleX * 0.5f;

		progressPenalty = uiScaleX * 10f;
		
		dragging = false;
		matchesPending = false;
		
		dragAxis = 0;
		wrapBackward = false;
		wrapForward = false;

		// Highlighted cells appear only after the first rewarded pass, because new top cells take
		// their highlight before spawnChance is raised.
		spawnChance = 0;
		maxSpawnChance = 0.15f;
		spawnChanceStep = 0.025f;
		
		int count = grid.sequence.getValue();
		for (int i = 0; i < cellCount; i++) {
			Coin cell = cells[i];
			cell.setFrame((int)(Math.random() * count));
			cell.setHighlighted(false);
			cell.reset();
		}
		while (true) {
	    	ArrayList<ColorMatchGroup> matches = findMatchGroups();
	    	if (matches.size() > 0) {
	    		applyMatches(matches, false);
	    	} else {
	    		break;
	    	}
		}
		for (int i = 0; i < cellCount; i++) {
			cells[i].refresh();
		}
		
		refreshesLeft = 3;
		refreshRequested = false;
		refreshIcon.setAlpha(255);
	}
	
	/**
	 * Draws the background, then, when no overlay is up, the progress bar, time label, refresh
	 * icon and board; the base view draws last, on top.
	 */
	@Override
	public void drawScene(Canvas canvas, float deltaTime) {
		canvas.drawRect(0, 0, width, height, backgroundPaint3);
		if (overlay == null) {
			// Red covers 0 to displayedProgress and gray covers the rest of the width.
			canvas.drawRect(0, barTop2, displayedProgress, barBottom2, progressPaint);
			canvas.drawRect(displayedProgress, barTop2, width, barBottom2, remainingPaint);
			
			if (showTimeLabel) {
				this.timeLabel.draw(canvas);
			}
			
			if (this.refreshesLeft > 0) {
				this.refreshIcon.draw(canvas);
			}
			
			// Clipping to the board rectangle hides shift cells outside it; the translation and
			// scale map the unscaled board coordinates from layoutViews onto the screen.
			canvas.save();
			canvas.clipRect(boardLeft, boardTop, boardRight, boardBottom);
			canvas.translate(boardLeft, boardTop);
			if (boardScale != 1) {
				canvas.scale(boardScale, boardScale);
			}
			
			for (int i = 0; i < cellCount; i++) {
				Coin candy = cells[i];
				candy.draw(canvas);
			}

	        // Shift cells are drawn once an axis is chosen, which stays so after release until the
	        // next press or reset.
	        if (dragAxis != 0) {
	        	int count = dragAxis == 1 ? columnCount : rowCount;
		        for (int i = 0; i < count; i++) {
		            Coin shiftCandy = shiftCells[i];
		            shiftCandy.draw(canvas);
		        }
	        }
	        
			canvas.restore();
		}
		
		super.drawScene(canvas, deltaTime);
	}
}
