/*
 * Runs a falling game: clouds and coins scroll up past a character that tilt input steers
 * sideways, and each step's logic lives in setGameTime. That method scrolls every active sprite,
 * which is any with y above cullY. It counts a hit or a dodge once for each cloud that crosses the
 * character's height, and collects coins by distance. It then speeds up the scroll and reuses
 * pooled clouds and coins in round-robin order. drawScene shifts the sprites by the interpolated
 * scroll. resetGame relies on layoutViews having set startY and the cull and clamp bounds.
 */
package me.pou.app_prem.game.freefall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;

import app.util2.AppUtils;
import app.util2.Geometry;
import app.util2.SequenceCounter;

import app.state.GameState;
import game.GameSave;
import physics.Character;
import sound.SoundEffects;

import graphics.TextLabel;
import graphics.Sprite;

public class FreeFallView extends GameView {

    private Sprite[] coins;
    private int numCoins;
    private float coinHitDistance;
    private Character player;
    private Cloud[] clouds;
    private int numClouds;
    /**
     * Selects which sensor axis and sign onSensorChanged reads; only the values 0 to 3 change the
     * angle.
     */
    private int controlMode = App.orientation;

    private double nextSpawnTime;
    private double spawnInterval;
    private double spawnJitter;
    private double minSpawnInterval;
    private double spawnIntervalStep;
    private float scrollSpeed;
    private float scrollAcceleration;
    private float maxScrollSpeed;

    /**
     * Round-robin cursors into the fixed cloud and coin pools, so spawning never allocates and the
     * oldest sprite is reused first.
     */
    private int nextCloudIndex;
    private int nextCoinIndex5;
    private String hitsLabel;
    private SequenceCounter hitGoal;
    private SequenceCounter hitCounter;
    private TextLabel hudText;

    private Paint backgroundPaint9;
    private float startY;
    private float cullY;
    private float minX;
    private float maxX;
    private Sprite targetCloud;
    private float hitMargin;

    public FreeFallView(App app, GameState state, GameSave gameSave) {
        super(app, state, gameSave);

        GameState characterState = state.copy();
        characterState.wellbeing = 100;
        characterState.dirty = false;
        characterState.lowHealth = false;
        characterState.tired = false;
        characterState.sleeping = false;
        characterState.light = true;

        player = new Character(app, characterState);
        player.setScale(0.3f);
        // A cloud counts as crossed once its centre rises past the character's y plus this margin.
        hitMargin = player.hitRadius * 0.9f;

        int i;
        backgroundPaint9 = new Paint();
        backgroundPaint9.setColor(0xff79dafe);

        Bitmap source = AppUtils.loadAssetBitmap("games/fall/cloud.png");
        numClouds = 3;
        clouds = new Cloud[numClouds];
        for (i = 0; i < numClouds; i++) {
            clouds[i] = new Cloud(source);
        }

        source = AppUtils.loadAssetBitmap("coin/coin_sm.png");
        numCoins = 6;
        coins = new Sprite[numCoins];
        for (i = 0; i < numCoins; i++) {
            coins[i] = new Sprite(source);
        }
        coinHitDistance = uiScaleX * 50;
        hitsLabel = App.getStringRes(R.string.game_hits);
        // Reaching this many cloud hits ends the game.
        hitGoal = new SequenceCounter(5);
        hitCounter = new SequenceCounter();

        hudText = new TextLabel("", 25, 0xFFFFFFFF, 6, Color.BLACK, app.font);
    }

    @Override
    public void tick(double gameTime) {
        super.tick(gameTime);

        player.update(gameTime);
    }

