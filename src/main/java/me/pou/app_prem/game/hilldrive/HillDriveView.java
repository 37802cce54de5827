/*
 * Runs a side-scrolling hill-driving game on a JBox2D world. resetGame builds the world, the
 * rider, the pooled terrain segments and the pickups from the selected terrain's values, and
 * setGameTime advances one frame. Each frame, heights are generated ahead of the farthest reached
 * segment, and segments entering the view are rebuilt into textured paths plus static edge bodies.
 * The world is then stepped, and the camera, zoom, score, timer and pet follow the rider. The
 * contact listener only flags pickups or triggers the crash handling; flagged pickups are consumed
 * after the step in the same frame.
 */
package me.pou.app_prem.game.hilldrive;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.hardware.SensorEvent;
import android.util.SparseBooleanArray;

import org.jbox2d.collision.Manifold;

import org.jbox2d.common.Vec2;

import org.jbox2d.dynamics.World;

import physics.Character;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;

import app.overlay.Popup;

import preview.PanelView;

import racing.Racer;

import game.GameSave;

import sound.SoundEffects;

import graphics.Sprite;
import graphics.TextLabel;

import app.state.GameState;

import app.terrain.TerrainType;

import app.util2.AppUtils;
import app.util2.Geometry;
import app.util2.SequenceCounter;

public class HillDriveView extends GameView {

    private Paint skyPaint;

    private Character character;

    private Rider rider;
    /**
     * Half-open range of segment indices built on the previous frame; both are -1 after a reset,
     * so every visible index is built on the first frame.
     */
    private int firstBuiltSegment, endBuiltSegment;
    /**
     * Direction of the next height step; it flips after every generated height, so the terrain
     * alternates between rising and falling.
     */
    private boolean descending;

    private Paint timeBarPaint, timeBarBackgroundPaint;

    private TextLabel timeLabel;

    private Sprite cloud;
    Paint edgePaint;

    private PanelView panel;
    private boolean pressingRight, pressingLeft;

    /**
     * Camera offsets in pixels: the negated rider distance and height. The current values ease
     * toward the targets each frame.
     */
    private float cameraX, targetCameraX, cameraY, targetCameraY;

    private float viewOffsetY;
    private float viewOffsetX;

    /**
     * Screen pixels per physics unit. World y points up, so heights are negated when they are
     * turned into pixels.
     */
    private float pixelsPerUnit;
    private float timeBarTop, timeBarBottom;
    /**
     * timeLeft is the remaining time measured in pixels of bar width, full at the screen width;
     * timeBarWidth is the drawn width, which eases toward it.
     */
    private float timeBarWidth, timeLeft;
    private float timeDrain, timeBonus;
    private float edgeWidth, cloudSpeed, cloudMinX;
    private float zoom, targetZoom;
    /**
     * started becomes true on the first steering drag; the timer drains only after that.
     */
    private boolean controlsEnabled, gameOver, timeUp;
    private double nextEngineUpdate, gameOverTime;
    /**
     * True from the end of a run until finishGame is called, so finishGame fires only once per
     * run.
     */
    private boolean gameOverPending;

    /**
     * Terrain heights in physics units; entry i is the surface height at x = i * segmentWidth, the
     * left edge of segment i.
     */
    private ArrayList<Float> heights;
    /**
     * Segment indices marked as skipped, or as holding a coin or a clock. Coin and clock entries
     * are deleted on collection, so a rebuilt segment does not spawn them again.
     */
    private SparseBooleanArray skippedSegments, coinSegments, clockSegments;
    /**
     * reachedSegment is the farthest segment the rider has passed; generation keeps
     * generatedSegments at least generationChunk beyond it.
     */
    private int reachedSegment, generatedSegments;
    private int generationChunk;
    private SequenceCounter coinInterval, clockInterval, clockCountdown, coinCountdown;


