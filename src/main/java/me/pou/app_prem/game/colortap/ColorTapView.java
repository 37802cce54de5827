/*
 * Runs a tile-matching minigame on a 6x6 grid of Coin tiles that share one CoinFrames board. Each
 * round, setGameTime picks a centered sub-rectangle, fills it with two random colors and makes the
 * round worth the smaller color count. isOverlayCapturing flips a tapped tile between the two
 * colors; when the region becomes uniform it scores the round and sets needsReset, so the next
 * setGameTime builds a new pattern. Once the first tap sets started, a progress bar grows on each
 * update, shrinks on each score, and ends the game when it passes the view width. layoutViews
 * fixes the grid's screen rectangle and scale, which taps and drawing rely on.
 */
package me.pou.app_prem.game.colortap;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;
import me.pou.app_prem.game.CoinFrames;
import me.pou.app_prem.game.Coin;

import app.state.GameState;
import game.GameSave;
import app.util2.SequenceCounter;
import sound.SoundEffects;
import callback.Callback;
import graphics.TextLabel;

public class ColorTapView extends GameView
{
    private CoinFrames board;
    private Coin[] tiles;
    private int rowCount = 6;
    private int colCount = 6;
    private int tileCount;
    /**
     * These are the inclusive row and column bounds of the active region. Only tiles inside them
     * are drawn, updated, hit-tested or checked for a match.
     */
    private int minRow;
    private int maxRow;
    private int minCol;
    private int maxCol;


    private SequenceCounter streakCounter;      //counts the patterns generated since the game started
    private SequenceCounter pointCounter;

    private Paint backgroundPaint4;
    private Paint redPaint;
    private Paint grayPaint;

    private boolean needsReset;
    private float progress;
    private float progressRate;         //how fast the progress bar fills up
    private float progressPenalty;      //how much the progress bar drops per point scored

    private float barTop3;
    private float barBottom3;

    private float barValue;
    private TextLabel timerLabel;
    private boolean showTimer;
    private boolean started;

    private int targetColor;
    private int otherColor;

    /**
     * Integer division gives 480 / 6 = 80 before scaling, so a cell is 80 * uiScaleX and the full
     * grid is 480 * uiScaleX at scale 1.
     */
    private float baseCellWidth = 480 / rowCount * uiScaleX;    //cell width and height at scale = 1
    private float baseCellHeight = baseCellWidth;
    private float baseGridWidth = baseCellHeight * rowCount;
    /**
     * Despite the name, this is the grid's unscaled height of six cell heights; layoutViews uses
     * it to place gridTop above gridBottom.
     */
    private float baseBottomMargin = baseCellHeight * colCount;

    private float cellWidth;
    private float cellHeight;
    private float gridTop;
    private float gridRight;
    private float gridBottom;
    private float gridLeft;
    private float bottomMargin;
    private float gridWidth;
    private float gridScale;


    public ColorTapView(App app, GameState gameState, GameSave gameSave)
    {
        super(app, gameState, gameSave);

        // The callback calls setFrame on every tile with that tile's current frameIndex.
        board = new CoinFrames(app, gameState, 8, baseCellHeight, false, false, false, false, new Callback()
        {
            @Override
            public void run()
            {
                for(int i = 0; i < tileCount; i++)
                    tiles[i].setFrame(tiles[i].frameIndex);
            }
        });

        // Tiles are stored row-major, so tile (row, col) is at index row * colCount + col, the
        // formula every other method uses.
        tileCount = rowCount * colCount;
        tiles = new Coin[tileCount];
        int row = 0;
        int col = 0;

        for(int i = 0; i < tileCount; i++) 
        {
            tiles[i] = new Coin(board, row, col);
            col++;
            if(col == colCount)
            {
                row++;
                col = 0;
            }
        }

        backgroundPaint4 = new Paint();
        backgroundPaint4.setColor(0xff222222);

        redPaint = new Paint();
        redPaint.setColor(Color.RED);

        grayPaint = new Paint();
        grayPaint.setColor(Color.DKGRAY);

        timerLabel = new TextLabel(App.getStringRes(R.string.time), 30, Color.WHITE, 6, Color.BLACK, app.font);
        streakCounter = new SequenceCounter();
        pointCounter = new SequenceCounter();
    }

    private boolean allTilesMatch()
    {
        // The top-left tile of the active region is the reference; any tile in the region with a
        // different frameIndex fails the match.
        int goal = tiles[minRow * colCount + minCol].frameIndex;
        int index;

        for(int i = minRow; i <= maxRow; i++)
        {
            index = i * colCount;
            for(int j = minCol; j <= maxCol; j++)
            {
                if(tiles[index + j].frameIndex != goal)
                    return false;
            }
        }
        return true;
    }

