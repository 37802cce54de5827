/*
 * Runs a timed memory game on a fixed 6x6 pool of cards, of which each round uses a centred block
 * whose shape depends on the round number. setGameTime is the per-tick state machine. It builds a
 * round and its random pairs, shows a random preview, waits, and then drains a time bar; in the
 * bonus phase it converts the leftover time into points before starting the next round.
 * isOverlayCapturing turns taps into flips and pair checks. It shares firstCard, secondCard and
 * the phase flags with setGameTime, which is the only place that unblocks input again after a
 * mismatch or after the preview. layoutViews fits the board under the top bar, and drawScene and
 * the tap hit test both use that board scale.
 */
package me.pou.app_prem.game.memory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import app.food.PictureLoader;
import app.shop.ShopSlot;
import app.state.GameState;
import app.util2.AppUtils;
import app.util2.SequenceCounter;

import game.GameSave;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;

import graphics.TextLabel;

import sound.SoundEffects;

public class MemoryView extends GameView
{
    /**
     * 480 / 6 is integer arithmetic giving 80, so a cell is 80 * uiScaleX wide and the full board
     * is six cells square.
     */
    private float baseCellWidth = 480 / 6 * uiScaleX;
    private float baseCellHeight = baseCellWidth;
    private float baseBoardWidth = 6 * baseCellHeight;
    private float baseBoardHeight = 6 * baseCellHeight;

    private float boardScale;
    private float cellWidth, cellHeight, boardSize;
    private float scaledGap;

    private static final double CARD_FLIP_TIME = 0.5;
    private static final double CARD_SHORT_WAIT = 0.1;
    private static final double CARD_LONG_WAIT = 0.5;

    private Paint someBgPaint;
    private Paint timeBarPaint;
    private Paint timeBarEmptyPaint;

    private boolean showTimerText;

    /**
     * Both are measured in pixels of bar width. timeLeft starts at the view width, and
     * displayedTime trails it for a smooth bar.
     */
    private float timeLeft, displayedTime;
    private float barTop8, barBottom8;
    private float boardTop, boardBottom;

    private float timeDrainPerTick, timeBonusPerMatch;

    private float boardLeft, boardRight;

    private int rows=6, columns=6;
    private Card firstCard, secondCard;

    private SequenceCounter roundCounter;
    private ArrayList<ShopSlot> pictures, usedPictures;
    private int pictureCount;
    private Card[] cards;
    private int cardCount;

    private boolean needsReset;
    private TextLabel timerText;
    /**
     * Inclusive bounds of the active block inside the 6x6 grid; every loop over cards uses them.
     */
    private int minRow, maxRow, minCol, maxCol;
    private boolean inputEnabled, revealing, previewWaiting, bonusPhase, allCardsShown, mismatchPending;
    private double nextRevealTime, previewEndTime, bonusTime, bonusThreshold, mismatchTime;

    public MemoryView(App app, GameState gs, GameSave gr)
    {
        super(app, gs, gr);

        Bitmap backBitmap = AppUtils.loadAssetBitmap("games/memory/card_back.png");
        Bitmap frontBitmap = AppUtils.loadAssetBitmap("games/memory/card_front.png");
        // Makes each card exactly one cell wide; all cards share the same two bitmaps.
        float scale = baseCellWidth / backBitmap.getWidth();
        cardCount = rows * columns;
        cards = new Card[cardCount];

        for(int i=0; i<cardCount; i++)
            cards[i] = new Card(backBitmap, frontBitmap, scale);

        PictureLoader loader = new PictureLoader();
        this.pictures = loader.getAllItems();
        this.pictureCount = this.pictures.size();
        usedPictures = new ArrayList<>();

        someBgPaint = new Paint();
        someBgPaint.setColor(-1);

        timeBarPaint = new Paint();
        timeBarPaint.setColor(-16711936);

        timeBarEmptyPaint = new Paint();
        timeBarEmptyPaint.setColor(-12303292);

        timerText = new TextLabel(App.getStringRes(R.string.time), 30.0f, -1, 6.0f, -16777216, app.font);
        roundCounter = new SequenceCounter();
        // The amount of bar width turned into one point for each tick of the bonus phase.
        bonusThreshold = 4f * uiScaleX;
    }

    private boolean allPairsMatched()
    {
        for(int r=minRow; r<=maxRow; r++)
        {
            int i=r*columns;
            for(int c=minCol; c<=maxCol; c++)
            {
                if(!cards[i+c].matched)
                    return false;
            }
        }
        return true;
    }