    private float lastHeight, segmentPixelWidth, segmentWidth, startAmplitude, groundFriction, scoreMultiplier, amplitude, amplitudeStep, maxAmplitude;
    /**
     * Fixed pool of segmentCount terrain segments, reused as the view scrolls.
     */
    private Segment[] segments;
    private int segmentCount;
    private SequenceCounter distanceCounter;
    private int pickupCount;
    private Pickup[] pickups;
    /**
     * Pickup the pet flies toward; null sends the pet one screen width ahead of the camera.
     */
    private Pickup targetPickup;
    private boolean started;
    private Bitmap groundBitmap;
    private World world;

    /**
     * Sets up what survives resets: the pet's drawn character, paints, the pickup pool and the
     * cloud. The world, rider and terrain are created in resetGame.
     */
    public HillDriveView(App app, GameState gameState, GameSave data) {
        super(app, gameState, data);

        skyPaint = new Paint();
        skyPaint.setColor(0xff44d7ff);

        // Overwritten in resetGame with 70% of the view height.
        viewOffsetY = uiScaleX * 200f;

        GameState riderState = gameState.copy();
        riderState.wellbeing = 100;
        riderState.dirty = false;
        riderState.lowHealth = false;
        riderState.tired = false;
        riderState.sleeping = false;
        riderState.light = true;
        character = new Character(app, riderState);

        panel = new PanelView();
        panel.setPet(gameState.pets.pet);

        pixelsPerUnit = uiScaleX * 60f;

        heights = new ArrayList<>();
        skippedSegments = new SparseBooleanArray();
        coinSegments = new SparseBooleanArray();
        clockSegments = new SparseBooleanArray();
        coinInterval = new SequenceCounter();
        clockInterval = new SequenceCounter();
        clockCountdown = new SequenceCounter();
        coinCountdown = new SequenceCounter();
        Bitmap coin = AppUtils.loadAssetBitmap("coin/coin_sm.png");
        Bitmap bottle = AppUtils.loadAssetBitmap("games/fall/clock.png");
        // Eight pooled pickups share one coin bitmap and one clock bitmap; spawn decides which
        // role each one plays.
        pickupCount = 8;
        pickups = new Pickup[pickupCount];
        for (int i = 0; i < pickupCount; ++i) {
            pickups[i] = new Pickup(coin, bottle);
        }

        timeBarPaint = new Paint( );
        timeBarPaint.setColor(0xff00ff00);

        timeBarBackgroundPaint = new Paint( );
        timeBarBackgroundPaint.setColor(0xff444444);

        timeLabel = new TextLabel(App.getStringRes(R.string.time), 30f, Color.WHITE, 6f, Color.BLACK, app.font);

        // Drain is per frame and bonus is per clock, both in pixels of bar width.
        timeDrain = uiScaleY * 0.15f;
        timeBonus = uiScaleY * 30f;

        distanceCounter = new SequenceCounter();

        cloud = new Sprite(AppUtils.loadAssetBitmap("games/fall/cloud.png"));
        cloudSpeed = uiScaleY * 0.5f;
        cloudMinX = -cloud.width;
    }

    /**
     * Appends heights one chunk at a time until generatedSegments reaches reachedSegment +
     * generationChunk. Example: with a chunk of 60, reaching segment 1 adds indices 60 to 119,
     * which keeps heights 60 to 119 entries ahead.
     */
    private void generateTerrain(boolean multiplayer) {
        while ( reachedSegment + generationChunk > generatedSegments ) {
            int end = generatedSegments + generationChunk;
            for ( int i = generatedSegments; i < end; ++i ) {
                float h = lastHeight;
                if ( i > 0 ) {
                    // Index 0 keeps lastHeight, which is 0 after a reset. Later heights move by a
                    // random amount in [0, amplitude), up and down in turn.
                    h += (descending ? -amplitude : amplitude) * Math.random();
                }
                heights.add(h);
                lastHeight = h;
                descending = !descending;
                // The check comes before the add, so amplitude can overshoot maxAmplitude by less
                // than one step.
                if ( amplitude < maxAmplitude ) {
                    amplitude = amplitude + amplitudeStep;
                }

                // coins and clocks are only placed after the start area
                if ( i * segmentWidth > 10 ) {
                    // Both countdowns tick on every segment past 10 units. When both reach zero on
                    // the same segment the coin wins, and the clock countdown stays at or below
                    // zero, so its clock lands on the next segment without a coin.
                    coinCountdown.decrement();
                    clockCountdown.decrement();
                    if (coinCountdown.getValue() <= 0) {
                        coinCountdown.setValue(coinInterval.getValue());
                        coinSegments.put(i, true);
                    } else if (clockCountdown.getValue() <= 0) {
                        clockCountdown.setValue(clockInterval.getValue());
                        clockSegments.put(i, true);
                    }
                }
            }
            generatedSegments = end;
        }
    }