    @Override
    public void drawScene(Canvas canvas, float dt)
    {
        canvas.drawRect(0, 0, width, height, backgroundPaint4);

        // While an overlay is open, only the background and the base class's drawing appear.
        if(overlay == null)
        {
            // The red part of the bar runs from 0 to barValue and the gray part from there to the
            // view width, both between barTop3 and gridTop.
            canvas.drawRect(0, barTop3, barValue, barBottom3, redPaint);
            canvas.drawRect(barValue, barTop3, width, barBottom3, grayPaint);

            if(showTimer)
                timerLabel.draw(canvas);

            canvas.save();
            // Tiles hold unscaled centers, so translating to the grid origin and then scaling by
            // gridScale maps them onto the on-screen cells.
            canvas.translate(gridLeft, gridTop);

            if(gridScale != 1)
                canvas.scale(gridScale, gridScale);

            for(int i = 0; i < tileCount; i++)
            {
                Coin t = tiles[i];

                // Only tiles whose colorId and sizeId fall within the active row and column bounds
                // are drawn.
                if(t.colorId >= minRow && t.colorId <= maxRow && t.sizeId >= minCol && t.sizeId <= maxCol)
                    t.draw(canvas);
            }
            canvas.restore();
        }
        super.drawScene(canvas, dt);
    }

    @Override
    protected int getNumUiCoins()
    {
        return 4;
    }

    @Override
    protected String getUiCoinBitmap()
    {
        return "coin/coin_sm.png";
    }

    @Override
    public boolean isOverlayCapturing(float x, float y)
    {
        // Every path returns true, so touches are always consumed here.
        if(super.isOverlayCapturing(x, y) || overlay != null)
            return true;

        // Offsets are refreshed for all tiles, relative to the grid's top, before the hit test.
        float localY = y - gridTop;
        for(int i = 0; i < tileCount; i++)
            tiles[i].computeOffsets(x, localY);

        if(x > gridLeft && x < gridRight && y > gridTop && y < gridBottom)
        {
            // For example, with gridLeft 40 and cellWidth 80, x = 250 gives column (250 - 40) / 80
            // = 2.
            int col = (int) ((x - gridLeft) / cellWidth);
            int row = (int) ((y - gridTop) / cellHeight);

            // Taps on the grid but outside the active region are swallowed without effect.
            if(col < minCol || col > maxCol || row < minRow || row > maxRow)
                return true;

            Coin t = tiles[col + row * colCount];

            // The first valid tap sets started, which lets setGameTime begin filling the progress
            // bar.
            if(!started)
            {
                started = true;
            }
            app.soundController.playSound(SoundEffects.clickSound);

            // A tile showing targetColor turns to otherColor, and any other frame becomes
            // targetColor.
            t.setFrame(t.frameIndex == targetColor ? otherColor : targetColor);

            if(allTilesMatch())
            {
                // For example, a 2x4 region that began with 3 target and 5 other tiles is worth 3
                // points. It adds 3 / 6 + 1 = 1 coin and lowers progress by 30 * uiScaleX, clamped
                // at 0.
                int points = pointCounter.getValue();
                scoreCounter.add(points);
                scoreText.setText(scoreLabel + ": " + scoreCounter.getValue());
                addCoins(points / 6 + 1);
                app.soundController.playSound(SoundEffects.coinSound);
                spawnCoin(t.x, gridTop + t.y);
                progress -= progressPenalty * points;
                if(progress < 0)
                    progress = 0;
                // The new pattern is built on the next setGameTime call.
                needsReset = true;
            }
        }
        return true;
    }

    @Override
    protected void resetGame()
    {
        super.resetGame();

        started = false;
        streakCounter.setValue(0);
        needsReset = true;
        scoreText.setText(scoreLabel + ": 0");
        progress = 0;
        barValue = 0;
        // Both rates are multiplied by uiScaleX, the same factor used for the layout sizes that
        // are measured against width.
        progressRate = 0.6f * uiScaleX;
        progressPenalty = 10 * uiScaleX;

        for(int i = 0; i < tileCount; i++)
            tiles[i].reset();
    }

