/*
 * Runs a basketball shooting minigame on top of GameView: the player drags from a randomly placed
 * aim point to set a slingshot-style throw, and releasing makes the launcher character jump. The
 * ball is created in a JBox2D world once the character rises past the aim point. layoutViews
 * positions the court and net and flags the static physics bodies for rebuilding. setGameTime
 * rebuilds them before stepping the world, then moves balls, runs the countdown bar and ends the
 * game. A contact listener reads each body's user data tag to release the followed ball, note
 * frame and sensor crossings, and score balls, each score adding points, coins and bar time.
 */
package me.pou.app_prem.game.hoops;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import app.balls.BallItem;

import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;

import org.jbox2d.common.Vec2;

import org.jbox2d.dynamics.contacts.Contact;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import game.GameSave;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.game.GameView;
import me.pou.app_prem.game.PhysicsSprite;
import me.pou.app_prem.game.TiledBackground;

import physics.Character;

import org.jbox2d.collision.shapes.PolygonShape;

import org.jbox2d.callbacks.ContactImpulse;

import sound.SoundEffects;

import graphics.Sprite;
import graphics.TextLabel;

import app.state.GameState;

import app.util2.AppUtils;

public class HoopsView extends GameView {
    private TextLabel timerText;

    private Paint backgroundPaint10 = new Paint();

    private float topY;
    private float bottomY;

    private TiledBackground groundObject;

    private Sprite arrowSprite, netSprite, netStandSprite;

    /**
     * Bar width added per score; with countdownStep at 0.15 per update (both scaled by uiScaleY),
     * a frame-touching shot (factor 1.0) buys 200 updates and a clean one (factor 1.5) 300.
     */
    private float throwPower;
    private float countdownStep;
    /**
     * targetX is the bar's exact end; displayedX eases toward it and is what is drawn and tested
     * for running out.
     */
    private float targetX;
    private float displayedX;
    private boolean countdownActive;
    /**
     * timeUp is set as soon as the bar empties; timeUpPending stays true until finishGame has been
     * called once.
     */
    private boolean timeUpPending;
    private boolean timeUp;
    private double timeUpDeadline;

    private World physicsWorld;
    /**
     * Pixels per physics unit; bodies are placed at (px / physicsScale, -py / physicsScale)
     * because screen y points down and world y points up.
     */
    private float physicsScale;
    private Body courtBody;
    private Body leftNetBody, rightNetBody, hoopBody, rimLeftBody, rimRightBody;
    /**
     * Identity-only objects stored as body user data so the listener can tell the two hoop sensors
     * apart; leftRimTag marks the upper sensor, rightRimTag the lower one.
     */
    private Object leftRimTag, rightRimTag;

    /**
     * Physics and aiming state.
     */
    private float gravity;
    private Character launcher;
    /**
     * bonusPosition and bonusAmount come from the selected ball and are passed to playWithRate on
     * every solid contact.
     */
    private float bonusPosition;
    private int bonusAmount;
    private Bitmap ballBitmap;
    /**
     * Set by layoutViews and consumed by setGameTime, which recreates the static bodies for the
     * current size.
     */
    private boolean needsWorldRebuild;

    /**
     * The newly thrown ball until it ends a contact with the ground or is removed; the time-up
     * finish waits while this is non-null.
     */
    private PhysicsSprite heldBall;
    private ArrayList<PhysicsSprite> activeBalls;
    /**
     * Ball the launcher turns toward; cleared when that ball is removed.
     */
    private PhysicsSprite lastBall;

    /**
     * Resting y of the launcher; a jump ends once it falls below this.
     */
    private float launchLimitY;
    private boolean launching;

    /**
     * Trajectory preview.
     */
    private int trailCount;
    private float[] trailX;
    private float[] trailY;
    private Paint trailPaint;
    private float trailRadius;

