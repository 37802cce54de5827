/*
 * Runs a path-connecting puzzle on a square grid: each colour has two hidden end cells, and the
 * player drags paths between them until every cell belongs to a path. setGameTime builds each
 * round, picking the board size from the round number and shaping random straight rows by moving
 * end cells; it also drains the timer bar and ends the game when the bar empties. onDrag extends,
 * trims or cuts paths by changing the shown link flags through linkCells, unlinkCells and
 * clearChain. onOverlayRelease commits those flags into the pending set, checks for a full board
 * and queues the next round. resetGame sets roundPending so that the next setGameTime starts at
 * round 1.
 */
package me.pou.app_prem.game.connect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.Coin;
import me.pou.app_prem.game.CoinFrames;
import me.pou.app_prem.game.GameView;

import callback.Callback;

import app.util2.SequenceCounter;

import game.GameSave;

import sound.SoundEffects;

import graphics.TextLabel;

import app.state.GameState;

public class ConnectView extends GameView
{
    /**
     * Rounds per board size: rounds 1–20 use 5×5, 21–40 use 6×6, 41–60 use 7×7, and later rounds
     * use 8×8.
     */
    private static final int POINTS_PER_LEVEL = 20;

    private CoinFrames board;
    private LinkCell[] cells;
    /**
     * Hidden end cells while a round is being generated; each row adds its two edge cells, and the
     * shuffle swaps members in and out.
     */
    private ArrayList<LinkCell> startCells;
    /**
     * Indexed by colour: the end cell the player last started that colour from, whose chain
     * clearChain walks.
     */
    private LinkCell[] colorEnds;
    /**
     * Tip of the path being dragged, or null between gestures; selectedColor holds its colour, or
     * -1.
     */
    private LinkCell selectedCell;
    private int selectedColor;
    private Paint filledPaint;
    private Paint timerFillPaint;
    private Paint timerBgPaint;

    private SequenceCounter scoreCounter2;
    private TextLabel timerTextLabel;
    private String roundLabel;
    private boolean timerRunning;
    private boolean showTimer;

    /**
     * timeLeft is the target width of the timer bar in pixels; timerX eases toward it and is the
     * width that gets drawn.
     */
    private float timeLeft;
    private float timerX;
    private float timer1Y;
    private float timer2Y;
    private float timeDecrement;
    private float timeBonus;
    /**
     * Set by resetGame and by a solved board; the next setGameTime consumes it and builds a round.
     */
    private boolean roundPending;
    private int rowCount = 5, colCount = 5;
    /**
     * Row count the current cells array was built for; buildBoard skips the rebuild when it
     * matches.
     */
    private int boardSize;
    private float boardX, boardXRight, boardY, boardYBottom, cellWidth, cellHeight, scaledCellWidth, scaledCellHeight, boardWidth, boardHeight, scaledBoardWidth, scaledBoardHeight;
    private int cellCount;
    /**
     * Below 1 when the board must shrink to fit under the top bar; touch hit-testing uses the
     * scaled cell sizes.
     */
    private float scale;