    /**
     * Runs when the character ends a contact with a non-pickup body. The rider crashes unless the
     * run already ended by crashing, and only the first call per run ends the run.
     */
    private void handleCrash() {
        if ( !gameOver || timeUp ) {
            rider.crash( );
        }
        if ( !gameOver ) {
            startRun();
        }
    }

    /**
     * Marks the run as over. It schedules finishGame for at least 2 time units ahead, locks the
     * controls, calls rider.start, eases the zoom back to 1 and keeps the engine loop playing.
     */
    private void startRun() {
        gameOverTime = elapsedTime + 2;
        gameOverPending = true;
        gameOver = true;
        controlsEnabled = false;
        rider.start();
        targetZoom = 1.0f;
        playEngineSound();
    }

    private void playEngineSound() {
        app.soundController.playLooped(SoundEffects.engineSound);
    }

    /**
     * Showing an overlay while the game is running starts the looped engine sound again.
     */
    @Override
    public void setOverlay(Popup p) {
        super.setOverlay(p);
        if ( running ) {
            playEngineSound();
        }
    }

    /**
     * Drives the character and panel animations, and in multiplayer each racer's character;
     * physics advances in setGameTime.
     */
    @Override
    public void tick(double elapsedTime) {
        super.tick(elapsedTime);
        character.update(elapsedTime);
        panel.update(elapsedTime);
        if ( multiplayer ) {
            for ( Racer runner : allPlayers ) {
                runner.character.update(elapsedTime);
            }
        }
    }

    /**
     * The listener is installed on the current world, so this must run after each new World is
     * created in resetGame. Only endContact reacts.
     */
    private void registerContacts() {
        world.setContactListener(new org.jbox2d.callbacks.ContactListener() {

            @Override
            public void beginContact(org.jbox2d.dynamics.contacts.Contact contact) {
            }

            @Override
            public void endContact(org.jbox2d.dynamics.contacts.Contact contact) {
                // A pickup on side A is flagged as collected. A character on side A counts as a
                // crash only if side B is not a pickup.
                Object o = contact.m_fixtureA.m_body.m_userData;
                if ( o != null ) {
                    if ( o instanceof Pickup ) {
                        ((Pickup)o).collected = true;
                    } else if ( o instanceof Character && !(contact.m_fixtureB.m_body.m_userData instanceof Pickup) ) {
                        handleCrash();
                    }
                }
                // Same test with the fixtures swapped, since either body can be fixture A.
                o = contact.m_fixtureB.m_body.m_userData;
                if ( o != null ) {
                    if ( o instanceof Pickup ) {
                        ((Pickup)o).collected = true;
                    } else if ( o instanceof Character && !(contact.m_fixtureA.m_body.m_userData instanceof Pickup) ) {
                        handleCrash();
                    }
                }
            }

            @Override
            public void postSolve(org.jbox2d.dynamics.contacts.Contact contact, org.jbox2d.callbacks.ContactImpulse impulse) {
            }

            @Override
            public void preSolve(org.jbox2d.dynamics.contacts.Contact contact, Manifold oldManifold) {
            }
        });
    }

