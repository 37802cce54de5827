/*
 * Runs one round of a vertical jumping game in which a tilt-steered character bounces off
 * platforms while the world scrolls down whenever it climbs above the screen's middle. resetGame
 * sets the tuning and parks the pooled sprites; then each setGameTime call first applies the
 * previous step's camera shift to the platforms, decors and stage background, then moves the
 * player, detects landings, and refills the platform ring of 8 and decor ring of 3 above the
 * screen. cameraShift is the shared hand-off: it is computed at the end of one setGameTime,
 * consumed at the start of the next, and previewed by drawScene through interpolation. A y of
 * -height marks a sprite as parked off screen, so scrolling skips it until the spawn loop reuses
 * it.
 */
package me.pou.app_prem.game.skyjump;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.SensorEvent;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.game.GameView;

import app.util2.AppUtils;

import app.state.GameState;

import game.GameSave;

import physics.Character;

import graphics.Sprite;

import sound.SoundEffects;

/**
 * Platforms are SkyJumpPlayer instances and the jumper is a Character; both scroll and are drawn
 * from this view.
 */
public class SkyJumpView extends GameView {

    @Override
    protected int getNumUiCoins() {
        return 1;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_tiny.png";
    }

    /**
     * Must run before play starts, since the spawn, decor and stage fields it sets are all read by
     * setGameTime.
     */
    @Override
    protected void resetGame() {
        super.resetGame();
        score = 0;
        scoreText.setText(scoreLabel + ": " + score);

        // Also zeroes the spawn chances, so each new game ramps difficulty from scratch.
        setLayer(1);

        // Both values scale with screen height, so a jump covers the same share of the screen on
        // any device.
        gravity = .5f * uiScaleY;
        jumpForce = 18 * uiScaleY;
        flying = false;


        // Vertical gaps between platforms fall between 100 and 150 times uiScaleY.
        minSpawnGap = 100 * uiScaleY;
        spawnGapRange = 50 * uiScaleY;
        spawnGap = minSpawnGap;

        // The first platform spawns just above the bottom edge; setGameTime's spawn loop then
        // fills upward from this line until it goes above the top of the screen.
        nextSpawnY = height - 10 * uiScaleY;

        // Every spawnInterval-th platform gets a centre pickup; the counter starts full, so the
        // fifth spawned platform is the first to get one.
        spawnInterval = 5;
        spawnCounter = spawnInterval;
        // Parking at y = -height keeps each platform out of the scroll loop and the draw loop
        // until the spawn loop places it.
        for (int i = 0; i < platformCount; i++) {
            platforms[i].setPosition(width, -height);
        }

        // Decor starts 50 scaled units above the bottom and repeats every 500 units of decor
        // travel.
        decorY = height - 50 * uiScaleY;
        decorSpacing = 500 * uiScaleY;

        for (int i = 0; i < decorCount; i++) {
            decors[i].setPosition(width, -height);
        }

        // Velocities are cleared so the player starts still at the screen's centre.
        player.setPosition(width / 2f, height / 2f);
        player.dy = 0;
        player.dx = 0;
        topPlatform = null;
    }

