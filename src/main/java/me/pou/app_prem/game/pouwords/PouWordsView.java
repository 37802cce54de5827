/*
 * Runs a timed word search: each round lays a random word from the raw word list along a path of
 * orthogonally adjacent tiles and fills the other tiles with random letters. setGameTime builds a
 * round whenever roundPending is set, grows the grid from 5 to 8 per side as rounds pass, and
 * drains a timer bar that ends the game when it is empty. onDrag builds a chain of adjacent tiles
 * under the finger and lights the word slots matched so far. On a full match it scores, adds time
 * and flags the next round, and onOverlayRelease clears the chain.
 */
package me.pou.app_prem.game.pouwords;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.CoinFrames;
import me.pou.app_prem.game.GameView;

import app.util2.SequenceCounter;
import app.util2.AppUtils;

import callback.Callback;

import graphics.TextLabel;

import game.GameSave;

import app.state.GameState;

import sound.SoundEffects;

public class PouWordsView extends GameView {

    private CoinFrames tileGroup;
    private LetterTile[] tiles;
    private LetterTile lastSelectedTile;
    private Paint backgroundPaint15, timerPaint, timerGuidePaint;
    private TextLabel[] wordSlots;
    private TextLabel timerLabel;
    private ArrayList<LetterTile> selectedTiles;
    /**
     * wordFound blocks new selection until release; roundPending makes the next setGameTime build
     * a round; timerActive stays false each game until the first touch in the grid.
     */
    private boolean wordFound, timerActive, roundPending, showTimer;
    /**
     * Timer amounts are in screen pixels: timeRemaining and timerBarWidth start at the view width,
     * and the bar is drawn timerBarWidth wide.
     */
    private float timerTop, timerBottom, timerBarWidth, timeRemaining, timeDrainPerFrame, timeBonusPerWord;
    /**
     * builtRows is the size the tiles were last built for, letting rebuildGrid skip unchanged
     * sizes; baseFrame and highlightFrame are the sprite frames for idle and selected tiles.
     */
    private int baseFrame, highlightFrame, builtRows, gridRows, gridColumns, tileTotal;
    private float tileSize, tileRowSize, slotWidth, gridWidth, gridHeight, gridLeft, gridRight, gridTop, gridBottom, gridBodyTop, gridScale, scaledGridWidth, scaledGridHeight, headerHeight, tileStepX, tileStepY;
    private String wordLabel;
    private String[] wordLetters;
    private int wordLength;
    private ArrayList<String> wordList;
    private SequenceCounter roundCounter;

    public PouWordsView(App app, GameState gameState, GameSave gameSave) {
        super(app, gameState, gameSave);

        backgroundPaint15 = new Paint();
        backgroundPaint15.setColor(0xFF222222);

        wordLabel = App.getStringRes(R.string.word);
        wordList = AppUtils.readRawLines(app, R.raw.words);

        headerHeight = uiScaleX * 70;
        wordSlots = new TextLabel[10];
        for(int i = 0; i < 10; i++) {
            TextLabel label = new TextLabel("", 36, Color.WHITE, 0, 0, app.font);
            label.setAlign(Paint.Align.CENTER);
            wordSlots[i] = label;
        }
        slotWidth = uiScaleX * 40;

        gridRows = gridColumns = 5;
        rebuildGrid(false);

        timerPaint = new Paint();
        timerPaint.setColor(Color.GREEN);
        timerGuidePaint = new Paint();
        timerGuidePaint.setColor(0xFF444444);
        timerLabel = new TextLabel(App.getStringRes(R.string.time), 30, Color.WHITE, 6, Color.BLACK, app.font);

        roundCounter = new SequenceCounter();
        selectedTiles = new ArrayList<LetterTile>(2);
    }

    @Override
    protected int getNumUiCoins() { return 4; }

    @Override
    protected String getUiCoinBitmap() { return "coin/coin_sm.png"; }