    @Override
    public void drawScene(Canvas canvas, float alpha) {

        // The sky is always drawn, while the cloud, world layer and time bar appear only without
        // an overlay.
        canvas.drawRect(0, 0, width, height, skyPaint);

        if ( overlay == null ) {
            cloud.draw(canvas);

            // The scale comes before the translate, so the view offset and camera move in scaled
            // units and the whole world layer zooms together.
            canvas.save();
            canvas.scale(zoom, zoom);
            canvas.translate(viewOffsetX + cameraX, viewOffsetY + cameraY);

            rider.draw(canvas);

            for ( Segment seg : segments ) {
                seg.draw(canvas);
            }
            // Collected pickups have their body cleared and are skipped here.
            for ( Pickup p : pickups ) {
                if ( p.body != null ) {
                    p.draw(canvas);
                }
            }

            canvas.restore();

            // The green part runs from 0 to timeBarWidth, and the grey part fills from there to
            // the right edge.
            canvas.drawRect(0, timeBarTop, timeBarWidth, timeBarBottom, timeBarPaint);
            canvas.drawRect(timeBarWidth, timeBarTop, width, timeBarBottom, timeBarBackgroundPaint);
            timeLabel.draw(canvas);
        }
        super.drawScene(canvas, alpha);
    }

    /**
     * If the overlay closes during an unfinished run, the engine loop stops and nextEngineUpdate
     * resets, so the next frame sets its rate again.
     */
    @Override
    public void clearOverlay() {
        super.clearOverlay();
        if ( running ) {
            if ( !gameOver ) {
                app.soundController.stopSound(SoundEffects.engineSound);
                nextEngineUpdate = 0;
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    /**
     * Steering reads only drags below the top bar while the controls are enabled: the right half
     * leans right and the left half leans left. The pressing flags fire each lean once per change
     * of side, and onOverlayRelease clears them.
     */
    @Override
    protected void onDrag(float x, float y) {
        if ( overlay == null && controlsEnabled ) {
            if ( y > topBarHeight ) {
                if (x > centerX) {
                    if (!pressingRight) {
                        pressingRight = true;
                        pressingLeft = false;
                        rider.leanRight();
                    }
                } else {
                    if (!pressingLeft) {
                        pressingLeft = true;
                        pressingRight = false;
                        rider.leanLeft();
                    }
                }
                if ( !started ) {
                    started = true;
                }
            }
        }
    }

    /**
     * Per-frame step, in order: extend the terrain, build segments newly in view, step physics,
     * move the camera and zoom, score, consume pickups, drain the timer, finish when due, then
     * steer the pet and update the engine rate and the cloud.
     */
    @Override
    public void setGameTime(double gameTime) {

        // Non-host multiplayer clients do not generate heights here.
        if ( !multiplayer || host ) {
            generateTerrain(multiplayer);
        }

        // (-cameraX - viewOffsetX) is the world pixel x at the left of the screen. Example:
        // cameraX -900, viewOffsetX 200 and 120 px segments give index 5.
        int startIndex = Math.max(0, (int)((-cameraX - viewOffsetX) / segmentPixelWidth));
        int endIndex = startIndex + segmentCount;
        for ( int i = startIndex; i < endIndex; ++i ) {

            // Indices built last frame keep their geometry; skipped indices are never built.
            if ( (i >= firstBuiltSegment && i < endBuiltSegment) || skippedSegments.get(i) ) {
                continue;
            }

            // reuse a segment that is no longer visible
            Segment seg = segments[0];
            // Takes the first pooled segment whose index is outside the window, or segments[0] if
            // none is.
            for ( Segment s : segments ) {
                if ( s.index < startIndex || s.index >= endIndex ) {
                    seg = s;
                    break;
                }
            }
            seg.index = i;
            float x = i * segmentWidth;
            float x2 = x + segmentWidth;

            float xOffset = i * segmentPixelWidth;

            // Needs heights up to i + 2; y0 and y3 shape the spline ends and the fill depth. At
            // index 0, y stands in for the missing left neighbour.
            float y = heights.get(i);
            float y2 = heights.get(i + 1);
            float y0 = i == 0 ? y : heights.get(i - 1);
            float y3 = heights.get(i + 2);

            // Canvas y points down, so pixel y is the negated height.
            float py = -y * pixelsPerUnit;
            float py2 = -y2 * pixelsPerUnit;

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Path path = new Path();
            // Fill outline in segment-local pixels. It starts at the right edge, widened by
            // uiScaleX so neighbouring fills overlap, and goes down to a full view height below
            // the lower right-hand height. It then crosses the bottom and rises up the left edge;
            // the loop adds the surface curve left to right.
            path.moveTo(segmentPixelWidth + uiScaleX, py2);
            path.lineTo(segmentPixelWidth + uiScaleX, Math.max(py2, -y3 * pixelsPerUnit) + height);
            path.lineTo(0, Math.max(py, -y0 * pixelsPerUnit) + height);
            path.lineTo(0, py);

            paint.setShader(new BitmapShader(groundBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

            Matrix matrix = new Matrix();
            // Shifts the repeating texture by the segment's pixel offset modulo the bitmap width,
            // so the pattern runs on across segment borders.
            matrix.setTranslate(-xOffset % groundBitmap.getWidth(), 0);
            paint.getShader().setLocalMatrix(matrix);
            seg.fillPaint = paint;

            // The edge stroke is twice edgeWidth wide and centred w2 below the surface, so it sits
            // mostly inside the ground.
            float w2 = edgeWidth - uiScaleX;
            Path path2 = new Path();
            path2.moveTo(0, py + w2);

            // One static body per segment holds ten edge fixtures with zero density and the
            // terrain's friction.
            org.jbox2d.dynamics.Body body = world.createBody(new org.jbox2d.dynamics.BodyDef());
            org.jbox2d.collision.shapes.EdgeShape shape = new org.jbox2d.collision.shapes.EdgeShape();

            org.jbox2d.dynamics.FixtureDef fixtureDef = new org.jbox2d.dynamics.FixtureDef();
            fixtureDef.shape = shape;
            fixtureDef.density = 0;
            fixtureDef.friction = groundFriction;

            float prevY = y;
            float prevX = x;

            float startX = x - segmentWidth;
            float endX = x2 + segmentWidth;
            // approximate the curve between the two heights with 10 edges
            for ( int j = 1; j <= 10; ++j ) {
                // t runs from 0.1 to 1.0; the first edge starts from the segment's left point held
                // in prevX and prevY.
                float t = (float)j / 10;

                float curX = Geometry.cubicSplineX(t, startX, x, x2, endX);
                float curY = Geometry.cubicSplineY(t, y0, y, y2, y3);

                // The shared shape is reset before each createFixture, giving one fixture per
                // polyline edge.
                shape.set(new Vec2(prevX, prevY), new Vec2(curX, curY));
                body.createFixture(fixtureDef);

                float p2x = (curX - x) * pixelsPerUnit;
                float p2y = -curY * pixelsPerUnit;

                // The fill leaves out the tenth point because close() returns to the corner where
                // the path began; the edge path keeps all ten.
                if ( j < 10 ) {
                    path.lineTo(p2x, p2y);
                }
                path2.lineTo(p2x, p2y + w2);

                prevX = curX;
                prevY = curY;
            }

            seg.attachBody(body, world);
            path.close();
            seg.topPath = path;
            seg.bottomPath = path2;

            seg.setOffset(i * segmentPixelWidth, 0);
            boolean coin, bottle;
            // Coin and clock flags are read together under a lock on coinSegments.
            synchronized ( coinSegments ) {
                coin = coinSegments.get(i);
                bottle = clockSegments.get(i);
            }
            // Reuses a pickup whose segment is outside the window, or pickups[0], and spawns it
            // one world unit above the segment's left height, with its drawn position set to
            // match.
            if ( coin || bottle ) {
                Pickup p = pickups[0];
                for ( Pickup p2 : pickups ) {
                    if ( p2.segmentIndex < startIndex || p2.segmentIndex >= endIndex ) {
                        p = p2;
                        break;
                    }
                }
                p.spawn(coin, i, world, x, y + 1);
                p.setPosition(x * pixelsPerUnit, -(y + 1) * pixelsPerUnit);
                // The new spawn becomes the pet's target whenever there is none, including when
                // the reused pickup was the target.
                if ( p == targetPickup ) {
                    targetPickup = null;
                }
                if ( targetPickup == null ) {
                    targetPickup = p;
                }
            }
        }
        // Records this window, so the next frame builds only indices that newly entered it.
        firstBuiltSegment = startIndex;
        endBuiltSegment = endIndex;

        // One physics frame with 4 velocity iterations and 1 position iteration; contact callbacks
        // fire during this call.
        world.step((float)frameDuration, 4, 1);
        rider.update(world);

        float distance = rider.getDistance();
        float currentSpeed = rider.getSpeed();
        targetCameraX = -distance;
        targetCameraY = -rider.getHeight();

        if ( !gameOver ) {
            // Zoom shrinks with speed, down to 0.7. Example: speed 10 gives 1 / 1.2 = 0.83, and
            // speed 25 gives 0.67, which is clamped to 0.7.
            targetZoom = Math.max(0.7f, 1f / (1f + (currentSpeed > 0 ? currentSpeed : -currentSpeed) *0.02f));
        }

        // Each frame closes a fifth of the gap; a 100 px gap moves 20 px, then 16 px.
        cameraX += (targetCameraX - cameraX) / 5;
        cameraY += (targetCameraY - cameraY) / 5;
        zoom += (targetZoom - zoom) / 5;

        // distanceCounter rises once per frame in which a new segment is reached. Example: counter
        // 10, segmentWidth 2 and multiplier 1.5 give a score of 6.
        if ( (int)(distance / segmentPixelWidth) > reachedSegment ) {
            reachedSegment = (int)(distance / segmentPixelWidth);
            distanceCounter.increment();
            scoreCounter.setValue((int)(distanceCounter.getValue() * (segmentWidth / 5) * scoreMultiplier));
            scoreText.setText(scoreLabel + ": " + scoreCounter.getValue());
        }

        for ( Pickup p : pickups ) {
            if ( p.collected ) {
                p.collected = false;
                // After the run ends only coins still count; a clock flagged then just has its
                // flag cleared.
                if ( !gameOver || p.isCoin ) {
                    if ( p.isCoin ) {
                        coinSegments.delete(p.segmentIndex);
                        addCoins(1);
                    } else {
                        clockSegments.delete(p.segmentIndex);
                        timeLeft += timeBonus;
                        // Capped at a full bar, which is the screen width.
                        if (timeLeft > width) {
                            timeLeft = width;
                        }
                    }
                    if ( p.isCoin ) {
                        // The coin animation starts at the pickup's screen position, built from
                        // the view offset, camera and pickup position.
                        spawnCoin(viewOffsetX * zoom + cameraX + p.posX, viewOffsetY * zoom + cameraY + p.posY);
                    }
                    // Moving the pickup off screen and dropping its body hides it from drawScene
                    // and frees it for reuse.
                    p.posX = -width;
                    world.destroyBody(p.body);
                    p.body = null;
                    app.soundController.playSound(p.isCoin ? SoundEffects.coinSound : SoundEffects.potionSound);
                    character.celebrate();
                }
                if ( p == targetPickup ) {
                    targetPickup = null;
                }
            }
        }

        if ( !gameOver && started ) {
            timeLeft -= timeDrain;
            timeBarWidth += (timeLeft - timeBarWidth) / 5;
            // p is the filled fraction of the bar. Example: 0.75 gives red 127 and green 255, 0.25
            // gives red 255 and green 127, and 0.5 gives yellow.
            float p = timeBarWidth / width;
            // fade the bar from green to red as time runs out
            timeBarPaint.setColor(Color.rgb(p < 0.5 ? 255 : (int)(255 * (1 - (p - 0.5) * 2)), p > 0.5 ? 255 : (int)(510 * p), 0));
            // Uses the drawn bar, which lags timeLeft, so the run ends a few frames after the time
            // runs out.
            if ( timeBarWidth < 0 ) {
                timeUp = true;
                startRun();
            }
        }
        // Once gameTime passes gameOverTime, the finish waits until the speed magnitude drops
        // below 2, or for at most 5 more units.
        if ( gameOver && gameOverPending && gameTime > gameOverTime && (Math.abs(currentSpeed) < 2 || gameTime - gameOverTime > 5) ) {
            gameOverPending = false;
            finishGame(false, app.getResources().getString(timeUp ? R.string.game_time_up : R.string.game_fell));
        }

        // The pet heads for the targeted pickup, or else one screen width ahead of the camera at
        // height 0.
        if ( targetPickup == null ) {
            character.moveTowards(-cameraX + width, 0);
        } else {
            character.moveTowards(targetPickup.getX(), targetPickup.getY());
        }

        panel.lookAt(-cameraX + width, 0);

        // Engine pitch updates every 0.05 units: rate = 0.5 + speed fraction, clamped to 0.5 to 2.
        // Example: 60% of max speed gives 1.1.
        if ( gameTime > nextEngineUpdate ) {
            nextEngineUpdate = gameTime + 0.05;
            float speedPercent = rider.getCurrentSpeed() / rider.getMaxSpeed();
            app.soundController.setRate(SoundEffects.engineSound, Math.min(Math.max(0.5f, 0.5f + speedPercent), 2));
        }

        // The cloud drifts left and wraps to the right edge once it is fully off the left edge.
        cloud.x -= cloudSpeed;
        if ( cloud.x < cloudMinX ) {
            cloud.x = width;
        }
    }

    /**
     * When the release closes the overlay, the rider starts and the press flags reset, so the next
     * drag leans again. Every release is reported as handled.
     */
    @Override
    protected boolean onOverlayRelease(float x, float y) {
        if ( !super.onOverlayRelease(x, y) ) {
            if ( overlay == null ) {
                rider.start();
                pressingRight = false;
                pressingLeft = false;
            }
        }
        return true;
    }

    @Override
    protected void layoutViews() {
        super.layoutViews();

        // The time bar is 45 scaled pixels tall and sits just under the top bar, with its label
        // vertically centred in it.
        float s = 45 * uiScaleX;

        timeBarTop = topBarHeight;
        timeBarBottom = topBarHeight + s;

        timeLabel.setPosition(15 * uiScaleX, topBarHeight + s / 2 + 11 * uiScaleX);
    }

    /**
     * One coin icon in the UI, drawn with the same small coin bitmap as the pickups.
     */
    @Override
    protected int getNumUiCoins() {
        return 1;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_sm.png";
    }

    /**
     * A refresh during a running game restarts the engine loop.
     */
    @Override
    public void requestRefresh() {
        super.requestRefresh();
        if ( running ) {
            playEngineSound();
        }
    }

    /**
     * Rebuilds a run from the selected terrain type. Order matters: the World must exist before
     * registerContacts and the Rider, which bind to it.
     */
    @Override
    protected void resetGame() {
        super.resetGame();

        TerrainType type = (TerrainType)screenContext.getTrackedState().selectedTerrain.gameState;
        // The terrain getters feed the generator: getStickiness sets the starting amplitude,
        // getMoveCost the cap and getErosionRate the step per segment.
        startAmplitude = type.getStickiness();
        maxAmplitude = type.getMoveCost();
        amplitudeStep = type.getErosionRate();

        segmentWidth = type.getValue();
        segmentPixelWidth = segmentWidth * pixelsPerUnit;

        coinInterval.setValue(type.getResourceYield());
        clockInterval.setValue(type.getSightRange());

        groundFriction = type.getSpeedFactor();

        scoreMultiplier = type.getScoreMultiplier();

        // The pool covers about 1000 scaled pixels of world plus spare segments. Example:
        // segmentWidth 2 gives int(3 + 8.33) + 1 = 12 segments and a generation chunk of 60.
        segmentCount = (int)(3 + uiScaleX * 1000 / pixelsPerUnit / segmentWidth) + 1;
        segments = new Segment[segmentCount];
        for ( int i = 0; i < segments.length; ++i ) {
            segments[i] = new Segment(this);
        }
        generationChunk = segments.length * 5;
        reachedSegment = 0;
        generatedSegments = 0;
        heights.clear();
        skippedSegments.clear();
        coinSegments.clear();
        clockSegments.clear();

        // Both countdowns start full, so the first coin appears a full interval after the start
        // area.
        coinCountdown.setValue(coinInterval.getValue());
        clockCountdown.setValue(clockInterval.getValue());

        groundBitmap = type.getPatternBitmap();
        edgeWidth = uiScaleX * 4;
        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setColor(0xFF29BB00);
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(edgeWidth * 2);

        scoreText.setText(scoreLabel + ": 0");

        // The timer starts full, green and paused until the first drag.
        timeBarWidth = timeLeft = width;
        started = false;
        timeBarPaint.setColor(0xff00ff00);
        distanceCounter.setValue(0);
        // In multiplayer, the controls stay locked here.
        controlsEnabled = !multiplayer;
        pressingRight = pressingLeft = gameOver = timeUp = false;
        lastHeight = 0;
        amplitude = startAmplitude;

        for ( Segment seg : segments ) {
            // Pooled segments and pickups are parked one screen width to the left until they are
            // built or spawned.
            seg.setOffset(-width, 0);
            seg.createBody(world);
        }
        for ( Pickup p : pickups ) {
            p.setOffset(-width, 0);
            p.deactivate();
        }

        // Gravity pulls toward negative y, which is down on screen after the pixel negation.
        world = new World(new Vec2(0, -5.0f));
        world.setAllowSleep(true);
        world.setWarmStarting(true);
        world.setSubStepping(false);
        world.setContinuousPhysics(true);

        // A static vertical edge at x = 5, from height 0 to 20.
        org.jbox2d.dynamics.BodyDef wallBodyDef = new org.jbox2d.dynamics.BodyDef();
        org.jbox2d.dynamics.Body wall = world.createBody(wallBodyDef);
        org.jbox2d.collision.shapes.EdgeShape wallShape = new org.jbox2d.collision.shapes.EdgeShape();
        wallShape.set(new Vec2(5, 0), new Vec2(5, 20));
        org.jbox2d.dynamics.FixtureDef wallFixture = new org.jbox2d.dynamics.FixtureDef();
        wallFixture.shape = wallShape;
        wallFixture.density = 0.0f;
        wallFixture.friction = 0.6f;
        wall.createFixture(wallFixture);

        registerContacts();

        rider = new Rider(app, gameState, world, pixelsPerUnit, 0.5f, 10, 1, character, panel);
        // With no range built, the first setGameTime builds every visible segment.
        firstBuiltSegment = -1;
        endBuiltSegment = -1;
        descending = false;
        // The camera snaps to the rider, so a new run does not ease in from the old position.
        cameraX = -rider.getDistance();
        targetCameraX = cameraX;
        cameraY = -rider.getHeight();
        targetCameraY = cameraY;
        // Puts the rider's origin 20% in from the left and 70% down the view.
        viewOffsetX = width * 0.2f;
        viewOffsetY = height * 0.7f;
        zoom = 1;
        targetZoom = 1;

        targetPickup = null;

        character.moveTowards(0, 0);

        nextEngineUpdate = 0;
        cloud.setPosition(centerX, centerY * 0.7f);
    }
}