    /**
     * Switches the look and platform tuning for a stage (1 to 5), and sets the score that triggers
     * the next stage. Values outside that range only reset the chances and the stage number.
     */
    private void setLayer(int layer) {
        float nextStageScore;

        // Chances restart at zero for every stage and ramp up per spawned platform inside
        // setGameTime.
        chanceC = extraChance = springChance = moveChance = 0;
        stage = layer;
        switch (layer) {
            case 1:
                nextStageScore = 5000.0F;
                // moveDistance is the step size passed to launch for moving platforms; it grows
                // with the stage.
                moveDistance = uiScaleX;
                fillPaint.setColor(-1333410);
                fillPaint.setShader((Shader) null);
                shaderPaint.setShader((Shader) null);
                splitEnabled = false;
                break;
            case 2:
                nextStageScore = 15000.0F;
                moveDistance = uiScaleX;
                fillPaint.setColor(-8791298);
                shaderPaint.setColor(-1333410);
                // With splitY at 0 the top band (fillPaint, the new stage's colour) is empty;
                // setGameTime then lowers splitY by half the camera shift, so the new colour
                // sweeps down over the old one held in shaderPaint.
                splitY = 0.0F;
                splitEnabled = true;
                background.setBitmap(backgroundBitmaps[0]);
                // The stage's background image starts just above the screen and scrolls down into
                // view at half camera speed.
                background.setPosition(0, -background.height);
                break;
            case 3:
                nextStageScore = 30000.0F;
                moveDistance = 2 * uiScaleX;
                fillPaint.setColor(-13528651);
                shaderPaint.setColor(-8791298);
                splitY = 0.0F;
                splitEnabled = true;
                background.setBitmap(backgroundBitmaps[1]);
                background.setPosition(0, -background.height);
                break;
            case 4:
                nextStageScore = 50000.0F;
                this.moveDistance = 3 * uiScaleX;
                fillPaint.setColor(-16777216);
                // The stars image is tiled in both directions to fill the whole rectangle.
                fillPaint.setShader(new BitmapShader(starsBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                shaderPaint.setColor(-13528651);
                splitY = 0.0F;
                splitEnabled = true;
                background.setBitmap(backgroundBitmaps[2]);
                background.setPosition(0, -background.height);
                // Decor placement restarts above the screen; because decorY moves at half the
                // camera shift, the first decor of this stage appears only after the player climbs
                // about twice the screen height.
                decorY = -height;
                break;
            case 5:
                // last layer: the stage score is left unchanged
                this.moveDistance = 3 * uiScaleX;
                fillPaint.setColor(-16659201);
                fillPaint.setShader((Shader) null);
                shaderPaint.setColor(-16777216);
                shaderPaint.setShader(new BitmapShader(starsBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                splitY = 0.0F;
                splitEnabled = true;
                background.setBitmap(backgroundBitmaps[3]);
                background.setPosition(0, -background.height);
                decorY = -height;
                return;
            default:
                return;
        }

        // Reached only by cases 1 to 4; for example, entering stage 2 sets the threshold to 15000,
        // which is 150 on the displayed counter because the counter shows score / 100.
        stageScore = nextStageScore;
    }

    /**
     * Turns device tilt into horizontal speed; tiltMode picks the sensor axis and its sign to suit
     * the screen orientation.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        int mode = tiltMode;

        if (mode == 0) {
            // For example, in mode 0 a values[0] of -3 gives angle 6 and dx of 6 × uiScaleX.
            player.angle = -sensorEvent.values[0] * 2.0F;
        } else if (mode == 1) {
            player.angle = sensorEvent.values[1] * 2.0F;
        } else if (mode == 2) {
            player.angle = sensorEvent.values[0] * 2.0F;
        } else if (mode == 3) {
            player.angle = -sensorEvent.values[1] * 2.0F;
        }

        // Runs even when tiltMode is outside 0 to 3, in which case the last angle is reused.
        player.dx = player.angle * uiScaleX;
    }

    /**
     * First platform found on screen during the previous scan, in array order rather than height
     * order; its centre is passed to player.moveTowards.
     */
    private Sprite topPlatform;

    private SkyJumpPlayer platforms[];
    /**
     * Snapshot, taken before the player moves, of which platforms passed isAbove for the player's
     * feet; a landing is a change from true to false within one step.
     */
    private boolean platformInRange[];
    /**
     * Size of the platform ring; spawning reuses slots in order, so the oldest platform is
     * recycled first.
     */
    private int platformCount = 8;

    private SkyJumpSprites sprites;

    private Character player;
    /**
     * Read once at construction, so it does not follow orientation changes during a game.
     */
    private int tiltMode = App.orientation;
    private Sprite background;
    private Bitmap backgroundBitmaps[];
    private Bitmap starsBitmap;
    private Paint fillPaint, shaderPaint;
    /**
     * Pixels the world must move down to bring the player back to centerY; 0 when the player is at
     * or below the centre.
     */
    private float cameraShift;
    private int score;
    private int stage;
    private float gravity;
    private float jumpForce;
    private boolean flying;
    /**
     * Game time at which flying ends; set five time units after the landing that starts it.
     */
    private double flyUntil;
    private float minSpawnGap, spawnGapRange, spawnGap;
    /**
     * Screen y of the bottom of the next platform to spawn; it scrolls down with the camera and
     * spawning runs while it is above 0 or lower on screen.
     */
    private float nextSpawnY;
    /**
     * Ring index of the platform slot to reuse next; wraps to 0 at platformCount.
     */
    private int nextPlatform;
    private float moveChance;
    private float moveDistance;
    private float chanceC;
    private float extraChance;
    private float springChance;
    /**
     * spawnInterval starts at 5 in resetGame and drops by one per collected pickup down to 3;
     * spawnCounter counts down to the next pickup.
     */
    private int spawnInterval, spawnCounter;
    private ArrayList<Bitmap> fossilBitmaps;
    private int fossilCount;
    private ArrayList<Bitmap> planetBitmaps;
    private int planetCount;
    private Bitmap sparkleBitmap;
    private float splitY;
    private Sprite sparkle;
    private Sprite decors[];
    /**
     * decorIndex cycles through the three decor sprites the same way nextPlatform cycles
     * platforms.
     */
    private int decorCount = 3, decorIndex;
    private float decorY, decorSpacing;
    private boolean splitEnabled;
    /**
     * Score above which setGameTime advances to the next stage.
     */
    private float stageScore;
    /**
     * Vertical distance from player.y to the point used as its feet for landing checks.
     */
    private float playerReach;

    /**
     * Builds the player, the pooled platforms and decors, and all stage artwork up front, so
     * resetGame only has to reposition things.
     */
    public SkyJumpView(App app, GameState state, GameSave save) {
        super(app, state, save);
        // The forced flags go on the object returned by state.copy() rather than on state, so the
        // character in this game appears healthy, clean, awake and lit regardless of those flags.
        GameState playerState = state.copy();
        playerState.wellbeing = 100.0;
        playerState.dirty = false;
        playerState.lowHealth = false;
        playerState.tired = false;
        playerState.sleeping = false;
        playerState.light = true;
        this.player = new Character(app, playerState);
        this.player.setScale(0.2f);
        // 90% of the hit radius, so landing is tested a little above the character's lowest edge.
        this.playerReach = 0.9f * this.player.hitRadius;
        this.fillPaint = new Paint();
        this.fillPaint.setColor(-1334178);
        this.shaderPaint = new Paint();
        this.background = new Sprite(null);
        this.backgroundBitmaps = new Bitmap[4];
        this.backgroundBitmaps[0] = AppUtils.loadAssetBitmap("games/jump/ground_sky.png");
        this.backgroundBitmaps[1] = AppUtils.loadAssetBitmap("games/jump/sky_upper.png");
        this.backgroundBitmaps[2] = AppUtils.loadAssetBitmap("games/jump/upper_space.png");
        this.backgroundBitmaps[3] = AppUtils.loadAssetBitmap("games/jump/space_heaven.png");
        this.starsBitmap = AppUtils.loadAssetBitmap("games/jump/stars.png");
        this.sprites = new SkyJumpSprites();
        this.platformCount = 8;
        this.platforms = new SkyJumpPlayer[this.platformCount];
        for (int i = 0; i < this.platformCount; i++) {
            this.platforms[i] = new SkyJumpPlayer(this.sprites, this);
        }

        // Sized to match platforms, since index i of each refers to the same platform.
        this.platformInRange = new boolean[this.platformCount];
        this.decorCount = 3;
        this.decors = new Sprite[this.decorCount];
        for (int i = 0; i < this.decorCount; i++) {
            // The decors start with no bitmap; the decor loop in setGameTime assigns one before
            // placing each.
            this.decors[i] = new Sprite(null).prepare();
        }

        this.fossilBitmaps = new ArrayList<>();
        this.fossilBitmaps.add(AppUtils.loadAssetBitmap("games/jump/fossil1.png"));
        this.fossilBitmaps.add(AppUtils.loadAssetBitmap("games/jump/fossil2.png"));
        this.fossilBitmaps.add(AppUtils.loadAssetBitmap("games/jump/fossil3.png"));
        this.fossilCount = this.fossilBitmaps.size();
        this.planetBitmaps = new ArrayList<>();
        this.planetBitmaps.add(AppUtils.loadAssetBitmap("games/jump/planet1.png"));
        this.planetBitmaps.add(AppUtils.loadAssetBitmap("games/jump/planet2.png"));
        this.planetBitmaps.add(AppUtils.loadAssetBitmap("games/jump/planet3.png"));
        this.planetCount = this.planetBitmaps.size();
        this.sparkleBitmap = AppUtils.loadAssetBitmap("games/jump/sparkle.png");
        this.sparkle = new Sprite(this.sprites.umbrellaBitmap);
    }

    @Override
    public void tick(double time) {
        super.tick(time);
        // The character updates after the base class tick has run.
        this.player.update(time);
    }

    /**
     * Draws the sky, then, unless an overlay is showing, the scene in parallax layers, then the
     * base class content on top.
     */
    @Override
    public void drawScene(Canvas canvas, float interpolation) {
        // While a stage change is sweeping in, the sky is split at splitY: the new colour above
        // and the previous stage's colour below.
        if (this.splitEnabled) {
            canvas.drawRect(0.0f, 0.0f, this.width, this.splitY, this.fillPaint);
            canvas.drawRect(0.0f, this.splitY, this.width, this.height, this.shaderPaint);
        } else {
            canvas.drawRect(0.0f, 0.0f, this.width, this.height, this.fillPaint);
        }
        if (this.overlay == null) {
            canvas.save();
            // Backdrop and decor move at half the camera shift, matching the half-speed movement
            // setGameTime gives them, which makes them look farther away.
            canvas.translate(0.0f, (this.cameraShift / 2.0f) * interpolation);
            if (this.splitEnabled) {
                this.background.draw(canvas);
            }
            for (int i = 0; i < this.decorCount; i++) {
                Sprite sprite = this.decors[i];
                if (sprite.y + sprite.height > 0.0f) {
                    sprite.drawInterpolated(canvas, interpolation);
                }
            }
            canvas.restore();
            canvas.save();
            // Platforms move with the full shift, previewing the scroll that the next setGameTime
            // applies.
            canvas.translate(0.0f, this.cameraShift * interpolation);
            for (int i = 0; i < this.platformCount; i++) {
                Sprite sprite = this.platforms[i];
                if (sprite.y + sprite.height > 0.0f) {
                    sprite.drawInterpolated(canvas, interpolation);
                }
            }
            canvas.restore();
            // The sparkle is drawn with a small diagonal offset that grows with interpolation.
            if (this.flying) {
                canvas.save();
                float offset = this.uiScaleX * interpolation;
                canvas.translate(offset, offset);
                this.sparkle.draw(canvas);
                canvas.restore();
            }

            // While the camera scrolls, the next setGameTime pins the player at centerY, so it is
            // drawn at its current position without interpolating.
            if (this.cameraShift > 0.0f) {
                this.player.draw(canvas);
            } else {
                this.player.drawInterpolated(canvas, interpolation);
            }
        }
        super.drawScene(canvas, interpolation);
    }

    /**
     * One game step. Order matters: the previous step's camera shift is applied first, the
     * crossing snapshot is taken, the player is moved, then landings are checked against that
     * snapshot before new platforms and decors are spawned.
     */
    @Override
    public void setGameTime(double time) {
        if (this.cameraShift > 0.0f) {
            float shift = this.cameraShift, halfShift = shift / 2;
            // The camera takes up the climb instead of the player, which stays at the vertical
            // centre.
            this.player.y = this.centerY;
            // Score counts climbed distance in unscaled units; a 30 pixel shift with uiScaleY 1.5
            // adds 20.
            this.score = (int) ((float) this.score + shift / this.uiScaleY);
            this.scoreCounter.setValue(this.score / 100);
            this.scoreText.setText(this.scoreLabel + ": " + this.scoreCounter.getValue());
            int currentStage = this.stage;
            // At most one stage advance per step, and never past stage 5.
            if (currentStage < 5 && (float) this.score > this.stageScore) {
                setLayer(currentStage + 1);
            }
            if (this.splitEnabled) {
                this.splitY += halfShift;
                Sprite background = this.background;
                background.y += halfShift;
                // Once the backdrop has scrolled off the bottom, the split ends and the full sky
                // uses the new stage's fillPaint.
                if (background.y > this.height) {
                    background.y = -this.height;
                    this.splitEnabled = false;
                }
            }
            for (int i = 0; i < this.platformCount; i++) {
                Sprite platform = this.platforms[i];
                // Parked platforms at -height are skipped, and any that scroll past the bottom are
                // parked again.
                if (platform.y > -this.height) {
                    platform.y += this.cameraShift;
                    if (platform.y > this.height) {
                        platform.y = -this.height;
                    }
                }
            }
            // Keeps the spawn line fixed relative to the scrolling world.
            this.nextSpawnY += this.cameraShift;
            for (int i = 0; i < this.decorCount; i++) {
                Sprite decor = this.decors[i];
                if (decor.y > -this.height) {
                    decor.y += halfShift;
                    if (decor.y > this.height) {
                        decor.y = -this.height;
                    }
                }
            }
            // Decor spawning uses half speed as well, even in stages that place no decor.
            this.decorY += halfShift;
        }
        // Taken before this step's movement so it can be compared with the position after moving.
        float reach = this.player.y + this.playerReach;
        for (int i = 0; i < this.platformCount; i++) {
            this.platformInRange[i] = this.platforms[i].isAbove(reach);
        }
        // wrap the player around the left and right screen edges
        if (this.player.x > this.width) {
            this.player.x -= this.width;
        } else if (this.player.x < 0.0f) {
            this.player.x += this.width;
        }
        // Falling below the screen ends the game once any score exists; with a score of 0 the
        // player is bounced back up instead.
        if (this.player.y > this.height) {
            if (this.score == 0) {
                this.player.dy = -this.jumpForce;
            } else {
                finishGame(false, this.app.getResources().getString(me.pou.app_prem.R.string.game_fell));
            }
        }
        float dy = this.player.dy;
        // Downward speed is capped: gravity is added only while dy is below jumpForce, so a jump
        // from -jumpForce takes 36 steps to peak at 0.5 × uiScaleY per step.
        if (dy < this.jumpForce) {
            // while flying, falling is slowed to half gravity
            this.player.dy = dy + (this.flying && dy > 0.0f ? this.gravity / 2 : this.gravity);
        }
        this.player.applyVelocityX();
        this.player.applyVelocityY();
        // Sets the shift that the next call applies; for example, a player at centerY - 12 gives
        // cameraShift 12.
        if (this.player.y < this.centerY) {
            this.cameraShift = this.centerY - this.player.y;
        } else {
            this.cameraShift = 0.0f;
        }
        // The feet position after moving; compared with the snapshot taken before moving.
        reach = this.player.y + this.playerReach;
        for (int i = 0; i < this.platformCount; i++) {
            SkyJumpPlayer platform = this.platforms[i];
            // the player's feet crossed the platform top during this step
            if (!platform.hit && this.platformInRange[i] && !platform.isAbove(reach)) {
                // Only counts when the player's x is strictly within the platform's horizontal
                // span.
                if (this.player.x > platform.x && this.player.x < platform.x + platform.width) {
                    // Platforms of kind 3 are marked hit and given a small upward push, after
                    // which fall runs for them each step while they are on screen.
                    if (platform.kind == 3) {
                        platform.hit = true;
                        platform.velocityY = -5;
                    }

                    // This overlay doubles the bounce to twice jumpForce upward.
                    if (platform.rightOverlayShown) {
                        this.player.dy = this.jumpForce * -2.0f;
                    } else {
                        this.player.dy = -this.jumpForce;
                    }

                    // The left overlay is used up on landing and starts five time units of flying,
                    // during which falling uses half gravity.
                    if (platform.showLeftOverlay) {
                        platform.setLeftOverlay(false);
                        this.flying = true;
                        this.flyUntil = time + 5.0;
                    }

                    this.app.soundController.playSound(Math.random() > 0.5 ? SoundEffects.hu2u1Sound : SoundEffects.hu2u2Sound);

                    // Collecting the centre pickup awards one coin and shortens spawnInterval, so
                    // later pickups come more often, down to every third platform.
                    if (platform.centerBodyShown) {
                        platform.centerBodyShown = false;
                        this.addCoins(1);
                        this.spawnCoin(platform.x + platform.centerSprite.x, platform.y + platform.centerSprite.y);
                        this.app.soundController.playSound(SoundEffects.coinSound);
                        this.player.celebrate();
                        if (this.spawnInterval > 3) {
                            this.spawnInterval--;
                        }
                    }
                }
                // The platform just landed on stops being the target, so the on-screen scan below
                // picks a new one.
                if (platform == this.topPlatform) {
                    this.topPlatform = null;
                }
            }
            // Falling and moving are applied only to platforms below the top edge.
            if (platform.y > 0.0f) {
                if (platform.hit) {
                    platform.fall();
                }
                if (platform.launched) {
                    platform.move();
                }
                if (this.topPlatform == null) {
                    this.topPlatform = platform;
                }
            }
        }
        // Fills platforms from the spawn line up to the top of the screen; with gaps of at least
        // 100 × uiScaleY, each step usually spawns at most one.
        while (this.nextSpawnY > 0.0f) {
            // Reuses the oldest ring slot, so at most eight platforms exist at a time.
            SkyJumpPlayer platform = this.platforms[this.nextPlatform++];
            if (this.nextPlatform == this.platformCount) {
                this.nextPlatform = 0;
            }
            // Each stage ramps its chances by a fixed amount per spawn up to a cap; in stage 1,
            // moveChance rises by 0.005 per platform and reaches its 0.2 cap after 40 spawns.
            int currentStage = this.stage;
            if (currentStage != 1) {
                if (currentStage != 2) {
                    if (currentStage != 3) {
                        if (currentStage != 4) {
                            if (currentStage == 5) {
                                if (this.moveChance < 0.6) {
                                    this.moveChance = (float) (this.moveChance + 0.01);
                                }
                                if (this.springChance < 0.05) {
                                    this.springChance = (float) (this.springChance + 0.0025);
                                }
                                if (this.extraChance < 0.05) {
                                    this.extraChance = (float) (this.extraChance + 0.0025);
                                }
                                // In stage 5 every platform is type 3, and moving ones get a step
                                // of moveDistance plus up to one extra uiScaleX.
                                platform.setType(3);
                                if (Math.random() < this.moveChance) {
                                    platform.launch((float) (this.moveDistance + Math.random() * this.uiScaleX), Math.random() < 0.5);
                                }
                                if (Math.random() < this.springChance) {
                                    platform.showRightOverlay(true);
                                }
                                if (Math.random() < this.extraChance) {
                                    platform.setLeftOverlay(true);
                                }
                            }
                        } else {
                            // In stage 4 moving platforms get their own type 5; otherwise chanceC
                            // picks between types 3 and 2.
                            if (this.moveChance < 0.55) {
                                this.moveChance = (float) (this.moveChance + 0.01);
                            }
                            if (this.chanceC < 0.55) {
                                this.chanceC = (float) (this.chanceC + 0.01);
                            }
                            if (this.springChance < 0.05) {
                                this.springChance = (float) (this.springChance + 0.0025);
                            }
                            if (this.extraChance < 0.05) {
                                this.extraChance = (float) (this.extraChance + 0.0025);
                            }
                            if (Math.random() < this.moveChance) {
                                platform.setType(5);
                                platform.launch(this.moveDistance, Math.random() < 0.5);
                            } else if (Math.random() < this.chanceC) {
                                platform.setType(3);
                            } else {
                                platform.setType(2);
                            }
                            if (Math.random() < this.springChance) {
                                platform.showRightOverlay(false);
                            }
                            if (Math.random() < this.extraChance) {
                                platform.setLeftOverlay(true);
                            }
                        }
                    } else {
                        // Stage 3 follows the stage 4 pattern with lower caps and type 4 for
                        // moving platforms.
                        if (this.moveChance < 0.5) {
                            this.moveChance = (float) (this.moveChance + 0.01);
                        }
                        if (this.chanceC < 0.5) {
                            this.chanceC = (float) (this.chanceC + 0.01);
                        }
                        if (this.springChance < 0.05) {
                            this.springChance = (float) (this.springChance + 0.0025);
                        }
                        if (this.extraChance < 0.05) {
                            this.extraChance = (float) (this.extraChance + 0.0025);
                        }
                        if (Math.random() < this.moveChance) {
                            platform.setType(4);
                            platform.launch(this.moveDistance, Math.random() < 0.5);
                        } else if (Math.random() < this.chanceC) {
                            platform.setType(3);
                        } else {
                            platform.setType(2);
                        }
                        if (Math.random() < this.springChance) {
                            platform.showRightOverlay(false);
                        }
                        if (Math.random() < this.extraChance) {
                            platform.setLeftOverlay(true);
                        }
                    }
                } else {
                    if (this.moveChance < 0.3) {
                        this.moveChance = (float) (this.moveChance + 0.005);
                    }
                    if (this.chanceC < 0.3) {
                        this.chanceC = (float) (this.chanceC + 0.005);
                    }
                    if (this.springChance < 0.05) {
                        this.springChance = (float) (this.springChance + 0.0025);
                    }
                    // In stage 2 the type roll is drawn once and shared: moving platforms split
                    // evenly between types 3 and 2, and still ones become type 3 only when the
                    // roll is below chanceC.
                    double moveRoll = Math.random();
                    double moveChance = this.moveChance;
                    double typeRoll = Math.random();

                    if (moveRoll < moveChance) {
                        if (typeRoll < 0.5) {
                            platform.setType(3);
                        } else {
                            platform.setType(2);
                        }
                        platform.launch(this.moveDistance, Math.random() < 0.5);
                    } else if (typeRoll < this.chanceC) {
                        platform.setType(3);
                    } else {
                        platform.setType(2);
                    }
                    if (Math.random() < this.springChance) {
                        platform.showRightOverlay(true);
                    }
                }
            } else {
                // Stage 1 has only type 1 platforms; the only variation is whether they move.
                if (this.moveChance < 0.2) {
                    this.moveChance = (float) (this.moveChance + 0.005);
                }
                // Only stages 2 and 5 call showRightOverlay with true; stages 3 and 4 pass false.
                platform.setType(1);
                if (Math.random() < this.moveChance) {
                    platform.launch(this.moveDistance, Math.random() < 0.5);
                }
            }
            // x is random across the screen minus the platform's width, and the platform's bottom
            // sits on the spawn line.
            platform.setPosition((float) (Math.random() * (this.width - platform.width)), this.nextSpawnY - platform.height);
            // The gap applied here was drawn on the previous spawn, starting from minSpawnGap
            // after a reset.
            this.nextSpawnY -= this.spawnGap;
            this.spawnGap = (float) (this.minSpawnGap + Math.random() * this.spawnGapRange);
            // With spawnInterval 5, the counter gives a centre pickup to every fifth spawned
            // platform.
            if (--this.spawnCounter <= 0) {
                this.spawnCounter = this.spawnInterval;
                platform.showCenterBody();
            }
        }
        // Decor appears only in stages 1, 4 and 5; in stages 2 and 3, decorY keeps scrolling but
        // nothing is placed.
        int currentStage = this.stage;
        if (currentStage == 1 || currentStage == 4 || currentStage == 5) {
            while (this.decorY > 0.0f) {
                // Reuses the three decor sprites in turn, wrapping at decorCount.
                Sprite decor = this.decors[this.decorIndex++];
                if (this.decorIndex == this.decorCount) {
                    this.decorIndex = 0;
                }
                Bitmap bitmap;
                // Stage 1 uses a random fossil and stage 4 a random planet, with each index drawn
                // as count × random truncated to an int, so it stays within range.
                if (this.stage == 1) {
                    bitmap = this.fossilBitmaps.get((int) (this.fossilCount * Math.random()));
                } else if (this.stage == 4) {
                    bitmap = this.planetBitmaps.get((int) (this.planetCount * Math.random()));
                } else {
                    bitmap = this.sparkleBitmap;
                }
                decor.setBitmap(bitmap);
                // Placed using its width after setBitmap, so the decor stays fully on screen
                // horizontally.
                decor.x = (float) (Math.random() * (this.width - decor.width));
                decor.y = this.decorY - decor.height;
                float scale;
                // Stage 5 decor gets a random rotation and a scale between 0.5 and 1.0; other
                // stages reset both, since the sprites are reused.
                if (this.stage == 5) {
                    decor.rotation = (float) (Math.random() * 360.0);
                    scale = (float) Math.random() * 0.5f + 0.5f;
                } else {
                    decor.rotation = 0.0f;
                    scale = 1.0f;
                }
                decor.scaleY = scale;
                decor.scaleX = scale;
                // The next decor goes one decorSpacing higher, which is 500 × uiScaleY.
                this.decorY -= this.decorSpacing;
            }
        }
        if (this.flying) {
            // Centres the sparkle above the player, raised by 80% of the hit radius.
            this.sparkle.x = this.player.x - this.sparkle.halfWidth;
            this.sparkle.y = this.player.y - this.sparkle.height - this.player.hitRadius * 0.8f;
            // Flying ends on the first step after flyUntil, so its sprite is positioned one last
            // time on that step.
            if (time > this.flyUntil) {
                this.flying = false;
            }
        }

        // With no on-screen platform found, the player is passed the origin as its target instead.
        if (this.topPlatform == null) {
            this.player.moveTowards(0.0f, 0.0f);
        } else {
            this.player.moveTowards(this.topPlatform.getCenterX(), this.topPlatform.getCenterY());
        }
    }
}