    @Override
    public void drawScene(Canvas c, float t)
    {
        c.drawRect(0, 0, width, height, someBgPaint);

        if(overlay==null)
        {
            // The filled part runs from 0 to displayedTime and the empty part runs from there to
            // the right edge.
            c.drawRect(0, barTop8, displayedTime, barBottom8, timeBarPaint);
            c.drawRect(displayedTime, barTop8, width, barBottom8, timeBarEmptyPaint);

            if(showTimerText)
                timerText.draw(c);

            c.save();
            // Cards hold positions in unscaled board coordinates, so translating and scaling here
            // places them on screen; the tap test undoes the same transform.
            c.translate(boardLeft, boardTop);
            if(boardScale != 1) c.scale(boardScale, boardScale);

            for(int r=minRow; r<=maxRow; r++)
            {
                int i=r*columns;
                for(int k=minCol; k<=maxCol; k++)
                    cards[i+k].draw(c);
            }
            c.restore();

        }

        super.drawScene(c, t);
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
        if(super.isOverlayCapturing(x, y) || overlay != null) return true;
        // Every tap is consumed, even when it is ignored because input is off or the tap lies
        // outside the board.
        if(!inputEnabled || x<=boardLeft || x>=boardRight || y<=boardTop || y>=boardBottom) return true;

        // Dividing by the scaled cell size maps screen taps to cells. For example, with scale 1
        // and 80-pixel cells, x = boardLeft + 170 gives column 2.
        int col = (int) ((x - boardLeft) / cellWidth);
        int row = (int) ((y - boardTop) / cellHeight);
        if(col<minCol || col>maxCol || row<minRow || row>maxRow) return true;
        int index = col + row * columns;
        Card card = cards[index];
        if(card.matched)
            return true;

        app.soundController.playSound(SoundEffects.clickSound);

        // Tapping the single open card again closes it, so a pair always needs two different
        // cards.
        if(card == firstCard)
        {
            card.flipToBack();
            firstCard = null;
            return true;
        }

        card.flipToFront(0.0);

        if(firstCard == null)
        {
            firstCard = card;
        }
        else
        {
            secondCard = card;

            // Pairs share the same picture object, so reference equality is enough.
            if(firstCard.picture == secondCard.picture)
            {
                secondCard.matched = true;
                firstCard.matched = true;
                scoreCounter.add(20);
                scoreText.setText(scoreLabel+ ": " +scoreCounter.getValue());

                addCoins(1);
                app.soundController.playSound(SoundEffects.coinSound);
                spawnCoin(secondCard.x, boardTop + secondCard.y);

                // Adds twice timeBonusPerMatch, capped at a full bar.
                timeLeft += timeBonusPerMatch * 2.0f;
                if(timeLeft > width) timeLeft = width;

                secondCard = null;
                firstCard = null;

                // Finishing the block blocks input and starts the bonus phase, which setGameTime
                // drives half a second later.
                if(allPairsMatched())
                {
                    inputEnabled = false;
                    bonusPhase = true;
                    allCardsShown = false;
                    bonusTime = elapsedTime + CARD_LONG_WAIT;
                    app.soundController.playSound(SoundEffects.successSound);
                }
            }
            else
            {
                inputEnabled = false;
                mismatchPending = true;
                // Input stays blocked until setGameTime flips both cards back after half a second.
                mismatchTime = elapsedTime + CARD_FLIP_TIME;
            }
        }

        return true;
    }

    @Override
    protected void resetGame()
    {
        super.resetGame();
        scoreText.setText(scoreLabel+": 0");
        // Empties the active block so that drawing, updating and the pair check skip all cards
        // until the next tick rebuilds the round; round 1 follows because the counter restarts at
        // 0.
        maxRow = -1; maxCol = -1;
        roundCounter.setValue(0);
        needsReset = true;
    }

    @Override
    public void onSensorChanged(SensorEvent event){}

