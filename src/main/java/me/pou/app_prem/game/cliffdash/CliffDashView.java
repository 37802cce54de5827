/*
 * Runs an endless side-scrolling skateboard run over three lanes. Each setGameTime step moves the
 * world left by scrollSpeed and fills newly visible tile slots from fixed pools of ground tiles,
 * bridges, rocks or hay rolls, and coins, reusing each pool round-robin. It then resolves falling,
 * landing, coin pickup, obstacle hits and score. Touch input goes through isOverlayCapturing,
 * which arms a swipe, and then through dispatchOverlayDrag or dispatchOverlayPress, which move the
 * board one lane. layoutViews fills the lane heights that resetGame and spawning read, and
 * drawScene paints the world in one translated space with the board held at a fixed screen x.
 */
package me.pou.app_prem.game.cliffdash;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import app.util2.AppUtils;

import sound.SoundEffects;

import physics.Character;


import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;
import me.pou.app_prem.game.TiledBackground;
import me.pou.app_prem.game.AnchoredObjectView;

import game.GameSave;

import graphics.Sprite;

import app.state.GameState;

public class CliffDashView extends GameView {
    private Paint backgroundPaint = new Paint();
    private Character scene;
    private Bitmap groundBitmap;
    private float scrollSpeed;
    private float scrollAcceleration;
    private float maxScrollSpeed;
    /**
     * World scroll position: starts at 0 and drops by scrollSpeed each step, so -scrollX is the
     * world x of the board's front point.
     */
    private float scrollX;
    /**
     * Shift applied to the whole world so the board's front point sits this far from the left
     * screen edge.
     */
    private float parallaxOffset;
    private int groundTileCount;
    private float tileWidth;
    private TiledBackground groundTiles[];
    /**
     * distance grows by scrollSpeed / (10 * uiScaleY) per step, and score is its tenth, truncated.
     */
    private float distance;
    private int score;
    private int nextGroundIndex;
    /**
     * First tile slot not yet filled, so slots below it are skipped and each slot is spawned once;
     * -1 after a reset.
     */
    private int lastSpawnIndex;
    private float scale = 0.42f;
    private AnchoredObjectView skateboard;
    /**
     * Half the character body width at this scale; board x plus this is the front point tested
     * against tiles, bridges and rocks.
     */
    private float skateboardOffsetX;
    /**
     * Distance above the board's y of the point tested against rocks.
     */
    private float skateboardHeadroom;
    private int laneCount;
    /**
     * Lane surface y values with the top lane first, filled by layoutViews.
     */
    private float laneYs[];
    private float fallLimit;
    private Bitmap rockBitmap;
    private Sprite rocks[];
    private int nextRockIndex;
    private int rockCount;
    private double nextRockTime;
    private float rockWidth;
    /**
     * How close in y the board must be to count as on a lane or at its target.
     */
    private float laneTolerance;
    /**
     * True while the board falls under gravity, after an edge or a crash, instead of easing toward
     * its target.
     */
    private boolean isLanding;
    private Bridge bridges[];
    private int bridgeCount;
    private double nextBridgeTime;
    private int nextBridgeIndex;
    private Bitmap hayBitmap;
    private float hayChance;
    private float hayChanceMax;
    private float hayChanceStep;
    private Sprite coins[];
    private int coinCount;
    private int nextCoinIndex2;
    private double nextCoinTime;
    private float coinCollectRadius;
    /**
     * Coin the character flies toward; it is replaced when a new coin spawns while it is behind
     * the board, and cleared when collected.
     */
    private Sprite leadCoin;