    private float aimOriginX, aimOriginY;
    private float aimTargetX, aimTargetY;
    private float aimCircleRadius;
    private Paint aimCirclePaint;
    private Paint aimLinePaint;
    /**
     * Set on release and cleared when the ball is spawned mid-jump; aimStart and flickVelocity
     * hold the launch values in between.
     */
    private boolean shotPending;
    private float aimStartX, aimStartY;
    private float flickVelocityX, flickVelocityY;

    private Paint greenPaint, redPaint;

    private Sprite cloudSprite;
    private float cloudSpeed;
    private float cloudResetX;

    // true while a new shot can be started
    private boolean canAim;
    private boolean isAiming;

    public HoopsView(App app, GameState gameState, GameSave gameSave) {
        super(app, gameState, gameSave);

        backgroundPaint10.setColor(0xff44d7ff);
        // The launcher is drawn from a variant of the game state with full wellbeing, light on and
        // the dirty, low health, tired and sleeping flags off.
        GameState tempState = gameState.copy();
        tempState.wellbeing = 100.0;
        tempState.dirty = tempState.lowHealth = tempState.tired = tempState.sleeping = false;
        tempState.light = true;
        launcher = new Character(app, tempState);
        launcher.setScale(0.25f);

        gravity = 1.5f * uiScaleX;
        physicsScale = 60.0f * uiScaleX;
        // Gravity pulls toward negative y at 5 units; onDrag's trail uses half of this (2.5) for
        // its parabola.
        physicsWorld = new World(new Vec2(0, -5));
        physicsWorld.setAllowSleep(true);
        physicsWorld.setWarmStarting(true);
        physicsWorld.setSubStepping(false);
        physicsWorld.setContinuousPhysics(true);
        // The listener is installed before any body exists, so every later contact goes through
        // it.
        setupCollisionListener();

        BallItem ballItem = gameState.balls.selected.getBall();
        bonusAmount = ballItem.getLabelColor();
        bonusPosition = ballItem.getScale();
        ballBitmap = ballItem.getImage();

        activeBalls = new ArrayList<>();

        aimCircleRadius = uiScaleX * 15.0f;
        aimCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        aimCirclePaint.setColor(0xffff8800);
        aimLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        aimLinePaint.setStyle(Paint.Style.STROKE);
        aimLinePaint.setStrokeWidth(uiScaleX * 10.0f);
        aimLinePaint.setStrokeCap(Paint.Cap.ROUND);
        arrowSprite = new Sprite(AppUtils.loadAssetBitmap("games/hoops/arrow.png")).centerPivot();

        // trajectory markers
        trailCount = 11;
        trailX = new float[trailCount];
        trailY = new float[trailCount];
        trailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trailPaint.setColor(0xffff8800);
        trailRadius = uiScaleX * 5.0f;

        netSprite = new Sprite(AppUtils.loadAssetBitmap("games/hoops/net.png")).centerPivot();
        netSprite.pivotY = 0.0f;
        netStandSprite = new Sprite(AppUtils.loadAssetBitmap("games/hoops/netstand.png"));

        leftRimTag = new Object();
        rightRimTag = new Object();

        groundObject = new TiledBackground(AppUtils.loadAssetBitmap("games/jetpou/ground.png"), true);

        greenPaint = new Paint();
        greenPaint.setColor(0xff00ff00);
        redPaint = new Paint();
        redPaint.setColor(0xff444444);

        timerText = new TextLabel(App.getStringRes(me.pou.app_prem.R.string.time), 30.0f, Color.WHITE, 6f, Color.BLACK, app.font);
        countdownStep = 0.15f * uiScaleY;
        throwPower = 30f * uiScaleY;

        cloudSprite = new Sprite(AppUtils.loadAssetBitmap("games/fall/cloud.png"));
        cloudSpeed = 0.5f * uiScaleY;
        // The cloud wraps back to the right edge only once it is fully past the left edge.
        cloudResetX = -cloudSprite.width;
    }

