/*
 * Runs a swipe-to-step race. Each step index holds a random obstacle type from 1 to 3; a swipe
 * that matches the next step's type moves the pet one step on, and a wrong swipe costs stamina.
 * Stamina drains every frame, refills a little per step, and ends the run when it falls below
 * zero. setGameTime drives each frame: it extends the step sequence, eases the camera, recycles a
 * four-sprite obstacle pool, applies confirmed steps and checks the finish. In multiplayer the
 * host generates and validates steps, while clients send requests and apply the host's broadcasts.
 * resetGame must run first, since it creates stepCounter.
 */
package me.pou.app_prem.game.petwalk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;
import android.util.SparseIntArray;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;
import me.pou.app_prem.game.TiledBackground;

import physics.Character;
import app.net.ResponseHandler;
import preview.PanelView;
import racing.Racer;
import game.GameSave;
import sound.SoundEffects;
import graphics.Sprite;
import graphics.TextLabel;
import app.state.GameState;
import app.util2.AppUtils;
import app.util2.SequenceCounter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetWalkView extends GameView {

    /**
     * Steps appended per generated chunk; generation keeps at least this many steps beyond
     * maxStep.
     */
    private static final int GENERATED_STEP_COUNT = 20;
    /**
     * Obstacle types stored in stepTypes: type 1 is cleared by handleSwipeDown, type 2 by
     * handleSwipeRight and type 3 by handleSwipeUp.
     */
    private static final int TYPE_AIR = 1;
    private static final int TYPE_SIDE = 2;
    private static final int TYPE_GROUND = 3;
    /**
     * Number of obstacle sprites, so only this many consecutive steps, starting at the one under
     * the screen centre, show an obstacle.
     */
    private static final int OBSTACLE_POOL_SIZE = 4;
    /**
     * Message codes: 411 carries a chunk of step types from host to clients, 421 is a client's
     * step request, 422 the host's confirmed step, 431 a client's miss, 432 the host's penalty
     * notice and 441 a finish notice.
     */
    private static final int MSG_STEP_UPDATE = 411;
    private static final int MSG_STEP_REQUEST = 421;
    private static final int MSG_STEP_CLAIM = 422;
    private static final int MSG_HIT = 431;
    private static final int MSG_HIT_RESULT = 432;
    private static final int MSG_FINISH = 441;
    /**
     * A coin is awarded whenever the newly reached step index is a multiple of this, e.g. steps 6,
     * 12 and 18.
     */
    private static final int STEP_FOR_COIN = 6;
    /**
     * Added to elapsedTime, or to the frame time, to schedule when the follow-up to a finish
     * (refocus or game end) takes effect.
     */
    private static final double FINISH_DELAY = 0.5;

    private Paint skyPaint = new Paint();
    private Character playerSprite;
    private PanelView playerShadow;
    private Bitmap groundBitmap;
    private Bitmap cloudBitmap;
    private Bitmap treeBitmap;
    private Bitmap anthillBitmap;
    private TiledBackground groundA;
    private TiledBackground groundB;
    private PetWalkSprite[] pool;
    /**
     * Maps step index to obstacle type. SparseIntArray.get returns 0 for an index never written,
     * which matches no type, so a swipe onto such a step counts as a miss.
     */
    private SparseIntArray stepTypes;
    private Paint greenPaint;
    private Paint grayPaint;
    private TextLabel timeLabel;
    private TextLabel scoreLabel3;
    private Racer leader;

    /**
     * Number of steps written so far; steps 0 to generatedCount - 1 exist.
     */
    private int generatedCount;
    private int chunkSize;
    private int poolSize;
    private int poolIndex;
    /**
     * Step window that held pool sprites last frame, end exclusive; setGameTime skips these steps
     * when assigning sprites.
     */
    private int visibleFrom;
    private int visibleTo;
    /**
     * Highest step reached by anyone; the end-of-race rule lets the last racer finish once they
     * pass it.
     */
    private int maxStep;
    private float stepWidth;
    /**
     * scrollOffset eases toward targetScroll by a fifth of the gap each frame. cameraOffset is the
     * fixed screen x added to it: 0.2 of the width at reset and 0.5 while focusLeader is following
     * someone.
     */
    private float scrollOffset;
    private float targetScroll;
    private float cameraOffset;
    /**
     * remainingWidth is the target stamina in pixels, capped at width; progressWidth trails it and
     * is what the bar draws.
     */
    private float remainingWidth;
    private float progressWidth;
    /**
     * Set by the first swipe, hit or miss, or by endRound; stamina only drains once it is true.
     */
    private boolean started;
    private float slowSpeed;
    private float fastSpeed;
    /**
     * Gap between a character and its walk target above which it moves at fastSpeed. It equals
     * stepWidth, so being more than one step behind means fast.
     */
    private float speedThreshold;
    private float trackOffset;
    private float groundY;
    private float topY;
    private float bottomY;
    private float fastDecay;
    private float slowDecay;
    private float penaltyDistance;
    private float stepGain;
    private SequenceCounter stepCounter;
    /**
     * Swipes are taken only while this is true. It goes false as soon as the local player's race
     * is over.
     */
    private boolean racing;
    private float swipeThreshold;
    /**
     * Set when a touch starts and cleared once a swipe is handled, so one touch yields at most one
     * step.
     */
    private boolean swipeArmed;
    /**
     * raceOver marks the local player as finished. finishPending and finishTime defer the
     * follow-up until the delay passes.
     */
    private boolean raceOver;
    private double finishTime;
    private boolean finishPending;
    /**
     * A client sets this after sending a step request and cannot swipe again until the host's
     * confirmation or a snapshot clears it.
     */
    private boolean awaitingSync;
    /**
     * Step the host confirmed for the local client. It is handed from the network handler to
     * setGameTime under the hostPlayer lock.
     */
    private PetWalkSlot pendingStep;
    /**
     * Set by checkRaceEnd when one racer remains but is behind maxStep; that racer then finishes
     * on passing maxStep.
     */
    private boolean endRequested;

    public PetWalkView(App app, GameState state, GameSave save) {
        super(app, state, save);
        skyPaint.setColor(0xFF44D7FF);
        // The display flags are set on the object returned by state.copy(), so the racing
        // character is built with full wellbeing and those flags cleared, rather than from state
        // itself.
        GameState stateCopy = state.copy();
        stateCopy.wellbeing = 100;
        stateCopy.lowHealth = false;
        stateCopy.dirty = false;
        stateCopy.tired = false;
        stateCopy.sleeping = false;
        stateCopy.light = true;
        playerSprite = new Character(app, stateCopy);
        playerSprite.setScale(0.3f);
        playerShadow = new PanelView();
        playerShadow.setAlpha(0.5f);
        playerShadow.setScale(1f);
        playerShadow.setPet(state.pets.pet);
        // Walking speeds and the fast-walk threshold scale with uiScaleY, as does stepWidth, so
        // they stay in proportion to the track.
        slowSpeed = 9 * uiScaleY;
        fastSpeed = 15 * uiScaleY;
        speedThreshold = 200 * uiScaleY;
        groundBitmap = AppUtils.loadAssetBitmap(
                "games/petwalk/ground.png");
        // Two tiles of the same ground bitmap are leapfrogged in setGameTime to cover any scroll
        // distance.
        groundA = new TiledBackground(groundBitmap, true);
        groundB = new TiledBackground(groundBitmap, true);
        cloudBitmap = AppUtils.loadAssetBitmap(
                "games/petwalk/cloud.png");
        treeBitmap = AppUtils.loadAssetBitmap("games/petwalk/tree.png");
        anthillBitmap = AppUtils.loadAssetBitmap(
                "games/petwalk/anthill.png");
        poolSize = OBSTACLE_POOL_SIZE;
        pool = new PetWalkSprite[poolSize];
        for (int i = 0; i < poolSize; i++) {
            pool[i] = new PetWalkSprite();
        }
        chunkSize = GENERATED_STEP_COUNT;
        stepTypes = new SparseIntArray();
        // Step i sits at world x i * stepWidth, which is where advanceStep, advanceRival and the
        // obstacle pool place things.
        stepWidth = 200 * uiScaleY;
        greenPaint = new Paint();
        greenPaint.setColor(0xFF00FF00);
        grayPaint = new Paint();
        grayPaint.setColor(0xFF444444);
        timeLabel = new TextLabel(App.getStringRes(R.string.time),
                30, 0xFFFFFFFF, 6, 0xFF000000, app.font);
        // Standing still drains stamina faster than walking: fastDecay applies while the character
        // is idle, slowDecay while it walks.
        fastDecay = 0.45f * uiScaleY;
        slowDecay = 0.25f * uiScaleY;
        penaltyDistance = 25 * uiScaleY;
        stepGain = uiScaleY * 5f;
        scoreLabel3 = new TextLabel("", 30, 0xFFFFFFFF, 6, 0xFF000000, app.font);
        scoreLabel3.setAlign(Paint.Align.CENTER);
        // Minimum finger travel for dispatchOverlayPress to count a swipe; dispatchOverlayDrag
        // ignores it.
        swipeThreshold = 50 * uiScaleX;
    }

    /**
     * Single player and the host can always act; a client is blocked while its step request awaits
     * the host's answer.
     */
    private boolean canAct() {
        return !multiplayer || host || !awaitingSync;
    }

    /**
     * Called for a vertical swipe that ends lower on the screen. A type 3 step is cleared and its
     * obstacle faded to transparent; any other type, including an ungenerated step, is a miss. If
     * the obstacle has no pool sprite, the effect is skipped but the step still counts.
     */
    private void handleSwipeUp() {
        if (!canAct())
            return;
        int nextStep = stepCounter.getValue() + 1;
        if (stepTypes.get(nextStep) == TYPE_GROUND) {
            Sprite obs = findSpriteAt(nextStep);
            if (obs != null)
                obs.alpha = 0;
            advancePlayer();
        } else {
            penalizeMiss();
        }
        if (!started)
            started = true;
    }

    /**
     * Called for a rightward swipe. A type 2 step is cleared, and its obstacle is given a spin and
     * turned by 90 degrees.
     */
    private void handleSwipeRight() {
        if (!canAct())
            return;
        int nextStep = stepCounter.getValue() + 1;
        if (stepTypes.get(nextStep) == TYPE_SIDE) {
            Sprite obs = findSpriteAt(nextStep);
            if (obs != null) {
                obs.spin = -15;
                obs.rotation += 90;
            }
            advancePlayer();
        } else {
            penalizeMiss();
        }
        if (!started)
            started = true;
    }

    /**
     * Called for a vertical swipe that ends higher on the screen. A type 1 step is cleared, and
     * its obstacle is lifted by 100 * uiScaleX with a spin.
     */
    private void handleSwipeDown() {
        if (!canAct())
            return;
        int nextStep = stepCounter.getValue() + 1;
        if (stepTypes.get(nextStep) == TYPE_AIR) {
            Sprite obs = findSpriteAt(nextStep);
            if (obs != null) {
                obs.spin = -15;
                obs.y -= uiScaleX * 100f;
            }
            advancePlayer();
        } else {
            penalizeMiss();
        }
        if (!started)
            started = true;
    }

    /**
     * Appends whole chunks until generatedCount exceeds maxStep by at least chunkSize. From an
     * empty track with maxStep 0, one chunk of steps 0 to 19 is made. When maxStep reaches 1, 1 +
     * 20 > 20 triggers steps 20 to 39.
     */
    private void generateSteps(boolean broadcast) {
        while (maxStep + chunkSize > generatedCount) {
            int from = generatedCount;
            int to = from + chunkSize;
            for (int i = from; i < to; i++) {
                // Math.random() * 3 lies in [0, 3), so the cast gives 0 to 2 and the type is 1 to
                // 3 with equal odds.
                int type = (int) (Math.random() * 3) + 1;
                stepTypes.put(i, type);
            }
            generatedCount = to;
            // Each chunk is sent on its own with its first index, so clients add it to what they
            // already have.
            if (broadcast) {
                broadcast(MSG_STEP_UPDATE,
                        buildStepData(to - chunkSize).toString());
            }
        }
    }

    /**
     * Chooses whom the camera and HUD follow: the unfinished rival with the highest step, read
     * from its timer counter. If every rival has finished, the furthest rival is compared with the
     * local step. When the local player is ahead, the view returns to them, leader becomes null
     * and they celebrate; otherwise that rival celebrates and is followed.
     */
    private void focusLeader() {
        PetWalkActor best = null;
        for (Racer r : allPlayers) {
            PetWalkActor pa = (PetWalkActor) r;
            if (!pa.finished && (best == null ||
                    pa.timer.getValue() >
                            best.timer.getValue())) {
                best = pa;
            }
        }
        if (best == null) {
            for (Racer r : allPlayers) {
                PetWalkActor pa = (PetWalkActor) r;
                if (best == null || pa.timer.getValue() >
                        best.timer.getValue()) {
                    best = pa;
                }
            }
            if (stepCounter.getValue() > best.timer.getValue()) {
                leader = null;
                scoreLabel3.text = "";
                targetScroll = -stepCounter.getValue() * stepWidth;
                // The local player is now shown mid-screen, with cameraOffset at half the width
                // instead of the 0.2 used at reset.
                cameraOffset = width * 0.5f;
                scoreText.setText(scoreLabel + ": " +
                        scoreCounter.getValue());
                updateCoinText(coinCounter.getValue());
                playerSprite.celebrate();
                return;
            }
            best.character.celebrate();
        }
        leader = best;
        scoreLabel3.setText(best.name);
        targetScroll = -best.timer.getValue() * stepWidth;
        cameraOffset = width * 0.5f;
        // A rival's score is kept in its offset counter and its coins in its scale counter.
        scoreText.setText(scoreLabel + ": " + best.offset.getValue());
        updateCoinText(best.scale.getValue());
    }

    /**
     * Packs steps startIndex to generatedCount - 1 as an array, together with the start index and
     * the new total; applyStepData reads the same keys. On a JSONException the object holds
     * whatever was put so far.
     */
    private JSONObject buildStepData(int startIndex) {
        JSONObject data = new JSONObject();
        try {
            JSONArray stepsArray = new JSONArray();
            for (int i = startIndex; i < generatedCount; i++) {
                stepsArray.put(stepTypes.get(i));
            }
            data.put("oT", stepsArray);
            data.put("sOI", startIndex);
            data.put("nDO", generatedCount);
        } catch (JSONException e) {
            // data creation error
        }
        return data;
    }

    /**
     * Linear search of the pooled sprites; returns null when no sprite is assigned to that step.
     */
    private PetWalkSprite findSpriteAt(int stepIndex) {
        for (PetWalkSprite spr : pool) {
            if (spr.slotIndex == stepIndex)
                return spr;
        }
        return null;
    }

    /**
     * Host side of a client's step request. It counts only if the client is unfinished and the
     * type it sent equals the type of the step after the one the host has recorded for it. The
     * claim is broadcast at once, while the move itself is queued in actor.slot for updateRival; a
     * slot already queued is kept.
     */
    private void handleStepSync(PetWalkActor actor,
            JSONObject data) {
        int rivalIndex = actor.timer.getValue();
        int received = data.optInt("tOT");
        if (!actor.finished && stepTypes.get(rivalIndex + 1) == received) {
            sendStepClaim(actor.playerId, rivalIndex,
                    received);
            // updateRival reads and clears actor.slot on the frame loop, so both sides lock the
            // actor.
            synchronized (actor) {
                if (actor.slot == null) {
                    actor.slot = new PetWalkSlot(rivalIndex);
                }
            }
        }
    }

    /**
     * Client side of a confirmed step: pI is the mover, fOI the step it left and tOT the type of
     * the step it reached. It is acted on only when that type matches this client's stepTypes. The
     * local player's step goes to pendingStep and a rival's to its slot, and both are consumed on
     * a later frame.
     */
    private void handleStepUpdate(JSONObject data) {
        int winnerId = data.optInt("pI");
        int stepIndex = data.optInt("fOI");
        int received = data.optInt("tOT");
        if (stepTypes.get(stepIndex + 1) == received) {
            if (winnerId == localPlayerId) {
                synchronized (hostPlayer) {
                    pendingStep = new PetWalkSlot(stepIndex);
                }
            } else {
                PetWalkActor pa = (PetWalkActor) findPlayerById(winnerId);
                if (pa != null) {
                    synchronized (pa) {
                        pa.slot = new PetWalkSlot(stepIndex);
                    }
                }
            }
        }
    }

    /**
     * Applies a broadcast penalty: the local client loses penaltyDistance from its target stamina,
     * and a rival loses it from its speedY target.
     */
    private void handleHitResult(JSONObject data) {
        int targetId = data.optInt("pI");
        if (targetId == localPlayerId) {
            remainingWidth -= penaltyDistance;
        } else {
            PetWalkActor pa = (PetWalkActor) findPlayerById(targetId);
            if (pa != null) {
                pa.speedY -= penaltyDistance;
            }
        }
    }

    /**
     * Host side of a client's miss. It is rebroadcast with the sender's id so every client, the
     * sender included, subtracts the penalty, and the host subtracts it from its own copy. Misses
     * from finished racers are ignored.
     */
    private void handlePenalty(PetWalkActor actor, JSONObject data) {
        if (!actor.finished) {
            sendPenalty(actor.playerId);
            actor.speedY -= penaltyDistance;
        }
    }

    /**
     * A client only reports the miss and lowers its stamina when the host's 432 message returns,
     * so the loss is applied once. The host broadcasts its own miss under id 0 and applies it
     * directly, and single player just applies it. The miss sound plays in every case.
     */
    private void penalizeMiss() {
        if (multiplayer) {
            if (host) {
                sendPenalty(0);
            } else {
                sendPlayerMiss();
            }
        }
        if (!multiplayer || host) {
            remainingWidth -= penaltyDistance;
        }
        app.soundController.playSound(SoundEffects.missSound);
    }

    /**
     * Copies the received types into stepTypes starting at sOI, then adopts the sender's total.
     * With no array present, it sends message 321 on the local connection instead.
     */
    private void applyStepData(JSONObject data) {
        JSONArray arr = data.optJSONArray("oT");
        int startIndex = data.optInt("sOI");
        if (arr == null) {
            localPlayer.connection.send(321, "{}");
        } else {
            int length = arr.length();
            for (int i = 0; i < length; i++) {
                stepTypes.put(startIndex + i,
                        arr.optInt(i));
            }
        }
        // generatedCount is overwritten even when no array arrived.
        generatedCount = data.optInt("nDO");
    }

    /**
     * Moves the local player from stepIndex to stepIndex + 1 by setting the walk target and
     * camera. In single player or on the host, it also updates the score, awards coins, announces
     * the step and refills stamina. A client runs it optimistically and receives those rewards
     * later, when the host's confirmation reaches setGameTime.
     */
    private void advanceStep(int stepIndex) {
        int step = stepIndex + 1;
        stepCounter.setValue(step);
        playerSprite.targetX = step * stepWidth;
        targetScroll = -playerSprite.targetX;
        playerShadow.targetX = playerSprite.targetX -
                trackOffset;
        if (!multiplayer || host) {
            scoreCounter.setValue(step);
            scoreText.setText(scoreLabel + ": " + step);
        }
        // maxStep is still the old value here because it is raised only at the end. With
        // endRequested set, passing the previous best finishes this player, e.g. maxStep 40 and
        // step 41.
        if (step > maxStep && endRequested) {
            finishTime = elapsedTime + FINISH_DELAY;
            finishPending = true;
            raceOver = true;
            racing = false;
            playerSprite.celebrate();
        }
        if (!multiplayer || host) {
            if (multiplayer) {
                // The host's own step goes out with winner id 0 and the type of the step just
                // reached, which is what handleStepUpdate checks at fOI + 1.
                sendStepClaim(0, stepIndex,
                        stepTypes.get(step));
            }
            // With STEP_FOR_COIN 6, reaching step 6 or 12 adds a coin. The flying coin starts at
            // the obstacle's screen position (world x plus cameraOffset + scrollOffset) and is
            // skipped if the step has no sprite.
            if (step % STEP_FOR_COIN == 0) {
                addCoins(1);
                app.soundController.playSound(SoundEffects.coinSound);
                Sprite coinSrc = findSpriteAt(step);
                if (coinSrc != null) {
                    spawnCoin(cameraOffset + scrollOffset +
                            coinSrc.x, coinSrc.y);
                }
            }
            // Each step adds stepGain, capped at the full bar width.
            remainingWidth += stepGain;
            if (remainingWidth > width) {
                remainingWidth = width;
            }
        }
        if (step > maxStep) maxStep = step;
        playerSprite.startSway(true);
        playerShadow.startSway(true);
        app.soundController.playSound(SoundEffects.clickSound);
    }

    /**
     * On a client, the request goes out before the local move, carrying the type of the step being
     * entered, and awaitingSync blocks further swipes until the host answers.
     */
    private void advancePlayer() {
        if (multiplayer && !host) {
            awaitingSync = true;
            switchOnStep(stepTypes.get(stepCounter.getValue() + 1));
        }
        advanceStep(stepCounter.getValue());
    }

    /**
     * Rival counterpart of advanceStep, fed from actor.slot. It moves the rival and updates its
     * score, coins and stamina target, touching the camera and HUD only when that rival is the
     * followed leader. The finish rule and maxStep update match the local player's.
     */
    private void advanceRival(PetWalkActor actor,
            PetWalkSlot slot) {
        Character sprite = actor.character;
        int rivalStep = slot.index + 1;
        actor.timer.setValue(rivalStep);
        sprite.targetX = rivalStep * stepWidth;
        if (leader == actor) {
            targetScroll = -sprite.targetX;
        }
        actor.pet.targetX =
                sprite.targetX - trackOffset;
        actor.offset.setValue(rivalStep);
        if (leader == actor) {
            scoreText.setText(scoreLabel + ": " + rivalStep);
        }
        if (rivalStep > maxStep && endRequested) {
            actor.finishTime = elapsedTime + FINISH_DELAY;
            actor.finishPending = true;
            actor.finished = true;
            actor.character.celebrate();
        }
        if (rivalStep % STEP_FOR_COIN == 0) {
            actor.scale.add(1);
            if (leader == actor) {
                updateCoinText(
                        actor.scale.getValue());
            }
        }
        if (rivalStep > maxStep) maxStep = rivalStep;
        sprite.startSway(true);
        actor.pet
                .startSway(true);
        actor.speedY += stepGain;
        if (actor.speedY > width) {
            actor.speedY = width;
        }
    }

    /**
     * Snaps a character to x without walking, with 90% of its scaled height above groundY and its
     * companion trackOffset behind it; used at reset and when a snapshot arrives.
     */
    private void placeSprites(Character sprite,
            PanelView shadow, float x) {
        float spriteScale = sprite.getScale();
        sprite.setPosition(x, groundY -
                sprite.getScaledHeight(spriteScale) * 0.9f);
        shadow.setPosition(sprite.x -
                trackOffset, groundY);
        sprite.stopWalking();
        shadow.stopWalking();
    }

    /**
     * Sends the step request, with tOT as the expected type, to the host over the local
     * connection; any exception is swallowed.
     */
    private void switchOnStep(int type) {
        try {
            JSONObject data = new JSONObject();
            data.put("tOT", type);
            localPlayer.connection.send(MSG_STEP_REQUEST,
                    data.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Broadcasts a confirmed step with the mover id, the step left and the type of the step
     * reached.
     */
    private void sendStepClaim(int winnerId, int stepIndex,
            int type) {
        try {
            JSONObject data = new JSONObject();
            data.put("pI", winnerId);
            data.put("fOI", stepIndex);
            data.put("tOT", type);
            broadcast(MSG_STEP_CLAIM, data.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Broadcasts that racer pI is finished; the host uses id 0 for itself.
     */
    private void sendFinish(int playerId) {
        try {
            JSONObject data = new JSONObject();
            data.put("pI", playerId);
            broadcast(MSG_FINISH, data.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Broadcasts a penalty for racer pI, which clients apply in handleHitResult.
     */
    private void sendPenalty(int playerId) {
        try {
            JSONObject data = new JSONObject();
            data.put("pI", playerId);
            broadcast(MSG_HIT_RESULT, data.toString());
        } catch (Exception e) {
        }
    }

    /**
     * A client's miss carries no data; the host identifies the sender from the message.
     */
    private void sendPlayerMiss() {
        localPlayer.connection.send(MSG_HIT, "{}");
    }

    /**
     * Per-frame update for one rival, run from setGameTime after the local player. It applies at
     * most one queued step, walks the rival's character and pet toward the target, and drains and
     * smooths its stamina. On the host, the rival finishes when its smoothed stamina drops below
     * zero. After the finish delay, the view may refocus and the host checks whether the race is
     * over.
     */
    private void updateRival(PetWalkActor actor, double time) {
        synchronized (actor) {
            PetWalkSlot slot = actor.slot;
            if (slot != null) {
                advanceRival(actor, slot);
                actor.slot = null;
            }
        }
        Character sprite = actor.character;
        if (sprite.x < sprite.targetX) {
            // Because speedThreshold equals stepWidth, a rival more than one step behind its
            // target uses fastSpeed; e.g. two steps behind is 400 * uiScaleY, which exceeds 200 *
            // uiScaleY.
            if (sprite.targetX - sprite.x > speedThreshold) {
                if (sprite.speed != fastSpeed) {
                    actor.pet.speed = fastSpeed;
                    sprite.speed = fastSpeed;
                }
            } else {
                if (sprite.speed != slowSpeed) {
                    actor.pet.speed = slowSpeed;
                    sprite.speed = slowSpeed;
                }
            }
            sprite.walkStep();
            actor.pet.walkStep();
            if (sprite.x >= sprite.targetX) {
                sprite.stopWalking();
                actor.pet.stopWalking();
            }
        }
        if (!actor.finished && started) {
            // Walking drains slowDecay and standing drains fastDecay. speedX then covers a fifth
            // of the gap to speedY, e.g. speedX 150 and speedY 100 give 140.
            actor.speedY -= sprite.walking ? slowDecay : fastDecay;
            actor.speedX += (actor.speedY - actor.speedX) / 5;
            if (leader == actor) {
                progressWidth = actor.speedX;
                float prog = progressWidth / width;
                // The bar colour runs from red through yellow to green. Below half, red is 255 and
                // green is prog * 510, so prog 0.25 gives green 127. Above half, green is 255 and
                // red falls, so prog 0.75 gives red 127.
                greenPaint.setColor(Color.rgb((prog < 0.5d ? 255 : (int) (255 * (1 - ((prog - 0.5d) * 2)))),
                        (prog > 0.5d
                                ? 255
                                : (int) (prog *
                                        510))
                        ,
                        0));
            }
            // Only the host decides rival finishes and broadcasts them; clients learn of them
            // through MSG_FINISH.
            if (host && actor.speedX < 0) {
                sendFinish(actor.playerId);
                actor.finishTime = time + FINISH_DELAY;
                actor.finishPending = true;
                actor.finished = true;
            }
        }
        if (actor.finished && actor.finishPending && time > actor.finishTime) {
            actor.finishPending = false;
            if (leader == actor) focusLeader();
            if (host) checkRaceEnd();
        }
        sprite.updateBounds(-scrollOffset + width, 0);
        actor.pet.updateBounds(-scrollOffset + width, 0);
    }

    /**
     * Host-only end-of-race rule, which counts unfinished racers, including the local player while
     * its race is on. With one left, that racer finishes at once if already at or beyond maxStep;
     * otherwise endRequested lets it run until it passes maxStep. With none left, the score is
     * submitted.
     */
    private void checkRaceEnd() {
        int aliveCount;
        PetWalkActor lastAlive;
        if (!raceOver) {
            lastAlive = (PetWalkActor) localPlayer;
            aliveCount = 1;
        } else {
            lastAlive = null;
            aliveCount = 0;
        }
        for (Racer r : allPlayers) {
            PetWalkActor pa = (PetWalkActor) r;
            if (!pa.finished) {
                aliveCount++;
                lastAlive = pa;
            }
        }
        if (aliveCount == 1) {
            // The local player's step is in stepCounter and a rival's is in its timer counter.
            SequenceCounter counter = lastAlive == localPlayer
                    ? stepCounter
                    : lastAlive.timer;
            if (counter.getValue() >= maxStep) {
                double endTime = elapsedTime + FINISH_DELAY;
                Character survivor;
                if (lastAlive == localPlayer) {
                    finishTime = endTime;
                    finishPending = true;
                    raceOver = true;
                    racing = false;
                    survivor = playerSprite;
                } else {
                    lastAlive.finishTime = endTime;
                    lastAlive.finishPending = true;
                    lastAlive.finished = true;
                    survivor = lastAlive.character;
                }
                survivor.celebrate();
            } else {
                endRequested = true;
            }
        } else if (aliveCount == 0) {
            submitScore();
        }
    }

    /**
     * Advances animations every tick; rivals are updated only in multiplayer.
     */
    @Override
    public void tick(double time) {
        super.tick(time);
        playerSprite.update(time);
        playerShadow.update(time);
        if (multiplayer) {
            for (Racer r : allPlayers) {
                r.character.update(time);
                ((PetWalkActor) r).pet.update(time);
            }
        }
    }

    /**
     * Host snapshot for a client: step types from the requested sOI onward, plus one entry per
     * racer with the host as pI 0. tR is stamina as a fraction of the width, and the receiver
     * multiplies it by its own width.
     */
    @Override
    protected JSONObject buildGameData(JSONObject requestData) {
        int startIndex = requestData == null ? 0 : requestData.optInt("sOI");
        JSONObject data = buildStepData(startIndex);
        try {
            JSONArray ps = new JSONArray();
            JSONObject pd = new JSONObject();
            pd.put("pI", 0);
            pd.put("sc", scoreCounter.getValue());
            pd.put("cC", coinCounter.getValue());
            pd.put("oI", stepCounter.getValue());
            pd.put("tR", progressWidth / width);
            ps.put(pd);
            for (Racer r : allPlayers) {
                PetWalkActor pa = (PetWalkActor) r;
                JSONObject pa_data = new JSONObject();
                pa_data.put("pI", pa.playerId);
                pa_data.put("sc", pa.offset.getValue());
                pa_data.put("cC", pa.scale.getValue());
                pa_data.put("oI", pa.timer.getValue());
                pa_data.put("tR", pa.speedX / width);
                ps.put(pa_data);
            }
            data.put("pS", ps);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Client side of a snapshot. It takes the step data, then resets each listed racer's counters,
     * stamina and position. For the local player, it also clears awaitingSync so swipes resume.
     */
    @Override
    protected void applyGameData(JSONObject obj) {
        applyStepData(obj);
        JSONArray arr = obj.optJSONArray("pS");
        if (arr != null) {
            for (int i = 0, len =
                    arr.length(); i < len; i++) {
                JSONObject data = arr.optJSONObject(i);
                int pid = data.optInt("pI");
                if (pid == localPlayerId) {
                    scoreCounter.setValue(data.optInt("sc"));
                    coinCounter.setValue(data.optInt("cC"));
                    int stepIdx = data.optInt("oI");
                    stepCounter.setValue(stepIdx);
                    // Displayed and target stamina are both set, so the bar jumps rather than
                    // eases; tR 0.5 on a 1000 pixel width gives 500.
                    progressWidth =
                            remainingWidth = (float) (data.optDouble("tR") * width);
                    placeSprites(playerSprite, playerShadow,
                            stepIdx * stepWidth);
                    // The pre-increment runs the body for stepIdx - 3 through stepIdx, four steps
                    // equal to poolSize, making those already-passed obstacles transparent.
                    for (int s = stepIdx - poolSize; ++s <= stepIdx;) {
                        Sprite oldObs = findSpriteAt(s);
                        if (oldObs != null) oldObs.setAlpha(0);
                    }
                    // The obstacle of the step to clear next is shown at full alpha with no spin.
                    Sprite newObs = findSpriteAt(stepIdx + 1);
                    if (newObs != null) {
                        newObs.velocityX = 0;
                        newObs.setVelocity(
                                Math.random() < 0.5 ? 1 : -1, 1);
                        newObs.setAlpha(255);
                        newObs.spin = 0;
                    }
                    // The camera jumps to the local player only when no rival is being followed.
                    if (leader == null) targetScroll = -stepIdx * stepWidth;
                    awaitingSync = false;
                } else {
                    PetWalkActor pa = (PetWalkActor) findPlayerById(pid);
                    if (pa != null) {
                        pa.offset.setValue(data.optInt("sc"));
                        if (leader == pa) {
                            scoreText.setText(scoreLabel + ": " + pa.offset.getValue());
                        }
                        pa.scale.setValue(data.optInt("cC"));
                        if (leader == pa) {
                            updateCoinText(pa.scale.getValue());
                        }
                        int stepIdx = data.optInt("oI");
                        pa.timer.setValue(stepIdx);
                        pa.speedX = pa.speedY = (float) (data.optDouble("tR") * width);
                        placeSprites(pa.character, pa.pet,
                                stepIdx * stepWidth);
                        if (leader == pa) {
                            targetScroll = -stepIdx * stepWidth;
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the sky, then, unless an overlay is shown, the stamina bar, the time label and the
     * world shifted by cameraOffset + scrollOffset. Rivals are drawn first so they sit behind the
     * ground, obstacles and local player. The leader's name shows only while a rival is followed,
     * and GameView draws its own layer last.
     */
    @Override
    public void drawScene(Canvas canvas, float interpolation) {
        canvas.drawRect(0, 0, width, height,
                skyPaint);
        if (overlay == null) {
            canvas.drawRect(0, topY, progressWidth, bottomY, greenPaint);
            canvas.drawRect(progressWidth, topY, width, bottomY, grayPaint);
            timeLabel.draw(canvas);
            canvas.save();
            canvas.translate(cameraOffset +
                    scrollOffset, 0);
            if (multiplayer) {
                for (Racer r : allPlayers) {
                    ((PetWalkActor) r).pet.draw(canvas);
                    r.character.draw(canvas);
                }
            }
            groundA.draw(canvas);
            groundB.draw(canvas);
            for (PetWalkSprite spr : pool) {
                spr.draw(canvas);
            }
            playerShadow.draw(canvas);
            playerSprite.draw(canvas);
            canvas.restore();
            if (leader != null) {
                scoreLabel3.draw(canvas);
            }
        }
        super.drawScene(canvas, interpolation);
    }

    /**
     * Turns on swipes and the stamina drain once the base class has ended the round.
     */
    @Override
    protected void endRound() {
        super.endRound();
        racing = true;
        started = true;
    }

    /**
     * Marks the given racer finished with the usual delay, so checkRaceEnd no longer counts it as
     * alive.
     */
    @Override
    protected void onPlayerUpdate(Racer player) {
        PetWalkActor pa = (PetWalkActor) player;
        pa.finishTime = elapsedTime + FINISH_DELAY;
        pa.finishPending = true;
        pa.finished = true;
    }

    /**
     * A joining client takes the host's initial step data.
     */
    @Override
    protected void onGameJoined(JSONObject gameData) {
        applyStepData(gameData);
    }

    /**
     * Host handlers for messages from clients; both are ignored while an overlay is up.
     */
    @Override
    protected void prepareGame() {
        registerHandler(MSG_STEP_REQUEST, new ResponseHandler() {

            @Override
            public void handle(Racer sender, JSONObject data) {
                if (overlay != null)
                    return;
                handleStepSync((PetWalkActor) sender, data);
            }
        });
        registerHandler(MSG_HIT, new ResponseHandler() {

            @Override
            public void handle(Racer sender, JSONObject data) {
                if (overlay != null)
                    return;
                handlePenalty((PetWalkActor) sender, data);
            }
        });
    }

    /**
     * Client handlers, on the local connection, for the host's broadcasts: step chunks, confirmed
     * steps, penalties and finishes.
     */
    @Override
    protected void onReconnect() {
        localPlayer.connection.registerHandler(MSG_STEP_UPDATE,
                new ResponseHandler() {

                    @Override
                    public void handle(Racer sender, JSONObject data) {
                        applyStepData(data);
                    }
                });
        localPlayer.connection.registerHandler(MSG_STEP_CLAIM, new ResponseHandler() {
            @Override
            public void handle(Racer sender, JSONObject data) {
                handleStepUpdate(data);
            }
        });
        localPlayer.connection.registerHandler(MSG_HIT_RESULT, new ResponseHandler() {
            @Override
            public void handle(Racer sender, JSONObject data) {
                handleHitResult(data);
            }
        });
        localPlayer.connection.registerHandler(MSG_FINISH, new ResponseHandler() {
            @Override
            public void handle(Racer sender, JSONObject data) {
                // A finish of the local player only schedules the follow-up, which setGameTime
                // runs after FINISH_DELAY.
                int pid = data.optInt("pI");
                if (pid == localPlayerId) {
                    finishTime = elapsedTime + FINISH_DELAY;
                    raceOver = finishPending = true;
                    racing = false;
                } else {
                    PetWalkActor pa = (PetWalkActor) findPlayerById(pid);
                    if (pa != null) {
                        pa.finishTime = elapsedTime + FINISH_DELAY;
                        pa.finishPending = true;
                        pa.finished = true;
                    }
                }
            }
        });
    }

    /**
     * Creates the first chunk without broadcasting, since the whole track from step 0 is returned
     * as the initial data.
     */
    @Override
    protected JSONObject getInitialMultiplayerGameData() {
        generateSteps(false);
        return buildStepData(0);
    }

    /**
     * Asks for steps from generatedCount onward, which buildGameData uses as its start index, so
     * only steps this client lacks are sent.
     */
    @Override
    protected JSONObject getLatestGameInfoRequestData() {
        JSONObject data = new JSONObject();
        try {
            data.put("sOI", generatedCount);
        } catch (Exception e) {
        }
        return data;
    }

    @Override
    protected int getNumUiCoins() {
        return 1;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_sm.png";
    }

    /**
     * Always claims the touch. A touch that the base class does not take arms a single swipe,
     * provided the race is on and no overlay is shown.
     */
    @Override
    protected boolean isOverlayCapturing(float startX, float startY) {
        if (!super.isOverlayCapturing(startX, startY)) {
            if (overlay == null && racing) {
                swipeArmed = true;
            }
        }
        return true;
    }

    /**
     * Reacts to a drag with no distance threshold: the larger axis decides, and a tie counts as
     * horizontal. A drag ending lower on screen (larger endY) calls handleSwipeUp and one ending
     * higher calls handleSwipeDown. Leftward drags do nothing and leave the swipe armed.
     */
    @Override
    public boolean dispatchOverlayDrag(float startX, float startY, float endX, float endY) {
        if (!super.dispatchOverlayDrag(startX, startY, endX, endY) &&
                overlay == null && swipeArmed && racing) {
            boolean handled = false;
            if (Math.abs(endY - startY) > Math.abs(endX - startX)) {
                if (endY > startY) {
                    handleSwipeUp();
                } else {
                    handleSwipeDown();
                }
                handled = true;
            } else {
                if (endX > startX) {
                    handleSwipeRight();
                    handled = true;
                }
            }
            if (handled) {
                swipeArmed = false;
            }
        }
        return true;
    }

    /**
     * Uses the same mapping as dispatchOverlayDrag, but the dominant travel must exceed
     * swipeThreshold. For example, dy 60 * uiScaleX against dx 10 * uiScaleX triggers
     * handleSwipeUp, while dy 40 * uiScaleX does nothing.
     */
    @Override
    public boolean dispatchOverlayPress(float startX, float startY, float endX, float endY, float slope, float offset) {
        if (!super.dispatchOverlayPress(startX, startY, endX, endY, slope, offset)) {
            if (overlay == null && swipeArmed && racing) {
                boolean handled = false;
                float dy = endY - startY;
                float dx = endX - startX;
                if (Math.abs(dy) > Math.abs(dx)) {
                    if (dy > swipeThreshold) {
                        handleSwipeUp();
                        handled = true;
                    } else {
                        if (startY - endY > swipeThreshold) {
                            handleSwipeDown();
                            handled = true;
                        }
                    }
                } else {
                    if (dx > swipeThreshold) {
                        handleSwipeRight();
                        handled = true;
                    }
                }
                if (handled) {
                    swipeArmed = false;
                }
            }
        }
        return true;
    }

    /**
     * Device sensors play no part in this game, so the handler does nothing.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    /**
     * A multiplayer round waits for endRound before taking swipes.
     */
    @Override
    protected void resetGame() {
        // Fields are reset in an order where groundY is set before placeSprites and the ground
        // tiles use it.
        super.resetGame();
        scoreText.setText(scoreLabel + ": 0");
        started = false;
        // Both bar values start full.
        progressWidth =
                remainingWidth = width;
        greenPaint.setColor(0xFF00FF00);
        stepCounter = new SequenceCounter();
        raceOver = false;
        // The ground line sits 100 * uiScaleX above the bottom of the view.
        groundY = height - 100 * uiScaleX;
        placeSprites(playerSprite, playerShadow, 0);
        if (multiplayer) {
            for (Racer r : allPlayers) {
                PetWalkActor pa = (PetWalkActor) r;
                pa.speedX = pa.speedY = width;
                placeSprites(pa.character, pa.pet, 0);
            }
        }
        leader = null;
        scrollOffset = targetScroll = 0;
        cameraOffset = width * 0.2f;
        generatedCount = maxStep = 0;
        stepTypes.clear();
        // Pool sprites are moved off screen with slotIndex -1, which no step matches. With an
        // empty visible window, the next setGameTime assigns every sprite afresh.
        for (PetWalkSprite spr : pool) {
            spr.x = -width;
            spr.slotIndex = -1;
        }
        visibleFrom = visibleTo = 0;
        // Tile B starts at the left screen edge in world coordinates and tile A one width before
        // it.
        groundB.setScrollX(-cameraOffset);
        groundA.setScrollX(groundB.offsetX - width);
        groundA.offsetY = groundB.offsetY = groundY;
        racing = !multiplayer;
        swipeArmed = false;
        awaitingSync = false;
        pendingStep = null;
        endRequested = false;
    }

    @Override
    public void setGameTime(double time) {
        // Only the host or single player creates steps, and broadcasting happens only in
        // multiplayer.
        if (!multiplayer || host) {
            generateSteps(multiplayer);
        }
        // The camera eases a fifth of the remaining distance per frame: heading from 0 toward
        // -200, it moves to -40 and then -72.
        scrollOffset += (targetScroll - scrollOffset) / 5;
        // -scrollOffset - cameraOffset is the world x of the screen's left edge. Once tile B
        // starts left of it, A takes B's place and B moves one width further right; the reverse
        // happens when scrolling back.
        if (groundB.offsetX < -scrollOffset -
                cameraOffset) {
            groundA.setScrollX(groundB.offsetX);
            groundB.setScrollX(groundA.offsetX + width);
        } else if (groundA.offsetX > -scrollOffset -
                cameraOffset) {
            groundB.setScrollX(groundA.offsetX);
            groundA.setScrollX(groundB.offsetX - width);
        }
        // The window starts at the step under the screen centre and spans poolSize steps. With
        // stepWidth 200, scrollOffset -1000, cameraOffset 200 and centerX 400, (1000 - 200 + 400)
        // / 200 gives steps 6 to 9.
        int firstIdx = Math.max(0, (int) ((-scrollOffset - cameraOffset + centerX)
                / stepWidth));
        int lastIdx = firstIdx + poolSize;
        for (int i = firstIdx; i < lastIdx; i++) {
            // Steps that had a sprite last frame keep it.
            if (i >= visibleFrom && i < visibleTo) continue;
            PetWalkSprite spr;
            int tries = 0;
            // reuse a pooled sprite, preferring one whose slot is no longer visible
            do {
                spr = pool[poolIndex++];
                if (poolIndex == poolSize) poolIndex = 0;
            } while (tries++ < poolSize + 1 && spr.slotIndex != i
                    && spr.slotIndex >= firstIdx && spr.slotIndex < lastIdx);
            // After poolSize + 1 tries, the search takes whichever sprite it landed on.
            spr.slotIndex = i;
            spr.velocityX = 0;
            // Random horizontal mirroring.
            spr.setScale(Math.random() < 0.5 ? 1 : -1, 1);
            spr.setAlpha(255);
            spr.spin = 0;
            final int type = stepTypes.get(i);
            if (type == TYPE_AIR) {
                spr.setBitmap(cloudBitmap);
                spr.jumpOffset = 0;
            } else if (type == TYPE_SIDE) {
                spr.setBitmap(treeBitmap);
                spr.jumpOffset = spr.halfHeight;
            } else if (type == TYPE_GROUND) {
                spr.setBitmap(anthillBitmap);
                spr.jumpOffset = spr.halfHeight;
            }
            // x is offset by halfWidth, so the sprite is centred on i * stepWidth.
            spr.setPosition(i * stepWidth - spr.halfWidth,
                    groundY - spr.halfHeight);
            // moveTo makes the current spot the rest target. Air obstacles are then raised 30 *
            // uiScaleX, with both y and targetY moved.
            spr.moveTo(spr.x, spr.y);
            if (type == TYPE_AIR) {
                spr.targetY = spr.y -= uiScaleX * 30f;
            }
        }
        visibleFrom = firstIdx;
        visibleTo = lastIdx;
        // A client picks up the confirmation left by handleStepUpdate, taking it under the same
        // hostPlayer lock that the handler uses.
        if (multiplayer && !host) {
            PetWalkSlot pd = null;
            synchronized (hostPlayer) {
                pd = pendingStep;
                if (pd != null) pendingStep = null;
            }
            if (pd != null) {
                int cur = stepCounter.getValue(), src = pd.index,
                        next = src + 1;
                // advancePlayer has normally already moved the player there, so advanceStep runs
                // only when the local position differs.
                if (cur != next) {
                    advanceStep(src);
                }
                // On a client, score, maxStep, stamina and coins are applied only now, because
                // advanceStep skips them there.
                scoreCounter.setValue(next);
                if (leader == null) {
                    scoreText.setText(scoreLabel + ": " + next);
                }
                if (next > maxStep) {
                    maxStep = next;
                }
                remainingWidth += stepGain;
                if (remainingWidth > width) {
                    remainingWidth = width;
                }
                boolean gainsCoin = next % STEP_FOR_COIN == 0;
                if (gainsCoin) {
                    addCoins(1);
                }
                Sprite obsObj = findSpriteAt(next);
                if (obsObj != null && gainsCoin) {
                    app.soundController.playSound(SoundEffects.coinSound);
                    spawnCoin(cameraOffset +
                            scrollOffset + obsObj.x, obsObj.y);
                }
                awaitingSync = false;
                pendingStep = null;
            }
        }
        // Same walking rule as updateRival: fast while more than one step behind the target.
        if (playerSprite.x < playerSprite.targetX) {
            if (playerSprite.targetX - playerSprite.x > speedThreshold) {
                if (playerSprite.speed != fastSpeed) {
                    playerShadow.speed = fastSpeed;
                    playerSprite.speed = fastSpeed;
                }
            } else {
                if (playerSprite.speed != slowSpeed) {
                    playerShadow.speed = slowSpeed;
                    playerSprite.speed = slowSpeed;
                }
            }
            playerSprite.walkStep();
            playerShadow.walkStep();
            if (playerSprite.x >= playerSprite.targetX) {
                playerSprite.stopWalking();
                playerShadow.stopWalking();
            }
        }
        // Each obstacle recovers one property per frame, in the order vertical position, rotation,
        // alpha; spin is applied independently.
        for (Sprite spr : pool) {
            if (spr.y != spr.targetY) {
                spr.moveToTarget();
            } else if (spr.rotation != 0) {
                spr.rotateBack();
            } else if (spr.alpha != 255) {
                spr.restoreAlpha();
            }
            if (spr.spin != 0) spr.applySpin();
        }
        // Stamina drain, smoothing and bar colour work as in updateRival, using remainingWidth and
        // progressWidth.
        if (!raceOver && started) {
            remainingWidth -= playerSprite.walking ? slowDecay : fastDecay;
            progressWidth += (remainingWidth - progressWidth) / 5;
            float prog = progressWidth / width;
            greenPaint.setColor(Color.rgb(
                    (prog < 0.5d ? 255
                            : (int) (255 * (1 - ((prog - 0.5d) * 2)))),
                    (prog > 0.5d ? 255
                            : (int) (prog *
                                    510))
                    ,
                    0));
            // Running out of stamina ends single player at once with the time-up message. The host
            // instead broadcasts its own finish as id 0 and schedules the follow-up.
            if (!multiplayer || host) {
                if (progressWidth < 0) {
                    if (!multiplayer) {
                        finishGame(false,
                                app.getResources().getString(R.string.game_time_up));
                    } else {
                        sendFinish(0);
                        finishTime = time + FINISH_DELAY;
                        finishPending = true;
                        raceOver = true;
                        racing = false;
                    }
                }
            }
        }
        // After the delay, a multiplayer finish hands the view to the leading racer and the host
        // checks whether everyone is done.
        if (raceOver && finishPending && time > finishTime) {
            finishPending = false;
            if (!multiplayer) {
                finishGame(false,
                        app.getResources().getString(R.string.game_fell));
            } else {
                focusLeader();
                if (host) checkRaceEnd();
            }
        }
        // Rivals are updated after the local player each frame.
        if (multiplayer) {
            for (Racer r : allPlayers) {
                updateRival((PetWalkActor) r, time);
            }
        }
        playerSprite.updateBounds(-scrollOffset + width, 0);
        playerShadow.updateBounds(-scrollOffset + width, 0);
    }

    /**
     * The layout depends on the view's width and centre, so it is recomputed after the base class
     * lays out.
     */
    @Override
    protected void layoutViews() {
        super.layoutViews();
        computeLayout();
    }

    /**
     * Places the stamina bar as a 45 * uiScaleX band starting at centerY, the time label inside
     * its left end and the leader name centred near the bottom. trackOffset, 12% of the width, is
     * how far each pet trails its character.
     */
    private void computeLayout() {
        trackOffset = width * 0.12f;
        groundA.width = width;
        groundB.width = width;
        float th = 45 * uiScaleX;
        topY = centerY;
        bottomY = centerY + th;
        timeLabel.setPosition(15 *
                uiScaleX, topY + th / 2 + 11 * uiScaleX);
        scoreLabel3.setPosition(centerX,
                height - 10 * uiScaleX);
    }
}
