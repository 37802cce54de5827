/*
 * Runs a side-scrolling mini-game in which the character must fly through a gap between pairs of
 * clouds that keeps narrowing, while picking up coins and a clock that slows the game. Each game
 * step goes through setGameTime, in this order: apply vertical velocity, spawn cloud pairs from
 * fixed pools, shrink and wobble the gap, check cloud hits, move the pickups, and add score. Touch
 * callbacks set and clear the thrusting flag that this update reads. layoutViews sets
 * playerScreenX and spawnThreshold, which both resetGame and setGameTime use. drawScene shifts the
 * scrolled sprites by part of a step so motion is smooth between updates.
 */
package me.pou.app_prem.game.cloudpass;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.SensorEvent;

import game.GameSave;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;

import physics.Character;

import sound.SoundEffects;

import graphics.Sprite;

import app.state.GameState;

import app.util2.AppUtils;
import app.util2.Geometry;

public class CloudPassView extends GameView {

    private Paint bgPaint;
    private Character player;
    /**
     * Pixels moved left per game step by clouds and pickups, always recomputed by setSlowed.
     */
    private float scrollSpeed;
    private float scoreRate;
    private int score;
    /**
     * Fractional score that grows by scoreRate each step; the shown score is scoreProgress / 10
     * truncated, so at 0.5 one point comes every 20 steps.
     */
    private float scoreProgress;
    private float driftStep;
    private float driftAmount;
    private boolean slowed;
    /**
     * Game time at which the clock's slow-down ends.
     */
    private double slowUntil;
    private boolean thrusting;
    /**
     * Spawning continues while the newest cloud's right edge is at or left of this x, so the row
     * of clouds reaches past the right screen edge.
     */
    private float spawnThreshold;
    private float lastCloudEdge;
    /**
     * Null after a reset, which makes the next spawned pair start at x = 0 rather than next to a
     * previous cloud.
     */
    private Sprite lastBottomCloud;
    private float gapHeight;
    private float playerRadius;
    private float playerScreenX;
    private float cloudWidth;
    private float cloudHeight;
    private Sprite[] bottomClouds; // below the gap
    private Sprite[] topClouds;    // above the gap, drawn flipped
    private int cloudCount;
    /**
     * Gap height recorded when each pair spawned, since gapHeight keeps shrinking and older pairs
     * must keep their own gap for hit tests.
     */
    private float[] gapHeights;
    /**
     * Ring index into the cloud pools; the pair written here is the oldest and is reused.
     */
    private int nextCloudIndex;
    private float minGapHeight;
    private float gapShrinkStep;
    private float maxWobble;
    private float wobbleOffset;
    /**
     * Per-step change of wobbleOffset, picked at random and held until nextWobbleTime.
     */
    private float wobbleVelocity;
    private double nextWobbleTime;
    private Sprite[] coins;
    private int coinCount;
    private float coinHitRadius;
    private float coinCullX;
    private int nextCoinIndex;
    private double nextCoinTime;
    private Sprite clock;
    private float clockHitRadius;
    private float clockCullX;
    private double nextClockTime;
    /**
     * Pickup the character is steering toward; null means steer to (width, 0).
     */
    private Sprite cameraTarget;