    @Override
    protected void resetGame() {
        super.resetGame();
        timerActive = false;
        timerBarWidth = timeRemaining = (float) width;
        timerPaint.setColor(Color.GREEN);
        // The sizes stay at zero until setGameTime picks the size for round 1, which roundCounter
        // reaches from 0 on its first increment.
        gridRows = gridColumns = 0;
        roundCounter.setValue(0);
        roundPending = true;
        wordFound = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {}

    private void layoutTiles() {
        // Centers are grid-local: column x at tileSize/2 + x*tileSize, row y at headerHeight +
        // tileRowSize/2 + y*tileRowSize, below the word header.
        float ox, oy = headerHeight + tileRowSize / 2;
        for(int y = 0; y < gridRows; y++) {
            ox = tileSize / 2;
            int j = y * gridColumns;
            for(int x = 0; x < gridColumns; x++) {
                tiles[j + x].setCenter(ox, oy);
                ox += tileSize;
            }
            oy += tileRowSize;
        }
    }

    private void rebuildGrid(boolean layout) {
        // Only rows are compared because every assignment sets rows and columns together.
        if(builtRows == gridRows) return;
        builtRows = gridRows;
        // Integer division: 480/5 = 96, 480/6 = 80, 480/7 = 68, 480/8 = 60, each times uiScaleX;
        // rows are spaced at 0.9 of that.
        tileSize = uiScaleX * (480/gridColumns);
        tileRowSize = tileSize * 0.9f;
        gridWidth = tileSize * gridColumns;
        gridHeight = tileRowSize * gridRows + headerHeight;
        // When CoinFrames runs this callback, each tile re-applies its current frameIndex.
        tileGroup = new CoinFrames(app, gameState, 8, tileSize, false, false, false, false, new Callback() {
            @Override
            public void run() {
                for(LetterTile tile : tiles) tile.setFrame(tile.frameIndex);
            }
        });
        tileTotal = gridRows * gridColumns;
        tiles = new LetterTile[tileTotal];
        // Row is passed first and column second; pickNeighbor and areAdjacent read colorId as row
        // and sizeId as column, with index row * gridColumns + column.
        for(int y = 0, x = 0, i = 0; i < tileTotal; i++) {
            tiles[i] = new LetterTile(tileGroup, y, x);
            if(++x == gridColumns) {
                x = 0;
                y++;
            }
        }
        if(layout) layoutViews();
    }

    /**
     * Tries up, down, left, then right, each only on a 50% coin flip, inside the grid, and when
     * that tile is not already inWord; null means no neighbor was taken this call.
     */
    private LetterTile pickNeighbor(LetterTile tile) {
        LetterTile neighbor = null;
        if(Math.random() < 0.5 && tile.colorId > 0) {
            neighbor = tiles[(tile.colorId - 1) * gridColumns + tile.sizeId];
            if(neighbor.inWord) neighbor = null;
        }
        if(neighbor == null && Math.random() < 0.5 && tile.colorId < gridRows - 1) {
            neighbor = tiles[(tile.colorId + 1) * gridColumns + tile.sizeId];
            if(neighbor.inWord) neighbor = null;
        }
        if(neighbor == null && Math.random() < 0.5 && tile.sizeId > 0) {
            neighbor = tiles[tile.colorId * gridColumns + tile.sizeId - 1];
            if(neighbor.inWord) neighbor = null;
        }
        if(neighbor == null && Math.random() < 0.5 && tile.sizeId < gridColumns - 1) {
            neighbor = tiles[tile.colorId * gridColumns + tile.sizeId + 1];
            if(neighbor.inWord) neighbor = null;
        }
        return neighbor;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if(overlay != null) return;
        // Tiles are grid-local, so y is shifted by gridTop; every tile gets the offsets, even when
        // the finger is off the grid or a word is already found.
        float gridY = dy - gridTop;
        for(int i = 0; i < tileTotal; i++) tiles[i].computeOffsets(dx, gridY);
        if(wordFound) return;
        // Hit test against the grid body below the header; with tileStepX 96, a dx 200 past
        // gridLeft gives column 2.
        if(dx > gridLeft && dx < gridRight && dy > gridBodyTop && dy < gridBottom) {
            int col = (int) ((dx - gridLeft) / tileStepX);
            int row = (int) ((dy - gridBodyTop) / tileStepY);
            LetterTile centerTile = tiles[col + row * gridColumns];
            // A null lastSelectedTile marks a new drag, so the previous chain is dropped.
            if(lastSelectedTile == null) selectedTiles.clear();
            // A tile joins only to start a chain, or when it is unselected and orthogonally next
            // to the last tile.
            if(lastSelectedTile == null || (centerTile.selected == false && areAdjacent(centerTile, lastSelectedTile))) {
                centerTile.selected = true;
                centerTile.setFrame(highlightFrame);
                selectedTiles.add(centerTile);
                int numSelected = selectedTiles.size();
                lastSelectedTile = centerTile;
                if(numSelected <= wordLength) {
                    if(centerTile.letter.equals(wordLetters[numSelected - 1])) {
                        // Each right letter at its position plays at a rising rate: the 3rd letter
                        // of a 5-letter word plays at 1 + 3/5 = 1.6.
                        app.soundController.playWithRate(SoundEffects.letterSound, 1 + (float) numSelected / (float)wordLength);
                    }
                }
                // Tiles past the word length stay in the chain but are never compared.
                numSelected = (numSelected > wordLength ? wordLength : numSelected);
                int i;
                // Slots turn green along the matching prefix and stop at the first wrong letter; a
                // match at the last letter completes the word.
                for(i = 0; i < numSelected; i++) {
                    if(selectedTiles.get(i).letter.equals(wordLetters[i])) {
                        wordSlots[i].setColor(Color.GREEN);
                        if(i == wordLength - 1) {
                            scoreCounter.add(1);
                            addCoins(2);
                            app.soundController.playSound(SoundEffects.coinSound);
                            spawnCoin(centerTile.x, gridTop + centerTile.y);
                            // The bonus is timeBonusPerWord times gridRows, capped so the bar
                            // never exceeds the view width.
                            timeRemaining += timeBonusPerWord * gridRows;
                            if(timeRemaining > (float)width) {
                                timeRemaining = (float)width;
                            }
                            roundPending = true;
                            wordFound = true;
                            app.soundController.playSound(SoundEffects.matchSound);
                            for(int j = 0; j < wordLength; j++) wordSlots[j].setColor(Color.WHITE);
                        }
                    }
                    else {
                        break;
                    }
                }
                // Slots past the matched prefix go back to white, undoing any earlier green.
                for(int j = i; j < wordLength; j++) wordSlots[j].setColor(Color.WHITE);
            } else if(centerTile.selected && centerTile != lastSelectedTile) {
                int i, startIndex = selectedTiles.indexOf(centerTile);
                for(i = selectedTiles.size() - 1; i > startIndex; i--) {
                    LetterTile resetTile = selectedTiles.get(i);
                    resetTile.selected = false;
                    resetTile.setFrame(baseFrame);
                    selectedTiles.remove(i);
                }
                lastSelectedTile = centerTile;
            }
            if(timerActive == false) timerActive = true;
        }
    }

    @Override
    protected boolean onOverlayRelease(float x, float y) {
        if(super.onOverlayRelease(x, y)) return true;
        if(overlay != null) return true;
        // Without a found word the whole grid is deselected; after a found word the tiles are left
        // for the next round's reset.
        if(wordFound == false) {
            for(LetterTile tile : tiles) {
                tile.selected = false;
                tile.setFrame(baseFrame);
            }
            for(int i = 0; i < wordLength; i++) wordSlots[i].setColor(Color.WHITE);
        }
        // Clearing wordFound and lastSelectedTile lets the next drag start a fresh chain.
        if(wordFound) {
            wordFound = false;
        }
        lastSelectedTile = null;
        return true;
    }

    @Override
    public void setGameTime(double gameTime) {
        // A round is built once per roundPending, which resetGame and each found word set.
        if(roundPending) {
            roundPending = false;
            roundCounter.increment();
            int round = roundCounter.getValue();
            scoreText.setText(wordLabel + " " + round);
            // Rounds 1-20 use 5x5, 21-40 use 6x6, 41-60 use 7x7, and later rounds use 8x8.
            if(round <= 20) gridRows = gridColumns = 5;
            else if(round <= 40) gridRows = gridColumns = 6;
            else if(round <= 60) gridRows = gridColumns = 7;
            else gridRows = gridColumns = 8;
            rebuildGrid(true);
            layoutTiles();
            for(int i = 0; i < tileTotal; i++) {
                tiles[i].reset();
            }
            // split the word into single characters
            wordLetters = wordList.get((int)(Math.random() * wordList.size())).split("(?!^)");
            wordLength = wordLetters.length;
            // Slots sit slotWidth apart, centered on centerX: 5 letters with slotWidth 40 land at
            // -80, -40, 0, 40 and 80 from centerX.
            float ox = centerX - slotWidth * wordLength / 2 + slotWidth / 2;
            for(int i = 0; i < 10; i++) {
                TextLabel slot = wordSlots[i];
                if(i < wordLength) {
                    slot.setText(wordLetters[i]);
                    slot.x = ox + slotWidth * i;
                } else {
                    slot.x = -(float)width;
                }
            }
            // lay the word out row by row in a snake pattern, then shift it around through free neighbours
            LetterTile[] wordTiles = new LetterTile[wordLength];
            // Even rows fill left to right and odd rows right to left, so consecutive letters are
            // always orthogonal neighbors; every tile's inWord is rewritten, clearing last round's
            // flags.
            int wordPos = 0, row = gridColumns, tileIndex;
            for(int y = 0; y < gridRows; y++) {
                tileIndex = y * row;
                if(y % 2 == 0) {
                    for(int x = 0; x < gridColumns; x++) {
                        if(wordPos < wordLength) {
                            LetterTile tile = tiles[tileIndex + x];
                            tile.inWord = true;
                            wordTiles[wordPos] = tile;
                            wordPos++;
                        } else {
                            tiles[tileIndex + x].inWord = false;
                        }
                    }
                } else {
                    for(int x = row - 1; x >= 0; x--) {
                        if(wordPos < wordLength) {
                            LetterTile tile = tiles[tileIndex + x];
                            tile.inWord = true;
                            wordTiles[wordPos] = tile;
                            wordPos++;
                        } else {
                            tiles[tileIndex + x].inWord = false;
                        }
                    }
                }
            }
            // Each of the 100 tries grows one end by a free neighbor and drops the other end, so
            // the path slides through the grid; pickNeighbor skips inWord tiles, so path tiles
            // stay distinct and adjacent in order.
            for(int i = 0; i < 100; i++) {
                if(Math.random() < 0.5) {
                    LetterTile neighbor = pickNeighbor(wordTiles[0]);
                    if(neighbor != null) {
                        wordTiles[wordLength - 1].inWord = false;
                        for(int j = wordLength - 1; j > 0; j--) wordTiles[j] = wordTiles[j - 1];
                        wordTiles[0] = neighbor;
                        neighbor.inWord = true;
                    }
                } else {
                    LetterTile neighbor = pickNeighbor(wordTiles[wordLength - 1]);
                    if(neighbor != null) {
                        wordTiles[0].inWord = false;
                        for(int j = 0; j < wordLength - 1; j++) wordTiles[j] = wordTiles[j + 1];
                        wordTiles[wordLength - 1] = neighbor;
                        neighbor.inWord = true;
                    }
                }
            }
            // Letters go on in path order, so the word reads from wordTiles[0] along the chain.
            for(int i = 0; i < wordLength; i++) wordTiles[i].letter = wordLetters[i];
            for(LetterTile tile : tiles) {
                if(tile.inWord == false) {
                    int asciiChar = (int) (65 + Math.random() * 26);
                    tile.letter = String.valueOf( (char) asciiChar );
                }
            }
            for(LetterTile tile : tiles) tile.updateLabel();
            // Both loops need numColors of at least two to end; the new base differs from last
            // round's, and the highlight differs from the base.
            int numColors = tileGroup.sequence.getValue();
            int previousBase = baseFrame;
            do {
                baseFrame = (int) (Math.random() * numColors);
            } while(baseFrame == previousBase);
            do {
                highlightFrame = (int) (Math.random() * numColors);
            } while(baseFrame == highlightFrame);
            for(LetterTile tile : tiles) tile.setFrame(baseFrame);
            lastSelectedTile = null;

            // Per setGameTime call the bar loses 0.05 pixels times uiScaleX on 5x5 and 6x6 grids,
            // and 0.04 on larger ones.
            float maxTimeDrain = 0.04f;
            if(gridRows == 5 || gridRows == 6) maxTimeDrain = 0.05f;
            timeDrainPerFrame = maxTimeDrain * uiScaleX;
            // Example with uiScaleX 1, a 5x5 grid and a 4-letter word: 0.05*5*4 = 1, times 5 rows
            // gives a 5-pixel bonus, the drain of 100 calls.
            timeBonusPerWord = timeDrainPerFrame * 5 * wordLength;
        }
        for(LetterTile tile : tiles) tile.updateFlip(gameTime);
        if(timerActive) {
            timeRemaining -= timeDrainPerFrame;
            // The bar moves a fifth of the gap toward timeRemaining each call, so bonuses and
            // drain show smoothly.
            timerBarWidth += (timeRemaining - timerBarWidth) / 5;
            float value = timerBarWidth / (float) width;
            // The color runs green at full, yellow at half and red near empty: value 0.75 gives r
            // 127, g 255, and value 0.25 gives r 255, g 127.
            int r = 255, g = 255;
            if(value < 0.5) r = (int)(255);
            else r = (int)(255 * (1.0 - (value - 0.5) * 2.0));
            if(value > 0.5) g = 255;
            else g = (int)(value * 510);
            timerPaint.setColor(Color.rgb(r, g, 0));
            // The end check uses the eased bar, so the game ends a little after timeRemaining
            // reaches zero.
            if(timerBarWidth <= 0) {
                finishGame(false, app.getResources().getString(R.string.game_time_up));
            }
        }
    }

    private boolean areAdjacent(LetterTile tile1, LetterTile tile2) {
        int deltaY = Math.abs(tile1.colorId - tile2.colorId);
        int deltaX = Math.abs(tile1.sizeId - tile2.sizeId);
        // Only orthogonal neighbors count; diagonals and the same tile give false.
        return (deltaY == 1 && deltaX == 0) || (deltaX == 1 && deltaY == 0);
    }

    @Override
    protected void layoutViews() {
        super.layoutViews();
        gridBottom = height - uiScaleX * 75;
        gridTop = gridBottom - gridHeight;
        // If the grid would reach into the top bar it is scaled to fit: gridHeight 502 with
        // gridBottom 725 and topBarHeight 300 gives 425/502, about 0.85.
        if(gridTop < topBarHeight) {
            gridScale = (gridBottom - topBarHeight) / (gridBottom - gridTop);
            gridTop = topBarHeight;
        }
        else {
            gridScale = 1;
        }
        tileStepX = tileSize * gridScale;
        tileStepY = tileRowSize * gridScale;
        scaledGridWidth = gridWidth * gridScale;
        scaledGridHeight = gridHeight * gridScale;
        gridLeft = centerX - scaledGridWidth / 2;
        gridRight = width - gridLeft;
        gridBodyTop = gridTop + headerHeight * gridScale;

        float oy = headerHeight - uiScaleX * 20;
        for(TextLabel slot : wordSlots) slot.y = oy;

        timerBottom = gridTop;
        // The timer band runs from the top bar, or from 5 units above the grid when that is
        // higher, down to gridTop; the label shows only if the band is over 40 units tall.
        timerTop = Math.min(topBarHeight, gridTop - uiScaleX * 5);
        oy = timerBottom - timerTop;
        showTimer = false;
        if(oy > uiScaleX * 40) {
            showTimer = true;
            timerLabel.setPosition(uiScaleX * 15, timerTop + Math.min(oy / 2 + uiScaleX * 10, uiScaleX * 40));
        }

        layoutTiles();
    }

    @Override
    public void drawScene(Canvas canvas, float scale) {
        canvas.drawRect(0, 0, width, height, backgroundPaint15);

        if(overlay == null) {
            canvas.drawRect(0, timerTop, timerBarWidth, timerBottom, timerPaint);
            canvas.drawRect(timerBarWidth, timerTop, width, timerBottom, timerGuidePaint);
            if(showTimer) timerLabel.draw(canvas);

            canvas.save();
            // Grid contents use grid-local units, so the canvas is moved to gridLeft, gridTop and
            // scaled, then restored before the base class draws.
            canvas.translate(gridLeft, gridTop);
            if(gridScale != 1) canvas.scale(gridScale, gridScale);
            for(int i = 0; i < wordLength; i++) wordSlots[i].draw(canvas);
            for(LetterTile tile : tiles) tile.draw(canvas);
            canvas.restore();
        }

        super.drawScene(canvas, scale);
    }
}
