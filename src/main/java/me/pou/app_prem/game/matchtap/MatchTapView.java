/*
 * Runs a tap-to-match game on a 6-column by 7-row grid of Coin tiles. A tap on the board
 * flood-fills same-frame neighbours through collectGroup. Groups of three or more are removed by
 * popTile, which shifts each column down, refills the top cell and counts in rank how far each
 * tile must fall. setGameTime animates the falls, the fading ghosts, the shake and the hint blink,
 * and grows a timer bar that ends the game once it passes the view width. After each removal, and
 * on reset, the grid is reshuffled until getAnyMatch finds a group.
 */
package me.pou.app_prem.game.matchtap;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import java.util.ArrayList;
import java.util.Iterator;

import app.state.GameState;
import game.GameSave;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.Coin;
import me.pou.app_prem.game.CoinFrames;
import me.pou.app_prem.game.GameView;

import app.util2.SequenceCounter;

import callback.Callback;

import graphics.TextLabel;

import sound.SoundEffects;

public class MatchTapView extends GameView {

    private int rows;
    private int columns;

    /**
     * Its value bounds the random frame index, which runs from 0 up to value minus one; resetGame
     * sets it to 4.
     */
    private SequenceCounter colorPicker;
    private CoinFrames board;
    /**
     * The grid is stored row-major at index row * columns + column; the index arithmetic below
     * reads a tile's row from colorId and its column from sizeId.
     */
    private Coin[] tiles;

    private float boardLeft;
    private float boardRight;
    private float boardTop;
    private float boardBottom;

    /**
     * cellSize and cellStep are in unscaled board units for tile placement; cellWidth and
     * cellHeight are the same spacing in screen pixels after boardScale, used to hit-test taps.
     */
    private float cellSize;
    private float cellStep;
    private float cellWidth;
    private float cellHeight;

    private int tileCount;

    private float boardWidthUnits;
    private float boardHeightUnits;

    private float boardPixelWidth;
    private float boardPixelHeight;

    /**
     * Fading copies of removed tiles; every read or write synchronizes on the list, because
     * drawing and updating both walk it.
     */
    private ArrayList<Coin> effectTiles;

    private Paint backgroundPaint11;
    private Paint highlightPaint;
    private Paint panelPaint;

    private TextLabel timeLabel;

    private boolean showTimerBar;
    private float barTop7;
    private float barBottom7;

    /**
     * Eases toward timeLeft and gives the pixel width of the red timer bar; the game ends when it
     * exceeds the view width.
     */
    private float displayedScore;
    /**
     * Grows by timeRate each tick, drops by tier * penaltyPerTile for each removed tile (never
     * below 0), and jumps by 60 ticks' worth on a tap that forms no group.
     */
    private float timeLeft;
    private float timeRate;
    private float maxTimeRate;
    private float timeRateStep;

    private float penaltyPerTile;

    /**
     * Chance that a refilled or shuffled tile is highlighted; it rises by specialChanceStep per
     * match until it reaches maxSpecialChance.
     */
    private float specialChance;
    private float maxSpecialChance;
    private float specialChanceStep;

    private boolean shaking;
    private double shakeEndTime;

    private float shakeTargetX;
    private float shakeTargetY;
    private float shakeX;
    private float shakeY;
    private float boardScale;
    private float fallSpeed;

    /**
     * Time at which the hint group starts blinking; pushed far ahead once the blink starts, and
     * re-armed after each match.
     */
    private double nextHintTime;
    private double hintInterval;

    /**
     * A group of three or more that getAnyMatch found on the current grid, blinked as a hint.
     */
    private TileGroup currentMatch;

    /**
     * Successful taps within comboWindow seconds of the previous one build comboCount;
     * comboDeadline limits how long shaking lasts once the count reaches 10.
     */
    private int comboCount;
    private double comboDeadline;
    private double lastTapTime;
    private double comboWindow;