    public CliffDashView(App app, GameState gameState, GameSave gameSave) {
        super(app, gameState, gameSave);
        backgroundPaint.setColor(0xff79dafe);
        GameState scene_gameState = gameState.copy();
        scene_gameState.energy = 100.0;
        scene_gameState.sleeping = false;
        scene_gameState.lowHealth = false;
        scene_gameState.dirty = false;
        scene_gameState.hungry = false;
        scene_gameState.tired = false;
        scene = new Character(app, scene_gameState);
        scene.setScale(0.2f);
        skateboard = new AnchoredObjectView(scale,
                gameState.decks.selectedDeck, gameState.wheels.selectedDesign, scene);
        skateboardOffsetX = Character.getBodyWidth() / 2 * uiScaleX * scale;
        skateboardHeadroom = 10 * uiScaleX;
        skateboard.maxTilt = 5;

        laneCount = 3;
        laneYs = new float[laneCount];

        laneTolerance = 10 * uiScaleX;
        groundBitmap = AppUtils.loadAssetBitmap("games/cliffdash/ground.png");
        tileWidth = 200 * uiScaleY;
        // Covers 800 scaled units plus two spare tiles: 800 / 200 = 4, plus 2 gives 6, whatever
        // uiScaleY is.
        groundTileCount = (int) Math.ceil(uiScaleY * 800 / tileWidth + 2);
        groundTiles = new TiledBackground[groundTileCount];
        for (int i = 0; i < groundTileCount; i++) {
            TiledBackground g = new TiledBackground(groundBitmap, true);
            // Rounded up, while slots stay tileWidth apart, so each tile fully covers its slot.
            g.width = (float) Math.ceil(tileWidth);
            groundTiles[i] = g;
        }

        bridgeCount = 2;
        bridges = new Bridge[bridgeCount];
        for (int i = 0; i < bridgeCount; i++) {
            Bridge b = new Bridge();
            // Same width as a ground tile, because a bridge takes a ground tile's slot.
            b.width = (float) Math.ceil(tileWidth);
            bridges[i] = b;
        }

        rockBitmap = AppUtils.loadAssetBitmap("games/cliff/rock.png");
        hayBitmap = AppUtils.loadAssetBitmap("games/cliffdash/hayroll.png");
        rockCount = 5;
        rocks = new Sprite[rockCount];
        for (int i = 0; i < rockCount; i++) {
            // The bitmap is set on each spawn in setGameTime, as either rock or hay roll.
            Sprite rock = new Sprite(null);
            rocks[i] = rock;
        }

        // Collision width used for rocks and hay rolls alike, independent of the bitmap.
        rockWidth = 30 * uiScaleX;

        hayChanceMax = 1.0f;
        hayChanceStep = 0.05f;

        Bitmap coinBitmap = AppUtils.loadAssetBitmap("coin/coin_sm.png");
        coinCount = 3;
        coins = new Sprite[coinCount];
        for (int i = 0; i < coinCount; i++) {
            Sprite coin = new Sprite(coinBitmap);
            coins[i] = coin;
        }

        coinCollectRadius = 50 * uiScaleX;
        // Added to the board's falling velocity on every step of a landing, acting as gravity.
        laneTolerance2 = uiScaleX * 0.6f;

        swipeThreshold = 50 * uiScaleX;
    }

    @Override
    public void tick(double delta) {
        super.tick(delta);
        // Animates the riding character every tick, apart from the step logic in setGameTime.
        scene.update(delta);
    }

    @Override
    public void drawScene(Canvas canvas, float partialTick) {
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        if (overlay == null) {
            canvas.save();
            // Subtracting scrollSpeed * partialTick moves the world toward where the next step
            // will put it, smoothing motion between steps.
            canvas.translate(parallaxOffset + scrollX - scrollSpeed * partialTick, 0);
            for (TiledBackground g: groundTiles) g.draw(canvas);
            for (Bridge b: bridges) b.draw(canvas);
            for (Sprite r: rocks) r.draw(canvas);
            for (Sprite i: coins) i.draw(canvas);

            canvas.save();
            // Cancels that interpolation for the board, whose world x tracks -scrollX, so it keeps
            // the same screen x as between whole steps.
            canvas.translate(scrollSpeed * partialTick, 0);
            skateboard.draw(canvas);
            canvas.restore();
            canvas.restore();
        }
        super.drawScene(canvas, partialTick);
    }

    @Override
    protected int getNumUiCoins() {
        return 1;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_sm.png";
    }

    private boolean canSwipe;
    private boolean swipePending;

    @Override
    protected boolean isOverlayCapturing(float x, float y) {
        // Always claims the touch; when neither the base class nor an overlay takes it and lane
        // changes are allowed, a swipe is armed for the drag or release that follows.
        boolean capturing = super.isOverlayCapturing(x, y);
        if (!capturing) {
            if (overlay == null) {
                if (canSwipe) {
                    swipePending = true;
                }
            }
        }
        return true;
    }