    @Override
    public void drawScene(Canvas canvas, float timeInterpolationPercentage) {
        canvas.drawRect(0, 0, this.width, this.height, backgroundPaint9);

        if (overlay == null) {
            player.drawInterpolated(canvas, timeInterpolationPercentage);

            canvas.save();
            // Shifting by part of the next step's scroll smooths the motion between ticks; the
            // player sits outside this translate and interpolates on its own.
            canvas.translate(0, -(scrollSpeed * timeInterpolationPercentage));
            int i;
            Cloud obj;
            for (i = 0; i < numClouds; i++) {
                obj = clouds[i];
                if (obj.y > cullY) {
                    obj.draw(canvas);
                }
            }
            Sprite obj1;
            for (i = 0; i < numCoins; i++) {
                obj1 = coins[i];
                if (obj1.y > cullY) {
                    obj1.draw(canvas);
                }
            }
            canvas.restore();

            hudText.draw(canvas);
        }

        super.drawScene(canvas, timeInterpolationPercentage);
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

        scoreText.setText(scoreLabel + ": " + 0);
        hitCounter.setValue(0);
        hudText.setText(hitsLabel + ": " + 0 + "/" + hitGoal.getValue());
        // At 0.0013 per step, the speed takes about 4615 steps to go from 6 to 12 times uiScaleY.
        scrollSpeed = uiScaleY * 6;
        scrollAcceleration = uiScaleY * 0.0013f;
        maxScrollSpeed = uiScaleY * 12;
        nextSpawnTime = 0;
        spawnInterval = 2;
        minSpawnInterval = 0.5;
        spawnIntervalStep = 0.06;
        spawnJitter = 0.5;

        for (int i = 0; i < numClouds; i++) {
            // Parking at y = -height keeps a sprite out of the y > cullY checks while -height lies
            // below cullY, so it is neither moved, drawn nor tested.
            clouds[i].setPosition(width, -height);
        }
        for (int i = 0; i < numCoins; i++) {
            coins[i].setPosition(width, -height);
        }
        player.setPosition(centerX, startY);
        player.dx = 0;
        targetCloud = null;
    }

