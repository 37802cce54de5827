/*
 * Runs a side-scrolling flight game in which the character, wearing a jetpack, flies through gaps
 * between pairs of tree trunks and picks up coins. The world scrolls by shifting the canvas by
 * cameraOffset + scrollDistance while the player's x grows by the same amount each step, so the
 * character stays at a fixed screen x. setGameTime advances one step: it scrolls, scores passed
 * columns, applies the tap impulse and the downward pull, recycles the trunk and coin pools ahead
 * of the screen, and tests for hits. Taps arrive through isOverlayCapturing, which sets flags that
 * the next step reads. drawScene draws the same state, interpolated between steps. After a crash
 * the game ends once CRASH_PAUSE has passed and the character rests on the ground.
 */
package me.pou.app_prem.game.jetpou;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.hardware.SensorEvent;

import java.util.ArrayList;

import game.GameSave;

import me.pou.app_prem.App;
import me.pou.app_prem.game.GameView;
import me.pou.app_prem.game.TiledBackground;

import app.state.GameState;
import app.util2.AppUtils;
import app.util2.Geometry;
import app.util2.SequenceCounter;

import physics.Character;
import graphics.Sprite;

import sound.SoundEffects;

public class JetPouView extends GameView {

    /**
     * Size of the trunk pool; once this many columns are placed, the oldest pair is moved ahead
     * again.
     */
    private static final int MAX_COLUMNS = 4;
    /**
     * A bonus coin appears on every column whose position in the sequence is a multiple of this.
     */
    private static final int BONUS_INTERVAL = 20;
    private static final float SCROLL_X = 3;
    private static final float COLUMN_SPACING_X = 260;
    private static final float COLUMN_GAP_X = 130;
    private static final float COIN_SIZE_X = 40;
    private static final float BONUS_COIN_SIZE_X = 60;
    private static final double CRASH_PAUSE = 0.8;
    private static final double FLAME_POPUP_TIME = 0.15;
    private static final float CAMERA_OFFSET_RATIO = 0.3f;

    private final Paint paint = new Paint();
    private final Character player;
    private final JetpackSprite jetpack;
    /**
     * Half extents of the player's hit box around its position, used for the trunk tests.
     */
    private final float hitHalfWidth;
    private final float hitHalfHeight;
    private final Sprite[] trunkTops;
    private final Sprite[] trunkBottoms;
    private final float trunkWidth;
    private final float trunkHeight;
    private final float coinPickupRadius;
    private final float bonusPickupRadius;
    private final Bitmap groundBitmap;
    private final TiledBackground groundA;
    private final TiledBackground groundB;
    private final TiledBackground cliffLayer;
    private final Sprite cloud;
    private final float cloudResetY;

    /**
     * Counts placed columns and is the index into columnHeights for the next one.
     */
    private SequenceCounter columnOrder;
    private float groundY;
    private float columnSpacing;
    private float gapHeight;
    private float scrollSpeed;
    private float thrust;
    private float maxRise;
    /**
     * Becomes more negative by scrollSpeed each step. World x equals screen x minus cameraOffset
     * minus scrollDistance.
     */
    private float scrollDistance;
    /**
     * World x at which the next column will be placed.
     */
    private float nextColumnX;
    private double endTime;
    private boolean endPending;
    private boolean landed;
    private boolean jumpRequested;
    private boolean jetpackOn;
    private ArrayList<Integer> columnHeights;
    private int columnCount;
    private int nextColumnIndex;
    private float cliffLevel;
    private float cloudSpeed;
    /**
     * Screen x the player is held at, since the player starts at world x 0.
     */
    private float cameraOffset;
    /**
     * Coin the player steers toward; null means steer straight ahead.
     */
    private Sprite targetCoin;
    private SequenceCounter coinOrder;
    private int nextCoinIndex6;
    private int coinCount;
    private Sprite[] coins;
    private Sprite bonusCoin;
    /**
     * Highest score reached this round; spawnColumns keeps the height list coinBatch entries
     * beyond it.
     */
    private int bestScore;
    private int generatedCoins;
    private int coinBatch;