    @Override
    public void setGameTime(double gameTime)
    {
        Card card;

        if(needsReset)
        {
            needsReset = false;
            roundCounter.increment();
            int round = roundCounter.getValue();

            int cols, rws;

            // Rounds 1 to 5 alternate between 6x2 and 2x6, rounds 6 to 10 use 4x4, rounds 11 to 15
            // alternate between 6x4 and 4x6, and later rounds use the full 6x6.
            if(round<=5)
            {
                if(round % 2==1)
                {
                    cols=6; rws=2;
                }
                else
                {
                    cols=2; rws=6;
                }
            }
            else if(round<=10)
            {
                rws=4; cols=4;
            }
            else if(round>15)
            {
                rws=6; cols=6;
            }
            else
            {
                if(round % 2==1)
                {
                    cols=6; rws=4;
                }
                else
                {
                    cols=4; rws=6;
                }
            }

            // Centres the block in the 6x6 grid; for example, 2 rows become rows 2 and 3.
            switch(rws)
            {
                case 2:
                    minRow=2; maxRow=3; break;
                case 4:
                    minRow=1; maxRow=4; break;
                case 6:
                    minRow=0; maxRow=5; break;
            }

            switch(cols)
            {
                case 2:
                    minCol=2; maxCol=3; break;

                case 4:
                    minCol=1; maxCol=4; break;

                case 6:
                    minCol=0; maxCol=5; break;

            }

            // Resets all 36 cards, including those outside the block, which then stay face down
            // and are neither drawn nor updated.
            for(int i=0; i<cardCount; i++)
                cards[i].reset();

            secondCard = null;
            firstCard = null;
            usedPictures.clear();

            for(int r=minRow; r<=maxRow; r++)
            {
                int i=r*columns;

                for(int k=minCol; k<=maxCol; k++)
                {
                    Card card1 = cards[i + k];

                    // Cells are filled in row-major order, so a cell that is still empty here gets
                    // a new picture, and its partner is placed later in the scan.
                    if(card1.picture == null)
                    {
                        ShopSlot pic;

                        // Repeats until it draws a picture not yet used this round, so the loader
                        // must supply at least as many pictures as the block has pairs.
                        while(true)
                        {
                            pic = pictures.get( (int) (Math.random() * pictureCount));
                            if(!usedPictures.contains(pic)) break;
                        }
                        usedPictures.add(pic);

                        card1.setPicture(pic);

                        // the partner goes to a random free cell in this or a later row
                        while(true)
                        {
                            int r1, c1;
                            // A random value below maxRow + 0.5 - r keeps r1 between r and maxRow;
                            // maxRow is drawn at half the weight of the other rows.
                            r1 = (int) (r + Math.random() * (maxRow + 0.5 - r));
                            c1 = (int) (minCol + Math.random() * (maxCol + 0.5 - minCol));
                            card = cards[r1 * columns + c1];
                            // Every block has an even number of cells and all earlier cells are
                            // full, so a free cell always remains and the retry ends.
                            if(card == card1 || card.picture != null) continue;
                            card.setPicture(pic);
                            break;
                        }
                    }
                }
            }

            displayedTime = timeLeft = width;
            float timeDrain, timeBonus;

            // The drain per tick rises within each band and drops at each band start. For example,
            // round 1 gives 0.55, round 5 gives 0.75, round 6 gives 0.4 and round 16 gives 0.2,
            // all times uiScaleX.
            if(round<=5)
            {
                timeDrain = 0.5f + round * 0.05f;
                timeBonus = 10f;
            }
            else if(round<=10)
            {
                timeDrain = 0.4f + (round-6) * 0.05f;
                timeBonus = 10f;
            }
            else if(round<=15)
            {
                timeDrain = 0.3f + (round-11) * 0.025f;
                timeBonus = 15f;
            }
            else
            {
                timeDrain = 0.2f + (round-16) * 0.02f;
                timeBonus = 15f;
            }

            this.timeDrainPerTick = timeDrain * uiScaleX;
            this.timeBonusPerMatch = timeBonus * uiScaleX;

            revealing = true;
            // The preview starts half a second into the round, and input stays blocked until it
            // ends.
            nextRevealTime = gameTime+CARD_LONG_WAIT;
            previewWaiting = false;
            bonusPhase=false;
            mismatchPending = false;
            inputEnabled = false;
        }
        else
        {
            if(revealing)
            {
                if(gameTime > nextRevealTime)
                {
                    // After the first half-second wait, one new card is revealed every tenth of a
                    // second.
                    nextRevealTime = gameTime + CARD_SHORT_WAIT;

                    int i=0;

                    // look for a card not yet shown in the preview; give up after 100 tries
                    int r;
                    while(true)
                    {
                        r = (int) (minRow + Math.random() * (maxRow + 0.5 - minRow));
                        int c = (int) (minCol + Math.random() * (maxCol + 0.5 - minCol));
                        card = cards[r * columns + c];
                        if(!card.autoRevealed) break;
                        i++;
                        // The preview ends after 100 consecutive picks of cards already shown
                        // rather than by counting cards, so it may end with some cards never
                        // shown.
                        if(i == 100)
                        {
                            revealing = false;
                            previewWaiting = true;
                            previewEndTime = gameTime+CARD_LONG_WAIT;
                            break;
                        }
                    }

                    if(i != 100)
                    {
                        // Each preview card flips back on its own half a second after it opens.
                        card.flipToFront(gameTime+CARD_LONG_WAIT);
                        card.autoRevealed = true;
                    }
                }
            }
            else
            {
                if(previewWaiting)
                {
                    if(gameTime > previewEndTime)
                    {
                        previewWaiting = false;
                        inputEnabled = true;
                    }
                }
                else if(mismatchPending)
                {
                    if(gameTime > mismatchTime)
                    {
                        firstCard.flipToBack();
                        secondCard.flipToBack();
                        secondCard = null;
                        firstCard = null;
                        mismatchPending = false;
                        inputEnabled = true;
                    }
                }
                else
                {
                    if(bonusPhase)
                    {
                        // remaining time is converted into points step by step
                        if(this.timeLeft > this.bonusThreshold)
                        {
                            timeLeft = (float) ((double)timeLeft - this.bonusThreshold);
                            scoreCounter.add(1);
                            scoreText.setText(this.scoreLabel+": "+this.scoreCounter.getValue());
                            allCardsShown = false;
                            // Each tick that converts time pushes the next round back by half a
                            // second.
                            bonusTime = gameTime + CARD_FLIP_TIME;
                        }
                        else
                        {
                            // Once the time is used up, all cards are turned face down a single
                            // time, and the round restarts after bonusTime.
                            if(!allCardsShown)
                            {
                                allCardsShown = true;

                                for(int i=0; i<cardCount; i++)
                                    cards[i].flipToBack();
                            }

                            if(gameTime>bonusTime)
                                needsReset = true;
                        }

                        displayedTime += (timeLeft - displayedTime) / 5f;
                    }
                    else
                    {
                        // This subtraction runs once per setGameTime call, so the drain depends on
                        // the tick rate, not on elapsed seconds.
                        timeLeft -= timeDrainPerTick;
                        displayedTime += (timeLeft - displayedTime) / 5f;

                        // The game ends when the smoothed bar, not the raw timeLeft, reaches zero,
                        // which gives a few ticks of delay.
                        if(displayedTime <= 0)
                            finishGame(false, app.getResources().getString(R.string.game_time_up));
                    }
                }
            }
        }
        // Runs on every tick in all phases, so card flips and auto flips keep animating.
        for(int r=minRow; r<=maxRow; r++)
        {
            int i=r*columns;
            for(int k=minCol; k<=maxCol; k++)
                cards[i+k].update(gameTime);
        }
    }