    public MatchTapView(App app, GameState state, GameSave save) {
        super(app, state, save);
        columns = 6;
        rows = 7;

        // With uiScaleX 1, cellSize is 480 / 6 = 80 and cellStep is 72, so rows overlap by a tenth
        // of a tile.
        cellSize = 480f / columns * uiScaleX;
        cellStep = cellSize * 0.9f;

        // The callback re-applies each tile's own frameIndex to it.
        board = new CoinFrames(app, state, 8, cellSize, false, false, true, false, new Callback() {
            @Override
            public void run() {
                for (int i = 0; i < tileCount; i++) {
                    tiles[i].setFrame(tiles[i].frameIndex);
                }

            }
        });

        colorPicker = new SequenceCounter();

        tileCount = rows * columns;
        tiles = new Coin[tileCount];

        int c = 0;
        int r = 0;

        // Fills the grid row-major, passing row then column to each Coin.
        for (int i = 0; i < tileCount; i++) {

            Coin coin = new Coin(board, r, c);
            coin.refresh();
            tiles[i] = coin;

            c++;
            if (c == columns) {
                c = 0;
                r++;
            }
        }

        // At uiScaleX 1 the board is 6 * 80 = 480 units wide and 7 * 72 = 504 tall.
        boardWidthUnits = columns * cellSize;
        boardHeightUnits = rows * cellStep;

        fallSpeed = 15 * uiScaleX;

        effectTiles = new ArrayList<>();

        backgroundPaint11 = new Paint();
        backgroundPaint11.setColor(0xff222222);

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.RED);

        panelPaint = new Paint();
        panelPaint.setColor(0xff444444);