    /**
     * Place the aim circle at a random location on the screen.
     */
    private void resetAim() {
        // Origin x falls in [0.2, 0.6) of the width and y in [0.3, 0.6) of the height.
        aimOriginX = (0.2f + (float) Math.random() * 0.4f) * width;
        aimOriginY = (0.3f + (float) Math.random() * 0.3f) * height;
        launcher.targetX = aimOriginX - launcher.anchorX;
        arrowSprite.setCenter(aimOriginX, aimOriginY);
    }

    /**
     * Stop following a {@link PhysicsSprite} once it touches the ground.
     */
    private void releaseHeldBall(PhysicsSprite ball) {
        // Called from endContact, so the ball is released when it leaves the ground after a
        // bounce, not at first touch.
        if (heldBall == ball) {
            heldBall = null;
        }
    }

    /**
     * Mark that {@link PhysicsSprite} has touched the hoop's frame.
     */
    private void markBackboardHit(PhysicsSprite ball) {
        // visible is used as a "touched the frame" flag; scoreBall gives such a ball 2 points
        // instead of 3.
        if (!ball.visible) {
            ball.visible = true;
        }
    }

    /**
     * Mark that {@link PhysicsSprite} passed the upper sensor of the hoop.
     */
    private void markInHoop(PhysicsSprite ball) {
        // paused is used as a "crossed the upper sensor" flag that scoreBall requires.
        if (!ball.paused) {
            ball.paused = true;
        }
    }

    /**
     * Score a ball that passed both hoop sensors from the top.
     */
    private void scoreBall(PhysicsSprite ball) {
        // locked makes each ball score at most once even if it leaves the lower sensor again.
        if (!ball.paused || ball.locked) {
            return;
        }
        ball.locked = true;
        scoreCounter.add(ball.visible ? 2 : 3);
        scoreText.setText(scoreLabel + ": " + scoreCounter.getValue());
        if (!timeUp) {
            float bonusTime = 1.0f;
            if (!ball.visible) {
                bonusTime = 1.5f;
            }
            // Example: width 1000, targetX 990, clean shot with throwPower 30 adds 45, giving
            // 1035, which is capped to 1000.
            targetX += throwPower * bonusTime;
            if (targetX > width) {
                targetX = width;
            }
        }
        addCoins(ball.visible ? 1 : 3);
        spawnCoin(ball.x, ball.y);
        app.soundController.playSound(ball.visible ? SoundEffects.coinSound : SoundEffects.bonusCoinSound);
        launcher.cheer();
        netSprite.targetScale = 1.2f;
    }