    public CloudPassView(App app, GameState state, GameSave save) {
        super(app, state, save);

        bgPaint = new Paint();
        bgPaint.setColor(0xFF79DAFE);

        // The character is built from a copy of the state with wellbeing at 100 and the status
        // flags forced, rather than from the state as passed.
        GameState clone = state.copy();
        clone.wellbeing = 100.0;
        clone.dirty = false;
        clone.lowHealth = false;
        clone.tired = false;
        clone.sleeping = false;
        clone.light = true;
        player = new Character(app, clone);
        player.setScale(0.2f);

        playerRadius = 10f * uiScaleX;

        cloudWidth = 80f * uiScaleY;
        cloudHeight = 250f * uiScaleX;
        float roundness = 20f * uiScaleX;
        // One shared cloud bitmap, sized up to whole pixels; every cloud sprite in both pools
        // draws from it.
        Bitmap cloudBmp = Bitmap.createBitmap((int) Math.ceil(cloudWidth), (int) Math.ceil(cloudHeight), Bitmap.Config.ARGB_8888);
        Canvas cloudCanvas = new Canvas(cloudBmp);
        float leftEdge = 0f;
        float rightEdge = (float) cloudBmp.getWidth();
        float topY = 0f;
        float bottomY = (float) cloudBmp.getHeight();
        Path cloudPath = new Path();
        cloudPath.moveTo(leftEdge, topY + roundness);
        // Rounds the top edge with a curve from the left corner to the right, then straight sides
        // down to a flat bottom.
        cloudPath.cubicTo(leftEdge, topY, rightEdge, topY, rightEdge, topY + roundness);
        cloudPath.lineTo(rightEdge, bottomY);
        cloudPath.lineTo(leftEdge, bottomY);
        cloudPath.close();
        Paint cloudPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cloudPaint.setColor(0xFFFFFFFF);
        // Alpha 200 out of 255 makes the clouds partly see-through.
        cloudPaint.setAlpha(200);
        cloudCanvas.drawPath(cloudPath, cloudPaint);

        cloudCount = 12;
        bottomClouds = new Sprite[cloudCount];
        topClouds = new Sprite[cloudCount];
        int cloudIndex = 0;
        while (cloudIndex < cloudCount) {
            bottomClouds[cloudIndex] = new Sprite(cloudBmp);
            cloudIndex++;
        }
        cloudIndex = 0;
        while (cloudIndex < cloudCount) {
            Sprite topCloud = new Sprite(cloudBmp);
            topCloud.scaleY = -1f; // flip vertically so the rounded edge faces the gap
            topClouds[cloudIndex] = topCloud;
            cloudIndex++;
        }
        gapHeights = new float[cloudCount];
        minGapHeight = 120f * uiScaleX;
        gapShrinkStep = 0.1f * uiScaleX;
        maxWobble = 50f * uiScaleX;

        Bitmap coinBmp = AppUtils.loadAssetBitmap("coin/coin_sm.png");
        coinCount = 3;
        coins = new Sprite[coinCount];
        int coinIndex = 0;
        while (coinIndex < coinCount) {
            coins[coinIndex] = new Sprite(coinBmp);
            coinIndex++;
        }
        coinHitRadius = 40f * uiScaleX;
        // A coin counts as active only while its x is greater than minus its width; parking coins
        // further left hides them and stops their updates.
        coinCullX = -coins[0].width;

        Bitmap clockBmp = AppUtils.loadAssetBitmap("games/fall/clock.png");
        clock = new Sprite(clockBmp);
        clockHitRadius = 40f * uiScaleX;
        clockCullX = -clock.width;
    }

    private void setSlowed(boolean slowed1) {
        slowed = slowed1;
        // Starts again from the base speed on each call, so a second slow-down halves 5 to 2.5
        // once instead of compounding.
        scrollSpeed = 5f * uiScaleY;
        if (slowed) {
            scrollSpeed /= 2;
            scoreRate = 0.25f;
            bgPaint.setColor(0xFFFE79F3);
        } else {
            scoreRate = 0.5f;
            bgPaint.setColor(0xFF79DAFE);
        }
    }

    @Override
    public void tick(double time) {
        super.tick(time);
        player.update(time);
    }