    public JetPouView(App app, GameState state, GameSave save) {
        super(app, state, save);
        paint.setColor(0xFF79DAFE);

        GameState playerState = state.copy();
        playerState.health = 100;
        playerState.dirty = false;
        playerState.tired = false;
        playerState.hungry = false;
        playerState.lowHealth = false;
        playerState.light = true;
        player = new Character(app, playerState);
        player.setScale(0.2f);
        // With a scale of 1 the box spans 10 units on each side of the player's position.
        hitHalfWidth = uiScaleY * 10;
        hitHalfHeight = uiScaleX * 10;

        jetpack = new JetpackSprite(
                AppUtils.loadAssetBitmap("games/jetpou/jetpack.png"),
                AppUtils.loadAssetBitmap("games/jetpou/fire.png"));
        // The offset grows with state.size; with size 1 and scale 1 the jetpack sits at (-180,
        // -150).
        jetpack.setPosition(-(state.size * 80 + 100) * uiScaleX, -(state.size * 50 + 100) * uiScaleX);
        jetpack.rotation = 33;
        player.setOverlay(jetpack);

        trunkWidth = uiScaleY * 80;
        trunkHeight = uiScaleX * 350;

        final float rounding = uiScaleX * 10;

        // Rounded up so the bitmap covers the full fractional trunk size.
        final int trunkIntWidth = (int) Math.ceil(trunkWidth);
        final int trunkIntHeight = (int) Math.ceil(trunkHeight);
        final Bitmap trunkBitmap = Bitmap.createBitmap(trunkIntWidth, trunkIntHeight, Bitmap.Config.ARGB_8888);
        final Canvas trunkCanvas = new Canvas(trunkBitmap);
        final Path path = new Path();
        // Builds a rounded cap from (0, rounding) to (width, rounding) with the top corners as
        // control points, then straight sides down to the bottom edge.
        path.moveTo(0, rounding);
        path.cubicTo(0, 0, trunkIntWidth, 0, trunkIntWidth, rounding);
        path.lineTo(trunkIntWidth, trunkIntHeight);
        path.lineTo(0, trunkIntHeight);
        path.close();
        final Paint trunkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The trunk texture repeats to fill the path at any trunk size.
        trunkPaint.setShader(new BitmapShader(
                AppUtils.loadAssetBitmap("games/jetpou/trunk.png"),
                Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT));
        trunkCanvas.drawPath(path, trunkPaint);
        final Sprite topRing = new Sprite(AppUtils.loadAssetBitmap("games/jetpou/wood.png"));
        // Wood ring centred on the cap and stretched horizontally to exactly the trunk width.
        topRing.setCenter(trunkWidth / 2, rounding);
        topRing.setScale(trunkWidth / topRing.width, 1);
        topRing.draw(trunkCanvas);

        columnCount = MAX_COLUMNS;
        // All trunk sprites share the single pre-rendered bitmap.
        trunkTops = new Sprite[columnCount];
        for (int i = 0; i < trunkTops.length; i++) {
            trunkTops[i] = new Sprite(trunkBitmap);
        }
        trunkBottoms = new Sprite[columnCount];
        for (int i = 0; i < trunkBottoms.length; i++) {
            Sprite sprite1 = new Sprite(trunkBitmap);
            // Flipped vertically for the trunk that hangs above the gap.
            sprite1.scaleY = -1;
            trunkBottoms[i] = sprite1;
        }

        columnOrder = new SequenceCounter();
        columnSpacing = uiScaleY * COLUMN_SPACING_X;
        gapHeight = uiScaleX * COLUMN_GAP_X;

        coinOrder = new SequenceCounter();
        columnHeights = new ArrayList<>();
        // Column heights are generated this many at a time.
        coinBatch = 15;

        Bitmap coinImage = AppUtils.loadAssetBitmap("coin/coin_sm.png");
        // Two coins are used in turn, so a third placement reuses the first.
        coinCount = 2;
        coins = new Sprite[coinCount];
        for (int i = 0; i < coins.length; i++) {
            coins[i] = new Sprite(coinImage);
        }
        bonusCoin = new Sprite(AppUtils.loadAssetBitmap("coin/coins_5_sm.png"));
        coinPickupRadius = uiScaleX * COIN_SIZE_X;
        bonusPickupRadius = uiScaleX * BONUS_COIN_SIZE_X;

        groundBitmap = AppUtils.loadAssetBitmap("games/jetpou/ground.png");
        groundA = new TiledBackground(groundBitmap, true);
        groundB = new TiledBackground(groundBitmap, true);
        cliffLayer = new TiledBackground(AppUtils.loadAssetBitmap("games/cliff/ground.png"), true);
        cloud = new Sprite(AppUtils.loadAssetBitmap("games/fall/cloud.png"));
        cloudSpeed = uiScaleY * 0.5f;
        // The cloud wraps to the right edge once it is a full width past the left edge.
        cloudResetY = -cloud.width;
    }