    public ConnectView(App app, GameState g, GameSave saveFile) {
        super(app, g, saveFile);

        // Builds the starting 5×5 board with layout false; layoutViews positions it later.
        buildBoard(false);

        filledPaint = new Paint();
        filledPaint.setColor(0xff222222);

        timerFillPaint = new Paint();
        timerFillPaint.setColor(0xff00ff00);

        timerBgPaint = new Paint();
        timerBgPaint.setColor(0xff444444);

        timerTextLabel = new TextLabel(App.getStringRes(R.string.time), 30f, 0xffffffff, 6f, 0xff000000, app.font);

        roundLabel = App.getStringRes(R.string.game_round);
        scoreCounter2 = new SequenceCounter();
    }
    /**
     * Recreates the CoinFrames and cells only when rowCount differs from the last built size;
     * setGameTime always makes columns equal rows.
     */
    private void buildBoard(boolean layout)
    {
        if (boardSize == rowCount) {
            return;
        }
        boardSize = rowCount;

        // Integer division happens before scaling: 480 / 5 = 96, but 480 / 7 = 68 rather than
        // 68.57, so some sizes fall slightly short of 480 units.
        cellWidth = 480 / colCount * uiScaleX;
        cellHeight = cellWidth;
        boardWidth = colCount * cellWidth;
        boardHeight = rowCount * cellWidth;
        // The callback re-applies the frame of every coloured cell and skips empty cells, whose
        // frameIndex is -1.
        board = new CoinFrames(app, gameState, 8, cellWidth, true, false, false, false, new Callback()
        {
            @Override
            public void run()
            {
                for (int i=0; i<cellCount; i++) {
                    LinkCell cell = cells[i];
                    if (cell.frameIndex > -1) {
                        cell.setFrame(cell.frameIndex);
                    }
                }
            }
        });

        cellCount = rowCount * colCount;
        cells = new LinkCell[cellCount];
        // Fills row-major, so index = row * colCount + col, the layout every lookup in this class
        // relies on.
        for (int i=0, r=0, c=0; i<cellCount; i++) {
            cells[i] = new LinkCell(board, r, c++);
            if (c == colCount) {
                r++;
                c = 0;
            }
        }

        // Only the round build passes true; layoutViews then recomputes board position and scale
        // for the new size.
        if (layout) {
            layoutViews();
        }
    }
    /**
     * Places cell centres in unscaled board coordinates, starting half a cell in: with cellWidth
     * 96 the first column centres at 48 and the next at 144. drawScene applies boardX, boardY and
     * scale.
     */
    private void layoutCells()
    {
        float y = cellHeight * 0.5f;
        for (int row=0, i; row<rowCount; row++, y+=cellHeight) {
            float x = cellWidth * 0.5f;
            for (int col=0; col<colCount; col++, x+=cellWidth) {
                i = (row * colCount) + col;
                LinkCell cell = cells[i];
                cell.setCenter(x, y);
            }
        }
    }

    /**
     * colorId serves as the row and sizeId as the column, as the index arithmetic elsewhere shows;
     * the result is true only for orthogonal neighbours, so diagonal or identical cells give
     * false.
     */
    private boolean areAdjacent(LinkCell c1, LinkCell c2)
    {
        int rowDiff = Math.abs(c1.colorId - c2.colorId);
        int colDiff = Math.abs(c1.sizeId - c2.sizeId);

        return (rowDiff == 1 && colDiff == 0) || (rowDiff == 0 && colDiff == 1);
    }

    /**
     * Sets the facing link flags on both cells from their relative position. With showLink false
     * the pending (committed) flags are set too, as round generation does.
     */
    private void linkCells(LinkCell c1, LinkCell c2, boolean showLink)
    {
        if (c1.colorId > c2.colorId) {
            c1.upLink = true;
            c2.downLink = true;

            if (!showLink) {
                c1.upLinkPending = true;
                c2.downLinkPending = true;
            }
        }
        else if (c1.colorId < c2.colorId) {
            c1.downLink = true;
            c2.upLink = true;

            if (!showLink) {
                c1.downLinkPending = true;
                c2.upLinkPending = true;
            }
        }
        if (c1.sizeId > c2.sizeId) {
            c1.leftLink = true;
            c2.rightLink = true;

            if (!showLink) {
                c1.leftLinkPending = true;
                c2.rightLinkPending = true;
            }
        }
        else if (c1.sizeId < c2.sizeId) {
            c1.rightLink = true;
            c2.leftLink = true;

            if (!showLink) {
                c1.rightLinkPending = true;
                c2.leftLinkPending = true;
            }
        }
    }

    /**
     * Mirrors linkCells. With showUnlink true only the shown flags drop, and the pending flags
     * keep the committed state until savePendingLinks overwrites them.
     */
    private void unlinkCells(LinkCell c1, LinkCell c2, boolean showUnlink) {
        if (c1.colorId > c2.colorId) {
            c1.upLink = false;
            c2.downLink = false;

            if (!showUnlink) {
                c1.upLinkPending = false;
                c2.downLinkPending = false;
            }
        }
        else if (c1.colorId < c2.colorId) {
            c1.downLink = false;
            c2.upLink = false;

            if (!showUnlink) {
                c1.downLinkPending = false;
                c2.upLinkPending = false;
            }
        }
        if (c1.sizeId > c2.sizeId) {
            c1.leftLink = false;
            c2.rightLink = false;

            if (!showUnlink) {
                c1.leftLinkPending = false;
                c2.rightLinkPending = false;
            }
        }
        else if (c1.sizeId < c2.sizeId) {
            c1.rightLink = false;
            c2.leftLink = false;

            if (!showUnlink) {
                c1.rightLinkPending = false;
                c2.leftLinkPending = false;
            }
        }
    }