    @Override
    public void drawScene(Canvas canvas, float a) {
        canvas.drawRect(0, 0, width, height, bgPaint);

        // The play area is drawn only when no overlay is up; super.drawScene still draws on top in
        // both cases.
        if (overlay == null) {
            player.drawInterpolated(canvas, a);

            canvas.save();
            // Sprite positions are those of the last update, so shifting by scrollSpeed times a
            // draws them part of a step further on; the character is drawn before this shift
            // through its own interpolation.
            canvas.translate(-scrollSpeed * a, 0);

            int cloudIndex = 0;
            while (cloudIndex < cloudCount) {
                bottomClouds[cloudIndex].draw(canvas);
                topClouds[cloudIndex].draw(canvas);
                cloudIndex++;
            }

            int coinIndex = 0;
            while (coinIndex < coinCount) {
                Sprite coin = coins[coinIndex];
                if (coin.x > coinCullX) {
                    coin.draw(canvas);
                }
                coinIndex++;
            }

            if (clock.x > clockCullX) {
                clock.draw(canvas);
            }

            canvas.restore();
        }

        super.drawScene(canvas, a);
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
    public boolean isOverlayCapturing(float x, float y) {
        if (super.isOverlayCapturing(x, y)) {
            return true;
        }
        // Any touch below the top bar while no overlay is shown starts thrust; the touch is
        // consumed either way.
        if (overlay == null) {
            if (y > topBarHeight) {
                thrusting = true;
            }
        }
        return true;
    }

    @Override
    protected void resetGame() {
        super.resetGame();

        score = 0;
        scoreProgress = 0;
        scoreText.setText(this.scoreLabel + ": 0");

        driftStep = 0.15f * uiScaleX;
        driftAmount = 0.3f * uiScaleX;
        setSlowed(false);
        thrusting = false;
        // Gives an upward start of -8 × 0.3 = -2.4 × uiScaleX per step.
        player.dy = -8f * driftAmount;
        // Uses playerScreenX from layoutViews; if layout has not run yet, it is 0.
        player.setPosition(playerScreenX - player.hitRadius, height / 2f);

        // An edge of 0 is below spawnThreshold, so the first update fills the row from x = 0; with
        // width 800 and cloudWidth 80 it spawns pairs until an edge passes 840, which is 11 pairs.
        lastCloudEdge = 0f;
        gapHeight = 400f * uiScaleX;
        wobbleOffset = 0f;
        nextWobbleTime = 0.0;

        int cloudIndex = 0;
        while (cloudIndex < cloudCount) {
            // Parked far left, outside the play area, until the pool reuses them.
            bottomClouds[cloudIndex].x = -width;
            topClouds[cloudIndex].x = -width;
            cloudIndex++;
        }
        lastBottomCloud = null;

        // The first coin can appear after 1 second of game time and the first clock after 20
        // seconds.
        nextCoinTime = 1.0;
        int coinIndex = 0;
        while (coinIndex < coinCount) {
            coins[coinIndex].x = -width;
            coinIndex++;
        }

        nextClockTime = 20.0;
        clock.x = -width;

        cameraTarget = null;
        // Points the character at the same default target that setGameTime uses when nothing is
        // tracked.
        player.moveTowards(width, 0);
    }

    /**
     * Sensor input plays no part in this game.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void setGameTime(double time) {
        // Each step adds driftStep to dy and, while thrusting, subtracts driftAmount, so holding
        // gives a net -0.15 and letting go +0.15 (× uiScaleX).
        player.dy += driftStep;
        if (thrusting) {
            player.dy -= driftAmount;
        }
        player.applyVelocityY();

        // scroll clouds and spawn new pairs with shrinking gap
        lastCloudEdge -= scrollSpeed;
        // It can spawn several pairs in one step, as it does right after a reset.
        while (lastCloudEdge <= spawnThreshold) {
            int index = nextCloudIndex;
            nextCloudIndex++;
            if (nextCloudIndex == cloudCount) {
                nextCloudIndex = 0;
            }
            gapHeights[index] = gapHeight;

            Sprite bottomCloud = bottomClouds[index];
            float newX = lastBottomCloud != null ? lastBottomCloud.x + cloudWidth : 0f;
            // The gap is centred on centerY, moved by wobbleOffset; for example, with centerY 400,
            // gap 400 and no wobble, the bottom cloud starts at y 600 and the top one at 600 - 400
            // - cloudHeight.
            float newBottomY = centerY + gapHeight / 2f + wobbleOffset;
            bottomCloud.setPosition(newX, newBottomY);
            topClouds[index].setPosition(bottomCloud.x, (bottomCloud.y - gapHeight) - cloudHeight);

            lastBottomCloud = bottomCloud;
            lastCloudEdge = bottomCloud.x + cloudWidth;

            // At most one coin every 2 seconds, placed at the new cloud's right edge with its
            // bottom between 10% and 90% of the way up the gap.
            if (time > nextCoinTime) {
                nextCoinTime = 2.0 + time;
                Sprite coin = coins[nextCoinIndex];
                nextCoinIndex++;
                if (nextCoinIndex == coinCount) {
                    nextCoinIndex = 0;
                }
                coin.setPosition(lastCloudEdge, bottomCloud.y - gapHeight * 0.1f - gapHeight * 0.8f * (float) Math.random() - coin.height);
                // Only the first pickup spawned while nothing is tracked becomes the target.
                if (cameraTarget == null) {
                    cameraTarget = coin;
                }
            }

            if (time > nextClockTime) {
                nextClockTime = 20.0 + time;
                clock.setPosition(lastCloudEdge, bottomCloud.y - gapHeight * 0.1f - gapHeight * 0.8f * (float) Math.random() - clock.height);
                if (cameraTarget == null) {
                    cameraTarget = clock;
                }
            }
        }

        // shrink gap over time
        if (gapHeight > minGapHeight) {
            // At 0.1 per step, an unscaled gap shrinks from 400 to 120 in about 2800 steps, and
            // may stop up to one step below the minimum.
            gapHeight -= gapShrinkStep;
        }

        // wobble the gap center
        wobbleOffset += wobbleVelocity;
        // A new random velocity in [-2, 2) × uiScaleX is picked after 1 to 4 seconds, or sooner
        // once the offset passes ±maxWobble, which is first clamped back.
        if (time > nextWobbleTime || Math.abs(wobbleOffset) > maxWobble) {
            if (wobbleOffset < -maxWobble) {
                wobbleOffset = -maxWobble;
            } else if (wobbleOffset > maxWobble) {
                wobbleOffset = maxWobble;
            }
            wobbleVelocity = (-2f + (float) Math.random() * 4f) * uiScaleX;
            nextWobbleTime = time + 1.0 + Math.random() * 3.0;
        }

        // check cloud collisions
        int cloudIndex = 0;
        while (cloudIndex < cloudCount) {
            Sprite bottomCloud = bottomClouds[cloudIndex];
            bottomCloud.x -= scrollSpeed;
            topClouds[cloudIndex].x -= scrollSpeed;
            // A hit happens when playerScreenX lies within a cloud's width and the character's
            // circle reaches past either edge of that pair's own recorded gap.
            if (bottomCloud.x < playerScreenX && playerScreenX < bottomCloud.x + cloudWidth
                    && (player.y + playerRadius > bottomCloud.y
                    || player.y - playerRadius < bottomCloud.y - gapHeights[cloudIndex])) {
                finishGame(false, app.getResources().getString(R.string.game_hit_cloud));
                app.soundController.playSound(SoundEffects.hitSound);
                // Leaves the step at once, so no pickups, score or steering update after a hit.
                return;
            }
            cloudIndex++;
        }

        // update coins
        int coinIndex = 0;
        while (coinIndex < coinCount) {
            Sprite coin = coins[coinIndex];
            if (coin.x > coinCullX) {
                coin.x -= scrollSpeed;
                // Collection tests the character's x, y against the coin centre, not
                // playerScreenX.
                if (Geometry.distance(player.x, player.y, coin.getCenterX(), coin.getCenterY()) < coinHitRadius) {
                    if (coin == cameraTarget) {
                        player.moveTowards(width, 0);
                        cameraTarget = null;
                    }
                    addCoins(1);
                    spawnCoin(coin.x, coin.y);
                    // Parking the coin makes it inactive until a later spawn reuses it.
                    coin.x = -width;
                    app.soundController.playSound(SoundEffects.coinSound);
                    player.celebrate();
                } else if (coin.x < playerScreenX) {
                    if (coin == cameraTarget) {
                        player.moveTowards(width, 0);
                        cameraTarget = null;
                    }
                }
            }
            coinIndex++;
        }

        // update clock
        if (clock.x > clockCullX) {
            clock.x -= scrollSpeed;
            if (Geometry.distance(player.x, player.y, clock.getCenterX(), clock.getCenterY()) < clockHitRadius) {
                if (clock == cameraTarget) {
                    player.moveTowards(width, 0);
                    cameraTarget = null;
                }
                setSlowed(true);
                // Each pickup sets the slow-down end to 4 seconds from now, so taking it again
                // extends the slow-down.
                slowUntil = time + 4.0;
                clock.x = -width;
                app.soundController.playSound(SoundEffects.potionSound);
                player.celebrate();
            } else if (clock.x < playerScreenX) {
                if (clock == cameraTarget) {
                    player.moveTowards(width, 0);
                    cameraTarget = null;
                }
            }
        }

        scoreProgress += scoreRate;
        if (scoreProgress / 10f != score) {
            // For example, a progress of 25 shows a score of 2.
            score = (int) (scoreProgress / 10f);
            scoreCounter.setValue(score);
            scoreText.setText(this.scoreLabel + ": " + score);
        }

        // Speed, score rate and colour go back to normal on the first step after slowUntil.
        if (slowed && time > slowUntil) {
            setSlowed(false);
        }

        if (cameraTarget == null) {
            player.moveTowards(width, 0);
        } else {
            player.moveTowards(cameraTarget.getCenterX(), cameraTarget.getCenterY());
        }
    }

    @Override
    public boolean onOverlayRelease(float x, float y) {
        if (super.onOverlayRelease(x, y)) {
            return true;
        }
        if (overlay == null) {
            thrusting = false;
        }
        return true;
    }

    @Override
    protected void layoutViews() {
        super.layoutViews();
        // The fixed x at which cloud hits are checked and at which the character starts, 40% of
        // the width across the screen.
        playerScreenX = width * 0.4f;
        spawnThreshold = width + cloudWidth / 2f;
    }
}
