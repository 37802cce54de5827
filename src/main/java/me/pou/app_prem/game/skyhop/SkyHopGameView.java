/*
 * Runs a hopping race up a grid of numbered cells in rows of alternately three and four cells,
 * where a left tap jumps up-left (cell + 3) and a right tap jumps up-right (cell + 4) into the
 * next row. generateRows decides platforms, coins and clocks ahead of the highest row reached, and
 * performJump starts each jump. setGameTime lays out a 14-sprite pool for the rows in view and
 * runs the physics, camera and time bar every frame. In multiplayer the host judges every jump:
 * clients send taps (421), jump at once, then reconcile with the host's rows (411), results (422)
 * and outs (431, 432).
 */
package me.pou.app_prem.game.skyhop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;
import android.util.SparseBooleanArray;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;

import app.util2.AppUtils;
import app.util2.SequenceCounter;
import app.state.GameState;
import game.GameSave;
import sound.SoundEffects;
import app.character.SpriteActor;
import app.net.ResponseHandler;
import racing.Racer;
import physics.Character;
import graphics.Sprite;
import graphics.TextLabel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-frame state is read and written both by setGameTime and by the network handlers registered
 * in prepareGame and onReconnect. coinCells, each opponent object and hostPlayer serve as the
 * locks for the handoffs between them.
 */
public class SkyHopGameView extends GameView {
    private TextLabel timeLabel;
    private TextLabel focusedNameLabel;
    private Paint progressPaint;
    private Paint remainingPaint;
    /**
     * Fixed at 14, which is exactly the cell count of four rows of 3 and 4 cells, the number of
     * rows setGameTime keeps laid out.
     */
    private int poolSize;
    private SkyhopPairSprite[] itemPool;
    /**
     * Round-robin index into itemPool; setGameTime advances it past sprites still showing a row in
     * range.
     */
    private int poolCursor;
    private Bitmap cloudBitmap;
    private int groundVariants;
    private Bitmap[] groundBitmaps;
    /**
     * Subtracted from a row's y when a ground or cloud sprite is placed on that row.
     */
    private float groundSpriteOffset;
    private float cloudSpriteOffset;
    /**
     * Used only on the host: the row and column where the local player fell, set in performJump
     * and reported by buildGameData. A value of 0 means no fall, because a jump always lands in
     * row 1 or higher.
     */
    private SequenceCounter fallRows;
    private SequenceCounter fallCells;
    /**
     * Highest row any player has jumped to. generateRows keeps at least rowWindow rows generated
     * above it, and once readyToFall is set, passing it ends that player's run.
     */
    private int highestRow;
    /**
     * Number of rows generated so far; every cell below rowStartCell(generatedRowCount) has been
     * decided.
     */
    private int generatedRowCount;
    /**
     * Rows generated per batch, and also the lookahead kept above highestRow.
     */
    private int rowWindow;
    /**
     * Sparse maps keyed by absolute cell index. platformCells marks cells with ground, coinCells
     * and clockCells mark items on them, and removedCells marks cells whose sprite was hidden
     * after a fall, so setGameTime skips them when it rebuilds a row.
     */
    private SparseBooleanArray platformCells;
    private SparseBooleanArray coinCells;
    private SparseBooleanArray clockCells;
    private SparseBooleanArray removedCells;
    /**
     * Count down once per generated platform; generateRows uses them to space out coins and
     * clocks.
     */
    private SequenceCounter coinSpawnCounter;
    private SequenceCounter clockSpawnCounter;
    private float columnWidth;
    private float rowHeight;
    /**
     * Screen y of row 0 before the camera offset; the world is drawn translated by groundY +
     * cameraY.
     */
    private float groundY;
    /**
     * onDrag ignores touches at or above this y, so the camera button area never triggers a jump.
     */
    private float touchZoneY;
    private float barTop10;
    private float barBottom10;
    /**
     * Displayed time-bar length in pixels, from 0 to width. It eases toward pendingBoost, which
     * drops by boostDecay each frame and rises by boostStep per clock collected, capped at width.
     */
    private float ownProgress;
    private float pendingBoost;
    private float boostDecay;
    private float boostStep;
    private Character player;
    /**
     * Taken from the avatar's scaled width; it is the vertical distance between a row line and the
     * standing avatar's position.
     */
    private float playerHalfHeight;
    /**
     * World y where the current jump lands; the avatar keeps falling under gravity until it
     * reaches this y.
     */
    private float landingY;
    /**
     * cameraY moves one fifth of the way toward targetCameraY each frame. targetCameraY is row *
     * rowHeight for the row being followed.
     */
    private float targetCameraY;
    private float cameraY;
    /**
     * playerCell is the absolute cell index the local jump resolved to, and playerRow is the row
     * it lands in.
     */
    private SequenceCounter playerRow;
    private SequenceCounter playerCell;
    private boolean inputEnabled;
    /**
     * Enables time-bar decay: at the first tap in single player, and at endRound in multiplayer.
     */
    private boolean progressActive;
    /**
     * True in single player and in three-player games. It makes row 0 a three-cell row instead of
     * a four-cell one, which flips every row-size, cell-index and column formula in this class.
     */
    private boolean oddLayout;
    /**
     * localFinished marks the local run as over. finishTimerArmed stays set until time passes
     * fallTime, so the finish handling in setGameTime runs once.
     */
    private boolean finishTimerArmed;
    private boolean localFinished;
    private double fallTime;
    private boolean playerAirborne;
    /**
     * Used only by clients: set when a tap goes to the host, and cleared when the host's verdict
     * or a full resync arrives, so only one tap is ever in flight.
     */
    private boolean tapSent;
    /**
     * Set by checkLastStanding when a single player remains but is below highestRow. After that, a
     * jump above highestRow ends that player's run with a celebration.
     */
    private boolean readyToFall;
    /**
     * The opponent the camera, score and coin text follow after the local player is out; null
     * means the local player is followed.
     */
    private Racer focusedPlayer;
    private Sprite localUmbrella;
    /**
     * Half-open range of rows laid out on the previous frame; -1 forces every row in range to be
     * rebuilt.
     */
    private int visibleRowStart;
    private int visibleRowEnd;
    private Paint backgroundPaint;
    /**
     * Shared umbrella sprites handed out round-robin to players who miss a platform; the cursor
     * wraps, so the fifth assignment reuses the first sprite.
     */
    private Sprite[] umbrellaPool;
    private int umbrellaCount;
    private int umbrellaCursor;
    /**
     * Both scale with uiScaleX. A jump starts at dy = -jumpSpeed and gains gravity per frame, so
     * it rises for about 14 frames (25 / 1.8) before it turns into a fall.
     */
    private float gravity;
    private float jumpSpeed;
    /**
     * Used only by clients: the host's verdict on the local jump. The 422 handler writes it under
     * the hostPlayer lock, and setGameTime takes it once per frame.
     */
    private RemoteState pendingRemoteState;
    /**
     * The first coin- or clock-carrying sprite laid out. It is cleared when that sprite is reused
     * for another row or its item is taken.
     */
    private SkyhopPairSprite followedItem;