    // Generates random column heights in batches so they stay ahead of the best score.
    private void spawnColumns(boolean networkLocked) {
        // With bestScore 0 and none generated, one batch fills entries 0 to 14; the loop then
        // stops because 0 + 15 is not above 15, and reaching score 1 adds entries 15 to 29.
        while (bestScore + coinBatch > generatedCoins) {
            int upperStart = generatedCoins + coinBatch;
            while (generatedCoins < upperStart) {
                // Yields whole heights from 75 to 384 in unscaled units.
                final int height = (int) (Math.random() * 310.0) + 75;
                columnHeights.add(height);
                generatedCoins++;
            }
        }
    }

    private void onCrash() {
        endTime = elapsedTime + CRASH_PAUSE;
        endPending = true;
        // Setting landed ends tap control, scoring and hit tests, but the player keeps falling to
        // the ground.
        landed = true;
        app.soundController.playSound(SoundEffects.mieiSound);
    }

    @Override
    public void tick(double tickTime) {
        super.tick(tickTime);
        player.update(tickTime);
    }

    @Override
    public void drawScene(Canvas canvas, float dt) {
        canvas.drawRect(0, 0, width, height, paint);

        if (overlay == null) {
            // The cloud is drawn before the translate, so it stays in screen coordinates.
            cloud.draw(canvas);
            canvas.save();
            // scrollSpeed * dt carries the scroll the share of one step given by dt past the last
            // step, to smooth motion between steps.
            final float sceneX = jetpackOn
                    ? cameraOffset + scrollDistance - scrollSpeed * dt
                    : cameraOffset;
            canvas.translate(sceneX, 0);
            for (int i = 0; i < columnCount; i++) {
                trunkTops[i].draw(canvas);
                trunkBottoms[i].draw(canvas);
            }

            if (scrollDistance > cliffLevel) {
                cliffLayer.draw(canvas);
            }
            groundA.draw(canvas);
            groundB.draw(canvas);

            // The player is shifted back by that same amount so it keeps its fixed screen
            // position.
            if (jetpackOn && !landed) {
                canvas.save();
                canvas.translate(scrollSpeed * dt, 0);
                player.drawInterpolated(canvas, dt);
                canvas.restore();
            } else {
                player.draw(canvas);
            }

            final Sprite[] allCoins = coins;
            for (Sprite sprite : allCoins) {
                // x > 0 marks a coin as active; inactive coins are parked at -width.
                if (sprite.x > 0) {
                    sprite.draw(canvas);
                }
            }
            if (bonusCoin.x > 0) {
                bonusCoin.draw(canvas);
            }
            canvas.restore();
        }
        super.drawScene(canvas, dt);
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
    public boolean isOverlayCapturing(float tapX, float tapY) {
        // Handles only taps that the base overlay did not take.
        if (!super.isOverlayCapturing(tapX, tapY)) {
            if (overlay == null && tapY > topBarHeight && !landed) {
                // A boost is only allowed while the player is below the top edge of the screen.
                if (player.y > 0) {
                    jumpRequested = true;
                    app.soundController.playSound(SoundEffects.rocketShortSound);
                    // Flame stays on for FLAME_POPUP_TIME after the tap.
                    jetpack.showFlame(elapsedTime + FLAME_POPUP_TIME);
                }
                // The first tap also starts the scroll.
                if (!jetpackOn) {
                    jetpackOn = true;
                }
            }
        }
        // Every tap is reported as consumed.
        return true;
    }

    @Override
    protected void resetGame() {
        super.resetGame();
        scoreText.setText(scoreLabel + ": 0");

        landed = false;
        jetpackOn = false;
        scrollDistance = 0;
        scrollSpeed = uiScaleY * SCROLL_X;
        thrust = 0.4f * uiScaleX;
        maxRise = uiScaleX * 7;
        jumpRequested = false;
        player.dy = 0;
        // Starts the player standing on top of the cliff layer.
        player.setPosition(0, cliffLayer.offsetY - player.getScaledWidth(player.getScale()) * 0.9f);
        jetpack.hideFlame();

        for (int i = 0; i < columnCount; i++) {
            // Parks every trunk left of the view until the placement loop moves it ahead.
            trunkTops[i].x = trunkBottoms[i].x = -width;
        }

        columnOrder.setValue(0);
        // Relies on cameraOffset from layoutViews; the first column lands at the right edge of the
        // screen.
        nextColumnX = width - cameraOffset;
        coinOrder.setValue(0);
        columnHeights.clear();
        bestScore = 0;
        generatedCoins = 0;

        for (int i = 0; i < coinCount; i++) {
            coins[i].x = -width;
        }
        bonusCoin.x = -width;

        // B starts at the screen's left edge and A one width to its left, so together they cover
        // the view.
        groundB.setScrollX(-cameraOffset);
        groundA.setScrollX(groundB.offsetX - width);
        groundA.offsetY = groundB.offsetY = groundY;
        cliffLayer.setScrollX(-cameraOffset);

        cloud.setCenter(width * 0.7f, centerY * 0.7f);
        targetCoin = null;
        player.moveTowards(width, 0);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void setGameTime(double gameTime) {
        // Only single play or the host generates heights.
        if (!multiplayer || host) {
            spawnColumns(multiplayer);
        }

        if (jetpackOn) {
            scrollDistance -= scrollSpeed;

            // Leapfrogs the two ground tiles: once B's left edge passes the screen's left edge, A
            // jumps to B's place and B one width further right, and the reverse when scrolling
            // back.
            if (groundB.offsetX < -scrollDistance - cameraOffset) {
                groundA.setScrollX(groundB.offsetX);
                groundB.setScrollX(groundA.offsetX + width);
            } else if (groundA.offsetX > -scrollDistance - cameraOffset) {
                groundB.setScrollX(groundA.offsetX);
                groundA.setScrollX(groundB.offsetX - width);
            }

            if (!landed) {
                Sprite target = null;
                // Picks the nearest trunk whose centre is still right of the player; parked trunks
                // at -width never qualify.
                for (Sprite top : trunkTops) {
                    if (player.x < top.getCenterX()) {
                        if (target == null || top.x < target.x) {
                            target = top;
                        }
                    }
                }

                // Matches the scroll so the player keeps its screen x.
                player.x += scrollSpeed;
                if (target != null && player.x >= target.getCenterX()) {
                    coinOrder.increment();
                    int value = coinOrder.getValue();
                    scoreCounter.setValue(value);
                    scoreText.setText(scoreLabel + ": " + value);
                    if (value > bestScore) {
                        bestScore = value;
                    }
                    // Pitch climbs by 0.1 per point and resets every 20: score 5 plays at 1.4,
                    // score 20 back at 0.9.
                    float pitch = 0.9f + (value % 20) * 0.1f;
                    app.soundController.playWithRate(SoundEffects.scoreSound, pitch);
                }

                if (jumpRequested) {
                    jumpRequested = false;
                    // Negative dy moves the player up, since y grows downward on the canvas.
                    player.dy = -maxRise;
                }
            }

            // A player pushed below groundY is snapped back onto it. The later check can then see
            // the exact equality it needs to end the game.
            if (player.y < groundY) {
                player.applyVelocityY();
            } else if (player.y > groundY) {
                player.dy = 0;
                player.y = groundY;
            }
            // thrust is added to dy while airborne, so the player sinks again after each boost.
            if (player.y < groundY) {
                player.dy += thrust;
            }

            jetpack.updateFlame(gameTime);

            // The left side is the world x of the screen's right edge. Columns are placed while
            // that edge is past nextColumnX, one columnSpacing apart.
            while (-scrollDistance - cameraOffset + width > nextColumnX) {
                int topIndex = nextColumnIndex;
                nextColumnIndex++;
                if (nextColumnIndex == columnCount) {
                    nextColumnIndex = 0;
                }

                int patternIndex = columnOrder.getValue();
                Sprite top = trunkTops[topIndex];
                top.setPosition(
                        nextColumnX,
                        columnHeights.get(patternIndex) * uiScaleX + gapHeight / 2);
                trunkBottoms[topIndex].setPosition(
                        top.x,
                        top.y - gapHeight - trunkHeight);
                nextColumnX += columnSpacing;
                columnOrder.increment();

                // Only even-numbered columns get a coin, placed in the middle of the gap.
                if (patternIndex % 2 == 0) {
                    Sprite coin = coins[nextCoinIndex6];
                    nextCoinIndex6++;
                    if (nextCoinIndex6 == coinCount) {
                        nextCoinIndex6 = 0;
                    }
                    coin.setPosition(
                            top.getCenterX() - coin.halfWidth,
                            top.y - gapHeight * 0.5f - coin.halfHeight);
                    // The first coin placed while no target is set becomes the steering target.
                    if (targetCoin == null) {
                        targetCoin = coin;
                    }
                }

                // After the increment, the column at index 19 gives 20 and gets the bonus coin, as
                // do indices 39 and 59.
                patternIndex++;
                if (patternIndex % BONUS_INTERVAL == 0) {
                    bonusCoin.setPosition(
                            top.getCenterX() - bonusCoin.halfWidth,
                            top.y - gapHeight * 0.5f - bonusCoin.halfHeight);
                }
            }

            if (!landed) {
                for (Sprite top : trunkTops) {
                    // True when the player's hit box overlaps the trunk horizontally.
                    if (top.x < player.x + hitHalfWidth
                            && player.x - hitHalfWidth < top.x + trunkWidth) {
                        // Crash if the box reaches below the gap's lower edge or above its upper
                        // edge.
                        if (player.y + hitHalfHeight > top.y
                                || player.y - hitHalfHeight < top.y - gapHeight) {
                            onCrash();
                            // Returns at once, so coin pickup and the end check wait until a later
                            // step.
                            return;
                        }
                    }
                }

                for (int i = 0; i < coinCount; i++) {
                    Sprite coin = coins[i];
                    if (coin.x > 0) {
                        if (Geometry.distance(player.x, player.y, coin.getCenterX(), coin.getCenterY()) < coinPickupRadius) {
                            if (coin == targetCoin) {
                                targetCoin = null;
                            }
                            addCoins(1);
                            // Adding cameraOffset + scrollDistance turns the coin's world x into a
                            // screen x.
                            spawnCoin(
                                    cameraOffset + scrollDistance + coin.x,
                                    coin.y);
                            coin.x = -width;
                            app.soundController.playSound(SoundEffects.coinSound);
                            player.celebrate();
                        } else if (coin.x < player.x && coin == targetCoin) {
                            player.moveTowards(width, 0);
                            targetCoin = null;
                        }
                    }
                }
                if (bonusCoin.x > 0
                        && Geometry.distance(player.x, player.y, bonusCoin.getCenterX(), bonusCoin.getCenterY()) < bonusPickupRadius) {
                    addCoins(5);
                    bonusCoin.x = -width;
                    app.soundController.playSound(SoundEffects.buySound);
                }
                // Falling past the ground also counts as a crash.
                if (player.y > groundY) {
                    onCrash();
                }
            }

            // Waits for the pause and for the ground clamp to have set y exactly to groundY.
            if (landed && endPending && gameTime > endTime && player.y == groundY) {
                endPending = false;
                // In multiplayer the game is not finished here.
                if (!multiplayer) {
                    finishGame(false, app.getResources().getString(me.pou.app_prem.R.string.game_fell));
                }
            }

            cloud.x -= cloudSpeed;
            if (cloud.x < cloudResetY) {
                cloud.x = width;
            }
        }

        // Runs every step, even before the jetpack starts, to point the player at a target coin or
        // a screen width ahead.
        if (targetCoin == null) {
            player.moveTowards(-scrollDistance + width, 0);
        } else {
            player.moveTowards(targetCoin.getCenterX(), targetCoin.getCenterY());
        }
    }

    @Override
    protected void layoutViews() {
        super.layoutViews();
        // With width 1000 the player sits 300 pixels from the left edge.
        cameraOffset = width * CAMERA_OFFSET_RATIO;
        groundA.width = width;
        groundB.width = width;
        groundY = height - uiScaleX * 20;
        cliffLayer.offsetY = height / 2;
        // The cliff reaches 20 scaled units past the player's start.
        cliffLayer.width = cameraOffset + uiScaleY * 20;
        // Once scrollDistance has moved a full cliff width, drawScene stops drawing the cliff.
        cliffLevel = -cliffLayer.width;
    }
}