    /**
     * Walks a path of colour frameIndex from parent, one cell per recursive call, following the
     * first set link that does not lead back. clearParent decides whether the link into the next
     * cell is cut. Passing true wipes the whole chain. Passing false cuts nothing until
     * excludeNode is reached and cuts every cell after it. With isEndNode true, the link into
     * excludeNode itself is kept. Unless showUnlinke is true, cut non-end cells also lose their
     * colour.
     */
    private void clearChain(int frameIndex, LinkCell parent, int parentDirection, LinkCell excludeNode, boolean clearParent, boolean isEndNode, boolean entireChain, boolean showUnlinke)
    {
        LinkCell n = null;
        int id = -1;

        // Direction ids:
        // UP = 1
        // RIGHT = 2
        // DOWN = 3
        // LEFT = 4
        // The next node receives the id pointing back to its parent.

        if (parent.upLink && parentDirection != 1) {
            id = 3;
            n = cells[(parent.colorId - 1) * colCount + parent.sizeId];
        }
        else if (parent.rightLink && parentDirection != 2) {
            id = 4;
            n = cells[parent.colorId * colCount + parent.sizeId + 1];
        }
        else if (parent.downLink && parentDirection != 3) {
            id = 1;
            n = cells[(parent.colorId + 1) * colCount + parent.sizeId];
        }
        else if (parent.leftLink && parentDirection != 4) {
            id = 2;
            n = cells[parent.colorId * colCount + parent.sizeId - 1];
        }

        // Recursion stops when there is no linked neighbour or the neighbour has a different
        // colour, so the walk stays on one colour.
        if (n != null && n.frameIndex == frameIndex) {
            if (n == excludeNode) {
                if (!isEndNode) {
                    unlinkCells(parent, n, showUnlinke);
                    if (!showUnlinke && !n.hidden) {
                        n.frameIndex = -1;
                    }
                }
                clearParent = true;
            }
            else {
                if (clearParent) {
                    unlinkCells(parent, n, showUnlinke);
                    if (!showUnlinke && !n.hidden) {
                        n.frameIndex = -1;
                    }
                    clearParent = true;
                }
                else {
                    clearParent = false;
                }
            }
            clearChain(frameIndex, n, id, excludeNode, clearParent, isEndNode, entireChain, showUnlinke);
        }
    }