    @Override
    protected void layoutViews()
    {
        super.layoutViews();

        boardBottom = height - 75f*uiScaleX;
        boardTop = boardBottom - baseBoardHeight;

        // shrink the board when it would reach into the top bar
        if(boardTop < topBarHeight)
        {
            // Scales the board so that it fits between the top bar and its bottom. For example,
            // with a bottom at 425, a top bar of 100 and a 480-pixel board, the scale is 325/480,
            // about 0.68.
            boardScale = (boardBottom - topBarHeight) / (boardBottom - boardTop);
            boardTop = topBarHeight;
        }
        else boardScale = 1.0f;

        cellWidth = baseCellWidth * boardScale;
        cellHeight = baseCellHeight * boardScale;
        boardSize = baseBoardWidth * boardScale;
        scaledGap = baseBoardHeight * boardScale;

        boardLeft = centerX - boardSize / 2f;
        // The board is horizontally centred, so the right edge mirrors the left margin.
        boardRight = width - boardLeft;

        barBottom8 = boardTop;

        // The bar sits above the board and is at least 5 * uiScaleX tall; when the board is
        // shrunk, the bar is exactly that tall.
        barTop8 = Math.min(topBarHeight, barBottom8 - 5f*uiScaleX);

        float barHeight8 = barBottom8 - barTop8;

        // The label is drawn only when the bar is more than 40 * uiScaleX tall.
        showTimerText =  barHeight8 > 40f * uiScaleX;
        if(showTimerText)
            timerText.setPosition(15f*uiScaleX, barTop8 + Math.min(barHeight8/2f+10f*uiScaleX, 40f*uiScaleX));

        float startX, startY = baseCellHeight * 0.5f;

        // Positions all 36 cards at their cell centres in unscaled board coordinates, whatever the
        // current block; Card.setPosition turns a centre into a corner.
        for(int i=0; i<rows; i++)
        {
            startX = baseCellWidth * 0.5f;
            int k = i*columns;

            for(int j=0; j<columns; j++)
            {
                cards[k+j].setPosition(startX, startY);
                startX += baseCellWidth;
            }
            startY += baseCellHeight;
        }
    }
}