        timeLabel = new TextLabel(App.getStringRes(R.string.time), 30, Color.WHITE, 6, Color.BLACK, app.font);

    }

    @Override
    protected void layoutViews() {
        super.layoutViews();

        float h = height;

        // The board sits 75 * uiScaleX above the bottom edge and grows upward.
        boardBottom = (h - 75 * uiScaleX);
        boardTop = boardBottom - boardHeightUnits;

        // If the board would reach into the top bar, it is shrunk to fit between the bar and its
        // bottom. With boardBottom 925, height 504 and topBarHeight 500, the scale is (925 - 500)
        // / 504 ≈ 0.843.
        if (boardTop < topBarHeight) {
            float boardFullHeight = (boardBottom - boardTop);
            boardScale = (boardBottom - topBarHeight) / boardFullHeight;
            boardTop = topBarHeight;
        } else {
            boardScale = 1;
        }

        cellWidth = cellSize * boardScale;
        cellHeight = cellStep * boardScale;

        boardPixelWidth = boardWidthUnits * boardScale;
        boardPixelHeight = boardHeightUnits * boardScale;
        boardLeft = centerX - boardPixelWidth / 2;
        boardRight = width - boardLeft;

        // The timer bar fills the strip above the board, at least 5 * uiScaleX tall, and its label
        // is shown only when the strip is taller than 40 * uiScaleX.
        barTop7 = Math.min(topBarHeight, boardTop - 5 * uiScaleX);
        barBottom7 = boardTop;
        float barH = barBottom7 - barTop7;
        showTimerBar = barH > 40 * uiScaleX;
        if (showTimerBar) {
            timeLabel.setPosition(15 * uiScaleX, barTop7 + Math.min(barH / 2 + 5 * 2 * uiScaleX, 40 * uiScaleX));
        }

        // Positions are in unscaled board units relative to the board corner, since drawScene
        // translates and scales the canvas.
        float y = 0;

        for (int i = 0; i < rows; i++) {
            int offs = columns * i;
            float x = 0;
            for (int j = 0; j < columns; j++) {
                Coin coin = tiles[offs + j];
                coin.setPosition(x, y);
                x += cellSize;
            }
            y += cellStep;
        }



    }

    /**
     * Removes one tile. It leaves a fading, growing ghost, charges the time penalty, adds to the
     * score and may award a coin. It then moves every tile above it down one cell and refills the
     * column's top cell. rank records, per tile, how many cells it has to fall.
     */
    private void popTile(Coin coin, boolean matchHighlight) {

        Coin ghost;

        ghost = new Coin(board, 0, 0);
        ghost.copyStateFrom(coin);
        ghost.setHighlighted(false);
        ghost.setPosition(coin.x, coin.y);
        ghost.fadeStep = -10;
        ghost.growthX = 0.03f;
        ghost.growthY = 0.03f;
        ghost.refresh();
        synchronized (effectTiles) {
            effectTiles.add(ghost);
        }

        // Larger tiers cost more time; tier is set to 1 for every tile in a tapped group.
        timeLeft -= coin.tier * penaltyPerTile;
        if (timeLeft < 0) {
            timeLeft = 0;
        }

        scoreCounter.add(coin.tier);
        scoreText.setText(scoreLabel + ": " + scoreCounter.getValue());

        // A coin is awarded only for a highlighted tile whose frame matches the tapped group's
        // frame, not for neighbours swept in by a shake.
        if (matchHighlight) {
            if (coin.highlighted) {
                addCoins(1);
                spawnCoin(coin.x, boardTop + coin.y);
            }
        }

        // shift rows down
        Coin from;
        Coin to;
        // Walks the column upward from the removed tile, copying each tile's state into the cell
        // below it; each copied tile falls one cell further than the one it replaces.
        for (int i = coin.colorId; i > 0; i--) {
            to = tiles[i * columns + coin.sizeId];
            from = tiles[(i - 1) * columns + coin.sizeId];
            to.copyStateFrom(from);
            to.rank = from.rank + 1;

        }

        // create new tile
        coin = tiles[coin.sizeId];
        // The new top tile gets a random frame below colorPicker's value and may become
        // highlighted.
        coin.setFrame((int) (Math.random() * colorPicker.getValue()));
        coin.setHighlighted(Math.random() < specialChance);

        // inherit rank from one below
        coin.rank = tiles[columns + coin.sizeId].rank + 1;
    }

    /**
     * Re-randomizes every tile's frame and highlight, with no check that a match results; callers
     * loop until getAnyMatch succeeds.
     */
    private void shuffleTiles() {
        for (int i = 0; i < tileCount; i++) {
            Coin coin = tiles[i];
            coin.setFrame((int) (Math.random() * colorPicker.getValue()));
            coin.setHighlighted(Math.random() < specialChance);
        }
    }

    @Override
    public void drawScene(Canvas canvas, float interpolation) {

        canvas.drawRect(0, 0, width, height, backgroundPaint11);

        // The board and timer bar are drawn only while no overlay is open; super.drawScene always
        // draws afterward.
        if (overlay == null) {

            // Red fills from the left edge to displayedScore, and grey fills the rest of the
            // strip.
            canvas.drawRect(0, barTop7, displayedScore, barBottom7, highlightPaint);
            canvas.drawRect(displayedScore, barTop7, width, barBottom7, panelPaint);
            if (showTimerBar) {
                timeLabel.draw(canvas);
            }

            canvas.save();

            // The clip is set in screen coordinates, before the shake and scale are applied, so
            // shaking tiles stay inside the board area.
            canvas.clipRect(boardLeft, boardTop, boardRight, boardBottom);

            canvas.translate(boardLeft, boardTop);

            if (shaking) {
                canvas.translate(shakeX, shakeY);
            }

            // Scaling after the translate maps board-unit tile positions onto the shrunk board.
            if (boardScale != 1) {
                canvas.scale(boardScale, boardScale);
            }

            Coin coin;
            // Ghosts are drawn before the live tiles, so live tiles cover them.
            synchronized (effectTiles) {
                int n = effectTiles.size();
                for (int i = 0; i < n; i++) {
                    coin = effectTiles.get(i);
                    coin.drawInterpolated(canvas, interpolation);
                }
            }

            for (int i = 0; i < tileCount; i++) {
                coin = tiles[i];
                coin.draw(canvas);
            }

            canvas.restore();

        }

        super.drawScene(canvas, interpolation);
    }

    @Override
    public void setGameTime(double gameTime) {

        // A tile with nonzero fallVelocity was lifted by a removal and is moved back toward its
        // cell.
        for (int i = 0; i < tileCount; i++) {
            Coin coin = tiles[i];
            coin.updateFlip(gameTime);
            if (coin.fallVelocity != 0) {
                coin.applyFall();
                coin.settle();
            }
        }

        synchronized (effectTiles) {

            // Ghosts are stepped until alpha reaches 0, then dropped through the iterator so the
            // list can shrink while it is being walked.
            if (effectTiles.size() > 0) {

                Iterator<Coin> it = effectTiles.iterator();
                Coin coin;
                while (it.hasNext()) {
                    coin = it.next();
                    coin.step();
                    if (coin.alpha == 0) {
                        it.remove();
                    }
                }
            }
        }

        timeLeft += timeRate;

        // Closes a fifth of the gap each tick; with timeLeft 100 and displayedScore 0, it goes 20,
        // 36, 48.8 and so on.
        displayedScore += (timeLeft - displayedScore) / 5;
        if (displayedScore > width) {
            finishGame(false, app.getResources().getString(R.string.game_time_up));
        }

        if (currentMatch != null) {
            synchronized (currentMatch) {
                // The blink fires once; adding 9999 keeps it from re-triggering until a match sets
                // nextHintTime again.
                if (gameTime > nextHintTime) {
                    for (Coin coin : currentMatch.coins) {
                        coin.setBlinking(true);
                    }
                    nextHintTime = gameTime + 9999;
                }
            }
        }

        // Once shakeEndTime passes, the offset snaps back to zero.
        if (shaking) {
            if (gameTime > shakeEndTime) {
                shaking = false;
                shakeX = 0;
                shakeY = 0;
            } else {
                // Each axis moves halfway to its target each tick; within 1 pixel, a new target is
                // picked in [-5, 5) * uiScaleX.
                shakeX = shakeX + (shakeTargetX - shakeX) / 2;
                if (Math.abs(shakeX - shakeTargetX) < 1) {
                    shakeTargetX = (float) ((-5 + Math.random() * 10) * uiScaleX);
                }
                shakeY = shakeY + (shakeTargetY - shakeY) / 2;
                if (Math.abs(shakeY - shakeTargetY) < 1) {
                    shakeTargetY = (float) ((-5 + Math.random() * 10) * uiScaleX);
                }
            }
        }

    }

    @Override
    protected void resetGame() {

        super.resetGame();

        scoreText.setText("" + scoreLabel + ": 0");

        timeLeft = 0;
        displayedScore = 0;
        // Difficulty restarts here: the timer speed climbs by timeRateStep per match up to
        // maxTimeRate, and the highlight chance climbs from 0 up to 0.15.
        timeRate = .25f * uiScaleX;
        timeRateStep = .005f * uiScaleX;
        maxTimeRate = .8f * uiScaleX;

        penaltyPerTile = 10 * uiScaleX;

        specialChance = 0;
        maxSpecialChance = .15f;
        specialChanceStep = 0.003f;

        hintInterval = 3;
        nextHintTime = hintInterval;

        // Stops the previous game's hint blink before currentMatch is replaced.
        if (currentMatch != null) {
            synchronized (currentMatch) {
                for (Coin coin : currentMatch.coins) {
                    coin.setBlinking(false);
                }
            }
        }

        colorPicker.setValue(4);

        TileGroup match;
        // Reshuffles until the grid holds at least one group of three or more, so play starts with
        // a move.
        while (true) {
            shuffleTiles();
            match = getAnyMatch();
            if(match != null) {
                break;
            }
        }

        currentMatch = match;

        comboWindow  = 1.5;
        comboCount = 0;
        lastTapTime = 0;

        for (int i = 0; i < tileCount; i++) {
            tiles[i].reset();
        }

        synchronized (effectTiles) {
            effectTiles.clear();
        }

        shaking  = false;

    }

    @Override
    public boolean dispatchOverlayPress(float x0, float y0, float x1, float y1, float x2, float y2) {
        // If super consumes the press, this returns false and the tiles are not updated.
        if (super.dispatchOverlayPress(x0, y0, x1, y1, x2, y2)) {
            return false;
        }
        if (overlay == null) {

            // x stays in screen pixels while y is shifted to board-relative.
            float yt = y1 - boardTop;
            for (int i = 0; i < tileCount; i++) {
                tiles[i].computeOffsets(x1, yt);
            }

            return true;
        }
        return false;
    }

    @Override
    public boolean isOverlayCapturing(float xp, float yp) {

        if (super.isOverlayCapturing(xp, yp)) {
            return false;
        }
        if (overlay == null) {

            float yt = yp - boardTop;
            for (int i = 0; i < tileCount; i++) {
                tiles[i].computeOffsets(xp, yt);
            }

            // Taps outside the board rectangle change no tiles but are still reported as captured
            // while no overlay is open.
            if (xp > boardLeft && xp< boardRight && yp > boardTop && yp < boardBottom) {
                int row, col;
                // visible marks the tiles to remove for this tap, locked marks tiles the flood
                // fill has visited, and rank counts cells to fall; all three are cleared first.
                for (int i = 0; i < tileCount; i++) {
                    Coin coin =tiles[i];
                    coin.visible = false;
                    coin.locked = false;
                    coin.rank = 0;
                }

                // With boardLeft 0, boardTop 400 and 80-by-72 cells, a tap at (170, 550) picks
                // column 2, row 2, which is index 14.
                col = (int)((xp - boardLeft) / cellWidth);
                row = (int)((yp - boardTop) / cellHeight);
                Coin coin = tiles[row * columns + col];

                TileGroup group = new TileGroup();
                group.frameIndex = coin.frameIndex;
                collectGroup(coin, group);
                // Only groups of three or more tiles count; smaller ones fall to the time penalty
                // below.
                if (group.coins.size() > 2) {

                    boolean shake;

                    // The tenth quick tap in a row starts shaking and sets a 4-second deadline.
                    // Later quick taps keep shaking until the deadline passes, which resets the
                    // count. A slow tap resets it at once.
                    if (elapsedTime < lastTapTime + comboWindow) {
                        comboCount++;
                        if (comboCount >= 10) {
                            if (comboCount == 10) {
                                shake = true;
                                comboDeadline = elapsedTime + 4;
                            } else if (elapsedTime > comboDeadline) {
                                comboCount = 0;
                                shake = false;
                            } else {
                                shake = true;
                            }
                        } else {
                            shake = false;
                        }
                        if (shake) {
                            shaking = true;
                            shakeEndTime = elapsedTime + 1;
                        }
                    } else {
                        comboCount = 0;
                        shake = false;
                    }

                    lastTapTime = elapsedTime; 

                    // Marks each group tile for removal with tier 1. During a shake, each tile's
                    // four orthogonal neighbours are marked too, whatever their frame.
                    boolean matchHighlight = false;
                    for (Coin colData : group.coins) {
                        colData.visible = true;
                        colData.tier = 1;
                        if (colData.highlighted) {
                            matchHighlight = true;
                        }
                        if (shake) {
                            if (colData.colorId > 0) {
                                tiles[(colData.colorId-1)*columns+colData.sizeId].visible = true;
                            }
                            if (colData.colorId < rows-1) {
                                tiles[(colData.colorId+1)*columns+colData.sizeId].visible = true;
                            }
                            if (colData.sizeId > 0) {
                                tiles[colData.colorId*columns+(colData.sizeId-1)].visible = true;
                            }
                            if (colData.sizeId < columns -1) {
                                tiles[colData.colorId*columns+(colData.sizeId+1)].visible = true;
                            }
                        }
                    }

                    // Marked tiles are removed in index order, top row first, so each column's
                    // shifts and ranks pile up as rows are processed.
                    for (int i = 0; i < tileCount; i++) {
                        coin = tiles[i];
                        if (coin.visible) {
                            popTile(coin, coin.frameIndex == group.frameIndex);
                        }
                    }

                    // Each shifted tile is lifted rank cells above its slot and given
                    // fallVelocity, so setGameTime animates it falling back into place.
                    for (int i = 0; i < tileCount; i++) {
                        coin  = tiles[i];
                        if (coin.rank > 0) {
                            coin.y -= (coin.rank * cellStep);
                            coin.fallVelocity = fallSpeed;
                        }
                    }

                    // increase rate
                    if (timeRate < maxTimeRate) {
                        timeRate += timeRateStep;
                    }

                    if (specialChance < maxSpecialChance) {
                        specialChance += specialChanceStep;
                    }

                    if (shaking) {
                        app.soundController.playSound(SoundEffects.explosionSound);
                    } else {
                        // Pitch rises with the combo; at comboCount 5, the rate is 1.5.
                        app.soundController.playWithRate(SoundEffects.matchSound, 1f + comboCount * 0.1f);
                    }
                    if (matchHighlight) {
                        app.soundController.playSound(SoundEffects.coinSound);
                    }

                    // The old hint's blink is cleared, and a new hint is due hintInterval seconds
                    // after this tap.
                    if (currentMatch != null) {
                        synchronized (currentMatch) {
                            for (Coin colData : currentMatch.coins) {
                                colData.setBlinking(false);
                            }
                        }
                    }
                    nextHintTime = elapsedTime + hintInterval;

                    // Searches for a group first and reshuffles only when none exists, so a
                    // playable grid is kept unchanged.
                    while (true) {
                        currentMatch = getAnyMatch();
                        if (currentMatch != null) {
                            break;
                        }
                        shuffleTiles();
                    }

                } else {
                    // A miss costs 60 ticks of the current rate; at the starting rate of 0.25 *
                    // uiScaleX, that is 15 * uiScaleX.
                    timeLeft += timeRate*60;
                }
            }

            return true;
        }
        return false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    /**
     * Recursive flood fill over the four orthogonal neighbours. It adds each unvisited tile whose
     * frame equals group.frameIndex and locks it, so no tile is added twice. Callers must clear
     * locked first; the recursion goes at most 42 tiles deep.
     */
    public void collectGroup(Coin coin, TileGroup group) {
        if (coin.locked) {
            return;
        }
        if (coin.frameIndex != group.frameIndex) {
            return;
        }
        group.coins.add(coin);
        coin.locked=  true;
        if (coin.colorId > 0) {
            collectGroup(tiles[(coin.colorId -1)*columns + coin.sizeId], group);
        }
        if (coin.sizeId > 0) {
            collectGroup(tiles[coin.colorId * columns + (coin.sizeId - 1)], group);
        }
        if (coin.sizeId < columns - 1) {
            collectGroup(tiles[coin.colorId * columns + (coin.sizeId + 1)], group);
        }
        if (coin.colorId < rows - 1) {
            collectGroup(tiles[(coin.colorId + 1) * columns + coin.sizeId], group);
        }
    }

    @Override
    protected int getNumUiCoins() {
        return 4;
    }
    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_tiny.png";
    }

    /**
     * Clears all locks, then scans row-major, flood-filling from each tile not yet reached. Locks
     * persist across starts, so each tile joins one group per scan. It returns the first group of
     * three or more, or null when there is none.
     */
    private TileGroup getAnyMatch() {

        for (int i = 0; i < tileCount; i++) {
            Coin coin = tiles[i];
            coin.locked = false;
        }

        synchronized (tiles) {

            int off;

            for (int i = 0; i < rows; i++) {
                off = i * columns;
                for (int j = 0; j < columns; j++) {
                    Coin coin = tiles[off + j];
                    if (!coin.locked) {
                        TileGroup group = new TileGroup();
                        group.frameIndex = coin.frameIndex;
                        collectGroup(coin, group);
                        if (group.coins.size() > 2) {
                            return group;
                        }
                    }
                }
            }

            return null;

        }

    }
}