    @Override
    public void drawScene(Canvas canvas, float tpf)
    {
        // Board and timer are drawn only while no overlay is showing; the board is drawn in its
        // own translated and scaled coordinates, so cells use their layoutCells positions.
        canvas.drawRect(0, 0, width, height, filledPaint);
        if (overlay == null)
        {
            // Green spans 0 to timerX and grey covers the rest, so the green part shrinks as time
            // runs out.
            canvas.drawRect(0, timer1Y, timerX, timer2Y, timerFillPaint);
            canvas.drawRect(timerX, timer1Y, width, timer2Y, timerBgPaint);
            if (showTimer)
            {
                timerTextLabel.draw(canvas);
            }
            canvas.save();
            canvas.translate(boardX, boardY);
            if (scale != 1.0f)
            {
                canvas.scale(scale, scale);
            }
            for (int i=0; i<cellCount; i++)
            {
                cells[i].draw(canvas);
            }
            canvas.restore();
        }
        super.drawScene(canvas, tpf);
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
    protected void resetGame()
    {
        // Sets roundPending so the next setGameTime takes the counter from 0 to round 1 and builds
        // a 5×5 board; the timer stays paused until the first drag.
        super.resetGame();
        scoreText.setText(roundLabel + " " + 1);
        timerX = timeLeft = width;
        timerRunning = false;
        colCount = rowCount = 0;
        scoreCounter2.setValue(0);
        roundPending = true;
    }
    @Override
    public void onSensorChanged(SensorEvent e)
    {

    }

    /**
     * Handles one touch-move sample. Starting on a coloured cell selects it and trims that
     * colour's chain. Moving to an orthogonal neighbour does one of three things: it extends the
     * path, backtracks over the path itself, or cuts through another colour's path and recolours
     * the cell.
     */
    @Override
    public void onDrag(float x, float y)
    {
        if (overlay != null)
        {
            return;
        }

        try
        {
            float localY = y - boardY;
            // Every cell gets the touch point with y taken relative to the board top.
            for (int i = 0; i < cellCount; i++) {
                cells[i].computeOffsets(x, localY);
            }

            if (x > boardX && x < boardXRight && y > boardY && y < boardYBottom)
            {
                // Example: boardX 24, scaledCellWidth 96 and x 250 give col = 226 / 96 = 2; row is
                // found the same way from y.
                int col = (int) ((x - boardX) / scaledCellWidth);
                int row = (int) ((y - boardY) / scaledCellHeight);
                int i = (row * colCount) + col;

                LinkCell currentCell = cells[i];
                int currentColor = currentCell.frameIndex;

                if (selectedCell == null)
                {
                    if (currentColor > -1) {
                        LinkCell endNode = colorEnds[currentColor];
                        if (endNode != null) {
                            // Touching an end restarts the colour from scratch; touching a middle
                            // cell keeps the path up to that cell and cuts the rest.
                            if (currentCell.hidden) {
                                clearChain(endNode.frameIndex, endNode, 0, null, true, false, false, false);
                            }
                            else {
                                clearChain(endNode.frameIndex, endNode, 0, currentCell, false, true, false, false);
                            }
                        }
                        selectedCell = currentCell;
                        selectedColor = currentColor;

                        if (currentCell.hidden) {
                            // Touching an end makes it this colour's start end; touching a middle
                            // cell leaves the stored end unchanged.
                            colorEnds[currentColor] = currentCell;
                        }
                    }
                } else if (currentCell != selectedCell && areAdjacent(currentCell, selectedCell)) {
                    boolean isEndCell = currentCell.hidden;
                    // End cells of other colours block the move; only an end of the same colour
                    // may be entered.
                    if (!isEndCell || currentColor == selectedColor) {
                        boolean colorMatch = currentColor == selectedColor;
                        // Once the tip sits on the far end of its colour, only moves back onto
                        // that colour are accepted, so a finished path is not extended further.
                        if (selectedCell.hidden && selectedCell != colorEnds[selectedColor] && !colorMatch) {
                            return;
                        }

                        if (currentColor > -1) {
                            LinkCell endNode = colorEnds[currentColor];
                            // Reaching the other end of the same colour closes the path.
                            if (colorMatch && isEndCell && currentCell != endNode) {
                                linkCells(selectedCell, currentCell, true);
                            }
                            else {
                                // On its own colour this trims the path back to currentCell. On
                                // another colour it cuts that path at currentCell, hiding the
                                // links but keeping pending flags and colours.
                                clearChain(endNode.frameIndex, endNode, 0, currentCell, currentCell == endNode, colorMatch, colorMatch, !colorMatch);
                            }
                        }

                        // Takes over the cell: recolours it and draws the link from the tip.
                        if (!colorMatch) {
                            currentCell.setFrame(selectedColor);
                            linkCells(selectedCell, currentCell, true);
                        }

                        selectedCell = currentCell;
                    }
                }

                // The timer starts on the first in-board drag after resetGame.
                if (!timerRunning)
                {
                    timerRunning = true;
                }
            }
        }
        catch(Exception ex) {}
    }

    @Override
    public void setGameTime(double tpf)
    {
        if (roundPending)
        {
            roundPending = false;

            scoreCounter2.increment();
            int round = scoreCounter2.getValue();
            scoreText.setText(roundLabel + " " + round);

            if (round <= POINTS_PER_LEVEL)
            {
                colCount = rowCount = 5;
            }
            else if (round <= POINTS_PER_LEVEL * 2)
            {
                colCount = rowCount = 6;
            }
            else if (round <= POINTS_PER_LEVEL * 3)
            {
                colCount = rowCount = 7;
            }
            else
            {
                colCount = rowCount = 8;
            }

            buildBoard(true);
            layoutCells();
            for (int i = 0; i < cellCount; i++)
            {
                cells[i].reset();
            }

            // numColors must be at least rowCount, or the distinct-colour loop below cannot
            // finish.
            int numColors = board.sequence.getValue();

            startCells = new ArrayList<LinkCell>(rowCount * 2);
            colorEnds = new LinkCell[numColors];
            ArrayList<Integer> usedColors = new ArrayList<Integer>(rowCount);
            // Each row starts as one straight path in a distinct random colour, with its two edge
            // cells hidden as ends and every interior link marked pending.
            for (int row = 0; row < rowCount; row++) {
                int colorIndex;
                do
                {
                    colorIndex = (int) (Math.random()*numColors);
                }
                while(usedColors.contains(colorIndex));
                usedColors.add(colorIndex);
                int offset = row * colCount;
                for (int col=0; col<colCount; col++) {
                    int i = offset + col;
                    LinkCell cell = cells[i];
                    cell.setFrame(colorIndex);
                    if (col == 0 || col == colCount - 1) {
                        startCells.add(cell);
                        cell.hidden = true;
                    }
                    else {
                        cell.hidden = false;
                    }
                    if (col > 0) {
                        cell.leftLinkPending = true;
                    }
                    if (col < colCount - 1) {
                        cell.rightLinkPending = true;
                    }
                }
            }

            // Randomly move end cells into the path of an adjacent end cell to reshape the paths
            int maxShuffle = rowCount * 100;
            // Each attempt picks a random end c1 and looks for an adjacent end c2, checking above,
            // below, left and right in that order.
            for (int attempts = 0; attempts < maxShuffle; attempts++) {
                LinkCell c1 = startCells.get((int)(Math.random() * startCells.size()));
                int row = c1.colorId;
                LinkCell c2 = row > 0 ? cells[(row-1) * colCount + c1.sizeId] : null;
                if (c2 != null && !c2.hidden) {
                    c2 = null;
                }
                if (c2 == null && row < rowCount - 1) {
                    LinkCell n2 = cells[(row+1) * colCount + c1.sizeId];
                    c2 = n2.hidden ? n2 : null;
                }
                if (c2 == null && c1.sizeId > 0) {
                    LinkCell n2 = cells[row * colCount + c1.sizeId - 1];
                    c2 = n2.hidden ? n2 : null;
                }
                if (c2 == null && c1.sizeId < colCount - 1) {
                    LinkCell n2 = cells[row * colCount + c1.sizeId + 1];
                    c2 = n2.hidden ? n2 : null;
                }

                if (c2 != null) {
                    // Search for new end node
                    LinkCell node = c1;
                    LinkCell endNode = null;
                    int lastDirection = 0;
                    int nodeCount = 1;
                    // Follows pending links away from c1 to count its path. endNode is the first
                    // cell after c1 and becomes the new end if c1 is handed over. lastDirection
                    // holds the way back, as in clearChain.
                    while(node != null) {
                        LinkCell n = null;
                        if (node.upLinkPending && lastDirection != 1) {
                            n = cells[(node.colorId - 1) * colCount + node.sizeId];
                            lastDirection = 3;
                        }
                        else if (node.downLinkPending && lastDirection != 3) {
                            n = cells[(node.colorId + 1) * colCount + node.sizeId];
                            lastDirection = 1;
                        }
                        else if (node.rightLinkPending && lastDirection != 2) {
                            n = cells[node.colorId * colCount + node.sizeId + 1];
                            lastDirection = 4;
                        }
                        else if (node.leftLinkPending && lastDirection != 4) {
                            n = cells[node.colorId * colCount + node.sizeId - 1];
                            lastDirection = 2;
                        }

                        node = n;
                        if (node != null) {
                            if (endNode == null) {
                                endNode = node;
                            }
                            nodeCount++;
                        }
                    }
                    // Only a path of 4 or more cells gives up c1, so every path keeps at least 3
                    // cells. c1 joins c2's path and takes its colour, c1's old neighbour becomes
                    // an end, and c2 becomes an interior cell.
                    if (nodeCount > 3 && endNode != null) {
                        unlinkCells(c1, endNode, false);
                        linkCells(c2, c1, false);
                        c1.setFrame(c2.frameIndex);
                        endNode.hidden = true;
                        startCells.add(endNode);
                        c2.hidden = false;
                        startCells.remove(c2);
                    }
                }
            }

            // Drops every link flag left from generation.
            for (int i = 0; i < cellCount; i++)
            {
                cells[i].reset();
            }

            selectedCell = null;
            selectedColor = -1;

            // Blanks every non-end cell so that only the end pairs stay coloured.
            for (int i = 0; i < cellCount; i++)
            {
                Coin cell = cells[i];
                if (!cell.hidden) {
                    cell.frameIndex = -1;
                }
            }

            // Larger boards drain more slowly per call: a 5×5 board loses 0.05 × uiScaleX and an
            // 8×8 board loses 0.02. timeBonus is multiplied by rowCount when a board is solved.
            switch(rowCount)
            {
                case 5:
                    timeDecrement = 0.05f * uiScaleX;
                    timeBonus = 2.4f * uiScaleX;
                    break;
                case 6:
                    timeDecrement = 0.04f * uiScaleX;
                    timeBonus = 2.4f * uiScaleX;
                    break;
                case 7:
                    timeDecrement = 0.03f * uiScaleX;
                    timeBonus = 2.57f * uiScaleX;
                    break;
                case 8:
                default:
                    timeDecrement = 0.02f * uiScaleX;
                    timeBonus = 2.7f * uiScaleX;
                    break;
            }
        }

        for (int i = 0; i < cellCount; i++)
        {
            cells[i].updateFlip(tpf);
        }

        // Example: with timeLeft 700 and timerX 720, timerX becomes 716. The bar closes a fifth of
        // the gap each call, and the game ends when the drawn bar reaches 0.
        if (timerRunning)
        {
            timeLeft -= timeDecrement;
            timerX += (timeLeft - timerX) / 5;
            if (timerX <= 0)
            {
                finishGame(false, app.getResources().getString(R.string.game_time_up));
            }
        }
    }

    /**
     * Ends a drag gesture when the base class did not consume the release and no overlay is shown.
     * It signals a finished connection, commits shown links, fixes colours and highlights, and
     * checks whether the board is solved; it always returns true.
     */
    @Override
    protected boolean onOverlayRelease(float x, float y)
    {
        if (!super.onOverlayRelease(x, y) && overlay == null)
        {
            if (selectedCell == null)
            {
                return true;
            }
            else if (selectedCell.hidden) {
                LinkCell lineEnd = colorEnds[selectedColor];
                if (lineEnd != null && selectedCell != lineEnd) {
                    selectedCell.useShineFrame();
                    lineEnd.useShineFrame();
                    app.soundController.playSound(SoundEffects.matchSound);
                }
            }

            for (int i = 0; i < cellCount; i++)
            {
                LinkCell cell = cells[i];
                // Commits first, so hasLink below reflects this gesture's links.
                cell.savePendingLinks();
                // Interior cells left without links lose their colour; end cells keep theirs.
                if (!cell.hidden && !cell.hasLink())
                {
                    cell.frameIndex = -1;
                }

                if (cell.frameIndex > -1 && cell.hasLink())
                {
                    cell.setHighlight();
                }
                else
                {
                    cell.clearHighlight();
                    if (cell.hidden && cell.fIsOld)
                    {
                        cell.useNormalFrame();
                    }
                }
            }

            // The board counts as solved only when every cell, ends included, has a link.
            boolean complete = true;
            for (int i = 0; i < cellCount; i++)
            {
                if (!cells[i].hasLink())
                {
                    complete = false;
                    break;
                }
            }

            if (complete)
            {
                scoreCounter.add(1);
                addCoins(2);
                app.soundController.playSound(SoundEffects.coinSound);
                // The coin spawns at the release cell, with y converted to screen coordinates.
                spawnCoin(selectedCell.x, boardY + selectedCell.y);
                // Example: rowCount 5 and uiScaleX 1 add 2.4 × 5 = 12 px, capped at the full
                // width.
                timeLeft += timeBonus * rowCount;
                if (timeLeft > width)
                {
                    timeLeft = width;
                }

                roundPending = true;
            }

            selectedCell = null;
            selectedColor = -1;
        }

        return true;
    }
    @Override
    protected void layoutViews()
    {
        super.layoutViews();

        // Anchors the board 75 × uiScaleX above the bottom and scales it down if its top would
        // rise above topBarHeight. Example: height 1000, uiScaleX 1 and boardHeight 960 put the
        // bottom at 925 and the top at -35; with topBarHeight 100, scale = 825 / 960 ≈ 0.86 and
        // boardY = 100.
        boardYBottom = (height - uiScaleX * 75);
        boardY = boardYBottom - boardHeight;
        if (boardY < topBarHeight)
        {
            scale = (boardYBottom - topBarHeight) / (boardYBottom - boardY);
            boardY = topBarHeight;
        }
        else scale = 1f;
        scaledCellWidth = cellWidth * scale;
        scaledCellHeight = cellHeight * scale;
        scaledBoardWidth = boardWidth * scale;
        scaledBoardHeight = boardHeight * scale;
        boardX = centerX - scaledBoardWidth / 2;
        // Mirrored right edge of the centred board, used for hit-testing in onDrag.
        boardXRight = width-boardX;

        // The timer strip sits just above the board and is at least 5 × uiScaleX tall; its label
        // appears only if the strip is taller than 40 × uiScaleX.
        timer2Y = boardY;
        timer1Y = Math.min(topBarHeight, timer2Y - uiScaleX * 5);
        float h = timer2Y - timer1Y;
        showTimer = h > uiScaleX * 40;
        if (showTimer)
        {
            timerTextLabel.setPosition(uiScaleX * 15, timer1Y + Math.min(h / 2 + uiScaleX * 10, uiScaleX * 40));
        }

        layoutCells();
    }
}