    @Override
    public boolean dispatchOverlayPress(float x, float y, float tx, float ty, float pressure1, float pressure2)
    {
        if(super.dispatchOverlayPress(x, y, tx, ty, pressure1, pressure2) || overlay != null)
            return true;

        // The touch y is made grid-relative before updating offsets, matching isOverlayCapturing.
        ty -= gridTop;
        for(int i = 0; i < tileCount; i++)
            tiles[i].computeOffsets(tx, ty);

        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {

    }

    @Override
    public void setGameTime(double dt)
    {
        // A round is rebuilt only here, after resetGame or a completed match sets needsReset.
        if(needsReset)
        {
            needsReset = false;
            streakCounter.increment();
            int length;
            int height;
            do
            {
                // Math.random stays below 1, so the raw sides are 2 to 5. Rounding odd values up
                // gives 2, 4 or 6, and the loop rejects areas above 16, leaving 2x2, 2x4, 4x2,
                // 4x4, 2x6 and 6x2.
                length = (int)Math.max(2, rowCount * Math.random());        //each side is at least 2, rounded up to an even size
                height = (int)Math.max(2, colCount * Math.random());

                if(length % 2 == 1)
                    length++;

                if(height % 2 == 1)
                    height++;
            }
            while (length * height > 16);

            // Each size is centered in the six rows or columns, so length 4 covers rows 1 to 4.
            // Every value the loop can produce has a case.
            switch (length)
            {
                case 6:
                    minRow = 0;
                    maxRow = 5;
                    break;
                case 4:
                    minRow = 1;
                    maxRow = 4;
                    break;
                case 2:
                    minRow = 2;
                    maxRow = 3;
                    break;
            }

            switch (height)
            {
                case 6:
                    minCol = 0;
                    maxCol = 5;
                    break;
                case 4:
                    minCol = 1;
                    maxCol = 4;
                    break;
                case 2:
                    minCol = 2;
                    maxCol = 3;
                    break;
            }

            // otherColor is redrawn until it differs from targetColor, so this loop ends only if
            // the board offers at least two colors.
            int colors = board.sequence.getValue();
            targetColor = (int)(Math.random() * colors);
            do
            {
                otherColor = (int)(Math.random() * colors);
            }
            while(targetColor == otherColor);

            int countA = 0;
            int countB = 0;

            // The region is refilled until both colors appear, so a fresh pattern is never already
            // solved.
            do
            {
                countA = 0;
                countB = 0;
                int index;

                for(int i = minRow; i <= maxRow; i++)
                {
                    index = i * colCount;

                    for(int j = minCol; j <= maxCol; j++)
                    {
                        int tileColor = Math.random() < 0.5 ? targetColor : otherColor;
                        tiles[index + j].setFrame(tileColor);
                        if(tileColor == targetColor)
                            countA++;
                        else
                            countB++;
                    }
                }
            }
            while (countA == 0 || countB == 0);

            // The round is worth the smaller count, which equals the fewest taps needed to make
            // the region uniform.
            pointCounter.setValue(countA < countB ? countA : countB);
        }

        // Only tiles in the active region advance their flip animation.
        for(int i = 0; i < tileCount; i++)
        {
            Coin t = tiles[i];
            if(t.colorId >= minRow && t.colorId <= maxRow && t.sizeId >= minCol && t.sizeId <= maxCol)
                t.updateFlip(dt);
        }

        if(started)
        {
            // Progress grows by a fixed step per call and does not use dt.
            progress += progressRate;

            barValue += (progress - barValue) / 5f;      //barValue eases out

            // The game ends once barValue passes the full view width.
            if(barValue > width)
            {
                finishGame(false, app.getResources().getString(R.string.game_time_up));
            }
        }
    }

    @Override
    protected void layoutViews()
    {
        super.layoutViews();

        // The grid's bottom edge sits 75 * uiScaleX above the view's bottom, and its unscaled
        // height is stacked above that.
        gridBottom = height - 75 * uiScaleX;
        gridTop = gridBottom - baseBottomMargin;

        // If the grid would overlap the top bar, it is shrunk to fit between topBarHeight and
        // gridBottom. For example, gridBottom 600, an unscaled height of 480 and topBarHeight 200
        // give gridScale 400 / 480 ≈ 0.83.
        if(gridTop < topBarHeight)
        {
            gridScale = (gridBottom - topBarHeight) / (gridBottom - gridTop);
            gridTop = topBarHeight;
        }
        else
            gridScale = 1;

        cellWidth = baseCellWidth * gridScale;
        cellHeight = baseCellHeight * gridScale;
        gridWidth = baseGridWidth * gridScale;
        bottomMargin = baseBottomMargin * gridScale;
        // The grid is centered horizontally, and gridRight mirrors gridLeft across the width.
        gridLeft = centerX - gridWidth / 2;
        gridRight = width - gridLeft;

        // The bar sits directly above the grid and is at least 5 * uiScaleX tall.
        barBottom3 = gridTop;
        barTop3 = Math.min(topBarHeight, barBottom3 - uiScaleX * 5);

        float barHeight = barBottom3 - barTop3;
        // The timer label is shown only when the bar is taller than 40 * uiScaleX.
        showTimer = barHeight > uiScaleX * 40;

        if(showTimer)
            timerLabel.setPosition(uiScaleX * 15, barTop3 + Math.min(barHeight / 2 + uiScaleX * 10, uiScaleX * 40));

        // Tile centers are set in unscaled grid coordinates, starting half a cell in from the
        // top-left; drawScene applies gridScale.
        float y = baseCellHeight * 0.5f;

        for(int i = 0; i < rowCount; i++)
        {
            float x = baseCellWidth * 0.5f;
            int index = i * colCount;
            for(int j = 0; j < colCount; j++)
            {
                tiles[index + j].setCenter(x, y);
                x += baseCellWidth;
            }
            y += baseCellHeight;
        }
    }
}
