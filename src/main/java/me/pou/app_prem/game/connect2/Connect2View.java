/*
 * Runs a timed connect game on a 6 by 6 board of coloured tiles. Dragging grows a path of
 * edge-adjacent, same-colour tiles and links them. Releasing marks the path's tiles for removal,
 * or every tile of that colour when the path loops back on itself; it then scores them, adds time
 * and switches to the cleared state. setGameTime drops the column above each marked tile, refills
 * the top, animates the fall and bounce, shrinks removed pieces away and drains the timer bar,
 * ending the game when the bar empties. layoutViews must run before drags and drawing, because it
 * fixes the board rectangle, scale and tile rests they use.
 */
package me.pou.app_prem.game.connect2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.Coin;
import me.pou.app_prem.game.CoinFrames;
import me.pou.app_prem.game.GameView;

import callback.Callback;
import game.GameSave;
import sound.SoundEffects;
import graphics.Sprite;
import graphics.TextLabel;
import app.state.GameState;
import app.util2.AppUtils;
import app.util2.SequenceCounter;

public class Connect2View extends GameView {

    /**
     * White during normal play; onDrag tints it with the path colour while a colour combo is
     * armed, and a combo clear or a backtrack out of the loop restores white.
     */
    private Paint backgroundPaint6 = new Paint();

    private int rows;
    /**
     * hasMatchingNeighbor and the clear step read the board size from rowGroup and columnGroup,
     * not from rows and columns.
     */
    private SequenceCounter rowGroup;
    private int columns;
    private SequenceCounter columnGroup;
    private float baseCellWidth;
    private float baseCellHeight;

    private float boardWidth;
    private float boardHeight;

    private CoinFrames pieceManager;
    /**
     * Row-major: the tile in row r and column c sits at index r * columns + c, matching the order
     * the constructor creates them in.
     */
    private Connect2Tile[] tiles;
    private int tileCount;

    private float moveSpeed;
    private float maxMoveSpeed;

    /**
     * Shrinking copies of cleared tiles. They are drawn under the board tiles and dropped once
     * their scale goes negative.
     */
    private ArrayList<Coin> fallingPieces;
    private Paint greenPaint;
    private Paint grayPaint;

    private float timerX;
    private boolean showTimerLabel;

    private TextLabel timeLabel;

    /**
     * Tiles in drag order. A tile appears twice when the path closes a loop, which turns the
     * release into a colour clear.
     */
    private ArrayList<Connect2Tile> path;
    private Connect2Tile currentTile;
    private Connect2Tile previousTile;
    /**
     * Set once the path has re-entered one of its own tiles; while it is set, no tile already in
     * the path can be added again.
     */
    private boolean colorComboActive;

    private int gameState2;
    /**
     * True when no tile is falling or bouncing, so setGameTime skips the drop animation.
     */
    private boolean settling;

    private boolean timerStarted;
    /**
     * Timer values are lengths of bar in pixels: the full width is a full timer, each update takes
     * timeDecrement off timeTarget, and timerX eases toward timeTarget.
     */
    private float timeDecrement;
    private float timeTarget;
    private float timeBonus;

    private float barTop5;
    private float barBottom5;

    private int STATE_PLAYING;
    private int STATE_CLEARED;

    private float boardScale;
    private float cellWidth;
    private float cellHeight;
    private float scaledBoardWidth;
    private float scaledBoardHeight;
    private float boardLeft;
    private float boardTop;
    private float boardRight;
    private float boardBottom;

