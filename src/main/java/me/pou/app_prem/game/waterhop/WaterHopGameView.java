/*
 * Runs a side-scrolling hopping minigame. A tap left of centre hops the character one lane right
 * and a tap right of centre hops two, landing on recycled buoy sprites unless the lane is a gap,
 * where it falls in and its run ends. A draining time bar ends the run at zero, clock pickups
 * refill it, and coins add to the count. In multiplayer the host alone generates lanes and settles
 * landings, while clients predict their own hop and reconcile with the host's broadcast. Network
 * handlers pass work to setGameTime through pendingUpdate and each rival's pendingState under
 * locks.
 */
package me.pou.app_prem.game.waterhop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;
import android.util.SparseBooleanArray;

import app.net.ResponseHandler;
import app.state.GameState;
import app.util2.AppUtils;
import app.util2.SequenceCounter;
import floater.Floater;
import game.GameSave;
import graphics.Sprite;
import graphics.TextLabel;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;
import racing.Racer;
import physics.Character;
import sound.SoundEffects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterHopGameView extends GameView {
    /**
     * Water surface y, set in layoutViews to 85% of the view height; swimmers bob around it, and a
     * hop onto a gap lane ends once it is reached.
     */
    private float waterLevel;
    /**
     * Per-call acceleration of every spring-like bob: characters and lilies gain or lose this much
     * velocity depending on which side of their rest y they are, and it is also the upward kick
     * that starts each bob.
     */
    private float sinkSpeed;
    /**
     * Downward displacement that starts a bob: lilies, standing characters and swimmers are placed
     * this far below their rest y before springing back.
     */
    private float bobOffset;
    /**
     * Gravity of a hop, added to the vertical velocity on each call while a character is in the
     * air.
     */
    private float riseSpeed;
    /**
     * Upward launch speed of a hop. With uiScaleX 1 the velocity goes -10, -8.5, -7 and so on
     * under riseSpeed, so it turns downward after about seven calls and lands after roughly
     * fourteen.
     */
    private float lowerOffset;
    /**
     * Standing height of the local character, derived in resetGame from waterLevel and the
     * character's scaled width.
     */
    private float startY;
    /**
     * Amount the target time bar width shrinks on each call, for the local player and for every
     * rival.
     */
    private float timeDrain;
    /**
     * Width the time bar gains from a clock pickup, capped at the full view width.
     */
    private float coinGain;

    /**
     * Horizontal distance between lanes; lane i sits at world x = i * laneSpacing.
     */
    private float laneSpacing;
    /**
     * Top and bottom of the time bar strip, placed just under the top bar in layoutViews.
     */
    private float waterTop;
    private float waterBottom;
    /**
     * Offset ahead of the scroll position beyond which no more wave sprites are placed.
     */
    private float wrapX;
    /**
     * Range of random heights for wave sprites, between the time bar and slightly above the water
     * line.
     */
    private float waveTopY;
    private float waveBottomY;

    private Paint backgroundPaint20;
    private Paint greenPaint;
    private Paint grayPaint;

    /**
     * True once the local run is over or about to be; it blocks further jumps and stops the local
     * timer.
     */
    private boolean roundEnding;
    /**
     * Together with fallDeadline, this delays the end of the local run so the fall or celebration
     * plays out; setGameTime acts once time passes the deadline and then clears the flag.
     */
    private boolean fallPending;
    private double fallDeadline;
    /**
     * Lane the local player stands on or is hopping to; on a client it is a prediction until the
     * host's landing arrives.
     */
    private SequenceCounter currentLane;
    /**
     * Furthest lane reached by anyone. Lane generation keeps spawnBatch lanes beyond it, and the
     * last player still in must pass it to win.
     */
    private int maxLane;
    /**
     * Set by finishRound when one player is left but behind maxLane; that player's next hop beyond
     * maxLane then ends the round as a win.
     */
    private boolean canHurry;
    private Character hopper;

    /**
     * Derived in the constructor from the selected floater's price and used only to set waveY.
     */
    private float lilyOffset;
    private Bitmap buoyBitmap;
    /**
     * Exclusive end of the generated lanes; the gap, coin and clock maps hold entries only below
     * it.
     */
    private int spawnedUntil;
    private int spawnBatch;
    /**
     * Countdowns of non-gap lanes until the next clock lane and the next coin lane; see
     * spawnLanes.
     */
    private SequenceCounter clockCounter;
    private SequenceCounter coinCounter2;
    /**
     * Pool of lilyCount buoy sprites recycled as the view scrolls. Each one's hopCount is the lane
     * it currently sits on, or -1 when unused.
     */
    private WaterhopSprite[] lilies;
    private int lilyCount;
    /**
     * Lane index sets for gaps, coins and clocks; missing keys read as false. coinLanes also
     * serves as the lock around pickup reads and claims.
     */
    private SparseBooleanArray gapLanes;
    private SparseBooleanArray coinLanes;
    private SparseBooleanArray clockLanes;
    /**
     * World x of the next wave sprite placement, advanced by waveSpacing each time one is placed.
     */
    private float nextWaveX;
    private int nextWaveSprite;
    private int waveSpriteCount;
    private boolean started;
    /**
     * Displayed width of the time bar, eased each call toward targetTimeBarWidth. The full view
     * width means full time, and a value below zero means time is up.
     */
    private float timeBarWidth;
    private float targetTimeBarWidth;
    private TextLabel timeText;
    /**
     * Whether a tap may start a hop; cleared at takeoff and restored on landing unless the round
     * is ending.
     */
    private boolean canJump;
    /**
     * True while the local character is in the air; the landing branch in setGameTime clears it.
     */
    private boolean hasJumped;
    /**
     * True once the local character has fallen into the water, which moves its bob rest point from
     * startY to waterLevel.
     */
    private boolean hasJumpedUp;
    /**
     * Whether the previously generated lane was a gap, so two gaps never follow each other.
     */
    private boolean lastWasGap;
    private Sprite[] waterSprites;
    private int nextWaterSprite;
    private int waterSpriteCount;
    /**
     * First lily in the lane window carrying a coin or clock icon. The character's moveTowards
     * target follows it, and it is cleared whenever that icon is taken or the lily is recycled.
     */
    private WaterhopSprite focusedLily;
    private Sprite[] waveSprites;
    /**
     * Rival whose view is shown after the local player is out; null while following the local
     * player.
     */
    private Racer focusedRival;
    /**
     * Current horizontal scroll, eased toward targetScrollX; the world is drawn translated by
     * scrollBaseX + scrollOffsetX.
     */
    private float scrollOffsetX;
    private float targetScrollX;
    /**
     * Screen x where the followed character's lane appears: 20% of the width during play and the
     * centre while spectating.
     */
    private float scrollBaseX;
    private float waveSpacing;
    private float waveY;
    private Bitmap waveBitmap;
    /**
     * Half-open lane range [visibleMin, visibleMax) that already received lilies on the previous
     * call, so setGameTime only assigns lilies to lanes newly entering the window.
     */
    private int visibleMin;
    private int visibleMax;
    private int nextLilyIndex;
    /**
     * On a client, true from sending a jump until the host's landing for it is processed, so only
     * one jump awaits the host at a time.
     */
    private boolean pendingInput;
    /**
     * Host's landing for the local player, written by the 422 handler and consumed by setGameTime
     * under the hostPlayer lock.
     */
    private Cell pendingUpdate;
    private TextLabel hintText;

    /**
     * Builds the paints, labels and sprite pools once; positions that depend on the view size are
     * set later in layoutViews and resetGame.
     */
    public WaterHopGameView(App app, GameState gameState, GameSave gameSave) {
        super(app, gameState, gameSave);

        backgroundPaint20 = new Paint();
        backgroundPaint20.setColor(0xFF44D7FF);

        // Create player character
        GameState state = gameState.copy();
        // The character is built from the state returned by copy(), with its look overridden to
        // full wellbeing, clean, awake and lit.
        state.wellbeing = 100;
        state.dirty = false;
        state.lowHealth = false;
        state.tired = false;
        state.sleeping = false;
        state.light = true;
        hopper = new Character(app, state);
        hopper.setScale(.3f);

        // Sprites
        Floater buoy = gameState.floaters.selected;
        // The selected floater supplies the buoy picture used for every lily.
        buoyBitmap = buoy.loadIcon(app);
        Bitmap buoyCoinBitmap = AppUtils.loadAssetBitmap("coin/coin_sm.png");
        Bitmap buoyClockBitmap = AppUtils.loadAssetBitmap("games/fall/clock.png");
        // setGameTime assigns these seven lilies to a window of seven lanes starting at the
        // leftmost visible lane, reusing them as the view scrolls.
        lilyCount = 7;
        lilies = new WaterhopSprite[lilyCount];
        for (int i = 0; i < lilyCount; i++) {
            lilies[i] = new WaterhopSprite(buoy, buoyBitmap, buoyCoinBitmap, buoyClockBitmap);
        }

        lilyOffset = buoy.getPrice() * uiScaleX;

        // Each pass of spawnLanes generates 25 lanes at once.
        spawnBatch = 25;

        gapLanes = new SparseBooleanArray();
        coinLanes = new SparseBooleanArray();
        clockLanes = new SparseBooleanArray();

        clockCounter = new SequenceCounter();
        coinCounter2 = new SequenceCounter();

        laneSpacing = 150 * uiScaleY;

        Bitmap waterTexture = AppUtils.loadAssetBitmap("games/hop/water.png");
        waterSpriteCount = 4;
        waterSprites = new Sprite[waterSpriteCount];
        for (int i = 0; i < waterSpriteCount; i++)
            waterSprites[i] = new Sprite(waterTexture);

        // Motion constants are scaled by uiScaleX, so hop and bob distances follow the screen's
        // scale factor.
        sinkSpeed = 0.1f * uiScaleX;
        bobOffset = 4 * uiScaleX;
        riseSpeed = 1.5f * uiScaleX;
        lowerOffset = 10 * uiScaleX;

        greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        grayPaint = new Paint();
        grayPaint.setColor(Color.DKGRAY);

        timeText = new TextLabel(App.getStringRes(R.string.time), 30, Color.WHITE, 6, Color.BLACK, app.font);

        // With equal scale factors each clock buys back 120 calls of drain (30 / 0.25).
        timeDrain = 0.25f * uiScaleY;
        coinGain = 30 * uiScaleY;

        waveBitmap = AppUtils.loadAssetBitmap("games/hop/wave.png");
        waveSpriteCount = 4;
        waveSprites = new Sprite[waveSpriteCount];
        for (int i = 0; i < waveSpriteCount; i++)
            waveSprites[i] = new Sprite(waveBitmap);

        // Shows the spectated rival's name, centred at the bottom.
        hintText = new TextLabel("", 30, Color.WHITE, 6, Color.BLACK, app.font);
        hintText.setAlign(Paint.Align.CENTER);
    }

    /**
     * Called only on the host to resolve the round after a fall delay. It counts the players still
     * in, including the local player only while its run hasn't ended, and remembers the last one
     * found. With nobody left the score is submitted, and with several left nothing happens. With
     * exactly one left, that player wins at once if already at maxLane; otherwise canHurry lets
     * them win by hopping past it. Example: local at lane 12, maxLane 15 and both rivals out, so
     * canHurry is set.
     */
    private void finishRound() {
        WaterhopLevel survivor = roundEnding ? null : (WaterhopLevel) localPlayer;
        int active = roundEnding ? 0 : 1;
        for (Racer p : allPlayers) {
            WaterhopLevel level = (WaterhopLevel) p;
            if (!level.needsRefresh) {
                active++;
                survivor = level;
            }
        }
        if (active != 1) {
            if (active == 0)
                submitScore();
            return;
        }
        // The local player's lane lives in currentLane, while a rival's lives in its particles
        // counter.
        SequenceCounter counter = survivor == localPlayer ? currentLane : survivor.particles;
        if (counter.getValue() < maxLane) {
            canHurry = true;
            return;
        }
        // A local win reuses the fall delay, so the celebration plays for half a second before the
        // end is processed.
        if (survivor == localPlayer) {
            fallDeadline = elapsedTime + 0.5;
            fallPending = true;
            roundEnding = true;
            hopper.celebrate();
            return;
        }
        // For a rival the same delay is kept in speed, and isPaused and needsRefresh mark it as
        // out once updateRival processes it.
        survivor.speed = elapsedTime + 0.5;
        survivor.isPaused = true;
        survivor.needsRefresh = true;
        survivor.character.celebrate();
    }

    /**
     * Called on every step on the host or in single player. It tops up the lanes in whole batches
     * of 25 so that at least spawnBatch lanes lie beyond maxLane. At start, maxLane 0 and
     * spawnedUntil 0 give lanes 0-24; reaching lane 1 makes 1 + 25 > 25 and adds lanes 25-49. When
     * broadcastSnapshot is true, each batch is sent to clients as code 411 holding only its own
     * lanes.
     */
    private void spawnLanes(boolean broadcastSnapshot) {
        while (maxLane + spawnBatch > spawnedUntil) {
            int end = spawnedUntil + spawnBatch;
            for (int i = spawnedUntil; i < end; i++) {
                // Lanes 0-5 are never gaps and a gap never follows a gap; every other lane has a
                // 30% chance of being one.
                boolean gapped = i > 5 && !lastWasGap && Math.random() < 0.3f;
                if (gapped) {
                    gapLanes.put(i, true);
                } else {
                    // Only non-gap lanes advance the coin and clock countdowns. With no gaps,
                    // coins land on lanes 4, 9, 14, 19 and so on. The clock countdown also reaches
                    // zero on lane 19, but the coin takes priority there, so the clock counter
                    // stays at or below zero and the clock lands on lane 20.
                    coinCounter2.decrement();
                    clockCounter.decrement();
                    if (coinCounter2.getValue() <= 0) {
                        coinCounter2.setValue(5);
                        coinLanes.put(i, true);
                    } else if (clockCounter.getValue() <= 0) {
                        clockCounter.setValue(20);
                        clockLanes.put(i, true);
                    }
                }
                lastWasGap = gapped;
            }
            spawnedUntil = end;
            if (broadcastSnapshot)
                broadcast(411, buildSnapshot(end - spawnBatch).toString());
        }
    }

    /**
     * Chooses whom the camera follows once the local run ends: the furthest rival still in or,
     * when none is, the furthest of all rivals. If the local player got further than every rival,
     * the camera returns to the local player with its own score and coins, and the character
     * celebrates. Otherwise that rival celebrates. The chosen rival's name, its score (kept in
     * offset) and its coins (kept in scale) are then shown, and the view centres on its lane.
     */
    private void focusNextRival() {
        WaterhopLevel next = null;
        for (Racer p : allPlayers) {
            WaterhopLevel level = (WaterhopLevel) p;
            if (!level.needsRefresh && (next == null || level.particles.getValue() > next.particles.getValue()))
                next = level;
        }
        if (next == null) {
            for (Racer p : allPlayers) {
                WaterhopLevel level = (WaterhopLevel) p;
                if (next == null || level.particles.getValue() > next.particles.getValue())
                    next = level;
            }
            // A tie keeps the camera on the rival, since only a strictly greater local lane
            // returns focus here.
            if (currentLane.getValue() > next.particles.getValue()) {
                focusedRival = null;
                hintText.text = "";
                targetScrollX = -currentLane.getValue() * laneSpacing;
                scrollBaseX = width * 0.5f;
                scoreText.setText(scoreLabel + ": " + scoreCounter.getValue());
                updateCoinText(coinCounter.getValue());
                hopper.celebrate();
                return;
            }
            next.character.celebrate();
        }
        focusedRival = next;
        hintText.setText(next.name);
        targetScrollX = -next.particles.getValue() * laneSpacing;
        scrollBaseX = width * 0.5f;
        scoreText.setText(scoreLabel + ": " + next.offset.getValue());
        updateCoinText(next.scale.getValue());
    }

    /**
     * Lists the gap, coin and clock lanes from startIndex up to spawnedUntil, plus spawnedUntil as
     * "nDH"; a JSONException leaves whatever was already put. Claimed coins and clocks have been
     * set to false, so they are left out.
     */
    private JSONObject buildSnapshot(int startIndex) {
        JSONObject data = new JSONObject();
        try {
            JSONArray gaps = new JSONArray();
            JSONArray coins = new JSONArray();
            JSONArray clocks = new JSONArray();
            for (int i = startIndex; i < spawnedUntil; i++) {
                if (gapLanes.get(i))
                    gaps.put(i);
                if (coinLanes.get(i))
                    coins.put(i);
                if (clockLanes.get(i))
                    clocks.put(i);
            }
            data.put("ga", gaps);
            data.put("co", coins);
            data.put("cl", clocks);
            data.put("nDH", spawnedUntil);
        } catch (JSONException e) {
        }
        return data;
    }

    /**
     * Returns the lily whose hopCount matches lane index, or null when that lane has none, as with
     * gap lanes or lanes outside the seven-lane window.
     */
    private WaterhopSprite findLily(int index) {
        for (WaterhopSprite sprite : lilies) {
            if (sprite.hopCount == index)
                return sprite;
        }
        return null;
    }

    /**
     * Runs on the host when a client's jump (code 421) arrives. It resolves the hop from the
     * rival's current lane, claims any coin or clock on the destination, broadcasts the outcome as
     * a landing and queues the step for updateRival. Jumps from a rival already out are ignored.
     */
    private void applyRemoteFall(WaterhopLevel level, JSONObject data) {
        boolean side = data.optBoolean("sH");
        if (level.needsRefresh)
            return;
        int lane = level.particles.getValue();
        // side true means a one-lane hop and false a two-lane hop: from lane 3, true lands on 4
        // and false on 5.
        int index = side ? lane + 1 : lane + 2;
        boolean coin;
        boolean clock;
        // Both host-side claims, here and in moveLocalPlayer, read and clear under the coinLanes
        // lock, so each pickup is granted once.
        synchronized (coinLanes) {
            coin = coinLanes.get(index);
            clock = clockLanes.get(index);
            if (coin)
                coinLanes.put(index, false);
            if (clock)
                clockLanes.put(index, false);
        }
        // The landing carries the starting lane, not the destination; receivers add one or two
        // lanes from sH themselves.
        sendLanding(level.playerId, lane, side, coin, clock);
        // A step already waiting for updateRival is kept; this one is then only broadcast, not
        // queued here.
        synchronized (level) {
            if (level.pendingState == null)
                level.pendingState = new Cell(lane, side, coin, clock);
        }
    }

    /**
     * Handles a landing broadcast (code 422) on a client. For the local player it becomes
     * pendingUpdate, which setGameTime reconciles; for a rival it replaces that rival's
     * pendingState, which updateRival applies, and unknown ids are skipped. In every case the
     * claimed coin or clock is removed from the lane maps, so recycled lilies stop showing it.
     */
    private void applyRemotePlayer(JSONObject data) {
        int pi = data.optInt("pI");
        boolean side = data.optBoolean("sH");
        int lane = data.optInt("fHI");
        int index = side ? lane + 1 : lane + 2;
        boolean coin = data.optBoolean("cCo");
        boolean clock = data.optBoolean("cCl");
        if (pi == localPlayerId) {
            synchronized (hostPlayer) {
                pendingUpdate = new Cell(lane, side, coin, clock);
            }
        } else {
            WaterhopLevel level = (WaterhopLevel) findPlayerById(pi);
            if (level != null) {
                synchronized (level) {
                    level.pendingState = new Cell(lane, side, coin, clock);
                }
            }
        }
        if (coin)
            coinLanes.put(index, false);
        if (clock)
            clockLanes.put(index, false);
    }

    /**
     * Starts a hop for the local player from fromIndex. On the host or in single player it settles
     * the outcome at once: the score equals the destination lane, a gap schedules the fall after
     * 0.8 s, and otherwise any coin or clock is claimed. On a client this is only the prediction,
     * and scoring and pickups arrive later through pendingUpdate. Hopping past maxLane while
     * canHurry is set wins the round.
     */
    private void moveLocalPlayer(boolean side, int fromIndex) {
        canJump = false;
        int destination = fromIndex + (side ? 1 : 2);
        currentLane.setValue(destination);
        // The hop's x target and the camera's scroll target are set together so the camera follows
        // the jump. hopper.y is reset to startY so a hop begun mid-bob starts from standing
        // height.
        hopper.targetX = destination * laneSpacing;
        targetScrollX = -hopper.targetX;
        hopper.y = startY;
        hopper.dy = -lowerOffset;
        if (!multiplayer || host) {
            scoreCounter.setValue(destination);
            scoreText.setText(scoreLabel + ": " + destination);
        }
        // The water sprite is placed on a gap lane on every device so the fall shows locally, but
        // only the host or single player ends the run here.
        if (gapLanes.get(destination)) {
            if (!multiplayer || host) {
                // The host reports its own landings as player 0, with no pickups on a gap.
                if (multiplayer)
                    sendLanding(0, fromIndex, side, false, false);
                fallDeadline = elapsedTime + 0.8;
                fallPending = true;
                roundEnding = true;
            }
            placeWaterSprite(destination);
        } else {
            if (destination > maxLane && canHurry) {
                fallDeadline = elapsedTime + 0.5;
                fallPending = true;
                roundEnding = true;
                hopper.celebrate();
            }
            if (!multiplayer || host) {
                boolean coin;
                boolean clock;
                synchronized (coinLanes) {
                    coin = coinLanes.get(destination);
                    clock = clockLanes.get(destination);
                    coinLanes.put(destination, false);
                    clockLanes.put(destination, false);
                }
                if (multiplayer)
                    sendLanding(0, fromIndex, side, coin, clock);
                WaterhopSprite lily = findLily(destination);
                if (coin) {
                    addCoins(1);
                    // In multiplayer the lily is tagged with the collector's id, so the landing
                    // code in setGameTime pops the icon only for that player.
                    if (multiplayer && lily != null)
                        lily.hopIndex = localPlayerId;
                } else if (clock) {
                    // A clock adds coinGain to the target bar width, capped at the full width:
                    // with width 720 and 700 left, a clock gives 720, not 730.
                    targetTimeBarWidth += coinGain;
                    if (targetTimeBarWidth > width)
                        targetTimeBarWidth = width;
                    if (multiplayer && lily != null)
                        lily.hopPhase = localPlayerId;
                }
            }
        }
        // Raising maxLane here makes spawnLanes extend the lanes on the next call.
        if (destination > maxLane)
            maxLane = destination;
        hasJumped = true;
        app.soundController.playSound(Math.random() > 0.5 ? SoundEffects.hu2u1Sound : SoundEffects.hu2u2Sound);
    }

    /**
     * Replays a rival's hop from its queued step with the same rules as moveLocalPlayer, but with
     * the pickups already decided by the host. It moves the rival, updates its score, coins or
     * time and hides any taken icon; on a gap lane it marks the rival out after a 0.8 s delay. The
     * camera and labels change only when that rival is focused, and rival sounds play at volume
     * 0.1.
     */
    private void applyRemoteStep(WaterhopLevel level, Cell step) {
        Character mover = level.character;
        // finished stays cleared until the hop lands, where updateRival sets it again while the
        // rival is still in.
        level.finished = false;
        int lane = step.fromIndex;
        int destination = step.side ? lane + 1 : lane + 2;
        level.particles.setValue(destination);
        mover.targetX = destination * laneSpacing;
        if (focusedRival == level)
            targetScrollX = -mover.targetX;
        // drift is the rival's standing height, the counterpart of startY.
        mover.y = level.drift;
        mover.dy = -lowerOffset;
        level.offset.setValue(destination);
        if (focusedRival == level)
            scoreText.setText(scoreLabel + ": " + destination);
        if (gapLanes.get(destination)) {
            placeWaterSprite(destination);
            level.speed = elapsedTime + 0.8;
            level.isPaused = true;
            level.needsRefresh = true;
        } else {
            if (destination > maxLane && canHurry) {
                level.speed = elapsedTime + 0.5;
                level.isPaused = true;
                level.needsRefresh = true;
                level.character.celebrate();
            }
            WaterhopSprite lily = findLily(destination);
            if (step.coin) {
                level.scale.add(1);
                if (focusedRival == level)
                    updateCoinText(level.scale.getValue());
                if (lily != null) {
                    app.soundController.playWithVolume(SoundEffects.coinSound, 0.1f);
                    lily.leftVisible = false;
                    if (lily == focusedLily)
                        focusedLily = null;
                }
            } else if (step.clock) {
                // gravity holds the rival's target time bar width, the counterpart of
                // targetTimeBarWidth, capped at the view width.
                level.gravity += coinGain;
                if (level.gravity > width)
                    level.gravity = width;
                if (lily != null) {
                    app.soundController.playWithVolume(SoundEffects.potionSound, 0.1f);
                    lily.rightVisible = false;
                    if (lily == focusedLily)
                        focusedLily = null;
                }
            }
        }
        if (destination > maxLane)
            maxLane = destination;
        level.hasJumped = true;
        app.soundController.playWithVolume(Math.random() > 0.5 ? SoundEffects.hu2u1Sound : SoundEffects.hu2u2Sound, 0.1f);
    }

    /**
     * Merges lane data from the host into the local maps; entries are only added, never removed.
     * If any of the three lists is missing, code 321 is sent to the host with an empty object.
     * spawnedUntil is taken from "nDH" in both cases and becomes 0 when that key is absent.
     */
    private void loadSnapshot(JSONObject data) {
        JSONArray gaps = data.optJSONArray("ga");
        JSONArray coins = data.optJSONArray("co");
        JSONArray clocks = data.optJSONArray("cl");
        if (gaps != null && coins != null && clocks != null) {
            for (int i = 0, n = gaps.length(); i < n; i++)
                gapLanes.put(gaps.optInt(i), true);
            int n1 = coins.length();
            for (int i1 = 0; i1 < n1; i1++)
                coinLanes.put(coins.optInt(i1), true);
            int n2 = clocks.length();
            for (int i2 = 0; i2 < n2; i2++)
                clockLanes.put(clocks.optInt(i2), true);
        } else {
            localPlayer.connection.send(321, "{}");
        }
        spawnedUntil = data.optInt("nDH");
    }

    /**
     * Puts a character into the water on lane index, bobbing below waterLevel, with a water sprite
     * drawn over it; used when resynchronising a player who stands on a gap.
     */
    private void placeHopper(Character mover, int index) {
        placeWaterSprite(index);
        mover.setPosition(index * laneSpacing, waterLevel + bobOffset);
        mover.dy = -sinkSpeed;
    }

    /**
     * Dips a lily down by bobOffset and kicks it back up, after which setGameTime springs it
     * around waveY. Any character, local or rival, still standing on that lane gets the same dip
     * so it rides the lily; characters mid-hop are left alone. The dip happens under the lily's
     * lock.
     */
    private void updateLily(WaterhopSprite lily) {
        if (lily == null)
            return;
        synchronized (lily) {
            lily.y = waveY + bobOffset;
            lily.velocityY = -sinkSpeed;
            if (!hasJumped && currentLane.getValue() == lily.hopCount) {
                hopper.y = startY + bobOffset;
                hopper.dy = -sinkSpeed;
            }
            if (multiplayer) {
                for (Racer p : allPlayers) {
                    WaterhopLevel level = (WaterhopLevel) p;
                    if (level.particles.getValue() == lily.hopCount && !level.hasJumped) {
                        level.character.y = level.drift + bobOffset;
                        level.character.dy = -sinkSpeed;
                    }
                }
            }
        }
    }

    /**
     * Restores the start of a run: a full time bar, lane 0, empty lane maps with fresh countdowns,
     * every lily parked off screen except one on lane 0, and water and wave sprites off screen.
     * Lanes are not generated here; spawnLanes fills them on the next call on the host or in
     * single player.
     */
    @Override
    protected void resetGame() {
        super.resetGame();
        scoreText.setText(scoreLabel + ": 0");
        started = false;
        timeBarWidth = targetTimeBarWidth = width;
        greenPaint.setColor(Color.GREEN);
        currentLane = new SequenceCounter();
        roundEnding = false;
        // startY is the water level raised by the character's scaled width, which the code uses as
        // its standing height.
        startY = waterLevel - hopper.getScaledWidth(hopper.getScale());
        hopper.setPosition(0, startY + bobOffset);
        hopper.dy = -sinkSpeed;
        if (multiplayer) {
            for (Racer p : allPlayers) {
                WaterhopLevel level = (WaterhopLevel) p;
                // speed2 and gravity are the rival's shown and target time bar widths, both reset
                // to full.
                level.speed2 = width;
                level.gravity = width;
                level.drift = waterLevel - level.character.getScaledWidth(level.character.getScale());
                level.character.setPosition(0, level.drift + bobOffset);
                level.character.dy = -sinkSpeed;
            }
        }
        focusedRival = null;
        targetScrollX = 0;
        scrollOffsetX = 0;
        scrollBaseX = width * 0.2f;
        maxLane = 0;
        spawnedUntil = 0;
        gapLanes.clear();
        coinLanes.clear();
        clockLanes.clear();
        coinCounter2.setValue(5);
        clockCounter.setValue(20);
        lastWasGap = false;
        for (WaterhopSprite sprite : lilies) {
            sprite.setPosition(-width, 0);
            sprite.rightVisible = false;
            sprite.leftVisible = false;
            sprite.hopCount = -1;
        }
        WaterhopSprite first = lilies[0];
        // Lily 0 is placed on lane 0 and starts bobbing; visibleMin 0 and visibleMax 1 stop
        // setGameTime from reassigning it on the first call.
        first.setPosition(-first.width, waveY);
        first.y += bobOffset;
        first.velocityY = -sinkSpeed;
        first.hopCount = 0;
        visibleMin = 0;
        visibleMax = 1;
        nextLilyIndex = 1;
        // In multiplayer, jumping stays off until endRound enables it.
        canJump = !multiplayer;
        hasJumpedUp = false;
        hasJumped = false;
        pendingInput = false;
        pendingUpdate = null;
        canHurry = false;
        for (Sprite water : waterSprites)
            water.setPosition(-width, 0);
        for (Sprite wave : waveSprites)
            wave.setPosition(-width, 0);
        // The first wave starts at a random x within one spacing, so wave placement varies from
        // run to run.
        nextWaveX = (float) Math.random() * waveSpacing;
        focusedLily = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    /**
     * Taps below the top bar start a hop when allowed: left of centre moves one lane and right of
     * centre two. A client sends the jump to the host and predicts it locally, ignoring new taps
     * while a previous jump awaits the host. In single player the first hop starts the time bar
     * draining.
     */
    @Override
    protected void onDrag(float x, float y) {
        if (overlay != null)
            return;
        if (y > topBarHeight) {
            if (canJump) {
                boolean side = x < centerX;
                if (multiplayer) {
                    if (!host) {
                        if (pendingInput)
                            return;
                        pendingInput = true;
                        sendJump(side);
                    }
                    moveLocalPlayer(side, currentLane.getValue());
                } else {
                    moveLocalPlayer(side, currentLane.getValue());
                    if (!started)
                        started = true;
                }
            }
        }
    }

    /**
     * Advances the character animations by the elapsed time, separately from the step logic in
     * setGameTime.
     */
    @Override
    public void tick(double elapsedTime) {
        super.tick(elapsedTime);
        hopper.update(elapsedTime);
        if (multiplayer) {
            for (Racer p : allPlayers)
                p.character.update(elapsedTime);
        }
    }

    /**
     * Runs one step of game logic: lane generation, scrolling and lily recycling, client
     * reconciliation, local hop physics, the time bar, delayed run endings, rivals, waves and the
     * character's look target. Lily, hop and scroll motions change by fixed amounts per call, so
     * their speed follows the call rate.
     */
    @Override
    public void setGameTime(double time) {
        if (!multiplayer || host)
            spawnLanes(multiplayer);

        // The scroll closes one fifth of the remaining distance per call: moving from 0 toward
        // -300, it goes -60, -108, -146.4.
        scrollOffsetX += (targetScrollX - scrollOffsetX) / 5;

        // The window starts at the lane at the left screen edge. With scrollOffsetX -600,
        // scrollBaseX 144 and laneSpacing 150, (600 - 144) / 150 truncates to 3, so lanes 3-9 are
        // considered.
        int minIndex = Math.max(0, (int) ((-scrollOffsetX - scrollBaseX) / laneSpacing));
        int maxIndex = minIndex + lilyCount;
        for (int i = minIndex; i < maxIndex; i++) {
            // Lanes already covered on the last call keep their lily, and gap lanes get none.
            if ((i >= visibleMin && i < visibleMax) || gapLanes.get(i))
                continue;
            // Cycle through the lilies until one is free for this lane; after enough tries take the next one anyway
            WaterhopSprite sprite = null;
            // Up to lilyCount + 2 lilies are tried. A lily is free when it already sits on this
            // lane or on a lane outside the window; if none is free, the last one tried is taken.
            for (int k = 0; k < lilyCount + 2; k++) {
                sprite = lilies[nextLilyIndex++];
                if (nextLilyIndex == lilyCount)
                    nextLilyIndex = 0;
                if (sprite.hopCount == i || sprite.hopCount < minIndex || sprite.hopCount >= maxIndex)
                    break;
            }
            sprite.hopCount = i;
            sprite.setPosition(i * laneSpacing - sprite.width, waveY);
            // velocityY 0 leaves the new lily still at waveY until something dips it.
            sprite.velocityY = 0;
            if (sprite == focusedLily)
                focusedLily = null;
            boolean coin;
            boolean clock;
            synchronized (coinLanes) {
                coin = coinLanes.get(i);
                clock = clockLanes.get(i);
            }
            // A coin shows the left icon, and a clock shows the right icon only when the lane has
            // no coin.
            if (coin) {
                sprite.leftVisible = true;
                if (focusedLily == null)
                    focusedLily = sprite;
            } else {
                sprite.leftVisible = false;
            }
            if (coin || !clock) {
                sprite.rightVisible = false;
            } else {
                sprite.rightVisible = true;
                if (focusedLily == null)
                    focusedLily = sprite;
            }
        }
        visibleMin = minIndex;
        visibleMax = maxIndex;
        WaterhopSprite lily;
        for (WaterhopSprite sprite2 : lilies) {
            lily = sprite2;
            // Only moving lilies are stepped; each springs around waveY by gaining or losing
            // sinkSpeed of velocity per call.
            if (sprite2.velocityY != 0) {
                lily.move();
                lily.velocityY = lily.y < waveY ? lily.velocityY + sinkSpeed : lily.velocityY - sinkSpeed;
            }
        }

        // On a client, the host's landing for the local player is taken out under the hostPlayer
        // lock and applied here.
        if (multiplayer && !host) {
            Cell update = null;
            synchronized (hostPlayer) {
                if (pendingUpdate != null) {
                    update = pendingUpdate;
                    pendingUpdate = null;
                }
            }
            if (update != null) {
                boolean side2 = update.side;
                int predicted = currentLane.getValue();
                int shown = update.fromIndex;
                int destination2 = side2 ? shown + 1 : shown + 2;
                boolean coin2 = update.coin;
                boolean clock2 = update.clock;
                // If the prediction differs from the host's result, the hop is redone from the
                // host's starting lane: a predicted lane of 6 with a host landing from 5, side
                // false, gives destination 7 and moves the character there.
                if (predicted != destination2)
                    moveLocalPlayer(side2, shown);
                scoreCounter.setValue(destination2);
                if (focusedRival == null)
                    scoreText.setText(scoreLabel + ": " + destination2);
                if (destination2 > maxLane)
                    maxLane = destination2;
                // A gap confirmed by the host ends the local run after 0.8 s.
                if (gapLanes.get(destination2)) {
                    fallDeadline = elapsedTime + 0.8;
                    fallPending = true;
                    roundEnding = true;
                } else if (coin2 || clock2) {
                    if (coin2)
                        addCoins(1);
                    if (clock2) {
                        targetTimeBarWidth += coinGain;
                        if (targetTimeBarWidth > width)
                            targetTimeBarWidth = width;
                    }
                    WaterhopSprite lily2 = findLily(destination2);
                    if (lily2 != null) {
                        // arrived is true when the character has already landed on the destination
                        // or has hopped beyond it, and then the icon is popped now. Otherwise the
                        // lily is tagged with the local id and the landing branch below pops it on
                        // touchdown; for example, a predicted 7 confirmed while still in the air
                        // gets the tag.
                        boolean arrived = predicted == destination2 && !hasJumped || predicted > destination2;
                        if (coin2) {
                            if (!arrived) {
                                lily2.hopIndex = localPlayerId;
                            } else {
                                app.soundController.playSound(SoundEffects.coinSound);
                                spawnCoin(scrollBaseX + scrollOffsetX + lily2.x + lily2.leftSprite.x,
                                        lily2.y + lily2.leftSprite.y);
                                lily2.leftVisible = false;
                                if (lily2 == focusedLily)
                                    focusedLily = null;
                            }
                        } else if (clock2) {
                            if (!arrived) {
                                lily2.hopPhase = localPlayerId;
                            } else {
                                app.soundController.playSound(SoundEffects.potionSound);
                                lily2.rightVisible = false;
                                if (lily2 == focusedLily)
                                    focusedLily = null;
                            }
                        }
                    }
                }
                pendingInput = false;
                pendingUpdate = null;
            }
        }

        hopper.smoothX();
        if (hopper.dy != 0) {
            hopper.applyVelocityY();
            // Between hops the character springs around its rest height: startY while standing and
            // waterLevel once it has fallen in.
            if (!hasJumped) {
                if (hasJumpedUp) {
                    hopper.dy = hopper.y < waterLevel ? hopper.dy + sinkSpeed : hopper.dy - sinkSpeed;
                } else {
                    hopper.dy = hopper.y < startY ? hopper.dy + sinkSpeed : hopper.dy - sinkSpeed;
                }
            }
        }
        // In the air, riseSpeed pulls the character down on each call until it reaches startY on a
        // non-gap lane or waterLevel on a gap.
        if (hasJumped) {
            int currentLaneIndex = currentLane.getValue();
            if (!gapLanes.get(currentLaneIndex)) {
                if (hopper.y < startY) {
                    hopper.dy += riseSpeed;
                } else {
                    // On landing, jumping is re-enabled unless the run is ending, and the lily
                    // dips. A visible icon is popped when this player collected it: always in
                    // single player, and by tag in multiplayer.
                    hasJumped = false;
                    if (!roundEnding)
                        canJump = true;
                    WaterhopSprite lily3 = findLily(currentLaneIndex);
                    if (lily3 != null) {
                        updateLily(lily3);
                        if (lily3.leftVisible && (!multiplayer || lily3.hopIndex == localPlayerId)) {
                            app.soundController.playSound(SoundEffects.coinSound);
                            spawnCoin(scrollBaseX + scrollOffsetX + lily3.x + lily3.leftSprite.x,
                                    lily3.y + lily3.leftSprite.y);
                            lily3.leftVisible = false;
                            if (lily3 == focusedLily)
                                focusedLily = null;
                        } else if (lily3.rightVisible && (!multiplayer || lily3.hopPhase == localPlayerId)) {
                            app.soundController.playSound(SoundEffects.potionSound);
                            lily3.rightVisible = false;
                            if (lily3 == focusedLily)
                                focusedLily = null;
                        }
                    } else {
                        // Without a lily on the lane, the character simply stops at startY.
                        hopper.y = startY;
                        hopper.dy = 0;
                    }
                }
            } else {
                if (hopper.y < waterLevel) {
                    hopper.dy += riseSpeed;
                } else {
                    // After falling in, hasJumpedUp moves the bob to the water level, and canJump
                    // stays false, so no more hops follow.
                    hasJumped = false;
                    hasJumpedUp = true;
                    hopper.y = waterLevel + bobOffset;
                    hopper.dy = -sinkSpeed;
                    app.soundController.playSound(Math.random() < 0.5 ? SoundEffects.waterSplashSound : SoundEffects.waterSplash2Sound);
                }
            }
        }

        // The target width drops by timeDrain per call, and the shown width eases a fifth of the
        // way toward it.
        if (!roundEnding && started) {
            timeBarWidth += ((targetTimeBarWidth -= timeDrain) - timeBarWidth) / 5;
            float percent = timeBarWidth / width;
            // Above half time, green is full and red rises from 0 toward 255 as time falls to
            // half; below half, red is full and green falls toward 0. At 75% the colour is (127,
            // 255, 0), and at 25% it is (255, 127, 0).
            greenPaint.setColor(Color.rgb(
                    (int) (percent < 0.5 ? 255 : 255 * (1 - (percent - 0.5) * 2)),
                    (int) (percent > 0.5 ? 255 : percent * 2 * 255), 0));
            // Only the host or single player decides time up. The host announces its own fall as
            // player 0 and then handles it like any fall.
            if ((!multiplayer || host) && timeBarWidth < 0) {
                if (!multiplayer) {
                    finishGame(false, app.getResources().getString(R.string.game_time_up));
                } else {
                    sendFall(0);
                    fallDeadline = time + 0.5;
                    fallPending = true;
                    roundEnding = true;
                }
            }
        }
        // When the delay runs out, single player ends the game with the fall message; in
        // multiplayer the camera moves to a rival, and the host checks whether the round is over.
        if (roundEnding && fallPending && time > fallDeadline) {
            fallPending = false;
            if (!multiplayer) {
                finishGame(false, app.getResources().getString(R.string.game_fell));
            } else {
                focusNextRival();
                if (host)
                    finishRound();
            }
        }

        if (multiplayer) {
            for (Racer p : allPlayers)
                updateRival((WaterhopLevel) p, time);
        }

        // Waves are added one waveSpacing apart until nextWaveX passes -scrollOffsetX + wrapX,
        // which lies right of the view; the four sprites are reused in turn, each at a random
        // height between waveTopY and waveBottomY.
        while (nextWaveX < -scrollOffsetX + wrapX) {
            int waveIndex = nextWaveSprite;
            nextWaveSprite++;
            if (nextWaveSprite == waveSpriteCount)
                nextWaveSprite = 0;
            Sprite wave = waveSprites[waveIndex];
            wave.setPosition(nextWaveX - wave.width, waveTopY + (float) Math.random() * (waveBottomY - waveTopY));
            nextWaveX += waveSpacing;
        }

        // moveTowards aims at the focused lily's coin icon, or at world x -scrollOffsetX + width,
        // y 0 when no icon is focused.
        if (focusedLily == null) {
            hopper.moveTowards(-scrollOffsetX + width, 0);
        } else {
            float px = focusedLily.x + focusedLily.leftSprite.x;
            float py = focusedLily.y + focusedLily.leftSprite.y;
            hopper.moveTowards(px, py);
        }
    }

    /**
     * Updates one rival per call, mirroring the local logic: it applies any queued step, runs the
     * rival's bob and hop physics, drains its time bar and processes its delayed exit. The queued
     * step is read under the rival's lock, which the 421 and 422 handlers also take when writing
     * pendingState.
     */
    private void updateRival(WaterhopLevel rival, double elapsedTime) {
        synchronized (rival) {
            if (rival.pendingState != null) {
                applyRemoteStep(rival, rival.pendingState);
                rival.pendingState = null;
            }
        }
        Character mover = rival.character;
        mover.smoothX();
        if (mover.dy != 0) {
            mover.applyVelocityY();
            if (!rival.hasJumped) {
                // For rivals, canJump marks that the rival has fallen into the water, so its bob
                // centres on waterLevel instead of its standing height drift.
                if (rival.canJump) {
                    mover.dy = mover.y < waterLevel ? mover.dy + sinkSpeed : mover.dy - sinkSpeed;
                } else {
                    mover.dy = mover.y < rival.drift ? mover.dy + sinkSpeed : mover.dy - sinkSpeed;
                }
            }
        }
        if (rival.hasJumped) {
            int lane = rival.particles.getValue();
            if (!gapLanes.get(lane)) {
                if (mover.y < rival.drift) {
                    mover.dy += riseSpeed;
                } else {
                    rival.hasJumped = false;
                    // finished is set on landing only while the rival is still in.
                    if (!rival.needsRefresh)
                        rival.finished = true;
                    WaterhopSprite lily = findLily(lane);
                    if (lily != null) {
                        updateLily(lily);
                    } else {
                        mover.y = rival.drift;
                        mover.dy = 0;
                    }
                }
            } else {
                if (mover.y < waterLevel) {
                    mover.dy += riseSpeed;
                } else {
                    rival.hasJumped = false;
                    rival.canJump = true;
                    mover.y = waterLevel + bobOffset;
                    mover.dy = -sinkSpeed;
                    app.soundController.playWithVolume(Math.random() < 0.5 ? SoundEffects.waterSplashSound : SoundEffects.waterSplash2Sound, 0.1f);
                }
            }
        }
        if (!rival.needsRefresh && started) {
            // speed2 eases a fifth of the way toward gravity, which drains by timeDrain per call;
            // the focused rival's bar and colour replace the local ones on screen.
            rival.speed2 += ((rival.gravity -= timeDrain) - rival.speed2) / 5;
            if (focusedRival == rival) {
                timeBarWidth = rival.speed2;
                float percent = timeBarWidth / width;
                greenPaint.setColor(Color.rgb(
                        (int) (percent < 0.5 ? 255 : 255 * (1 - (percent - 0.5) * 2)),
                        (int) (percent > 0.5 ? 255 : percent * 2 * 255), 0));
            }
            // Only the host decides rival time-outs, announcing them as code 432 and starting the
            // half-second exit delay.
            if (host && rival.speed2 < 0) {
                sendFall(rival.playerId);
                rival.speed = elapsedTime + 0.5;
                rival.isPaused = true;
                rival.needsRefresh = true;
            }
        }
        // After the delay the exit runs once, because isPaused is cleared: the camera moves on if
        // it was following this rival, and the host checks the round.
        if (rival.needsRefresh && rival.isPaused && elapsedTime > rival.speed) {
            rival.isPaused = false;
            if (focusedRival == rival)
                focusNextRival();
            if (host)
                finishRound();
        }
        // Rivals look toward world x -scrollOffsetX + width, one view width ahead of the scroll.
        mover.moveTowards(-scrollOffsetX + width, 0);
    }

    /**
     * Sends the hop direction to the host as code 421; exceptions are swallowed.
     */
    private void sendJump(boolean side) {
        try {
            JSONObject data = new JSONObject();
            data.put("sH", side);
            localPlayer.connection.send(421, data.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Broadcasts a landing as code 422 with the player id, starting lane, direction and claimed
     * pickups; applyRemotePlayer decodes it.
     */
    private void sendLanding(int playerId, int fromIndex, boolean side, boolean coin, boolean clock) {
        try {
            JSONObject data = new JSONObject();
            data.put("pI", playerId);
            data.put("fHI", fromIndex);
            data.put("sH", side);
            data.put("cCo", coin);
            data.put("cCl", clock);
            broadcast(422, data.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Broadcasts code 432 to mark a player as out; the 432 handler registered in onReconnect
     * applies it.
     */
    private void sendFall(int playerId) {
        try {
            JSONObject data = new JSONObject();
            data.put("pI", playerId);
            broadcast(432, data.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Recycles the four water sprites in turn. Because they are drawn after the characters, the
     * one on a gap lane covers whoever fell in there.
     */
    private void placeWaterSprite(int index) {
        Sprite water = waterSprites[nextWaterSprite++];
        if (nextWaterSprite == waterSpriteCount)
            nextWaterSprite = 0;
        water.setPosition(index * laneSpacing - water.width, waterLevel);
    }

    @Override
    public void drawScene(Canvas canvas, float interpolation) {
        canvas.drawRect(0, 0, width, height, backgroundPaint20);
        if (overlay == null) {
            // The bar is green up to timeBarWidth and gray after it, so a negative width shows all
            // gray.
            canvas.drawRect(0, waterTop, timeBarWidth, waterBottom, greenPaint);
            canvas.drawRect(timeBarWidth, waterTop, width, waterBottom, grayPaint);
            timeText.draw(canvas);

            // The world is drawn in scrolled coordinates from back to front: waves, lilies,
            // rivals, the local character, then water sprites on top.
            canvas.save();
            canvas.translate(scrollBaseX + scrollOffsetX, 0);
            for (Sprite wave : waveSprites)
                wave.draw(canvas);
            for (WaterhopSprite lily : lilies)
                lily.draw(canvas);
            if (multiplayer) {
                for (Racer p : allPlayers)
                    p.character.draw(canvas);
            }
            hopper.drawInterpolated(canvas, interpolation);
            for (Sprite water : waterSprites)
                water.draw(canvas);
            canvas.restore();

            if (focusedRival != null)
                hintText.draw(canvas);
        }
        // super draws last, so its UI sits above the scene.
        super.drawScene(canvas, interpolation);
    }

    /**
     * Derives everything tied to the view size: the water line at 85% of the height, the lilies'
     * rest height from the buoy bitmap and lilyOffset, the time bar below the top bar, and the
     * wave band between the bar and the water.
     */
    @Override
    protected void layoutViews() {
        super.layoutViews();
        waterLevel = height * 0.85f;
        waveY = waterLevel - (buoyBitmap.getHeight() - lilyOffset);
        waterTop = topBarHeight;
        waterBottom = waterTop + 45 * uiScaleX;
        timeText.setPosition(15 * uiScaleX, waterTop + 45 * uiScaleX / 2 + 11 * uiScaleX);
        waveTopY = waterBottom + 10 * uiScaleX;
        waveBottomY = waterLevel - 20 * uiScaleX;
        wrapX = width + waveBitmap.getWidth() / 2;
        // With four wave sprites, the spacing is width / 3.
        waveSpacing = width / (waveSpriteCount - 1);
        hintText.setPosition(centerX, height - 10 * uiScaleX);
    }

    /**
     * Marks the given rival as out with the usual half-second delay before updateRival processes
     * its exit.
     */
    @Override
    protected void onPlayerUpdate(Racer player) {
        WaterhopLevel rival = (WaterhopLevel) player;
        rival.speed = elapsedTime + 0.5;
        rival.isPaused = true;
        rival.needsRefresh = true;
    }

    /**
     * After super runs, this enables jumping, sets every rival's finished flag and lets the time
     * bars start draining.
     */
    @Override
    protected void endRound() {
        super.endRound();
        canJump = true;
        for (Racer p : allPlayers)
            ((WaterhopLevel) p).finished = true;
        started = true;
    }

    /**
     * Lane data sent to a joining client is merged through loadSnapshot.
     */
    @Override
    protected void onGameJoined(JSONObject data) {
        loadSnapshot(data);
    }

    /**
     * Resynchronises a client from the host's full state. Lanes are loaded first so the gap checks
     * below see them; then each player's score, coins, lane and time fraction are read from "pS".
     * A player on a gap lane is placed in the water and can no longer jump; otherwise it stands at
     * its lane, and the lily there dips if one is placed.
     */
    @Override
    protected void applyGameData(JSONObject data) {
        loadSnapshot(data);

        JSONArray rivals = data.optJSONArray("pS");
        if (rivals != null) {
            for (int i = 0, count = rivals.length(); i < count; i++) {
                JSONObject entry = rivals.optJSONObject(i);
                int pi = entry.optInt("pI");
                if (pi == localPlayerId) {
                    scoreCounter.setValue(entry.optInt("sc"));
                    coinCounter.setValue(entry.optInt("cC"));
                    int destination = entry.optInt("hI");
                    currentLane.setValue(destination);
                    // tR is the remaining time as a fraction of the view width, so 0.5 on a
                    // 720-wide view gives a 360 bar; the shown and target widths both jump there
                    // with no easing.
                    timeBarWidth = targetTimeBarWidth = (float) (entry.optDouble("tR") * width);
                    hasJumped = false;
                    if (gapLanes.get(destination)) {
                        hasJumpedUp = true;
                        placeHopper(hopper, destination);
                        canJump = false;
                    } else {
                        hasJumpedUp = false;
                        hopper.setPosition(destination * laneSpacing, startY);
                        updateLily(findLily(destination));
                        canJump = true;
                    }
                    // The camera moves to the local lane only when no rival is being spectated.
                    if (focusedRival == null)
                        targetScrollX = -destination * laneSpacing;

                    pendingInput = false;
                } else {
                    WaterhopLevel rival = (WaterhopLevel) findPlayerById(pi);
                    if (rival != null) {
                        rival.offset.setValue(entry.optInt("sc"));
                        if (focusedRival == rival)
                            scoreText.setText(scoreLabel + ": " + rival.offset.getValue());
                        rival.scale.setValue(entry.optInt("cC"));
                        if (focusedRival == rival)
                            updateCoinText(rival.scale.getValue());
                        int destination = entry.optInt("hI");
                        rival.particles.setValue(destination);
                        rival.speed2 = rival.gravity = (float) (entry.optDouble("tR") * width);
                        rival.hasJumped = false;
                        if (gapLanes.get(destination)) {
                            // canJump true marks the rival as being in the water, as in
                            // updateRival.
                            rival.canJump = true;
                            placeHopper(rival.character, destination);
                        } else {
                            rival.canJump = false;
                            rival.character.setPosition(destination * laneSpacing, rival.drift);
                            updateLily(findLily(destination));
                        }
                        if (focusedRival == rival)
                            targetScrollX = -destination * laneSpacing;
                    }
                }
            }
        }
    }

    /**
     * Generates the first batch without broadcasting, because the full lane list from 0 is
     * returned here instead.
     */
    @Override
    protected JSONObject getInitialMultiplayerGameData() {
        spawnLanes(false);
        return buildSnapshot(0);
    }

    /**
     * Asks for lane data from the first lane not yet known, sent as "sHI", which buildGameData
     * reads.
     */
    @Override
    protected JSONObject getLatestGameInfoRequestData() {
        JSONObject data = new JSONObject();
        try {
            data.put("sHI", spawnedUntil);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Builds the host's reply: lanes from the requested start (all of them when requestData is
     * null) and one entry per player, the host first as player 0, each with score, coins, lane and
     * time left as a fraction of the width. applyGameData reads the same keys.
     */
    @Override
    protected JSONObject buildGameData(JSONObject requestData) {
        int startIndex = requestData == null ? 0 : requestData.optInt("sHI");
        JSONObject data = buildSnapshot(startIndex);
        try {
            JSONArray rivals = new JSONArray();
            JSONObject self = new JSONObject();
            self.put("pI", 0);
            self.put("sc", scoreCounter.getValue());
            self.put("cC", coinCounter.getValue());
            self.put("hI", currentLane.getValue());
            self.put("tR", timeBarWidth / width);
            rivals.put(self);
            for (Racer p : allPlayers) {
                WaterhopLevel rival = (WaterhopLevel) p;
                JSONObject entry = new JSONObject();
                entry.put("pI", rival.playerId);
                entry.put("sc", rival.offset.getValue());
                entry.put("cC", rival.scale.getValue());
                entry.put("hI", rival.particles.getValue());
                entry.put("tR", rival.speed2 / width);
                rivals.put(entry);
            }
            data.put("pS", rivals);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Registers the client-side handlers: 411 merges newly generated lanes and 422 applies a
     * landing. Codes 431 and 432 both mark a player out with the half-second delay, or end the
     * local run when the id is the local player's.
     */
    @Override
    protected void onReconnect() {
        localPlayer.connection.registerHandler(411, new ResponseHandler() {
            @Override
            public void handle(Racer player, JSONObject data) {
                loadSnapshot(data);
            }
        });
        localPlayer.connection.registerHandler(422, new ResponseHandler() {
            @Override
            public void handle(Racer player, JSONObject data) {
                applyRemotePlayer(data);
            }
        });
        localPlayer.connection.registerHandler(431, new ResponseHandler() {
            @Override
            public void handle(Racer player, JSONObject data) {
                int pi = data.optInt("pI");
                if (pi == localPlayerId) {
                    fallDeadline = elapsedTime + 0.5;
                    fallPending = true;
                    roundEnding = true;
                } else {
                    WaterhopLevel victim = (WaterhopLevel) findPlayerById(pi);
                    if (victim != null) {
                        victim.speed = elapsedTime + 0.5;
                        victim.isPaused = true;
                        victim.needsRefresh = true;
                    }
                }
            }
        });
        localPlayer.connection.registerHandler(432, new ResponseHandler() {
            @Override
            public void handle(Racer player, JSONObject data) {
                int pi = data.optInt("pI");
                if (pi == localPlayerId) {
                    fallDeadline = elapsedTime + 0.5;
                    fallPending = true;
                    roundEnding = true;
                } else {
                    WaterhopLevel victim = (WaterhopLevel) findPlayerById(pi);
                    if (victim != null) {
                        victim.speed = elapsedTime + 0.5;
                        victim.isPaused = true;
                        victim.needsRefresh = true;
                    }
                }
            }
        });
    }

    /**
     * Registers the host-side handler for clients' jumps (code 421), which does nothing while an
     * overlay is shown.
     */
    @Override
    protected void prepareGame() {
        registerHandler(421, new ResponseHandler() {
            @Override
            public void handle(Racer player, JSONObject data) {
                if (overlay != null)
                    return;
                applyRemoteFall((WaterhopLevel) player, data);
            }
        });
    }

    /**
     * One coin counter is shown in the UI, using the same small coin picture as the lilies.
     */
    @Override
    protected int getNumUiCoins() {
        return 1;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_sm.png";
    }
}