    /**
     * Loads bitmaps and builds the fixed sprite pools. Grid geometry has to wait for layoutViews,
     * and per-round state for resetGame.
     */
    public SkyHopGameView(App context, GameState gameState, GameSave gameSave) {
        super(context, gameState, gameSave);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xff79dafe);
        // A copy of the game state with its health and mood flags reset, so the avatar is drawn in
        // its default look whatever the saved state holds.
        GameState profile = gameState.copy();
        profile.wellbeing = 100;
        profile.dirty = false;
        profile.lowHealth = false;
        profile.tired = false;
        profile.sleeping = false;
        profile.light = true;
        player = new Character(context, profile);
        player.setScale(0.27f);
        playerHalfHeight = player.getScaledWidth(player.getScale());
        player.smoothing = 10;
        groundVariants = 3;
        groundBitmaps = new Bitmap[groundVariants];
        for (int groundIndex = 0; groundIndex < groundVariants; groundIndex++) {
            groundBitmaps[groundIndex] = AppUtils.loadAssetBitmap("games/jump/ground" + (groundIndex + 1) + ".png");
        }
        cloudBitmap = AppUtils.loadAssetBitmap("games/jump/cloud.png");
        groundSpriteOffset = 6f * uiScaleX;
        cloudSpriteOffset = 1f * uiScaleX;
        Bitmap coinBitmap = AppUtils.loadAssetBitmap("coin/coin_sm.png");
        Bitmap clockBitmap = AppUtils.loadAssetBitmap("games/fall/clock.png");
        poolSize = 14;
        itemPool = new SkyhopPairSprite[poolSize];
        for (int poolIndex = 0; poolIndex < poolSize; poolIndex++)
            itemPool[poolIndex] = new SkyhopPairSprite(coinBitmap, clockBitmap);
        rowWindow = 14;
        platformCells = new SparseBooleanArray();
        coinCells = new SparseBooleanArray();
        clockCells = new SparseBooleanArray();
        removedCells = new SparseBooleanArray();
        clockSpawnCounter = new SequenceCounter();
        coinSpawnCounter = new SequenceCounter();
        playerRow = new SequenceCounter();
        playerCell = new SequenceCounter();
        Bitmap umbrellaBitmap = AppUtils.loadAssetBitmap("games/jump/umbrella.png");
        umbrellaCount = 4;
        umbrellaPool = new Sprite[umbrellaCount];
        for (int i = 0; i < umbrellaCount; i++)
            umbrellaPool[i] = new Sprite(umbrellaBitmap);
        gravity = 1.8f * uiScaleX;
        jumpSpeed = 25f * uiScaleX;
        progressPaint = new Paint();
        progressPaint.setColor(0xff00ff00);
        remainingPaint = new Paint();
        remainingPaint.setColor(0xff444444);
        timeLabel = new TextLabel(App.getStringRes(R.string.time), 30, 0xffffffff, 6, Color.BLACK, context.font);
        // The bar loses boostDecay per frame and gains boostStep per clock, so one clock is worth
        // 250 frames (50 / 0.2).
        boostDecay = 0.2f * uiScaleY;
        boostStep = 50f * uiScaleY;
        focusedNameLabel = new TextLabel("", 30, 0xffffffff, 6, Color.BLACK, context.font);
        focusedNameLabel.setAlign(Paint.Align.CENTER);
    }

    /**
     * Gives the local player the next umbrella unless it already holds one. An umbrella may still
     * be attached to an earlier faller, because the cursor wraps at umbrellaCount.
     */
    private void assignLocalUmbrella() {
        if (localUmbrella != null) return;
        Sprite umbrella = umbrellaPool[umbrellaCursor++];
        if (umbrellaCursor == umbrellaCount) umbrellaCursor = 0;
        localUmbrella = umbrella;
    }

    /**
     * Opponent version of assignLocalUmbrella, keeping the sprite in the opponent's effectSprite.
     */
    private void assignUmbrella(SkyhopPlayer opponent) {
        if (opponent.effectSprite != null) return;
        Sprite umbrella = umbrellaPool[umbrellaCursor++];
        if (umbrellaCursor == umbrellaCount) umbrellaCursor = 0;
        opponent.effectSprite = umbrella;
    }

    /**
     * Called on the host after a player's finish delay expires. It counts players still in the
     * run: the local player when not localFinished, and each opponent whose needsRefresh is clear.
     * With none left it submits the score. With one left, that player wins at once if its row is
     * at or above highestRow; otherwise readyToFall is set, so its next jump above highestRow
     * finishes it. With two or more left it does nothing.
     */
    private void checkLastStanding() {
        int activeCount = 0;
        SkyhopPlayer lastStanding = null;
        if (!localFinished) {
            activeCount++;
            lastStanding = (SkyhopPlayer) localPlayer;
        }
        for (Racer racer : allPlayers) {
            SkyhopPlayer opponent = (SkyhopPlayer) racer;
            if (!opponent.needsRefresh) {
                activeCount++;
                lastStanding = opponent;
            }
        }
        if (activeCount == 1) {
            // The local row is kept in playerRow; an opponent's row is kept in its comboCounter.
            SequenceCounter standingRow = (lastStanding == localPlayer) ? playerRow : lastStanding.comboCounter;
            if (standingRow.getValue() >= highestRow) {
                if (lastStanding == localPlayer) {
                    // The 0.5 s delay runs the finish handling in setGameTime a moment after the
                    // celebration starts.
                    fallTime = elapsedTime + 0.5;
                    finishTimerArmed = true;
                    localFinished = true;
                    player.celebrate();
                } else {
                    lastStanding.speed = elapsedTime + 0.5;
                    lastStanding.isPaused = true;
                    lastStanding.needsRefresh = true;
                    lastStanding.character.celebrate();
                }
            } else {
                readyToFall = true;
            }
        } else if (activeCount == 0) {
            submitScore();
        }
    }

    /**
     * Called on the host or in single player. While highestRow is within rowWindow of the
     * generated edge, it generates another batch of rowWindow rows. Example: after a reset,
     * highestRow = generatedRowCount = 1, so 1 + 14 > 1 and rows 1–14 are built, leaving
     * generatedRowCount at 15. The next batch, rows 15–28, follows once highestRow reaches 2.
     */
    private void generateRows(boolean registerRemote) {
        while (highestRow + rowWindow > generatedRowCount) {
            int nextVisible = generatedRowCount + rowWindow;
            for (int r = generatedRowCount; r < nextVisible; r++) {
                boolean shifted = r % 2 == 0;
                // Same test as isWideRow: these are the indented three-cell rows.
                boolean outerRow = (shifted && oddLayout) || (!shifted && !oddLayout);
                int baseCell = rowStartCell(r);
                int cellCount = outerRow ? 3 : 4;
                for (int i = 0; i < cellCount; i++) {
                    int cell = baseCell + i;
                    // cell - 4 is the cell in the row below that reaches this one with a right
                    // jump (+4), and cell - 3 the one that reaches it with a left jump (+3). The i
                    // > 0 and i < 3 limits leave out the first and last cells of a four-cell row,
                    // whose -4 or -3 neighbour falls outside the row below.
                    boolean supported = (outerRow || i > 0) && platformCells.get(cell - 4);
                    boolean diagSupport = supported && (i > 0) && platformCells.get(cell - 1);
                    // A cell reachable by a right jump becomes a platform, but only 10% of the
                    // time when its left neighbour already is one. A cell reachable by a left jump
                    // becomes one half the time, and always for the last cell of a three-cell row.
                    // Either way, each new platform has a platform below it that can reach it.
                    boolean platform = (supported && (!diagSupport || Math.random() < 0.1)) || ((outerRow || i < 3) && platformCells.get(cell - 3) && (Math.random() < 0.5 || (outerRow && i == 2)));
                    if (!platform) continue;
                    platformCells.put(cell, true);
                    // Both counters drop once per platform. A coin goes on every fifth platform. A
                    // clock goes where its counter reaches zero, or on the next platform if that
                    // one takes a coin, and the counter then restarts at 20. Example after a
                    // reset: coins land on platforms 5, 10, 15 and 20; the clock counter hits 0 on
                    // platform 20, so the clock goes on 21.
                    coinSpawnCounter.decrement();
                    clockSpawnCounter.decrement();
                    if (coinSpawnCounter.getValue() <= 0) {
                        coinSpawnCounter.setValue(5);
                        coinCells.put(cell, true);
                    } else if (clockSpawnCounter.getValue() <= 0) {
                        clockSpawnCounter.setValue(20);
                        clockCells.put(cell, true);
                    }
                }
            }
            generatedRowCount = nextVisible;
            // Only the new batch is sent: the snapshot starts at the batch's first row and ends at
            // generatedRowCount.
            if (registerRemote)
                broadcast(411, snapshotCells(nextVisible - rowWindow).toString());
        }
    }

    /**
     * Chooses whose run the camera, score and coin text follow once the followed player is out.
     * Opponents still running come first, highest row first, with ties going to the one earlier in
     * allPlayers. If none is running, the highest opponent is compared with the local row: a
     * strictly higher local row hands focus back to the local player, otherwise that opponent is
     * focused. Either way the chosen player celebrates.
     */
    private void focusNextPlayer() {
        SkyhopPlayer nextFocus = null;
        for (Racer racer : allPlayers) {
            SkyhopPlayer opponent = (SkyhopPlayer) racer;
            if (opponent.needsRefresh) continue;
            if (nextFocus == null || opponent.comboCounter.getValue() > nextFocus.comboCounter.getValue()) {
                nextFocus = opponent;
            }
        }
        if (nextFocus == null) {
            for (Racer racer : allPlayers) {
                SkyhopPlayer opponent = (SkyhopPlayer) racer;
                if (nextFocus == null || opponent.comboCounter.getValue() > nextFocus.comboCounter.getValue()) {
                    nextFocus = opponent;
                }
            }
            if (playerRow.getValue() > nextFocus.comboCounter.getValue()) {
                focusedPlayer = null;
                focusedNameLabel.text = "";
                targetCameraY = -rowY(playerRow.getValue());
                // Replaces the starting ground line that resetGame sets, placing row 0 at 60% of
                // the screen height.
                groundY = height * 0.6f;
                scoreText.setText(scoreLabel + ": " + scoreCounter.getValue());
                updateCoinText(coinCounter.getValue());
                player.celebrate();
                return;
            }
            nextFocus.character.celebrate();
        }
        focusedPlayer = nextFocus;
        focusedNameLabel.setText(nextFocus.name);
        targetCameraY = -rowY(nextFocus.comboCounter.getValue());
        groundY = height * 0.6f;
        scoreText.setText(scoreLabel + ": " + nextFocus.offset.getValue());
        updateCoinText(nextFocus.scale.getValue());
    }

    /**
     * Turns an absolute cell into its column within the row by subtracting the row's first cell.
     * row * 3.5, rounded down in the odd layout and up otherwise, equals rowStartCell(row).
     * Example, odd layout, row 2: cell 10 gives column 3, which isGap treats as past a three-cell
     * row, and cell 6 gives -1, left of the row.
     */
    private int landingCell(int sourceCell, int row) {
        int drift = oddLayout ? (int) (row * 3.5) : (int) Math.ceil(row * 3.5);
        return sourceCell - drift;
    }

    /**
     * Packs the cells from the first cell of startRow up to the last generated one. Platform
     * indices go under gr, coins under co and clocks under cl, and the generated row count goes
     * under nDR. loadCells reads the same format.
     */
    private JSONObject snapshotCells(int startRow) {
        JSONObject map = new JSONObject();
        try {
            JSONArray grass = new JSONArray();
            JSONArray coins = new JSONArray();
            JSONArray clocks = new JSONArray();
            int firstCell = rowStartCell(startRow);
            int lastCell = rowStartCell(generatedRowCount);
            for (int i = firstCell; i < lastCell; i++) {
                if (platformCells.get(i)) grass.put(i);
                if (coinCells.get(i)) coins.put(i);
                if (clockCells.get(i)) clocks.put(i);
            }
            map.put("gr", grass);
            map.put("co", coins);
            map.put("cl", clocks);
            map.put("nDR", generatedRowCount);
        } catch (JSONException ignored) {
        }
        return map;
    }

    /**
     * x of a column centre. Four-cell rows start two column widths in and three-cell rows three,
     * with two widths between cells. Since columnWidth is width / 10, four-cell rows sit at 2, 4,
     * 6 and 8 widths and three-cell rows at 3, 5 and 7, so each cell lies midway between the two
     * cells it can reach.
     */
    private float cellX(int row, int column) {
        int leadingCells = isWideRow(row) ? 3 : 2;
        return leadingCells * columnWidth + column * columnWidth * 2;
    }

    /**
     * First cell index of a row. The rows before it alternate 3 and 4 cells, starting with 3 in
     * the odd layout and with 4 otherwise. Example: odd layout rows begin at 0, 3, 7, 10, 14; the
     * other layout at 0, 4, 7, 11, 14.
     */
    private int rowStartCell(int row) {
        return oddLayout ? (((row + 1) / 2) * 3 + (row / 2) * 4) : (((row + 1) / 2) * 4 + (row / 2) * 3);
    }

    /**
     * Inverse of rowStartCell; the parameter is a cell index. Every two rows hold 7 cells, so
     * dividing by 3.5 (after a half-cell shift in the odd layout) and truncating gives the row
     * holding the cell. Example, odd layout: cell 6 gives 6.5 / 3.5 = 1.86, row 1, and cell 7
     * gives 2.14, row 2.
     */
    private int rowFromHeight(int height) {
        return (int) ((height + (oddLayout ? 0.5 : 0)) / 3.5);
    }

    /**
     * Rows stack upward: row n sits n row heights above row 0, so its y is negative.
     */
    private float rowY(int row) {
        return -row * rowHeight;
    }

    /**
     * Linear search of the pool by the cell each sprite was last laid out for. It returns null
     * when that cell is not in any row currently laid out.
     */
    private SkyhopPairSprite findItemAt(int cell) {
        for (SkyhopPairSprite item : itemPool) {
            if (item.slotB == cell) return item;
        }
        return null;
    }

    /**
     * Host handler for a client's tap (421). It resolves the jump from the cell on record for that
     * opponent, claims any coin or clock on the target cell under the coinCells lock, broadcasts
     * the verdict (422) and queues it for updateOpponent. Taps from an opponent already out are
     * ignored. If a state is still queued for that opponent, the new verdict is broadcast but not
     * queued.
     */
    private void queueRemoteState(SkyhopPlayer opponent, JSONObject payload) {
        boolean tappedLeft = payload.optBoolean("tL");
        if (opponent.needsRefresh) return;
        int sourceCell = opponent.scoreCounter.getValue();
        int resultCell = sourceCell + (tappedLeft ? 3 : 4);
        boolean hasCoin;
        boolean hasClock;
        synchronized (coinCells) {
            hasCoin = coinCells.get(resultCell);
            hasClock = clockCells.get(resultCell);
            if (hasCoin) coinCells.put(resultCell, false);
            if (hasClock) clockCells.put(resultCell, false);
        }
        sendPlayerState(opponent.playerId, sourceCell, tappedLeft, hasCoin, hasClock);
        synchronized (opponent) {
            if (opponent.obstacle == null)
                opponent.obstacle = new RemoteState(sourceCell, tappedLeft, hasCoin, hasClock);
        }
    }

    /**
     * Client handler for the host's jump verdict (422). A verdict for the local player is parked
     * in pendingRemoteState for setGameTime; one for an opponent replaces whatever is queued for
     * it. Either way the claimed coin or clock is removed from the local maps, so later layouts of
     * that row do not show it.
     */
    private void onRemoteState(JSONObject payload) {
        int remotePlayer = payload.optInt("pI");
        boolean tappedLeft = payload.optBoolean("tL");
        int sourceCell = payload.optInt("fPPI");
        int resultCell = sourceCell + (tappedLeft ? 3 : 4);
        boolean hasCoin = payload.optBoolean("cCo");
        boolean hasClock = payload.optBoolean("cCl");
        if (remotePlayer == localPlayerId) {
            synchronized (hostPlayer) {
                pendingRemoteState = new RemoteState(sourceCell, tappedLeft, hasCoin, hasClock);
            }
        } else {
            SkyhopPlayer opponent = (SkyhopPlayer) findPlayerById(remotePlayer);
            if (opponent != null)
                synchronized (opponent) {
                    opponent.obstacle = new RemoteState(sourceCell, tappedLeft, hasCoin, hasClock);
                }
        }
        if (hasCoin) coinCells.put(resultCell, false);
        if (hasClock) clockCells.put(resultCell, false);
    }

    /**
     * Moves the cell's sprite off-screen and records the cell in removedCells, so setGameTime
     * skips it when the row is laid out again.
     */
    private void hideItemAt(int cell) {
        Sprite item = findItemAt(cell);
        if (item != null) item.x = -width;
        removedCells.put(cell, true);
    }

    /**
     * Column -1, or column 3 of a three-cell row, has no cell of its own, so there is nothing to
     * hide.
     */
    private void hideCell(int row, int column) {
        if (isGap(row, column)) return;
        hideItemAt(rowStartCell(row) + column);
    }

    /**
     * Starts a local jump from sourceCell into the next row. It sets the landing x, landing y and
     * camera target, then launches the avatar upward; setGameTime handles the landing. Only single
     * player or the host judges the result here. A client leaves scoring and falls to the host's
     * 422 verdict.
     */
    private void performJump(boolean leftTap, int sourceCell) {
        inputEnabled = false;
        int resultCell = sourceCell + (leftTap ? 3 : 4);
        playerCell.setValue(resultCell);
        // Example, odd layout: from cell 1 in row 0, a left tap gives cell 4 in row 1, column 4 -
        // 3 = 1.
        int destinationRow = rowFromHeight(sourceCell) + 1;
        int destinationCell = landingCell(resultCell, destinationRow);
        playerRow.setValue(destinationRow);
        player.targetX = cellX(destinationRow, destinationCell);
        landingY = rowY(destinationRow) - playerHalfHeight;
        targetCameraY = -rowY(destinationRow);
        player.dy = -jumpSpeed;
        // The gap test must come first: for column -1 the cell index belongs to the row below,
        // which may hold a platform.
        if (isGap(destinationRow, destinationCell) || !platformCells.get(resultCell)) {
            if (!multiplayer || host) {
                // The host reports itself as id 0, its place at the head of the player order.
                if (multiplayer) sendPlayerState(0, sourceCell, leftTap, false, false);
                if (multiplayer) {
                    fallRows.setValue(destinationRow);
                    fallCells.setValue(destinationCell);
                }
                // Ends the run 0.6 s from now, once setGameTime sees time pass fallTime.
                fallTime = elapsedTime + 0.6;
                finishTimerArmed = true;
                localFinished = true;
            }
        } else {
            if (!multiplayer || host) {
                scoreCounter.setValue(destinationRow);
                scoreText.setText(scoreLabel + ": " + destinationRow);
            }
            // Applies only after checkLastStanding has set readyToFall: the last player running
            // wins by passing the best row so far.
            if (destinationRow > highestRow && readyToFall) {
                fallTime = elapsedTime + 0.5;
                finishTimerArmed = true;
                localFinished = true;
                player.celebrate();
            }
            if (!multiplayer || host) {
                boolean hasCoin;
                boolean hasClock;
                // Read and cleared under the lock queueRemoteState uses, so a remote jump onto the
                // same cell cannot also be awarded the item.
                synchronized (coinCells) {
                    hasCoin = coinCells.get(resultCell);
                    hasClock = clockCells.get(resultCell);
                    coinCells.put(resultCell, false);
                    clockCells.put(resultCell, false);
                }
                if (multiplayer) sendPlayerState(0, sourceCell, leftTap, hasCoin, hasClock);
                SkyhopPairSprite pickup = findItemAt(resultCell);
                if (hasCoin) {
                    addCoins(1);
                    // Records the claiming id on the sprite, so the landing code in setGameTime
                    // plays the pickup only for this player.
                    if (multiplayer && pickup != null) pickup.slotC = localPlayerId;
                } else if (hasClock) {
                    pendingBoost += boostStep;
                    if (pendingBoost > width) pendingBoost = width;
                    if (multiplayer && pickup != null) pickup.slotD = localPlayerId;
                }
            }
        }
        if (destinationRow > highestRow) highestRow = destinationRow;
        playerAirborne = true;
        app.soundController.playSound(Math.random() > 0.5 ? SoundEffects.hu2u1Sound : SoundEffects.hu2u2Sound);
    }

    /**
     * Opponent version of performJump, driven by a queued RemoteState. state.cell is the cell
     * jumped from, and the local sourceCell here is the resulting cell. It updates the opponent's
     * cell, row, landing y and, when followed, the camera, then scores, ends or celebrates the run
     * as for the local player. Coins and clocks are counted at once, and their sprites hidden
     * right away with a quieter sound instead of on landing.
     */
    private void applyRemoteState(SkyhopPlayer opponent, RemoteState state) {
        Character sheep = opponent.character;
        opponent.hasJumped = false;
        int sourceCell = state.cell + (state.toLeft ? 3 : 4);
        opponent.scoreCounter.setValue(sourceCell);
        int destinationRow = rowFromHeight(state.cell) + 1;
        int destinationCell = landingCell(sourceCell, destinationRow);
        opponent.comboCounter.setValue(destinationRow);
        sheep.targetX = cellX(destinationRow, destinationCell);
        opponent.fallLimit = rowY(destinationRow) - opponent.jumpHeight;
        if (focusedPlayer == opponent) targetCameraY = -rowY(destinationRow);
        sheep.dy = -jumpSpeed;
        if (isGap(destinationRow, destinationCell) || !platformCells.get(sourceCell)) {
            // Only the host keeps the fall row and column, which buildGameData reports to clients
            // that resync.
            if (host) {
                opponent.pendingCounter.setValue(destinationRow);
                opponent.eventCounter.setValue(destinationCell);
            }
            opponent.speed = elapsedTime + 0.6;
            opponent.isPaused = true;
            opponent.needsRefresh = true;
        } else {
            opponent.offset.setValue(destinationRow);
            if (focusedPlayer == opponent) scoreText.setText(scoreLabel + ": " + destinationRow);
            if (destinationRow > highestRow && readyToFall) {
                opponent.speed = elapsedTime + 0.5;
                opponent.isPaused = true;
                opponent.needsRefresh = true;
                sheep.celebrate();
            }
            SkyhopPairSprite pickup = findItemAt(sourceCell);
            if (state.coin) {
                opponent.scale.add(1);
                if (focusedPlayer == opponent) updateCoinText(opponent.scale.getValue());
                if (pickup != null) {
                    app.soundController.playWithVolume(SoundEffects.coinSound, 0.1f);
                    pickup.setRightVisible(false);
                    if (pickup == followedItem) followedItem = null;
                }
            } else if (state.clock) {
                opponent.maxFallSpeed += boostStep;
                if (opponent.maxFallSpeed > width) opponent.maxFallSpeed = width;
                if (pickup != null) {
                    app.soundController.playWithVolume(SoundEffects.potionSound, 0.1f);
                    pickup.setLeftVisible(false);
                    if (pickup == followedItem) followedItem = null;
                }
            }
        }
        if (destinationRow > highestRow) highestRow = destinationRow;
        opponent.isActive = true;
        app.soundController.playWithVolume(Math.random() > 0.5 ? SoundEffects.hu2u1Sound : SoundEffects.hu2u2Sound, 0.1f);
    }

    /**
     * True for positions outside the row: column -1, left of the first cell, or column 3 of a
     * three-cell row.
     */
    private boolean isGap(int row, int column) {
        return column == -1 || (isWideRow(row) && column == 3);
    }

    /**
     * Merges a cell snapshot into the local maps without clearing them. If any of the three arrays
     * is missing, it sends message 321 with an empty object on the local connection.
     * generatedRowCount is taken from nDR in both cases; optInt gives 0 when that key is absent.
     */
    private void loadCells(JSONObject payload) {
        JSONArray grass = payload.optJSONArray("gr");
        JSONArray coins = payload.optJSONArray("co");
        JSONArray clocks = payload.optJSONArray("cl");
        if (grass == null || coins == null || clocks == null) {
            localPlayer.connection.send(321, "{}");
        } else {
            for (int en = grass.length(), i = 0; i < en; i++) {
                int cell = grass.optInt(i);
                platformCells.put(cell, true);
            }
            for (int en = coins.length(), i = 0; i < en; i++) {
                int cell = coins.optInt(i);
                coinCells.put(cell, true);
            }
            for (int en = clocks.length(), i = 0; i < en; i++) {
                int cell = clocks.optInt(i);
                clockCells.put(cell, true);
            }
        }
        generatedRowCount = payload.optInt("nDR");
    }

    /**
     * True for the three-cell rows, which cellX indents by an extra column: even rows in the odd
     * layout, odd rows otherwise.
     */
    private boolean isWideRow(int row) {
        boolean even = (row % 2) == 0;
        return (oddLayout && even) || (!oddLayout && !even);
    }

    /**
     * Only the tap side is sent; the host works out the cells from its own record.
     */
    private void sendTapState(boolean tappedLeft) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("tL", tappedLeft);
            localPlayer.connection.send(421, payload.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends the player id, the cell jumped from, the tap side and whether a coin or clock was
     * claimed, under the same keys onRemoteState reads.
     */
    private void sendPlayerState(int playerId, int sourceCell, boolean tappedLeft, boolean hasCoin, boolean hasClock) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("pI", playerId);
            payload.put("fPPI", sourceCell);
            payload.put("tL", tappedLeft);
            payload.put("cCo", hasCoin);
            payload.put("cCl", hasClock);
            broadcast(422, payload.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Broadcasts that a player is out (432); receivers mark that player finished after a 0.5 s
     * delay.
     */
    private void sendFallEvent(int playerId) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("pI", playerId);
            broadcast(432, payload.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Per-frame update of one opponent, mirroring the local steps in setGameTime. It applies a
     * queued jump, moves the avatar and its umbrella, and runs gravity until landing. It then
     * decays the opponent's time bar and, once the finish delay passes, moves focus and, on the
     * host, checks for a last player standing.
     */
    private void updateOpponent(SkyhopPlayer opponent, double frameTime) {
        synchronized (opponent) {
            RemoteState state = opponent.obstacle;
            if (state != null) {
                applyRemoteState(opponent, state);
                // Applying and clearing the state under the opponent's lock keeps a handler from
                // slipping in a new state that would then be wiped.
                opponent.obstacle = null;
            }
        }
        Character sheep = opponent.character;
        sheep.smoothX();
        sheep.applyVelocityY();
        Sprite umbrella = opponent.effectSprite;
        if (umbrella != null)
            umbrella.setPosition(sheep.x - umbrella.halfWidth, sheep.y - opponent.jumpHeight * 0.8f - umbrella.halfHeight);
        if (opponent.isActive) {
            // y grows downward: keep falling while still rising or still above the landing line.
            if (sheep.dy < 0 || sheep.y < opponent.fallLimit) {
                sheep.dy += gravity;
            } else {
                opponent.isActive = false;
                int sourceCell = opponent.scoreCounter.getValue();
                int destinationRow = opponent.comboCounter.getValue();
                int destinationCell = landingCell(sourceCell, destinationRow);
                boolean missedPlatform = isGap(destinationRow, destinationCell) || !platformCells.get(sourceCell);
                if (missedPlatform) {
                    // A miss inside the row lands on a cloud sprite, which is hidden.
                    if (!isGap(destinationRow, destinationCell)) hideItemAt(sourceCell);
                    assignUmbrella(opponent);
                    sheep.dy = 0;
                } else {
                    sheep.y = opponent.fallLimit;
                    sheep.dy = 0;
                    if (!opponent.needsRefresh) opponent.hasJumped = true;
                }
            }
        }
        if (!opponent.needsRefresh && progressActive) {
            opponent.maxFallSpeed -= boostDecay;
            // gravity holds the opponent's displayed bar, moving one fifth of the way toward
            // maxFallSpeed each frame.
            opponent.gravity = opponent.gravity + (opponent.maxFallSpeed - opponent.gravity) / 5f;
            if (focusedPlayer == opponent) {
                ownProgress = opponent.gravity;
                float progress = ownProgress / width;
                // Same colour ramp as the local bar in setGameTime.
                progressPaint.setColor(Color.rgb(
                        (progress < 0.5d) ? 255 : (int) (255 * (1d - (progress - 0.5d) * 2)),
                        (progress > 0.5d) ? 255 : (int) (510 * progress), 0));
            }
            // Only the host decides that an empty bar ends a run, and it tells the others.
            if (host && opponent.gravity < 0) {
                sendFallEvent(opponent.playerId);
                opponent.speed = frameTime + 0.5;
                opponent.isPaused = true;
                opponent.needsRefresh = true;
            }
        }
        // Runs once per finish, because clearing isPaused stops this check from firing again.
        if (opponent.needsRefresh && opponent.isPaused && frameTime > opponent.speed) {
            opponent.isPaused = false;
            if (focusedPlayer == opponent) {
                focusNextPlayer();
            }
            if (host)
                checkLastStanding();
        }
        sheep.moveTowards(0, -groundY - cameraY);
    }

    /**
     * Builds row 0 from the player order, one starting platform per player. Three players use the
     * odd layout, with cells 0–2 in a three-cell row. Two players take the middle cells 1 and 2 of
     * a four-cell row, and any other count starts at cell 0. Each player is placed on its cell,
     * and that cell is recorded as where it stands.
     */
    private void initFromPlayers(JSONArray orderedPlayers) {
        int numPlayers = orderedPlayers.length();
        oddLayout = numPlayers == 3;
        int cell = numPlayers == 2 ? 1 : 0;
        int resultingCell = cell + numPlayers;
        for (int i = 0; cell < resultingCell; i++, cell++) {
            platformCells.put(cell, true);
            int spawnPlayer = orderedPlayers.optInt(i);
            if (spawnPlayer == localPlayerId) {
                // landingY here is the row-0 landing height that resetGame sets.
                player.setPosition(cellX(0, cell), landingY);
                playerCell.setValue(cell);
            } else {
                SkyhopPlayer opponent = (SkyhopPlayer) findPlayerById(spawnPlayer);
                if (opponent != null) {
                    opponent.character.setPosition(cellX(0, cell), opponent.fallLimit);
                    opponent.scoreCounter.setValue(cell);
                }
            }
        }
    }

    /**
     * Advances the local avatar and, in multiplayer, every opponent's avatar; jump logic lives in
     * setGameTime.
     */
    @Override
    public void tick(double deltaTime) {
        super.tick(deltaTime);
        player.update(deltaTime);
        if (multiplayer) {
            for (Racer racer : allPlayers) {
                racer.character.update(deltaTime);
            }
        }
    }

    @Override
    protected JSONObject buildGameData(JSONObject requestPayload) {
        int levelInfoCutoff = (requestPayload == null) ? 0 : requestPayload.optInt("sRI");
        JSONObject gameData = snapshotCells(levelInfoCutoff);
        try {
            JSONArray scores = new JSONArray();
            JSONObject localScore = new JSONObject();
            localScore.put("pI", 0);
            localScore.put("sc", scoreCounter.getValue());
            localScore.put("cC", coinCounter.getValue());
            // A recorded fall row is never 0, since jumps land in row 1 or higher, so 0 means
            // still standing.
            if (fallRows.getValue() == 0) localScore.put("pPI", playerCell.getValue());
            else {
                localScore.put("fR", fallRows.getValue());
                localScore.put("fC", fallCells.getValue());
            }
            localScore.put("tR", ownProgress / width);
            scores.put(localScore);
            for (Racer racer : allPlayers) {
                SkyhopPlayer opponent = (SkyhopPlayer) racer;
                JSONObject opponentScore = new JSONObject();
                opponentScore.put("pI", opponent.playerId);
                opponentScore.put("sc", opponent.offset.getValue());
                opponentScore.put("cC", opponent.scale.getValue());
                if (opponent.pendingCounter.getValue() == 0) opponentScore.put("pPI", opponent.scoreCounter.getValue());
                else {
                    opponentScore.put("fR", opponent.pendingCounter.getValue());
                    opponentScore.put("fC", opponent.eventCounter.getValue());
                }
                opponentScore.put("tR", opponent.gravity / width);
                scores.put(opponentScore);
            }
            gameData.put("pS", scores);
        } catch (Exception ignored) {
        }
        return gameData;
    }

    @Override
    protected void applyGameData(JSONObject payload) {
        loadCells(payload);
        JSONArray scores = payload.optJSONArray("pS");
        if (scores == null) return;
        for (int en = scores.length(), i = 0; i < en; i++) {
            JSONObject scoreObject = scores.optJSONObject(i);
            int playerId = scoreObject.optInt("pI");
            if (playerId == localPlayerId) {
                scoreCounter.setValue(scoreObject.optInt("sc"));
                coinCounter.setValue(scoreObject.optInt("cC"));
                // Setting both the displayed and target bar stops the bar from easing in from a
                // stale value.
                ownProgress = pendingBoost = (float) (scoreObject.optDouble("tR") * width);
                playerAirborne = false;
                int fallRow = scoreObject.optInt("fR");
                int fallColumn = scoreObject.optInt("fC");
                if (fallRow > 0) {
                    hideCell(fallRow, fallColumn);
                    player.dy = 0;
                    player.setPosition(cellX(fallRow, fallColumn), rowY(fallRow) - playerHalfHeight);
                    assignLocalUmbrella();
                    inputEnabled = false;
                    if (focusedPlayer == null) targetCameraY = -rowY(fallRow);
                } else {
                    int sourceCell = scoreObject.optInt("pPI");
                    playerCell.setValue(sourceCell);
                    // The reported cell is where the player stands, so its own row is used, not
                    // the next row as in a jump.
                    int currentRow = rowFromHeight(sourceCell);
                    int currentCell = landingCell(sourceCell, currentRow);
                    player.dy = 0;
                    player.setPosition(cellX(currentRow, currentCell), rowY(currentRow) - playerHalfHeight);
                    inputEnabled = true;
                    if (focusedPlayer == null) targetCameraY = -rowY(currentRow);
                    if (localUmbrella != null) {
                        localUmbrella.setPosition(-width, 0);
                        localUmbrella = null;
                    }
                }
                tapSent = false;
            } else {
                SkyhopPlayer opponent = (SkyhopPlayer) findPlayerById(playerId);
                if (opponent == null) continue;
                opponent.offset.setValue(scoreObject.optInt("sc"));
                if (focusedPlayer == opponent) {
                    scoreText.setText(scoreLabel + ": " + opponent.offset.getValue());
                }
                opponent.scale.setValue(scoreObject.optInt("cC"));
                if (focusedPlayer == opponent) updateCoinText(opponent.scale.getValue());
                opponent.maxFallSpeed = opponent.gravity = (float) (scoreObject.optDouble("tR") * width);
                opponent.isActive = false;
                int fallRow = scoreObject.optInt("fR");
                int fallColumn = scoreObject.optInt("fC");
                if (fallRow > 0) {
                    hideCell(fallRow, fallColumn);
                    opponent.character.dy = 0;
                    opponent.character.setPosition(cellX(fallRow, fallColumn), rowY(fallRow) - opponent.jumpHeight);
                    assignUmbrella(opponent);
                    opponent.hasJumped = false;
                    if (focusedPlayer == opponent) targetCameraY = -rowY(fallRow);
                } else {
                    int sourceCell = scoreObject.optInt("pPI");
                    opponent.scoreCounter.setValue(sourceCell);
                    fallRow = rowFromHeight(sourceCell);
                    fallColumn = landingCell(sourceCell, fallRow);
                    opponent.character.dy = 0;
                    opponent.character.setPosition(cellX(fallRow, fallColumn), rowY(fallRow) - opponent.jumpHeight);
                    opponent.hasJumped = true;
                    if (focusedPlayer == opponent) targetCameraY = -rowY(fallRow);
                }
            }
        }
    }

    @Override
    public void drawScene(Canvas canvas, float vsync) {
        // Background
        canvas.drawRect(0, 0, width, height, backgroundPaint);

        if (overlay == null) {
            // World
            canvas.save();
            canvas.translate(0, groundY + cameraY);
            for (SkyhopPairSprite item : itemPool) {
                item.draw(canvas);
            }
            for (Sprite umbrella : umbrellaPool) {
                umbrella.draw(canvas);
            }
            if (multiplayer) {
                for (Racer racer : allPlayers) {
                    racer.character.draw(canvas);
                }
            }
            player.drawInterpolated(canvas, vsync);
            canvas.restore();
            // HUD
            canvas.drawRect(0, barTop10, ownProgress, barBottom10, progressPaint);
            canvas.drawRect(ownProgress, barTop10, width, barBottom10, remainingPaint);
            timeLabel.draw(canvas);
            if (focusedPlayer != null) {
                focusedNameLabel.draw(canvas);
            }
        }
        super.drawScene(canvas, vsync);
    }

    @Override
    protected void endRound() {
        super.endRound();
        inputEnabled = true;
        for (Racer racer : allPlayers) {
            ((SkyhopPlayer) racer).hasJumped = true;
        }
        progressActive = true;
    }

    @Override
    protected void onPlayerUpdate(Racer racer) {
        SkyhopPlayer opponent = (SkyhopPlayer) racer;
        opponent.speed = elapsedTime + 0.5;
        opponent.isPaused = true;
        opponent.needsRefresh = true;
    }

    @Override
    protected void onGameJoined(JSONObject payload) {
        initFromPlayers(payload.optJSONArray("pO"));
        loadCells(payload.optJSONObject("fR"));
    }

    @Override
    protected void prepareGame() {
        registerHandler(421, new ResponseHandler() {
            @Override
            public void handle(Racer source, JSONObject payload) {
                if (overlay != null) return;
                queueRemoteState((SkyhopPlayer) source, payload);
            }
        });
    }

    @Override
    protected void onReconnect() {
        localPlayer.connection.registerHandler(411, new ResponseHandler() {
            @Override
            public void handle(Racer source, JSONObject payload) {
                loadCells(payload);
            }
        });
        localPlayer.connection.registerHandler(422, new ResponseHandler() {
            @Override
            public void handle(Racer source, JSONObject payload) {
                onRemoteState(payload);
            }
        });
        localPlayer.connection.registerHandler(431, new ResponseHandler() {
            @Override
            public void handle(Racer source, JSONObject payload) {
                int deadPlayer = payload.optInt("pI");
                if (deadPlayer == localPlayerId) {
                    fallTime = elapsedTime + 0.5;
                    finishTimerArmed = localFinished = true;
                } else {
                    SkyhopPlayer opponent = (SkyhopPlayer) findPlayerById(deadPlayer);
                    if (opponent != null) {
                        opponent.speed = elapsedTime + 0.5;
                        opponent.isPaused = true;
                        opponent.needsRefresh = true;
                    }
                }
            }
        });
        localPlayer.connection.registerHandler(432, new ResponseHandler() {
            @Override
            public void handle(Racer source, JSONObject payload) {
                int deadPlayer = payload.optInt("pI");
                if (deadPlayer == localPlayerId) {
                    fallTime = elapsedTime + 0.5;
                    finishTimerArmed = localFinished = true;
                } else {
                    SkyhopPlayer opponent = (SkyhopPlayer) findPlayerById(deadPlayer);
                    if (opponent != null) {
                        opponent.speed = elapsedTime + 0.5;
                        opponent.isPaused = true;
                        opponent.needsRefresh = true;
                    }
                }
            }
        });
    }

    @Override
    protected JSONObject getInitialMultiplayerGameData() {
        JSONObject startPayload = new JSONObject();
        try {
            JSONArray orderedPlayers = new JSONArray();
            orderedPlayers.put(0);
            for (SpriteActor player : allPlayers) {
                orderedPlayers.put(player.playerId);
            }
            startPayload.put("pO", orderedPlayers);
            initFromPlayers(orderedPlayers);
            generateRows(false);
            startPayload.put("fR", snapshotCells(0));
        } catch (JSONException ignored) {
        }
        return startPayload;
    }

    @Override
    protected JSONObject getLatestGameInfoRequestData() {
        JSONObject requestPayload = new JSONObject();
        try {
            requestPayload.put("sRI", generatedRowCount);
        } catch (Exception ignored) {
        }
        return requestPayload;
    }

    @Override
    protected int getNumUiCoins() {
        return 1;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_sm.png";
    }

    @Override
    protected void resetGame() {
        super.resetGame();

        scoreText.setText(scoreLabel + ": 0");
        progressActive = false;
        ownProgress = pendingBoost = width;
        progressPaint.setColor(0xff00ff00);
        targetCameraY = cameraY = 0;
        groundY = height - rowHeight * 0.5f;
        localFinished = false;
        playerRow.setValue(0);
        landingY = -playerHalfHeight;
        player.dy = 0;

        if (multiplayer) {
            for (Racer racer : allPlayers) {
                SkyhopPlayer opponent = ((SkyhopPlayer) racer);
                opponent.reset();
                opponent.gravity = opponent.maxFallSpeed = width;
            }
        }
        focusedPlayer = null;
        for (SkyhopPairSprite obj : itemPool) {
            obj.setPosition(-width, 0);
            obj.slotA = -1;
        }
        platformCells.clear();
        coinCells.clear();
        clockCells.clear();
        removedCells.clear();
        coinSpawnCounter.setValue(5);
        clockSpawnCounter.setValue(20);
        highestRow = generatedRowCount = 1;
        if (!multiplayer) {
            oddLayout = true;
            platformCells.put(1, true);
            player.setPosition(centerX, landingY);
            playerCell.setValue(1);
        }
        if (multiplayer && host) {
            fallRows = new SequenceCounter();
            fallCells = new SequenceCounter();
        }
        // -1 makes every row in range count as new, so setGameTime lays them all out on the next
        // frame.
        visibleRowStart = visibleRowEnd = -1;
        // In multiplayer, input waits for endRound.
        inputEnabled = !multiplayer;
        playerAirborne = tapSent = false;
        pendingRemoteState = null;
        readyToFall = false;
        followedItem = null;
        for (Sprite umbrella : umbrellaPool) {
            umbrella.setPosition(-width, 0);
        }
        localUmbrella = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    protected void onDrag(float touchX, float touchY) {
        if (overlay != null || touchY <= touchZoneY || !inputEnabled) return;
        boolean leftTap = touchX < centerX;
        if (multiplayer) {
            if (host) {
                performJump(leftTap, playerCell.getValue());
            } else {
                if (tapSent) return;
                tapSent = true;
                sendTapState(leftTap);
                performJump(leftTap, playerCell.getValue());
            }
        } else {
            performJump(leftTap, playerCell.getValue());
            if (!progressActive) progressActive = true;
        }
    }

    @Override
    public void setGameTime(double time) {
        if (!multiplayer || host) generateRows(multiplayer);

        cameraY += (targetCameraY - cameraY) / 5f;
        // Four rows from the one at the camera are kept laid out. Example: cameraY of 2.5 row
        // heights gives rows 2 to 5.
        int rowAtCamera = Math.max(0, (int) (cameraY / rowHeight));
        int rowEnd = rowAtCamera + 4;

        for (int i = rowAtCamera; i < rowEnd; i++) {
            // Rows laid out last frame keep their sprites; only rows that just came into range are
            // rebuilt.
            if (i < visibleRowStart || i >= visibleRowEnd) {
                boolean shifted = (i % 2) == 0;
                boolean outerRow = (oddLayout && shifted) || (!oddLayout && !shifted);
                int baseCell = rowStartCell(i);
                int cellCount = outerRow ? 3 : 4;

                for (int column = 0; column < cellCount; column++) {
                    int cell = baseCell + column;
                    boolean isGap = !platformCells.get(cell);
                    // Row 0 shows only its platforms, no clouds.
                    if (isGap && i == 0) continue;
                    if (removedCells.get(cell)) continue;
                    // Take the next pooled sprite that is not showing a row still on screen
                    SkyhopPairSprite obj;
                    int duplicateOffset = 0;
                    // Accepts a sprite that already holds this row or holds a row now out of
                    // range. Four rows of 3 and 4 cells need exactly the 14 pooled sprites. On the
                    // 16th draw the search stops and that sprite is taken without the check.
                    while (true) {
                        obj = itemPool[poolCursor++];
                        if (poolCursor == poolSize) poolCursor = 0;
                        if (duplicateOffset++ >= poolSize + 1) break;
                        if (obj.slotA == i || obj.slotA < rowAtCamera || obj.slotA >= rowEnd) break;
                    }
                    obj.slotA = i;
                    obj.slotB = cell;
                    if (isGap) {
                        obj.setBitmap(cloudBitmap);
                    } else {
                        obj.setBitmap(groundBitmaps[(int) (Math.random() * groundVariants)]);
                    }
                    obj.setPosition(cellX(i, column) - obj.halfWidth, obj.y = rowY(i) - (isGap ? cloudSpriteOffset : groundSpriteOffset));
                    if (Math.random() < 0.5) {
                        obj.velocityX = -obj.velocityX;
                    }
                    // The sprite is leaving its old row, so it can no longer be the followed item.
                    if (obj == followedItem) followedItem = null;
                    boolean hasCoin;
                    boolean hasClock;
                    // Read under the lock the jump code uses to claim items.
                    synchronized (coinCells) {
                        hasCoin = coinCells.get(cell);
                        hasClock = clockCells.get(cell);
                    }
                    if (hasCoin) {
                        obj.setRightVisible(true);
                        if (followedItem == null) followedItem = obj;
                    } else obj.setRightVisible(false);
                    // A cell holding both items shows only the coin.
                    if (!hasCoin && hasClock) {
                        obj.setLeftVisible(true);
                        if (followedItem == null) followedItem = obj;
                    } else obj.setLeftVisible(false);
                }
            }
        }

        visibleRowStart = rowAtCamera;
        visibleRowEnd = rowEnd;

        if (multiplayer && !host) {
            RemoteState state = null;
            synchronized (hostPlayer) {
                if (pendingRemoteState != null) {
                    state = pendingRemoteState;
                    pendingRemoteState = null;
                }
            }
            if (state != null) {
                boolean tappedLeft = state.toLeft;
                int currentCell = playerCell.getValue();
                int stateCell = state.cell;
                int sourceCell = stateCell + (tappedLeft ? 3 : 4);
                boolean hasCoin = state.coin;
                boolean hasClock = state.clock;
                // The local jump went to a different cell than the host ruled, so the jump is
                // redone from the host's source cell, dropping any umbrella from a predicted fall.
                if (currentCell != sourceCell) {
                    if (localUmbrella != null) {
                        localUmbrella.setPosition(-width, 0);
                        localUmbrella = null;
                    }
                    performJump(tappedLeft, stateCell);
                }
                int stateRow = rowFromHeight(stateCell) + 1;
                int stateCol = landingCell(sourceCell, stateRow);
                if (stateRow > highestRow) highestRow = stateRow;
                boolean missedPlatform = isGap(stateRow, stateCol) || !platformCells.get(sourceCell);
                if (!missedPlatform) {
                    scoreCounter.setValue(stateRow);
                    if (focusedPlayer == null)
                        scoreText.setText(scoreLabel + ": " + stateRow);
                    if (hasCoin || hasClock) {
                        if (hasCoin) addCoins(1);
                        if (hasClock) {
                            pendingBoost += boostStep;
                            if (pendingBoost > width) pendingBoost = width;
                        }
                        SkyhopPairSprite pickup = findItemAt(sourceCell);
                        if (pickup != null) {
                            // The avatar already stands on the cell or has moved past it, so the
                            // pickup plays now. Otherwise the sprite is marked with this player's
                            // id, and the landing code plays it.
                            boolean alreadyLanded = (currentCell == sourceCell && !playerAirborne) || (currentCell > sourceCell);
                            if (hasCoin) {
                                if (!alreadyLanded) pickup.slotC = localPlayerId;
                                else {
                                    app.soundController.playSound(SoundEffects.coinSound);
                                    spawnCoin(pickup.x + pickup.rightSprite.getCenterX(), groundY + cameraY + pickup.y + pickup.rightSprite.getCenterY());
                                    pickup.setRightVisible(false);
                                    if (pickup == followedItem) followedItem = null;
                                }
                            } else if (hasClock) {
                                if (!alreadyLanded) pickup.slotD = localPlayerId;
                                else {
                                    app.soundController.playSound(SoundEffects.potionSound);
                                    pickup.setLeftVisible(false);
                                    if (pickup == followedItem) followedItem = null;
                                }
                            }
                        }
                    }
                } else {
                    // The host ruled a miss, so the local run ends 0.6 s from now.
                    fallTime = elapsedTime + 0.6;
                    finishTimerArmed = localFinished = true;
                }
                tapSent = false;
                pendingRemoteState = null;
            }
        }

        player.smoothX();
        player.applyVelocityY();
        if (localUmbrella != null)
            localUmbrella.setPosition(player.x - localUmbrella.halfWidth, player.y - playerHalfHeight * 0.8f - localUmbrella.halfHeight);
        if (playerAirborne) {
            // y grows downward: gravity acts while the avatar rises or is still above landingY,
            // and the first frame at or below it counts as landing.
            if (player.dy < 0 || player.y < landingY) {
                player.dy += gravity;
            } else {
                playerAirborne = false;
                int sourceCell = playerCell.getValue();
                int currentRow = playerRow.getValue();
                int currentCell = landingCell(sourceCell, currentRow);
                // Same test as in performJump: a column outside the row, or a cell without
                // platform.
                boolean missedPlatform = isGap(currentRow, currentCell) || !platformCells.get(sourceCell);
                if (missedPlatform) {
                    // An in-row miss lands on a cloud, which is hidden. In multiplayer the avatar
                    // also gets an umbrella and its dy is zeroed.
                    if (!isGap(currentRow, currentCell)) hideItemAt(sourceCell);
                    if (multiplayer) {
                        assignLocalUmbrella();
                        player.dy = 0;
                    }
                } else {
                    player.y = landingY;
                    player.dy = 0;
                    // Input comes back only while the run is still going.
                    if (!localFinished) inputEnabled = true;
                    SkyhopPairSprite pickup = findItemAt(sourceCell);
                    if (pickup != null) {
                        // In multiplayer, a pickup plays only if this player claimed it; slotC
                        // (coin) and slotD (clock) hold the claiming id.
                        if (pickup.rightVisible && (!multiplayer || pickup.slotC == localPlayerId)) {
                            app.soundController.playSound(SoundEffects.coinSound);
                            spawnCoin(pickup.x + pickup.rightSprite.getCenterX(), groundY + cameraY + pickup.y + pickup.rightSprite.getCenterY());
                            pickup.setRightVisible(false);
                            if (pickup == followedItem) followedItem = null;
                        } else if (pickup.leftVisible && (!multiplayer || pickup.slotD == localPlayerId)) {
                            app.soundController.playSound(SoundEffects.potionSound);
                            pickup.setLeftVisible(false);
                            if (pickup == followedItem) followedItem = null;
                        }
                    }
                }
            }
        }

        if (!localFinished && progressActive) {
            pendingBoost -= boostDecay;
            // Closes one fifth of the gap to the target each frame.
            ownProgress = ownProgress + (pendingBoost - ownProgress) / 5;
            float progress = ownProgress / width;
            // Bar colour goes from red to green with fraction p. Below one half, red stays 255 and
            // green is 510 * p; above it, green stays 255 and red falls. Example: p = 0.25 gives
            // (255, 127, 0), and p = 0.75 gives (127, 255, 0).
            progressPaint.setColor(Color.rgb(
                    (progress < 0.5d) ? 255 : (int) (255 * (1d - (progress - 0.5d) * 2)),
                    (progress > 0.5d) ? 255 : (int) (510 * progress), 0));
            // Only single player or the host acts on an empty bar. In multiplayer the host
            // broadcasts its own fall as id 0 and schedules its finish.
            if ((!multiplayer || host) && ownProgress < 0) {
                if (!multiplayer) {
                    finishGame(false, app.getResources().getString(R.string.game_time_up));
                } else {
                    sendFallEvent(0);
                    fallTime = time + 0.5;
                    finishTimerArmed = localFinished = true;
                }
            }
        }

        // Runs once per finish, since clearing finishTimerArmed stops repeats. Single player ends
        // the game with the fall message; multiplayer hands the view to another player and, on the
        // host, checks whether the round is over.
        if (localFinished && finishTimerArmed && time > fallTime) {
            finishTimerArmed = false;
            if (!multiplayer) {
                finishGame(false, app.getResources().getString(R.string.game_fell));
            } else {
                focusNextPlayer();
                if (host)
                    checkLastStanding();
            }
        }

        if (multiplayer) {
            for (Racer racer : allPlayers) {
                updateOpponent((SkyhopPlayer) racer, time);
            }
        }

        if (followedItem == null) {
            player.moveTowards(0, -groundY - cameraY);
        } else {
            player.moveTowards(followedItem.x + followedItem.rightSprite.getCenterX(), followedItem.y + followedItem.rightSprite.getCenterY());
        }
    }

    @Override
    protected void layoutViews() {
        super.layoutViews();

        Sprite button = this.cameraButton;
        button.setPosition(scoreText.x, scoreText.y + 10f * uiScaleX);
        button.setPosition(width - 15f * uiScaleX - button.width, topBarHeight);
        touchZoneY = button.y + button.halfHeight + 10f * uiScaleX;

        columnWidth = width / 10f;
        rowHeight = height / 3f;

        float barHeight = 45f * uiScaleX;
        barBottom10 = height;
        barTop10 = barBottom10 - barHeight;
        timeLabel.setPosition(15f * uiScaleX, barTop10 + barHeight / 2f + 11f * uiScaleX);

        focusedNameLabel.setPosition(centerX, height - 10f * uiScaleX);
    }
}