    public Connect2View(App p, GameState state, GameSave save) {
        super(p, state, save);

        backgroundPaint6.setColor(Color.WHITE);

        rows = 6;
        rowGroup = new SequenceCounter(rows);
        columns = 6;
        columnGroup = new SequenceCounter(columns);

        // The integer division runs first: 480 / 6 = 80, so each cell is 80 * uiScaleX before any
        // board scaling.
        baseCellHeight = baseCellWidth = 480/columns * uiScaleX;

        boardWidth = columns * baseCellWidth;
        boardHeight = rows * baseCellHeight;

        // The callback re-applies the current frame of every tile and falling piece, so colours
        // derived from it, such as a tile's link line, are refreshed.
        pieceManager = new CoinFrames(p, gameState, 5, baseCellWidth * 0.7f, true, false, true, true, new Callback() {
            @Override
            public void run() {
                for (Coin tile : tiles) {
                    tile.setFrame(tile.frameIndex);
                }
                for (Coin piece : fallingPieces) {
                    piece.setFrame(piece.frameIndex);
                }
            }
        });

        float tileWidth = baseCellWidth / 2;
        float tileHeight = baseCellHeight / 2;
        tileCount = rows * columns;
        tiles = new Connect2Tile[tileCount];
        int rowIndex = 0;
        int columnIndex = 0;
        // The column wraps at columns and advances the row; for example, i = 7 gives row 1, column
        // 1.
        for (int i = 0; i < tileCount; i++) {
            tiles[i] = new Connect2Tile(pieceManager, rowIndex, columnIndex, tileWidth, tileHeight);
            columnIndex++;
            if (columnIndex == columns) {
                rowIndex++;
                columnIndex = 0;
            }
        }

        moveSpeed = 0.4f * uiScaleX;
        maxMoveSpeed = 20f * uiScaleX;

        fallingPieces = new ArrayList<>();

        greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        grayPaint = new Paint();
        grayPaint.setColor(Color.DKGRAY);

        timeLabel = new TextLabel(App.getStringRes(R.string.time), 30f, Color.WHITE, 6f, Color.BLACK, p.font);

        path = new ArrayList<>();

        STATE_PLAYING = 1;
        STATE_CLEARED = 2;
    }

    private void playChainSound() {
        // Pitch rises by 0.2 for each extra tile: a 3-tile path plays at rate 1.4, and a single
        // tile plays nothing.
        int chain = path.size();
        if (chain > 1) {
            app.soundController.playWithRate(SoundEffects.comboSound, 1f + 0.2f * (chain - 1));
        }
    }

    private boolean hasMatchingNeighbor() {
        int rows = rowGroup.getValue();
        int columns = columnGroup.getValue();
        int count = rows * columns;
        // Each tile is compared with the one below (i + columns) and the one to its right (i + 1).
        // colorId and sizeId serve as row and column, and the guards stop the last row from
        // reading past the board and the last column from wrapping to the next row.
        for (int i = 0; i < count; i++) {
            Connect2Tile tile = tiles[i];
            if ((tile.colorId < rows - 1 && tile.frameIndex == tiles[i + columns].frameIndex) || (tile.sizeId < columns - 1 && tile.frameIndex == tiles[i + 1].frameIndex)) {
                return true;
            }
        }
        return false;
    }