    /**
     * Setup physics collision listener based on event tags.
     */
    private void setupCollisionListener() {
        // Only endContact does work, so crossings count when a ball leaves a body or sensor.
        ContactListener contactListener = new ContactListener() {
            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }

            @Override
            public void beginContact(Contact contact) {
            }

            @Override
            public void endContact(Contact contact) {
                // Each side whose user data is not a PhysicsSprite is a static body; its tag picks
                // the handler, and the other fixture's body is cast to PhysicsSprite. Ground gives
                // release, the upper sensor marks the ball, the lower sensor scores, and the posts
                // and backboard mark a frame touch.
                Object dataA = contact.m_fixtureA.m_body.m_userData;
                if (!(dataA instanceof PhysicsSprite)) {
                    if (dataA == groundObject) {
                        releaseHeldBall((PhysicsSprite) contact.m_fixtureB.m_body.m_userData);
                    } else if (contact.m_fixtureA.m_body.m_userData == leftRimTag) {
                        markInHoop((PhysicsSprite) contact.m_fixtureB.m_body.m_userData);
                    } else if (contact.m_fixtureA.m_body.m_userData == rightRimTag) {
                        scoreBall((PhysicsSprite) contact.m_fixtureB.m_body.m_userData);
                    } else {
                        markBackboardHit((PhysicsSprite) contact.m_fixtureB.m_body.m_userData);
                    }
                }
                Object dataB = contact.m_fixtureB.m_body.m_userData;
                if (!(dataB instanceof PhysicsSprite)) {
                    if (dataB == groundObject) {
                        releaseHeldBall((PhysicsSprite) contact.m_fixtureA.m_body.m_userData);
                    } else if (contact.m_fixtureB.m_body.m_userData == leftRimTag) {
                        markInHoop((PhysicsSprite) contact.m_fixtureA.m_body.m_userData);
                    } else if (contact.m_fixtureB.m_body.m_userData == rightRimTag) {
                        scoreBall((PhysicsSprite) contact.m_fixtureA.m_body.m_userData);
                    } else {
                        markBackboardHit((PhysicsSprite) contact.m_fixtureA.m_body.m_userData);
                    }
                }
                // Sound plays for solid contacts, including ball against ball, but not for sensor
                // crossings.
                if (!contact.m_fixtureA.m_isSensor && !contact.m_fixtureB.m_isSensor) {
                    app.soundController.playWithRate(bonusAmount, bonusPosition);
                }
            }
        };
        physicsWorld.setContactListener(contactListener);
    }

    @Override
    public void tick(double delta) {
        super.tick(delta);
        launcher.update(delta);
    }

    @Override
    public void drawScene(Canvas canvas, float interpolation) {
        canvas.drawRect(0.0f, 0.0f, width, height, backgroundPaint10);
        // While an overlay is showing, only the background fill and the superclass drawing appear.
        if (overlay == null) {
            // timer bars
            canvas.drawRect(0.0f, topY, displayedX, bottomY, greenPaint);
            canvas.drawRect(displayedX, topY, width, bottomY, redPaint);
            timerText.draw(canvas);

            cloudSprite.draw(canvas);

            groundObject.draw(canvas);
            launcher.draw(canvas);
            // Balls are drawn before the net sprites so the net covers them.
            for (PhysicsSprite ball : activeBalls) {
                ball.drawInterpolated(canvas, interpolation);
            }
            netSprite.draw(canvas);
            netStandSprite.draw(canvas);

            if (!timeUp) {
                if (isAiming) {
                    canvas.drawLine(aimOriginX, aimOriginY, aimTargetX, aimTargetY, aimLinePaint);
                    arrowSprite.draw(canvas);
                    for (int i = 0; i < trailCount; i++) {
                        canvas.drawCircle(trailX[i], trailY[i], trailRadius, trailPaint);
                    }
                } else if (canAim) {
                    canvas.drawCircle(aimOriginX, aimOriginY, aimCircleRadius, aimCirclePaint);
                }
            }
        }
        super.drawScene(canvas, interpolation);
    }

    @Override
    protected void onGameStart() {
        super.onGameStart();
        // onScreenshotStart hides the aim circle by zeroing alpha; this restores it.
        aimCirclePaint.setAlpha(255);
    }

    @Override
    protected void onScreenshotStart() {
        super.onScreenshotStart();
        aimCirclePaint.setAlpha(0);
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
        countdownActive = false;
        // Bar starts full, and countdownActive stays false until the first release.
        targetX = width;
        displayedX = width;
        greenPaint.setColor(0xff00ff00);
        timeUp = false;
        heldBall = null;
        launcher.setPosition(width * 0.2f, launchLimitY);
        launching = false;
        resetAim();
        canAim = true;
        isAiming = false;
        // Iterating backwards lets items be removed by index without skipping any; destroyBody
        // detaches each body from the world.
        for (int i = activeBalls.size() - 1; i >= 0; i--) {
            activeBalls.get(i).destroyBody();
            activeBalls.remove(i);
        }
        lastBall = null;
        cloudSprite.setCenter(centerX, centerY * 0.7f);
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {

    }

    @Override
    protected void onDrag(float x, float y) {
        if (overlay != null || timeUp) {
            return;
        }

        // Start aiming once the finger is below the top bar
        if (!isAiming && canAim && y > topBarHeight) {
            isAiming = true;
        }

        if (isAiming) {
            aimTargetX = x;
            aimTargetY = y;
            // Angle from target to origin in degrees (using 3.14 for pi), plus 90 to turn the
            // arrow image.
            arrowSprite.rotation = (float) Math.atan2(aimOriginY - aimTargetY, aimOriginX - aimTargetX) * 180.0f / 3.14f + 90.0f;
            // Same velocity formula as onOverlayRelease. Example: origin (300, 400), finger (350,
            // 500), both scales 1 gives dx = -150 and dy = -300.
            float dx = (aimOriginX - aimTargetX) * 3f * uiScaleY / uiScaleX;
            float dy = (aimOriginY - aimTargetY) * 3f;
            // Half the world gravity of 5, in pixels: ½gt². With physicsScale 60 the example's
            // first marker is (277.5, 400 + 3.375 − 45 ≈ 358.4).
            float gravityPixels = physicsScale * 2.5f;
            for (int i = 0; i < trailCount; i++) {
                float t = i * 0.15f + 0.15f;
                trailX[i] = dx * t + aimOriginX;
                float offsetY = (float) Math.pow(t, 2.0) * gravityPixels + t * dy;
                trailY[i] = offsetY + aimOriginY;
            }
        }
    }

    @Override
    public void setGameTime(double elapsedMs) {
        if (needsWorldRebuild) {
            needsWorldRebuild = false;
            // Null only before the first rebuild; afterwards the six old bodies are destroyed
            // before new ones are made.
            if (courtBody != null) {
                physicsWorld.destroyBody(courtBody);
                physicsWorld.destroyBody(leftNetBody);
                physicsWorld.destroyBody(rightNetBody);
                physicsWorld.destroyBody(hoopBody);
                physicsWorld.destroyBody(rimRightBody);
                physicsWorld.destroyBody(rimLeftBody);
            }

            BodyDef groundDef = new BodyDef();
            groundDef.type = BodyType.STATIC;
            // Centered at half width and 10 units above the bottom with half extents centerX by
            // 10, so the box spans the full width and its top sits at layoutViews' groundY.
            groundDef.position.set(centerX / physicsScale, -(height - uiScaleX * 10) / physicsScale);
            courtBody = physicsWorld.createBody(groundDef);

            PolygonShape groundShape = new PolygonShape();
            groundShape.setAsBox(centerX / physicsScale, (uiScaleX * 10) / physicsScale);
            FixtureDef groundFixture = new FixtureDef();
            groundFixture.shape = groundShape;
            groundFixture.density = 0.0f;
            groundFixture.friction = 0.6f;
            // The shape and fixture definition are reused; each createFixture uses them as they
            // stand then, so later setAsBox, friction and isSensor changes affect only later
            // fixtures.
            courtBody.createFixture(groundFixture);
            courtBody.m_userData = groundObject;

            // Small 4-unit squares at both ends of the rim, 60 units apart, starting at 80% of the
            // width, which matches netSprite's x.
            groundDef.position.set((width * 0.8f + uiScaleX * 2) / physicsScale, -(height - uiScaleX * 209) / physicsScale);
            leftNetBody = physicsWorld.createBody(groundDef);
            groundShape.setAsBox(uiScaleX * 2 / physicsScale, uiScaleX * 2 / physicsScale);
            leftNetBody.createFixture(groundFixture);
            leftNetBody.m_userData = netStandSprite;

            groundDef.position.x += (uiScaleX * 60) / physicsScale;
            rightNetBody = physicsWorld.createBody(groundDef);
            rightNetBody.createFixture(groundFixture);
            rightNetBody.m_userData = netStandSprite;

            // Tall thin body just beyond the far end of the rim
            groundDef.position.x += (uiScaleX * 5) / physicsScale;
            // 92 units tall, centered 244 units above the bottom, with high friction.
            groundDef.position.y = -(height - uiScaleX * 244) / physicsScale;
            hoopBody = physicsWorld.createBody(groundDef);
            groundShape.setAsBox(uiScaleX * 2 / physicsScale, (uiScaleX * 46) / physicsScale);
            groundFixture.friction = 2.0f;
            hoopBody.createFixture(groundFixture);
            hoopBody.m_userData = netStandSprite;

            // Two sensors across the hoop, the second one lower
            groundDef.position.set((width * 0.8f + uiScaleX * 32) / physicsScale, -(height - uiScaleX * 225) / physicsScale);
            rimRightBody = physicsWorld.createBody(groundDef);
            groundShape.setAsBox((32 * uiScaleX) / physicsScale, (uiScaleX * 2) / physicsScale);
            // Turned on only after the solid bodies are created, so only the two sensors pass
            // balls through.
            groundFixture.isSensor = true;
            rimRightBody.createFixture(groundFixture);
            rimRightBody.m_userData = leftRimTag;

            groundDef.position.y -= (uiScaleX * 50) / physicsScale;
            rimLeftBody = physicsWorld.createBody(groundDef);
            rimLeftBody.createFixture(groundFixture);
            rimLeftBody.m_userData = rightRimTag;
        }

        if (launching) {
            // dy starts at -0.15·d and gains 0.01·d per update for the same d, so the rise always
            // stops after 15 updates whatever the distance.
            launcher.dy += gravity;
            launcher.applyVelocityY();

            // The ball appears only once the rising launcher passes above the aim point, at the
            // aim point with the stored flick velocity.
            if (shotPending && launcher.y < aimOriginY) {
                shotPending = false;
                PhysicsSprite ball = new PhysicsSprite(
                        ballBitmap,
                        physicsWorld, physicsScale, 0.35f,
                        aimStartX, aimStartY,
                        flickVelocityX, flickVelocityY,
                        1.0f, 1.0f, 0.8f);
                // The ball lives 10.0 past its spawn time, in the units of elapsedMs, unless it
                // leaves the screen sideways first.
                ball.expireTime = elapsedMs + 10.0;
                activeBalls.add(ball);
                heldBall = ball;
                lastBall = ball;
            }

            // Landing clamps to the resting height, ends the jump and places a new random aim
            // point.
            if (launcher.y > launchLimitY) {
                launcher.y = launchLimitY;
                launcher.dy = 0.0f;
                launching = false;
                resetAim();
                canAim = true;
            }
        } else {
            launcher.updateIdle();
        }

        // Fixed step of frameDuration with 4 velocity and 1 position iterations.
        physicsWorld.step((float) frameDuration, 4, 1);
        for (int i = activeBalls.size() - 1; i >= 0; i--) {
            PhysicsSprite ball = activeBalls.get(i);
            ball.syncFromBody();
            // Sprites are synced from their bodies before the bounds and expiry test, and the
            // references held in heldBall and lastBall are cleared with removal.
            if (ball.x < 0 || ball.x > width || elapsedMs > ball.expireTime) {
                ball.destroyBody();
                activeBalls.remove(i);
                if (ball == heldBall) {
                    heldBall = null;
                }
                if (ball == lastBall) {
                    lastBall = null;
                }
            }
        }

        // The countdown runs only after the first shot and stops once time is up.
        if (!timeUp && countdownActive) {
            targetX -= countdownStep;
            // displayedX closes a fifth of the gap each update, so time added by a score grows the
            // bar smoothly.
            displayedX += (targetX - displayedX) / 5.0f;
            float progress = displayedX / width;
            // the bar turns from green through yellow to red as time runs out
            int red, green;
            // Example: progress 0.75 gives red 127 and green 255; 0.5 gives 255 and 255 (yellow);
            // 0.25 gives red 255 and green 127.
            if (progress < 0.5) {
                red = 255;
            } else {
                red = (int) ((1.0 - (progress - 0.5) * 2) * 255);
            }
            if (progress > 0.5) {
                green = 255;
            } else {
                green = (int) (progress * 510.0f);
            }
            greenPaint.setColor(Color.rgb(red, green, 0));
            if (displayedX < 0) {
                // The deadline is read from elapsedTime, while the finish check compares it with
                // the elapsedMs argument.
                timeUpDeadline = elapsedTime + 3.0;
                timeUpPending = true;
                timeUp = true;
            }
        }

        // Finishing waits for the deadline and for the last thrown ball to be released or removed,
        // so a ball in the air can still score.
        if (timeUp && timeUpPending && elapsedMs > timeUpDeadline && heldBall == null) {
            timeUpPending = false;
            finishGame(false, App.getStringRes(me.pou.app_prem.R.string.game_time_up));
        }

        // Score pulse: scale moves toward 1.2, snaps when within 0.05, then targets 1.0 and snaps
        // back.
        if (netSprite.scaleX != netSprite.targetScale) {
            netSprite.animateScale();
            if (Math.abs(netSprite.scaleX - netSprite.targetScale) < 0.05) {
                netSprite.scaleX = netSprite.targetScale;
                if (netSprite.scaleX > 1.0f) {
                    netSprite.targetScale = 1.0f;
                }
            }
        }

        // With no ball tracked, the launcher is turned toward the right edge at mid height.
        if (lastBall == null) {
            launcher.moveTowards(width, centerY);
        } else {
            launcher.moveTowards(lastBall.x, lastBall.y);
        }

        cloudSprite.x -= cloudSpeed;
        if (cloudSprite.x < cloudResetX) {
            cloudSprite.x = width;
        }
    }

    @Override
    protected boolean onOverlayRelease(float x, float y) {
        if (super.onOverlayRelease(x, y)) {
            return true;
        }
        // A release ends aiming only when aiming began in onDrag and time remains; the method
        // reports the event handled either way.
        if (overlay == null && isAiming && !timeUp) {
            isAiming = false;
            aimStartX = aimOriginX;
            aimStartY = aimOriginY;
            // Uses the release point, matching the preview formula, so the shot follows the last
            // drawn trail when the finger has not moved since.
            float dx = (aimStartX - x) * 3 * uiScaleY;
            float dy = (aimStartY - y) * 3;
            flickVelocityX = dx / uiScaleX;
            flickVelocityY = dy;
            shotPending = true;
            // d is the launcher's height below a point 20 units above the aim point. Example: d =
            // 200 gives dy = -30 and gravity 2.
            launcher.dy = -0.15f * (launcher.y - (aimStartY - uiScaleX * 20.0f));
            gravity = 0.01f * (launcher.y - (aimStartY - uiScaleX * 20.0f));
            launching = true;

            app.soundController.playSound(Math.random() < 0.5 ? SoundEffects.hu2u1Sound : SoundEffects.hu2u2Sound);

            canAim = false;
            if (!countdownActive) {
                countdownActive = true;
            }
        }
        return true;
    }

    @Override
    protected void layoutViews() {
        super.layoutViews();
        // Timer bar is 45 units tall, directly under the top bar; onDrag only starts aiming below
        // topBarHeight.
        float barHeight = 45.0f * uiScaleX;
        topY = topBarHeight;
        bottomY = topY + barHeight;
        timerText.setPosition(15.0f * uiScaleX, topY + barHeight / 2 + 11 * uiScaleX);

        float groundY = height - uiScaleX * 20.0f;
        groundObject.setScrollX(0.0f);
        groundObject.offsetY = groundY;
        groundObject.width = width;

        // The launcher rests at groundY minus its anchorX.
        launchLimitY = groundY - launcher.anchorX;

        // The net starts at 80% of the width, matching the x where setGameTime places the rim
        // bodies.
        netSprite.setPosition(width * 0.8f, groundY - uiScaleX * 191);
        netStandSprite.setPosition(netSprite.x + uiScaleX * 63, groundY - netStandSprite.height);
        needsWorldRebuild = true;
    }
}