    @Override
    public boolean dispatchOverlayDrag(float startX, float startY, float currentX, float currentY) {
        // The first drag of an armed swipe picks the direction from the sign alone. Any downward
        // movement goes down a lane; anything else, even no vertical movement, goes up. Clearing
        // swipePending allows only one change per touch, and a crash blocks it.
        boolean processed = super.dispatchOverlayDrag(startX, startY, currentX, currentY);
        if (!processed) {
            if (overlay == null) {
                if (swipePending && !hasCrashed) {
                    if (currentY > startY) {
                        moveDownLane();
                    } else {
                        moveUpLane();
                    }
                    swipePending = false;
                }
            }
        }
        return true;
    }

    /**
     * Among bridges spanning the front point that are at or below the board (larger y is lower),
     * returns the highest one, or null.
     */
    private Bridge getBridgeUnderSkateboardFrontWheel() {
        Bridge result = null;
        for (Bridge bridge : bridges) {
            if (bridge.posX < -scrollX && -scrollX < bridge.posX + bridge.width) {
                if (bridge.posY >= skateboard.y) {
                    if (result == null || bridge.posY < result.posY) {
                        result = bridge;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Exact float equality works here because bridge.posY and targetLaneY are both copied from
     * laneYs.
     */
    private Bridge getUpperBridgeSkateboardWillLandOn() {
        for (Bridge bridge : bridges) {
            if (bridge.posX < -scrollX && -scrollX < bridge.posX + bridge.width) {
                if (bridge.posY == targetLaneY) {
                    return bridge;
                }
            }
        }
        return null;
    }

    /**
     * Returns null over a slot that was given a bridge instead of ground.
     */
    private TiledBackground getGroundUnderSkateboardFrontWheel() {
        for (TiledBackground tile : groundTiles) {
            if (tile.offsetX < -scrollX && -scrollX < tile.offsetX + tile.width) {
                return tile;
            }
        }
        return null;
    }

    /**
     * Scans lanes from the top and returns the first one the board is above, or at most
     * laneTolerance below. A board resting on lane 1 is 150 * uiScaleX below lane 0 and 0 below
     * lane 1, giving 1. Returns -1 past the bottom lane.
     */
    private int getClosestSurfaceIndex() {
        for (int i = 0; i < laneCount; i++) {
            float y = laneYs[i];
            if (skateboard.y < y || skateboard.y - y < laneTolerance)
                return i;
        }
        return -1;
    }

    /**
     * Does nothing on the bottom lane or at -1; a lane change also cancels a landing in progress
     * and re-enables swiping.
     */
    private void moveDownLane() {
        int index = getClosestSurfaceIndex();
        if (index >= 0 && index < laneCount - 1) {
            currentLaneIndex = index + 1;
            targetLaneY = laneYs[currentLaneIndex];
            skateboard.targetY = targetLaneY;
            app.soundController.playSound(Math.random() > 0.5 ? SoundEffects.hu2u1Sound : SoundEffects.hu2u2Sound);
            isLanding = false;
            canSwipe = true;
        }
    }

    /**
     * Mirrors moveDownLane toward the top lane; index 0 or -1 leaves the board where it is.
     */
    private void moveUpLane() {
        int index = getClosestSurfaceIndex();
        if (index > 0) {
            currentLaneIndex = index - 1;
            targetLaneY = laneYs[currentLaneIndex];
            skateboard.targetY = targetLaneY;
            app.soundController.playSound(Math.random() > 0.5 ? SoundEffects.hu2u1Sound : SoundEffects.hu2u2Sound);
            isLanding = false;
            canSwipe = true;
        }
    }

    @Override
    protected void resetGame() {
        super.resetGame();

        scoreText.setText(scoreLabel + ": 0");
        score = 0;
        distance = 0;
        scrollX = 0;
        // Speed rises by 0.0003 * uiScaleY per step from 10 to 20 * uiScaleY, which takes about 10
        // / 0.0003, roughly 33,000 steps.
        scrollSpeed = 10 * uiScaleY;
        scrollAcceleration = uiScaleY * 0.0003f;
        maxScrollSpeed = uiScaleY * 20;

        isLanding = false;

        canSwipe = true;
        swipePending = false;

        hasCrashed = false;
        isOffTrack = false;

        // Starts on the middle lane (3 / 2 = 1); laneYs come from layoutViews and are all 0 before
        // it runs.
        currentLaneIndex = laneCount / 2;
        targetLaneY = laneYs[currentLaneIndex];

        // Puts the board's front point at world x 0, matching scrollX = 0.
        skateboard.setPosition(-skateboardOffsetX, targetLaneY);
        skateboard.targetY = targetLaneY;

        // Parks every pooled object at world x -width, left of the start, until setGameTime spawns
        // it.
        for (TiledBackground g: groundTiles)
            g.offsetX = -width;

        lastSpawnIndex = -1;

        for (Bridge b: bridges)
            b.posX = -width;
        // The first bridge is due 3 to 5 units of time in, rocks from 0.5 and coins from 0.1.
        nextBridgeTime = 3 + Math.random() * 2;

        for (Sprite r: rocks)
            r.x = -width;
        nextRockTime = 0.5;
        hayChance = 0.1f;

        for (Sprite coin : coins) {
            coin.x = -width;
        }

        nextCoinTime = 0.1;

        leadCoin = null;
    }

    /**
     * Set by a rock or hay hit; it blocks lane changes, further hits and the landing snap until
     * the next reset.
     */
    private boolean hasCrashed;
    /**
     * Set when a falling board reaches ground with no lane left below it.
     */
    private boolean isOffTrack;
    private int currentLaneIndex;
    private float targetLaneY;
    private float laneTolerance2;
    /**
     * Vertical travel a released touch needs in order to count as a swipe.
     */
    private float swipeThreshold;

    @Override
    public boolean dispatchOverlayPress(float downX, float downY, float upX, float upY, float time, float pressure) {
        // On release, an armed swipe changes lane only when vertical travel exceeds
        // swipeThreshold; shorter movement returns early and leaves the swipe armed.
        boolean processed = super.dispatchOverlayPress(downX, downY, upX, upY, time, pressure);
        if (!processed) {
            if (overlay == null) {
                if (swipePending && !hasCrashed) {
                    if (upY - downY > swipeThreshold) {
                        moveDownLane();
                    } else if (downY - upY > swipeThreshold) {
                        moveUpLane();
                    } else {
                        return true;
                    }
                    swipePending = false;
                }
            }
        }
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void setGameTime(double time) {
        // Scroll first, then pin the board so its front point is at world x -scrollX, that is, at
        // parallaxOffset on screen.
        scrollX -= scrollSpeed;
        skateboard.x = -scrollX - skateboardOffsetX;
        skateboard.setWheelSpeed(scrollSpeed * 2);
        skateboard.update(time);
        // Slot at the left screen edge. For example, scrollX = -700, parallaxOffset = 150 and
        // tileWidth = 200 give floor(550 / 200) = 2, so slots 2 to 7 are visited.
        int offsetTile = (int) Math.floor((-(scrollX + parallaxOffset)) / tileWidth);

        int end = offsetTile + groundTileCount;
        for (int tileIndex = offsetTile; tileIndex < end; tileIndex++) {
            if (tileIndex < lastSpawnIndex) {
                continue;
            }
            // A due bridge takes the whole slot, with no ground tile, rock or coin, so every
            // bridge leaves a gap in the ground.
            if (time > nextBridgeTime) {
                nextBridgeTime += 3 + Math.random() * 2;
                // The older of the two bridges is moved forward.
                Bridge bridge = bridges[nextBridgeIndex++];
                if (nextBridgeIndex == bridgeCount)
                    nextBridgeIndex = 0;
                bridge.posX = tileIndex * tileWidth;
                int surfaceIndex = (int) (Math.random() * laneCount);
                bridge.posY = laneYs[surfaceIndex];
                bridge.surfaceIndex = surfaceIndex;
            } else {
                // The oldest ground tile is moved to this slot.
                TiledBackground tile = groundTiles[nextGroundIndex++];
                if (nextGroundIndex == groundTileCount) nextGroundIndex = 0;

                tile.setScrollX(tileIndex * tileWidth);

                int coinLane = -1;
                if (time > nextCoinTime) {
                    // Coins come at least 1.1 units of time apart and float two coin heights above
                    // a random lane.
                    nextCoinTime = time + 1.1;
                    Sprite coin = coins[nextCoinIndex2++];
                    if (nextCoinIndex2 == coinCount) nextCoinIndex2 = 0;
                    coin.x = tile.offsetX + tile.width / 2 - coin.halfWidth;
                    coinLane = (int) (Math.random() * laneCount);
                    coin.y = laneYs[coinLane] - coin.height * 2;
                    if (leadCoin == null || leadCoin.x < skateboard.x) {
                        leadCoin = coin;
                    }
                }

                if (time > nextRockTime) {
                    nextRockTime = time + 0.5;
                    Sprite rock = rocks[nextRockIndex++];
                    if (nextRockIndex == rockCount) nextRockIndex = 0;

                    // hay rolls only appear shortly before a bridge
                    boolean spawnHay = Math.random() < hayChance && nextBridgeTime - time < 1;
                    // Each hay roll raises the chance for the next one by hayChanceStep, up to
                    // hayChanceMax: 0.1 after a reset, 0.15 after the first.
                    if (spawnHay && hayChance < hayChanceMax) {
                        hayChance += hayChanceStep;
                    }

                    // A pooled sprite may switch between rock and hay roll, so its bitmap,
                    // rotation, spin and velocity are all set here.
                    rock.setBitmap(spawnHay ? hayBitmap : rockBitmap);
                    rock.x = tile.offsetX + tile.width / 2;
                    int lane;
                    // Rerolls until the lane differs from this slot's coin lane; coinLane is -1
                    // when no coin spawned, so any lane passes.
                    do {
                        lane = (int) (Math.random() * laneCount);
                    } while (lane == coinLane);
                    // Aligns the sprite's bottom with the lane surface.
                    rock.y = laneYs[lane] - rock.height;
                    if (spawnHay) {
                        // Hay rolls move left 5 * uiScaleX per step and spin, while rocks stay
                        // put.
                        rock.velocityX = -5 * uiScaleX;
                        rock.spin = -5;
                    } else {
                        rock.rotation = 0;
                        rock.spin = 0;
                        rock.velocityX = 0;
                    }
                }
            }
        }
        lastSpawnIndex = end;

        TiledBackground tileBelowSkateboardFrontWheel = getGroundUnderSkateboardFrontWheel();
        if (tileBelowSkateboardFrontWheel == null) { // no ground under the front wheel
            // Over a gap, a fall starts only if none is under way, the board is within
            // laneTolerance of its target, and no bridge on the target lane spans the front point.
            if (!isLanding) {
                if (Math.abs(skateboard.y - skateboard.targetY) < laneTolerance) {
                    Bridge upperBridgeSkateboardWillLandOn = getUpperBridgeSkateboardWillLandOn();
                    if (upperBridgeSkateboardWillLandOn == null) {
                        Bridge bridge = getBridgeUnderSkateboardFrontWheel();
                        // A board exactly on a bridge surface keeps riding. A lower bridge becomes
                        // the new target; with no bridge the target stays, so the board falls
                        // until ground returns or it passes fallLimit.
                        if (bridge == null || bridge.posY > skateboard.y) {
                            isLanding = true;
                            skateboard.velocityY = 0;
                            canSwipe = false;
                            if (bridge != null) {
                                currentLaneIndex = bridge.surfaceIndex;
                                targetLaneY = laneYs[currentLaneIndex];
                                skateboard.targetY = targetLaneY;
                            }
                        }
                    }
                }
            }
        } else {
            // When ground is back under the front point, a falling board is retargeted to the
            // first lane below it; with no lane below, it is marked off track.
            if (isLanding) {
                if (!hasCrashed) {
                    int surfaceIndex;
                    for (surfaceIndex = 0; surfaceIndex < laneCount; surfaceIndex++) {
                        if (skateboard.y < laneYs[surfaceIndex]) {
                            currentLaneIndex = surfaceIndex;
                            targetLaneY = laneYs[surfaceIndex];
                            skateboard.targetY = targetLaneY;
                            break;
                        }
                    }
                    if (surfaceIndex == laneCount) {
                        isOffTrack = true;
                    }
                }
            }
        }
        if (isLanding) {
            // goingDown is read before moving so the snap fires on the step that crosses the
            // target; a board already below its target does not snap.
            boolean goingDown = skateboard.y < targetLaneY;
            skateboard.velocityY += laneTolerance2;
            skateboard.moveY();
            // A crashed board skips the snap, so only the fallLimit check ends its fall.
            if (!hasCrashed && goingDown && skateboard.y >= targetLaneY) {
                skateboard.y = targetLaneY;

                isLanding = false;
                canSwipe = true;
            }
            if (skateboard.y > fallLimit) {
                finishGame(false, app.getString(R.string.game_fell));
            }
        } else {
            if (skateboard.y != skateboard.targetY) { // moving
                // Outside a fall the board eases toward its target and snaps once within uiScaleX
                // of it.
                skateboard.moveTowardsTargetY();
                if (Math.abs(skateboard.y - skateboard.targetY) < uiScaleX) {
                    skateboard.y = skateboard.targetY;
                    skateboard.tilt = 0;
                }
            }
            // Tilt follows the remaining distance and is positive when heading down: 30 * uiScaleX
            // still to go gives 15, and arrival gives 0.
            skateboard.tilt = (skateboard.targetY - skateboard.y) * 0.5f / uiScaleX;
        }

        skateboard.updateRotation();

        for (Sprite coin : coins) {
            // A pickup shows its effect at the coin's screen x (world x plus parallaxOffset +
            // scrollX) and parks the coin at -width for reuse.
            if (coin.distanceTo(skateboard.getCenterX(), skateboard.getCenterY()) < coinCollectRadius) {
                addCoins(1);
                spawnCoin(parallaxOffset + scrollX + coin.x, coin.y);
                if (coin == leadCoin) leadCoin = null;
                coin.x = -width;
                app.soundController.playSound(SoundEffects.coinSound);
                scene.celebrate();
            }
        }

        // Hits test one point, the front x skateboardHeadroom above the board, against a box
        // rockWidth wide and the sprite's height tall from its top-left corner.
        float headX = skateboard.x + skateboardOffsetX;
        float headY = skateboard.y - skateboardHeadroom;
        for (Sprite rock: rocks) {
            // Only hay rolls are given velocity, so only they move and spin.
            if (rock.velocityX != 0) {
                rock.moveX();
                rock.applySpin();
            }
            if (!hasCrashed) {
                if (rock.x < headX && headX < rock.x + rockWidth) {
                    if (rock.y < headY && headY < rock.y + rock.height) {
                        // crash
                        isLanding = true;
                        // A hit throws the board down at 10 * uiScaleX, tilted, as a landing that
                        // cannot snap.
                        canSwipe = false;
                        skateboard.velocityY = 10 * uiScaleX;
                        skateboard.tilt = 20;
                        hasCrashed = true;
                        app.soundController.playSound(SoundEffects.mieiSound);
                    }
                }
            }
        }

        // At the starting speed of 10 * uiScaleY this adds 1 per step, so one point takes 10
        // steps, and 5 at top speed.
        distance += scrollSpeed / (uiScaleY * 10);
        if (distance / 10 != score) {
            score = (int) (distance / 10);
            scoreCounter.setValue(score);
            scoreText.setText(scoreLabel + ": " + score);
        }
        // Speed is checked before adding, so it can end up to one scrollAcceleration above
        // maxScrollSpeed.
        if (scrollSpeed < maxScrollSpeed)
            scrollSpeed += scrollAcceleration;

        // The character heads toward the lead coin in coordinates relative to the board, or toward
        // (width, 0) when there is no lead coin.
        if (leadCoin == null) {
            scene.moveTowards(width, 0);
        } else {
            scene.moveTowards(
                    -skateboard.x + leadCoin.getCenterX(),
                    -skateboard.y + leadCoin.getCenterY());
        }
    }

    @Override
    protected void layoutViews() {
        super.layoutViews();
        parallaxOffset = width * 0.15f;
        fallLimit = height + 200 * uiScaleX;
        // Lanes sit 320, 170 and 20 * uiScaleX above the bottom edge, and fallLimit is 200 *
        // uiScaleX below it.
        laneYs[0] = height - 320 * uiScaleX;
        laneYs[1] = height - 170 * uiScaleX;
        laneYs[2] = height - 20 * uiScaleX;

        for (TiledBackground tile : groundTiles) {
            // Ground tiles are drawn from the top lane's y.
            tile.offsetY = laneYs[0];
        }
    }

}