    @Override
    protected void setGameTime(double gameTime) {
        // Read before any cloud moves, so every cloud this step is tested against the same height.
        float playerHeightThreshold = player.y + hitMargin;
        player.applyVelocityX();
        // Zeroing dx at the edge makes the character stop there rather than keep pushing against
        // the bound.
        if (player.x > maxX) {
            player.x = maxX;
            player.dx = 0;
        }
        else if (player.x < minX) {
            player.x = minX;
            player.dx = 0;
        }

        for (int i = 0; i < numClouds; i++) {
            Cloud cloud = clouds[i];
            if (cloud.y > cullY) {
                // Measured before the scroll; together with the test after it, this catches the
                // single step in which the cloud centre crosses the threshold.
                boolean inRange = cloud.getCenterY() > playerHeightThreshold;
                // The first in-range cloud in array order becomes the target, and the character is
                // steered toward it at the end of the step.
                if (inRange && targetCloud == null) {
                    targetCloud = cloud;
                }
                cloud.y -= scrollSpeed;
                if (cloud.hit) {
                    cloud.fade();
                }
                // Passing the threshold with player.x strictly between the cloud's left and right
                // edges is a hit; otherwise the cloud was dodged.
                if (inRange && cloud.getCenterY() <= playerHeightThreshold) {
                    // hit
                    if (player.x > cloud.x && player.x < cloud.x + cloud.width) {
                        hitCounter.increment();
                        hudText.setText(hitsLabel + ": " + hitCounter.getValue() + "/" + hitGoal.getValue());
                        if (hitCounter.getValue() >= hitGoal.getValue()) {
                            // finish
                            finishGame(false, (app.getResources().getString(R.string.game_hit_x_clouds)).replace("#", "" + hitGoal.getValue()));
                        }
                        // Marking hit makes later steps call fade on this cloud until it is
                        // respawned.
                        cloud.hit = true;
                        cloud.fadeStep = -20;
                        app.soundController.playSound(SoundEffects.hitSound);
                    }
                    else {
                        // A dodged cloud is worth one point.
                        scoreCounter.add(1);
                        scoreText.setText(scoreLabel + ": " + scoreCounter.getValue());
                        app.soundController.playSound(Math.random() > 0.5 ? SoundEffects.cloudSound : SoundEffects.cloud2Sound);
                    }
                    if (cloud == targetCloud) {
                        targetCloud = null;
                    }
                }
            }
        }
        for (int i = 0; i < numCoins; i++) {
            Sprite obj = coins[i];
            if (obj.y > cullY) {
                obj.y -= scrollSpeed;
                if (Geometry.distance(player.x, player.y, obj.getCenterX(), obj.getCenterY()) < coinHitDistance) {
                    addCoins(1);
                    // Moving the collected coin to -height retires it until the spawner reuses it.
                    spawnCoin(obj.x, obj.y);
                    obj.y = -height;
                    app.soundController.playSound(SoundEffects.coinSound);
                    player.celebrate();
                }
            }
        }
        if (scrollSpeed < maxScrollSpeed) {
            scrollSpeed += scrollAcceleration;
        }
        if (gameTime > nextSpawnTime) {
            // The spawn wait shrinks by 0.06 s per spawn from 2 s, floored near 0.5 s after about
            // 25 spawns, plus up to 0.5 s of random jitter.
            nextSpawnTime = gameTime + spawnInterval + Math.random() * spawnJitter;
            if (spawnInterval > minSpawnInterval) {
                spawnInterval -= spawnIntervalStep;
            }
            Cloud cloud = clouds[nextCloudIndex++];
            if (nextCloudIndex == numClouds) {
                nextCloudIndex = 0;
            }
            // New clouds enter at the bottom edge with x in [0, width - cloud.width), so they fit
            // horizontally.
            cloud.setPosition((float) (Math.random() * (width - cloud.width)), height);
            cloud.hit = false;
            cloud.setAlpha(255);
            // A random scaleX of 1 or -1 mirrors the cloud for variety.
            cloud.scaleX = Math.random() > 0.5 ? 1 : -1;

            Sprite coin = coins[nextCoinIndex5++];
            if (nextCoinIndex5 == numCoins) {
                nextCoinIndex5 = 0;
            }
            // keep the coin horizontally clear of the new cloud
            do {
                coin.x = (float) (Math.random() * (width - coin.width));
            }
            while (Geometry.distance(coin.getCenterX(), 0, cloud.getCenterX(), 0) < cloud.width);
            // Lines up the coin's bottom with the cloud's bottom, so both rise together at the
            // same height.
            coin.y = cloud.y + cloud.height - coin.height;
        }
        if (targetCloud== null) {
            // With no cloud below, the character is steered toward the origin.
            player.moveTowards(0, 0);
        }
        else {
            player.moveTowards(targetCloud.getCenterX(), targetCloud.getCenterY());
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // the tilt axis depends on the display rotation
        switch (controlMode) {
            case 0:
                // In mode 0, a values[0] reading of 2 gives an angle of -6, which then becomes dx
                // = -6 * uiScaleX.
                player.angle = -event.values[0] * 3;
                break;
            case 1:
                player.angle = event.values[1] * 3;
                break;
            case 2:
                player.angle = event.values[0] * 3;
                break;
            case 3:
                player.angle = -event.values[1] * 3;
                break;
        }
        float angle = player.angle;
        if ((angle < 0 && player.x > minX) || (angle > 0 && player.x < maxX)) {
            // Velocity is set only when moving away from a bound, so tilting into an edge leaves
            // the zero that setGameTime's clamp set.
            player.dx = angle * uiScaleX;
        }
    }

    @Override
    protected void layoutViews() {
        super.layoutViews();

        // The character rests at 20% of the screen height, so clouds spawned at the bottom travel
        // most of the screen before reaching it.
        startY = height * 0.2f;
        hudText.setPosition(scoreText.x, height - uiScaleX * 15);
        cameraButton.setPosition(width - scoreText.x - cameraButton.width, height - uiScaleX * 15 - cameraButton.height);

        // Sprites are active only while y > cullY, 100 scaled units above the top, so they
        // deactivate once fully scrolled off; minX and maxX keep the character 50 scaled units
        // from each side.
        cullY = -100 * uiScaleX;
        minX = 50 * uiScaleX;
        maxX = width - minX;
    }
}