    // A path that passes a tile twice clears every tile of that color.
    private boolean hasDuplicateInPath() {
        int size = path.size();
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                if (path.get(i) == path.get(j)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isAdjacent(Connect2Tile a, Connect2Tile b) {
        int rowDiff = Math.abs(a.colorId - b.colorId);
        int columnDiff = Math.abs(a.sizeId - b.sizeId);
        // True only for a shared edge, one row or one column apart but never both, so diagonals
        // are rejected.
        return (rowDiff == 1 && columnDiff == 0) || (rowDiff == 0 && columnDiff == 1);
    }

    private void linkTiles(Connect2Tile from, Connect2Tile to) {
        // Flags are set on both tiles so each draws its half of the line. With colorId as the row,
        // a from one row below to gives from.upLinked and to.downLinked; sizeId picks left or
        // right the same way.
        if (from.colorId > to.colorId) {
            to.downLinked = true;
            from.upLinked = true;
        } else if (from.colorId < to.colorId) {
            from.downLinked = true;
            to.upLinked = true;
        }
        if (from.sizeId > to.sizeId) {
            to.rightLinked = true;
            from.leftLinked = true;
        } else if (from.sizeId < to.sizeId) {
            from.rightLinked = true;
            to.leftLinked = true;
        }
    }

    private void unlinkTiles(Connect2Tile from, Connect2Tile to) {
        // Clears exactly the flags linkTiles sets for the same pair in either argument order,
        // which onDrag relies on when it passes them swapped.
        if (from.colorId > to.colorId) {
            to.downLinked = false;
            from.upLinked = false;
        } else if (from.colorId < to.colorId) {
            from.downLinked = false;
            to.upLinked = false;
        }
        if (from.sizeId > to.sizeId) {
            to.rightLinked = false;
            from.leftLinked = false;
        } else if (from.sizeId < to.sizeId) {
            from.rightLinked = false;
            to.leftLinked = false;
        }
    }

    private int randomColor() {
        // Math.random stays below 1, so the result is 0 to 4.
        return (int) (Math.random() * 5);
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
    public void drawScene(Canvas canvas, float delta) {
        canvas.drawRect(0, 0, width, height, backgroundPaint6);

        if (overlay == null) {
            // The bar is green, recoloured by setGameTime, from the left edge to timerX, and dark
            // gray beyond it.
            canvas.drawRect(0, barTop5, timerX, barBottom5, greenPaint);
            canvas.drawRect(timerX, barTop5, width, barBottom5, grayPaint);
            if (showTimerLabel) {
                timeLabel.draw(canvas);
            }
            canvas.save();
            // The board is clipped in screen space, then shifted and scaled so that tiles and
            // pieces draw in the unscaled board units that setRest uses.
            canvas.clipRect(boardLeft, boardTop, boardRight, boardBottom);
            canvas.translate(boardLeft, boardTop);
            if (boardScale != 1.0f) {
                canvas.scale(boardScale, boardScale);
            }
            // Falling pieces go first so that refilled tiles draw over them.
            for (Coin piece : fallingPieces) {
                piece.draw(canvas);
            }
            for (Connect2Tile tile : tiles) {
                tile.draw(canvas);
            }
            canvas.restore();
        }

        super.drawScene(canvas, delta);
    }

    @Override
    protected void resetGame() {
        super.resetGame();

        scoreText.setText(scoreLabel + ": 0");

        timerStarted = false;
        timeDecrement = 0.3f * uiScaleX;
        timeBonus = 6f * uiScaleX;
        // The timer starts full, and the bar stays full until the first touch on the board starts
        // it.
        timeTarget = width;
        timerX = timeTarget;
        greenPaint.setColor(Color.GREEN);

        for (Connect2Tile tile : tiles) {
            tile.reset();
        }

        settling = true;

        // Rerolls the whole board until some pair of edge neighbours shares a colour, so the first
        // board has a move.
        do {
            for (Connect2Tile tile : tiles) {
                tile.setFrame(randomColor());
            }
        } while (!hasMatchingNeighbor());

        path.clear();
        currentTile = null;
        previousTile = null;
        colorComboActive = false;

        // Until this runs, gameState2 is 0 and onDrag ignores all input.
        gameState2 = STATE_PLAYING;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {}

    @Override
    public void onDrag(float touchX, float touchY) {
        if (overlay != null || gameState2 != STATE_PLAYING) {
            return;
        }

        float boardY = touchY - boardTop;
        for (int i = 0; i < tileCount; i++) {
            tiles[i].computeOffsets(touchX, boardY);
        }

        // Strict bounds keep the row and column inside the board; with cellWidth 80, a touch 170
        // past boardLeft lands in column 2.
        if (touchX > boardLeft && touchX < boardRight && touchY > boardTop && touchY < boardBottom) {
            int column = (int) ((touchX - boardLeft) / cellWidth);
            int row = (int) ((touchY - boardTop) / cellHeight);
            Connect2Tile tile = tiles[column + row * columns];
            // A tile extends the path if it is the first tile, or if it shares an edge with the
            // current tile, is not the tile just left and has the current tile's sequence.
            if (currentTile == null || (isAdjacent(tile, currentTile) && tile != previousTile && tile.sequence.sameAs(currentTile.sequence))) {
                // Once a combo is armed, tiles already in the path are refused. The first re-entry
                // into the path arms the combo, tints the background and plays a sparkle.
                if (!colorComboActive || !tile.inPath) {
                    if (tile.inPath) {
                        colorComboActive = true;
                        // Palette colours carry no alpha byte; the desaturated tint comes back
                        // opaque.
                        backgroundPaint6.setColor(AppUtils.desaturateColor(pieceManager.palette[tile.frameIndex] - 0xff000000, 0.4f));
                        app.soundController.playSound(SoundEffects.sparkle2Sound);
                    }
                    tile.inPath = true;
                    if (currentTile != null) {
                        linkTiles(tile, currentTile);
                    }
                    path.add(tile);
                    previousTile = currentTile;
                    currentTile = tile;
                    playChainSound();
                }
            } else if (tile == previousTile) {
                // Stepping back onto the previous tile undoes the last link.
                unlinkTiles(currentTile, previousTile);
                // The last entry is the current tile, so removing it undoes that step.
                path.remove(path.size() - 1);
                // A tile visited earlier in a loop stays in the path and keeps inPath.
                if (!path.contains(currentTile)) {
                    currentTile.inPath = false;
                }
                currentTile = previousTile;
                // The new previous tile is the second-to-last entry, or none when only one tile
                // remains.
                previousTile = path.size() > 1 ? path.get(path.size() - 2) : null;
                playChainSound();
                // Backing out of the loop disarms the combo and restores the white background.
                if (colorComboActive && !hasDuplicateInPath()) {
                    colorComboActive = false;
                    backgroundPaint6.setColor(Color.WHITE);
                }
            }
            if (!timerStarted) {
                timerStarted = true;
            }
        }
    }

    @Override
    public void setGameTime(double dt) {
        for (Connect2Tile tile : tiles) {
            tile.updateFlip(dt);
        }

        // Runs once after each clear; the tiles with visible set are the ones marked for removal.
        if (gameState2 == STATE_CLEARED) {
            int column;
            int row;
            float y;
            Connect2Tile tile;
            Connect2Tile above;
            Coin piece;
            int columns = columnGroup.getValue();

            for (Connect2Tile cleared : tiles) {
                if (cleared.visible) {
                    cleared.visible = false;

                    // A copy of the cleared tile is left in its place and shrinks by 0.05 each
                    // step; the loop below removes it once its scale goes negative.
                    piece = new Coin(pieceManager, 0, 0);
                    piece.setFrame(cleared.frameIndex);
                    piece.growthX = -0.05f;
                    piece.growthY = -0.05f;
                    piece.setPosition(cleared.x, cleared.y);
                    fallingPieces.add(piece);
                    // colorId serves as the cleared tile's row, and the loop walks from that row
                    // up to row 0.
                    row = cleared.colorId;

                    // Shift the column above the cleared tile down by one cell.
                    while (row >= 0) {
                        tile = tiles[row * columns + cleared.sizeId];
                        column = tile.colorId;
                        // Each tile takes the frame and highlight of the tile above it and starts
                        // from that tile's current y, so it falls back to its own rest. The top
                        // tile gets a random colour and a 1 in 10 chance of a highlight, and it
                        // starts one cell above its own y.
                        if (column > 0) {
                            above = tiles[(row - 1) * columns + cleared.sizeId];
                            tile.setFrame(above.sequence.getValue());
                            tile.setHighlighted(above.highlighted);
                            y = above.y;
                        } else {
                            tile.setFrame(randomColor());
                            tile.setHighlighted(Math.random() < 0.1f);
                            y = tile.y - baseCellHeight;
                        }
                        tile.y = y;
                        tile.falling = true;
                        row--;
                    }
                }
            }

            // With no move left, clear every tile of a random color.
            if (!hasMatchingNeighbor()) {
                // gameState2 stays cleared here, so the marked tiles are removed on the next
                // update. This repeats with another random colour until a move exists.
                int randomColor = randomColor();
                for (Connect2Tile tile2 : tiles) {
                    if (tile2.frameIndex == randomColor) {
                        tile2.visible = true;
                    }
                }
            } else {
                gameState2 = STATE_PLAYING;
            }

            // Starts the drop animation.
            settling = false;
        }

        if (!settling) {
            // settling stays true only if no tile is falling or bouncing during this pass.
            settling = true;
            for (Connect2Tile tile : tiles) {
                if (tile.falling || tile.bouncing2) {
                    if (settling) {
                        settling = false;
                    }
                    if (tile.velocityY < maxMoveSpeed) {
                        // Velocity grows toward targetY by moveSpeed each update, but only while
                        // it is below maxMoveSpeed.
                        tile.velocityY += tile.targetY > tile.y ? moveSpeed : -moveSpeed;
                    }
                    tile.moveY();
                    // Within one step of targetY, a falling tile bounces back at a fifth of its
                    // speed, and a bouncing tile snaps to targetY and stops.
                    if (Math.abs(tile.y - tile.targetY) < tile.velocityY) {
                        if (tile.falling) {
                            tile.falling = false;
                            tile.bouncing2 = true;
                            tile.velocityY *= -0.2f;
                        } else {
                            tile.bouncing2 = false;
                            tile.velocityY = 0;
                            tile.y = tile.targetY;
                        }
                    }
                }
            }
        }

        int removeIndex;
        Sprite floater;
        float ratio;
        removeIndex = fallingPieces.size();
        // Walking backward lets remove(index) run without skipping the piece that follows.
        while (--removeIndex >= 0) {
            floater = fallingPieces.get(removeIndex);
            floater.step();
            if ((floater).scaleX < 0) {
                fallingPieces.remove(removeIndex);
            }
        }
        if (timerStarted) {
            timeTarget -= timeDecrement;
            // timerX closes a fifth of its gap to timeTarget on each update; a gap of 50 moves it
            // by 10.
            timerX += (timeTarget - timerX) / 5;
            ratio = timerX / width;
            // The colour runs from green when the bar is full, through yellow at half, to red when
            // it is empty. At ratio 0.75, red is 127 and green is 255; at ratio 0.25, red is 255
            // and green is 127.
            int red = ratio < 0.5f ? 255 : (int) ((1 - (ratio - 0.5d) * 2) * 255);
            int green = ratio > 0.5f ? 255 : (int) (ratio * 510);
            greenPaint.setColor(Color.rgb(red, green, 0));
            
            // Time runs out when the eased bar reaches zero, not when timeTarget does.
            if (timerX <= 0) {
                finishGame(false, app.getResources().getString(R.string.game_time_up));
            }
        }
    }

    @Override
    protected boolean onOverlayRelease(float touchX, float touchY) {
        // Acts only when the base call returns false, no overlay is showing, the board is in play
        // and a path exists.
        if (!super.onOverlayRelease(touchX, touchY) && overlay == null && gameState2 == STATE_PLAYING && path.size() > 0) {
            int cleared;
            int highlights = 0;
            // A path without repeats must have 2 or more tiles to mark them; a single tile clears
            // nothing.
            if (!hasDuplicateInPath()) {
                cleared = path.size();
                if (cleared < 2) {
                    cleared = 0;
                } else {
                    for (Connect2Tile pathTile : path) {
                        if (!pathTile.visible) {
                            pathTile.visible = true;
                            if (pathTile.highlighted) {
                                pathTile.setHighlighted(false);
                                highlights++;
                                // Each highlighted tile that is cleared yields one coin, spawned
                                // at the tile's position shifted down by boardTop.
                                spawnCoin(pathTile.x, boardTop + pathTile.y);
                            }
                        }
                    }
                }
            } else {
                // A looped path clears, and counts, every tile on the board whose sequence matches
                // the path's last tile.
                SequenceCounter targetSequence = currentTile.sequence;
                cleared = 0;
                for (Connect2Tile pathTile : tiles) {
                    if (pathTile.sequence.sameAs(targetSequence)) {
                        cleared++;
                        pathTile.visible = true;
                        if (pathTile.highlighted) {
                            pathTile.setHighlighted(false);
                            highlights++;
                            spawnCoin(pathTile.x, boardTop + pathTile.y);
                        }
                    }
                }
                backgroundPaint6.setColor(Color.WHITE);
                app.soundController.playSound(SoundEffects.potionSound);
            }
            if (cleared > 0) {
                scoreCounter.add(cleared);
                scoreText.setText(scoreLabel + ": " + scoreCounter.getValue());
                if (highlights > 0) {
                    addCoins(highlights);
                    app.soundController.playSound(SoundEffects.coinSound);
                }
                // Each cleared tile adds timeBonus to the target, capped at a full bar; clearing 4
                // tiles adds 24 * uiScaleX.
                timeTarget += timeBonus * cleared;
                if (timeTarget > width) {
                    timeTarget = width;
                }
                app.soundController.playSound(SoundEffects.matchSound);
                // setGameTime removes the marked tiles on its next update.
                gameState2 = STATE_CLEARED;
            }
            // Link flags and the path are dropped whether or not anything was cleared.
            for (Connect2Tile pathTile : path) {
                pathTile.clearLinks();
            }
            path.clear();
            currentTile = null;
            previousTile = null;
            colorComboActive = false;
        }
        // Always reports the release as handled.
        return true;
    }

    @Override
    protected void layoutViews() {
        super.layoutViews();

        // The board sits 75 * uiScaleX above the bottom edge.
        boardBottom = height - 75f * uiScaleX;
        boardTop = boardBottom - boardHeight;
        // Shrink the board when it would reach above the top bar.
        if (boardTop < topBarHeight) {
            // For example, boardBottom 900, topBarHeight 100 and boardHeight 960 give boardScale
            // 800 / 960, about 0.83, and move boardTop to 100.
            boardScale = (boardBottom - topBarHeight) / (boardBottom - boardTop);
            boardTop = topBarHeight;
        } else {
            boardScale = 1.0f;
        }
        // The scaled cell sizes are what onDrag uses to map screen touches to cells.
        cellWidth = baseCellWidth * boardScale;
        cellHeight = baseCellHeight * boardScale;
        scaledBoardWidth = boardWidth * boardScale;
        scaledBoardHeight = boardHeight * boardScale;
        boardLeft = centerX - (scaledBoardWidth / 2);
        boardRight = width - boardLeft;

        barBottom5 = boardTop;
        // The timer bar fills the gap between the top bar and the board and is at least 5 *
        // uiScaleX tall; its label is shown only when the bar is taller than 40 * uiScaleX.
        barTop5 = Math.min(topBarHeight, barBottom5 - (5 * uiScaleX));
        float barHeight = barBottom5 - barTop5;
        showTimerLabel = barHeight > 40 * uiScaleX;
        if (showTimerLabel) {
            timeLabel.setPosition(15 * uiScaleX, barTop5 + Math.min(barHeight / 2 + 10 * uiScaleX, 40 * uiScaleX));
        }

        // Rests are in unscaled board units, because drawScene applies boardScale; cell k's centre
        // sits at (k + 0.5) cells.
        float uiScale = 0.5f;
        float x, y = baseCellHeight * uiScale;
        for (int i = 0; i < rows; i++) {
            x = baseCellWidth * uiScale;
            int startIndex = i * columns;
            for (int j = 0; j < columns; j++) {
                tiles[startIndex + j].setRest(x, y);
                x += baseCellWidth;
            }
            y += baseCellHeight;
        }
    }
}
