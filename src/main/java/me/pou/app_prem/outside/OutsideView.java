/*
 * Runs an outdoor scene with five sections that are swiped or arrowed through in a ring, and the
 * playground and garage each hold two sub sections on a second swipe row. The constructor builds
 * every sprite and label, layoutViews positions them against the view size and then opens the
 * section requested at creation, tick advances the slide easing, the character and the physics of
 * the current section, and drawScene paints sky, ground and that section in an order that depends
 * on the game phase. Touch callbacks drive navigation, the dragged cloud that washes the character
 * or waters the flowers, and two throwing mini-games. Those games share one set of phase flags:
 * startShot sets readyPending, tick turns it into readyToShoot, a press sets launched, and the
 * outcome sets ballStopped until startShot runs again.
 */
package me.pou.app_prem.outside;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.balls.BallEntry;
import app.balls.BallItem;

import app.clouds.CloudItem;

import graphics.Sprite;
import graphics.TextLabel;

import floater.Floater;

import flowers.Flower;

import game.GamePickerDialog;
import game.GameSave;

import app.goals.GoalItem;

import app.phone.PhoneMenu;

import app.overlay.EmptyPopup;
import app.overlay.Popup;

import preview.PanelView;

import phone.PhoneItem;

import app.photo.NewPhotoView;

import physics.Character;

import pools.PoolType;

import app.scenes.Scene;

import app.settings.SettingsMenu;

import app.shop2.ShopView;

import sound.SoundEffects;

import app.state.GameState;

import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class OutsideView
        extends AppView {

    // sections: 1 = house, 2 = pet, 3 = garden, 4 = playground, 5 = garage
    private int sceneState;
    /**
     * Section requested at construction; it stays nonzero until layoutViews passes it to setState
     * and clears it, and getSection reports it in the meantime.
     */
    private int pendingSection;
    /**
     * Sub section handed to setState together with pendingSection; setSubState turns 0 or unknown
     * values into a default for sections 4 and 5.
     */
    private int sectionParam;
    /**
     * Left and right sections of a section slide: slideToNextState and slideToPrevState fill them
     * so that drawSections can draw the old and the new section side by side.
     */
    private int prevState;
    private int nextState;
    /**
     * True while a section slide animates; tick eases slideX toward 0 when slideLeft is set and
     * toward width otherwise, and clears this flag on arrival.
     */
    private boolean sliding;
    private boolean slideLeft;
    /**
     * Offset in pixels, from 0 to width, of the seam between the two sliding sections;
     * drawSections draws prevState shifted by slideX - width and nextState one width further
     * right.
     */
    private float slideX;
    /**
     * Gates the naked sub-section arrows and the lower swipe row. setState sets it in sections 4
     * and 5 and clears it in 1 to 3, and a throw clears it until its outcome finishes.
     */
    private boolean navEnabled;

    // playground: 1 = goal, 2 = pool; garage: 3 = drive, 4 = skate
    private int subState;
    /**
     * Sub-section counterparts of prevState, nextState, sliding, slideLeft and slideX, used by
     * drawSubSections and eased in tick in the same way.
     */
    private int prevSubState;
    private int nextSubState;
    private boolean subSliding;
    private boolean subSlideLeft;
    private float subSlideX;

    private TextLabel titleLabel;
    private Sprite cameraButton;
    private Sprite helpButton;
    private Sprite nextButton;
    private Sprite prevButton;
    private Sprite nextNakedButton;
    private Sprite prevNakedButton;

    /**
     * The character shown in every section; constructor also stores it as the inherited navigator.
     */
    public Character pou;
    /**
     * Scale the character takes when standing on the ground; placePouOnGround and the cloud throw
     * threshold both use it.
     */
    private float pouHeightRatio;
    /**
     * Elapsed-realtime second before which stroking the character pays no further coin.
     */
    private double nextSwipeTime;

    // sky
    private Scene scene;
    /**
     * Holds either a solid sky colour or a tiled star shader, depending on the light level
     * computed in updateSky.
     */
    private Paint skyPaint;
    private Paint groundPaint;
    /**
     * Y of the border between the sky rectangle and the ground rectangle, taken from the scene row
     * height in updateSky and layoutViews.
     */
    private float horizonY;
    private Bitmap starsBitmap;
    /**
     * Holds the current scene bitmap, brightness-scaled by updateSky, centred on the view.
     */
    private Sprite starLayer;
    /**
     * Tick time after which updateSky runs again; it is pushed 60 ahead on each refresh, so the
     * sky follows the clock roughly once a minute.
     */
    private double nextWeatherTime;
    /**
     * Oval spanning the full width; its alpha is (1 - light) * 255, so it is invisible at full
     * daylight and reaches 204 at the night level 0.2.
     */
    private RectF sunRect;
    private Paint sunPaint;

    private Sprite phoneButton;
    private TextLabel phoneLabel;
    private Sprite shopButton;
    private TextLabel shopLabel;

    // house
    public OutsideBackground houseView;
    /**
     * Door sprite, used to enter the house in section 1 and as the way back inside when the
     * character is too tired to play in section 4.
     */
    private Sprite doorSprite;
    private TextLabel enterLabel;

    // garden
    private Sprite dirtSprite;
    /**
     * Number of FlowerStem objects, created once in the constructor and all placed on the same
     * dirt patch.
     */
    private int flowerCount;
    private ArrayList<FlowerStem> flowers;
    /**
     * Flipped on every watering drag event, so the flowers step their animation only on every
     * second event.
     */
    private boolean flowerToggle;
    private Sprite cloudSprite;
    private TextLabel cloudLabel;
    /**
     * Home position of the cloud, to which onOverlayRelease sends it back after a drag.
     */
    private float cloudX;
    private float cloudY;
    /**
     * Number of raindrop sprites in the ring buffer; the value is sized from the aspect ratio.
     */
    private int rainCount;
    private Sprite[] raindrops;
    /**
     * Next raindrop to reuse; it wraps to 0 after rainCount - 1, so the oldest drop is recycled
     * first.
     */
    private int rainIndex;
    /**
     * A dragged cloud above throwThresholdY and right of throwThresholdX is over the character,
     * while left of it the cloud is over the flowers.
     */
    private float throwThresholdX;
    private float throwThresholdY;

    // playground games
    private boolean playing;
    private TextLabel scoreLabel;
    /**
     * Throw phase flags: readyToShoot accepts an aim gesture, launched means the object is in
     * flight, ballStopped means the outcome is decided, and hitTarget, floaterHit, missed and
     * ballOut record which outcome it was.
     */
    private boolean readyToShoot;
    private boolean aimArmed;
    private boolean launched;
    private boolean ballStopped;
    private boolean hitTarget;
    private boolean floaterHit;
    private boolean missed;
    private boolean ballOut;
    /**
     * Set by startShot; tick turns it into readyToShoot once nextShotTime has passed, so a new
     * throw cannot start at once.
     */
    private boolean readyPending;
    /**
     * Y of the band where an aim must begin, also the rest height of the ball and the floater.
     */
    private float kickLineY;
    /**
     * Point where the aiming touch went down; the throw direction runs from here to the current
     * finger position.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Half-width of the aim band around centerX, set by setSubState to 50 scaled for the goal and
     * 80 scaled for the pool.
     */
    private float hitRadius;
    /**
     * Half-height of the aim band around kickLineY.
     */
    private float touchTolerance;
    /**
     * Earliest time at which readyPending turns into readyToShoot.
     */
    private double nextShotTime;
    /**
     * Time after which steering the goal ball by dragging takes effect.
     */
    private double shotStartTime;
    /**
     * Time at which launchPou or launchFloater fires once per throw; after firing it is pushed 999
     * ahead so it cannot fire again before the next throw resets it.
     */
    private double nextCameraTime;
    /**
     * Deadline that forces the outcome if the flight has not ended, and after the outcome the time
     * at which the next shot starts.
     */
    private double shotEndTime;
    /**
     * True while the character falls toward the pool after launchFloater; tick then pulls it down
     * until it reaches pouLandY.
     */
    private boolean floaterDrop;
    /**
     * True after the character has landed in the pool, which makes tick bob it around pouLandY.
     */
    private boolean floaterOnPool;

    // goal
    private GameSave goalGame;
    /**
     * Goal sprite, bottom edge placed at 70% of the view height by setGoal and layoutViews.
     */
    private Sprite goalSprite;
    /**
     * Inner left and right edges of the goal, inset 16 scaled from the sprite sides; the hoop
     * moves and bounces between them.
     */
    private float goalLeft;
    private float goalTopBound;
    private float goalRight;
    /**
     * Horizontal span of the scoring zone inside the goal, chosen at random by startShot and
     * shifted by hoopSpeed each tick.
     */
    private float hoopLeft;
    private float hoopRight;
    /**
     * Pixels per tick the hoop moves, signed for direction; startShot derives it from the score.
     */
    private float hoopSpeed;
    /**
     * Bottom edge of the goal sprite (y plus height); the scoring zone lies between goalTopBound
     * and this line.
     */
    private float goalTopY;
    private TextLabel goalWinLabel;
    private Paint goalZonePaint;
    private float pouGoalRatio;
    /**
     * Y where the character stands during the goal game: 10 scaled below the goal bottom, raised
     * by the character's height at pouGoalRatio.
     */
    private float goalBaseY;
    /**
     * Amount added to the character's dy each tick while it is above goalBaseY, which pulls it
     * back down after launchPou.
     */
    private float pouSwingStep;
    private Sprite ball;
    /**
     * Rest y of the ball centre; it equals kickLineY and is the reference for the perspective
     * shrink.
     */
    private float ballRestY;
    /**
     * Y line that ends the goal flight; it is set from the vertical speed of the kick gesture in
     * dispatchOverlayPress.
     */
    private float groundY;
    private float ballHeightRatio;
    private float ballRadius;
    /**
     * Floor line the ball bounces on after the outcome, placed according to hit, miss or out.
     */
    private float cameraTargetY;
    private float gravity;
    /**
     * Taken from the ball item's getScale and passed as the rate to playWithRate.
     */
    private float ballRestitution;
    /**
     * Time before which playBallSound stays silent.
     */
    private double nextSoundTime;
    private int ballSoundId;

    // pool
    private GameSave floaterGame;
    private Sprite poolSprite;
    private Sprite poolRim;
    private Sprite scoreBack;
    private Sprite scoreFront;
    /**
     * Pool offsets from the PoolType, scaled: poolRimInset lifts the water line above the pool
     * bottom, poolBottomInset lifts the character's start, and poolRimWidth sets the side margins.
     */
    private float poolRimInset;
    private float poolBottomInset;
    private float poolRimWidth;
    /**
     * Small per-tick vertical acceleration (0.1 scaled) used to bob the floater and the character
     * on the water.
     */
    private float scoreSpacing;
    /**
     * Bottom edge of the pool sprite; the water line poolWaterY sits poolRimInset above it.
     */
    private float poolTopY;
    private float poolWaterY;
    /**
     * Range within which the score target moves; it is symmetric, because poolRightX is width
     * minus poolLeftX.
     */
    private float poolLeftX;
    private float poolRightX;
    /**
     * Width of the moving score target (100 scaled); a floater landing within it scores.
     */
    private float poolWidth;
    /**
     * Signed pixels per tick of the score target, derived from the score in startShot.
     */
    private float floaterSpeed;
    private float floaterPouRatio;
    /**
     * Y the falling character stops at: the water line, or above it by the character's height when
     * it lands on the target.
     */
    private float pouLandY;
    private float pouSwimStep;
    /**
     * Set by launchFloater when the predicted landing falls within the predicted target span.
     */
    private boolean floaterHeld;
    private Sprite floater;
    private float floaterHeight;
    private float floaterRestY;
    /**
     * Line that ends the floater flight; it is set to poolWaterY at the throw.
     */
    private float floaterBaseY;
    /**
     * Scale the floater takes once it settles on the water.
     */
    private float floaterScale;
    private TextLabel tiredLabel;

    // garage and pet
    private OutsideFlowerPot car;
    private OutsideSpinner skateboard;
    private Bitmap driveBitmap;
    private Bitmap skateBitmap;
    private Sprite vehicleSprite;
    private TextLabel vehicleLabel;
    private PanelView pet;
    private Sprite walkPetSprite;
    private TextLabel walkPetLabel;

    /**
     * Object being dragged; only cloudSprite is ever assigned, in isOverlayCapturing, and
     * onOverlayRelease clears it.
     */
    private Sprite touchedObject;

    /**
     * Builds every sprite, label and entity once; positions are set later in layoutViews. Order
     * matters: setScene needs the paints and starLayer first, and setGoal and setPool use the
     * character's scaled height, so pou is created before them.
     */
    public OutsideView(App app, GameState gameState, int section, int param) {
        super(app, gameState);

        pendingSection = section;
        sectionParam = param;
        skyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        groundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sunPaint.setColor(Color.YELLOW);
        sunRect = new RectF(0, 0, 0, 0);
        starLayer = new Sprite(null);
        starsBitmap = AppUtils.loadAssetBitmap("scenes/stars.png");
        // updateSky reads skyPaint, groundPaint, sunPaint, starLayer and starsBitmap, all created
        // just above.
        setScene(gameState.scenes.currentScene);

        titleLabel = new TextLabel("", 28f, Color.WHITE, 7f,
                Color.BLACK, app.font, uiScaleX * 170f);
        titleLabel.setAlign(Paint.Align.CENTER);

        cameraButton = new Sprite(AppUtils.loadAssetBitmap("icons/camera.png"));
        helpButton = new Sprite(AppUtils.loadAssetBitmap("icons/help.png"));
        nextButton = new Sprite(AppUtils.loadAssetBitmap("icons/next.png"));
        prevButton = new Sprite(AppUtils.loadAssetBitmap("icons/prev.png"));
        nextNakedButton = new Sprite(AppUtils.loadAssetBitmap("icons/next_naked.png"));
        prevNakedButton = new Sprite(AppUtils.loadAssetBitmap("icons/prev_naked.png"));

        phoneButton = new Sprite(null);
        phoneButton.centerPivot();
        phoneLabel = new TextLabel(app.getString(R.string.phone), 25f,
                Color.BLACK, 4f, Color.WHITE, app.font, uiScaleX * 130f);
        setPhone(gameState.phones.currentPhone);
        shopButton = new Sprite(AppUtils.loadAssetBitmap("shop/shop.png"));
        shopButton.centerPivot();
        shopLabel = new TextLabel(app.getString(R.string.shop), 25f,
                Color.BLACK, 4f, Color.WHITE, app.font, uiScaleX * 130f);
        shopLabel.setAlign(Paint.Align.RIGHT);

        pou = new Character(app, gameState);
        navigator = pou;
        pouHeightRatio = 0.5f;
        pou.setScale(0.5f);

        // house

        houseView = new OutsideBackground(app, gameState);
        doorSprite = new Sprite(AppUtils.loadAssetBitmap("room/door.png"));
        doorSprite.centerPivot();
        enterLabel = new TextLabel(app.getString(R.string.enter_house), 25f,
                Color.BLACK, 4f, Color.WHITE, app.font, uiScaleX * 180f);
        enterLabel.setAlign(Paint.Align.CENTER);

        // garden

        dirtSprite = new Sprite(AppUtils.loadAssetBitmap("flowers/dirt.png"));
        flowerCount = 5;
        flowers = new ArrayList<>(flowerCount);
        for (int i = 0; i < flowerCount; ++i) {
            flowers.add(new FlowerStem(app, gameState, i,
                    gameState.withered));
        }
        cloudSprite = new Sprite(null);
        cloudSprite.centerPivot();
        cloudLabel = new TextLabel(app.getString(R.string.cloud), 25f,
                Color.BLACK, 4f, Color.WHITE, app.font, uiScaleX * 180f);
        cloudLabel.setAlign(Paint.Align.CENTER);
        setCloud(gameState.clouds.selected);
        // At aspect ratio 1.667 this gives 60 drops; at 2.0 it gives 71, since 2 * 60 / 1.667 =
        // 71.98 truncates to 71.
        rainCount = (int) (App.aspectRatio * 60f / 1.667f);

        Bitmap rainBitmap = AppUtils.loadAssetBitmap("clouds/raindrop.png");
        raindrops = new Sprite[rainCount];
        for (int i = 0; i < rainCount; ++i) {
            Sprite raindrop = new Sprite(rainBitmap);
            // Each drop falls 7 scaled pixels per move; drops at or below the bottom edge are
            // neither moved nor drawn, which parks them until dropRaindrop reuses them.
            raindrop.velocityY = uiScaleX * 7f;
            raindrops[i] = raindrop;
        }

        // goal

        scoreLabel = new TextLabel("", 25f, Color.BLACK, 4f,
                Color.WHITE, app.font, uiScaleX * 180f);
        scoreLabel.setAlign(Paint.Align.CENTER);

        goalGame = (GameSave) gameState.games.findById(15);
        goalSprite = new Sprite(null);
        goalWinLabel = new TextLabel(App.getStringRes(R.string.goal_win), 75f,
                Color.GREEN, 10f, Color.BLACK, app.font);
        goalWinLabel.setAlign(Paint.Align.CENTER);
        setGoal(gameState.goals.current);
        goalZonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        goalZonePaint.setColor(0x6600FF00);
        pouGoalRatio = 0.3f;
        pouSwingStep = uiScaleX * 0.5f;

        ball = new Sprite(null);
        ball.centerPivot();
        setBall(gameState.balls.selected);
        ballHeightRatio = 0.5f;
        ballRadius = uiScaleX * 25f;
        gravity = uiScaleY * 0.5f;

        // pool

        floaterGame = (GameSave) gameState.games.findById(18);
        poolSprite = new Sprite(null);
        poolRim = new Sprite(null);
        setPool(gameState.pools.current);

        scoreSpacing = uiScaleX * 0.1f;
        scoreBack = new Sprite(AppUtils.loadAssetBitmap("pools/score back.png"));
        scoreFront = new Sprite(AppUtils.loadAssetBitmap("pools/score front.png"));
        poolWidth = 100f * uiScaleX;
        floaterPouRatio = 0.27f;
        pouSwimStep = uiScaleX * 2.5f;

        floater = new Sprite(null);
        floater.centerPivot();
        setFloater(gameState.floaters.selected);
        floaterScale = 0.6f;
        touchTolerance = uiScaleX * 50f;
        tiredLabel = new TextLabel(app.getString(R.string.too_tired), 25f,
                Color.BLACK, 4f, Color.WHITE, app.font, uiScaleX * 180f);
        tiredLabel.setAlign(Paint.Align.CENTER);

        // garage

        car = new OutsideFlowerPot(app, gameState);
        skateboard = new OutsideSpinner(1f, gameState.decks.selectedDeck, gameState.wheels.selectedDesign);

        vehicleSprite = new Sprite(null);
        vehicleLabel = new TextLabel("", 25f, Color.BLACK, 4f, Color.WHITE, app.font, uiScaleX * 180f);
        vehicleLabel.setAlign(Paint.Align.CENTER);

        // pet

        pet = new PanelView();
        walkPetSprite = new Sprite(AppUtils.loadAssetBitmap("outside/walk.png"));
        walkPetLabel = new TextLabel(app.getString(R.string.walk_pet), 25f,
                Color.BLACK, 4f, Color.WHITE, app.font, uiScaleX * 180f);
        walkPetLabel.setAlign(Paint.Align.CENTER);

        // Marks the light on and wakes the state before updateIdle, so the character starts
        // outdoors awake.
        gameState.light = true;
        gameState.wakeUp();
        pou.updateIdle();

        // run these time-consuming operations after construction, on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            // Posted to the main looper, so it runs after the constructor returns and usually
            // after the first layout.
            @Override
            public void run() {
                car.setFlowerData(OutsideView.this.gameState.cars.current);
                pet.setPet(OutsideView.this.gameState.pets.pet);
                // If the drive sub section is already open, seat the character and the pet again
                // so that they use the car data just set.
                if (sceneState == 5 && subState == 3) {
                    seatPouInCar();
                }
            }
        });
    }

    /**
     * Aims the character's jump after the ball. t is the number of ticks the ball needs to reach
     * groundY at its current vertical speed. For example y = 600, groundY = 300 and velocityY =
     * -10 give t = 30, so x = 400 with velocityX = 2 predicts targetX = 460. With up false only dx
     * changes, and the miss branch in tick uses this to move the character aside.
     */
    private void launchPou(boolean up, float x, float y) {
        double t = Math.abs((y - groundY) / ball.velocityY); // time to reach groundY
        float targetX = (float) (x + ball.velocityX * t);
        // keep Pou out of the hoop
        if (targetX >= hoopLeft && targetX <= hoopRight) {
            // The character jumps to the side of the hoop it is already on: right of the hoop
            // within a third of the goal width, or left of it within a full goal width.
            if (pou.x < hoopRight) {
                targetX = (float) Math.random() * goalSprite.width / 3f + hoopRight;
            } else {
                targetX = hoopLeft - (float) Math.random() * goalSprite.width;
            }
        }
        // The target is clamped to the goal sprite's horizontal span, and dx covers 60% of the gap
        // in scaled units.
        pou.targetX = Math.max(goalSprite.x, Math.min(targetX, goalSprite.width + goalSprite.x));
        pou.dx = (pou.targetX - pou.x) * 0.6f / uiScaleX;
        if (up) {
            // goalBaseY lies below the higher of groundY and goalTopBound, so rise is negative and
            // dy sends the character upward, arriving in the same t ticks as the ball.
            double rise = (Math.max(groundY, goalTopBound) - goalBaseY) * 2f;
            pou.dy = (float) (rise / t);
        }
        app.soundController.playSound(Math.random() < 0.5 ? SoundEffects.hu2u1Sound : SoundEffects.hu2u2Sound);
    }

    private void drawButtons(Canvas canvas) {
        phoneButton.draw(canvas);
        phoneLabel.draw(canvas);
        shopLabel.draw(canvas);
        shopButton.draw(canvas);
    }

    /**
     * Sections 4 and 5 have sub sections and delegate to drawSubSections, so a sub slide can run
     * inside a section that is not sliding.
     */
    private void drawSection(int section, Canvas canvas) {
        switch (section) {
            case 1:
                houseView.draw(canvas);
                break;
            case 2:
                pet.draw(canvas);
                break;
            case 3:
                for (FlowerStem flower : flowers) {
                    flower.draw(canvas);
                }
                dirtSprite.draw(canvas);
                break;
            case 4:
            case 5:
                drawSubSections(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * With slideX at width / 2, for example, the old section is drawn shifted left by half a
     * screen and the new one starts at the middle.
     */
    private void drawSections(Canvas canvas) {
        if (sliding) { // show both sections while sliding
            canvas.save();
            canvas.translate(slideX - width, 0);
            drawSection(prevState, canvas);
            canvas.translate(width, 0);
            drawSection(nextState, canvas);
            canvas.restore();
        } else {
            drawSection(sceneState, canvas);
        }
    }

    private void drawSubSection(int subState, Canvas canvas) {
        switch (subState) {
            case 1: // goal
                goalSprite.draw(canvas);
                // The translucent scoring zone is shown only while a shot is live and undecided.
                if (playing && !ballStopped) {
                    canvas.drawRect(hoopLeft, goalTopBound, hoopRight, goalTopY,
                            goalZonePaint);
                }
                break;
            case 2: // pool
                poolSprite.draw(canvas);
                // When at rest the rim and score target are drawn by drawScene between other
                // layers; only while sliding are they drawn here, so they move with the pool.
                if (sliding || subSliding) {
                    poolRim.draw(canvas);
                    if (playing) {
                        scoreBack.draw(canvas);
                        scoreFront.draw(canvas);
                    }
                }
                break;
            case 3: // drive
                pet.draw(canvas);
                car.draw(canvas);
                break;
            case 4: // skate
                skateboard.draw(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * Same pairing as drawSections, but uses the sub-slide state.
     */
    private void drawSubSections(Canvas canvas) {
        if (subSliding) { // show both sub sections while sliding
            canvas.save();
            canvas.translate(subSlideX - width, 0);
            drawSubSection(prevSubState, canvas);
            canvas.translate(width, 0);
            drawSubSection(nextSubState, canvas);
            canvas.restore();
        } else {
            drawSubSection(subState, canvas);
        }
    }

    /**
     * Reuses raindrops as a ring and restarts the chosen one at a random x across the cloud's
     * width, at the cloud's vertical centre; tick then moves it down until it leaves the screen.
     */
    private void dropRaindrop() {
        Sprite raindrop = raindrops[rainIndex++];
        if (rainIndex == rainCount) {
            rainIndex = 0;
        }
        raindrop.setCenter((float) (cloudSprite.x + Math.random() * cloudSprite.width), cloudSprite.getCenterY());
    }

    /**
     * Maps sections 1 to 5 to their localized titles; any other value gives an empty string, which
     * setState then shows as a blank title.
     */
    public static String getSectionTitle(int section) {
        int title;
        switch (section) {
            case 1:
                title = R.string.house;
                break;
            case 2:
                title = R.string.pet;
                break;
            case 3:
                title = R.string.garden;
                break;
            case 4:
                title = R.string.playground;
                break;
            case 5:
                title = R.string.garage;
                break;
            default:
                return "";
        }
        return App.getStringRes(title);
    }

    /**
     * Predicts where the moving score target will be when the floater reaches the water, and
     * decides whether the character lands on it. t is the number of ticks the floater needs to
     * reach floaterBaseY, and hoopX is the target's left edge after moving floaterSpeed per tick
     * for that long.
     */
    private void launchFloater(float x, float y) {
        double t = Math.abs((y - floaterBaseY) / floater.velocityY); // time to reach floaterBaseY
        float hoopX = (float) (scoreBack.x + floaterSpeed * t);
        // bounce the predicted score position off the pool sides
        if (hoopX < poolLeftX) {
            // The overshoot past a side is reflected once: with poolLeftX = 100 a prediction of 60
            // becomes 140, and with poolRightX = 900 and poolWidth = 100 a prediction of 850
            // (right edge 950) becomes 750.
            hoopX = poolLeftX - hoopX + poolLeftX;
        } else if (hoopX + poolWidth > poolRightX) {
            hoopX = poolRightX - poolWidth - (hoopX + poolWidth - poolRightX);
        }
        float landX = (float) (x + t * floater.velocityX);
        float landY;
        // The floater scores when its predicted landing x lies within the predicted target span;
        // the character then stops one scaled height above the water, on top of the target.
        if (landX >= hoopX && landX <= poolWidth + hoopX) {
            floaterHeld = true;
            landY = poolWaterY - pou.getScaledHeight(floaterPouRatio);
        } else {
            floaterHeld = false;
            landY = poolWaterY;
        }
        pouLandY = landY;
        // The character heads for the centre of the target, jumping up by 0.07 of the horizontal
        // distance; a 200 px gap gives dy = -14.
        pou.dy = Math.abs((pou.targetX = hoopX + poolWidth / 2f) - pou.x) * -0.7f / 10f;
        if (!floaterHeld) {
            pou.dx = (pou.targetX - pou.x) * 0.6f / uiScaleX;
        }
        floaterDrop = true;
        app.soundController.playSound(Math.random() < 0.5 ? SoundEffects.hu2u1Sound : SoundEffects.hu2u2Sound);
    }

    /**
     * Plays the ball sound at most once every 0.4 time units, using the item's ballRestitution as
     * the playback rate.
     */
    private void playBallSound(double t) {
        if (t > nextSoundTime) {
            nextSoundTime = t + 0.4;
            app.soundController.playWithRate(ballSoundId, ballRestitution);
        }
    }

    /**
     * Sets the light level from the local clock in minutes since midnight: 0.2 before 05:00 and
     * from 22:00, a linear rise from 05:00 to 08:00, 1 from 08:00 to 19:00, and a linear fall
     * until 22:00. At 06:30 (390) light is 0.8 * (1 - 90 / 180) + 0.2 = 0.6, and at 20:30 (1230)
     * it is 0.8 * 90 / 180 + 0.2 = 0.6. Then sky, ground, scene bitmap and sun are restyled from
     * it.
     */
    private void updateSky() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minutes = now.get(Calendar.MINUTE) + hour * 60;
        float light;
        if (minutes > 300 && minutes < 1320) {
            if (minutes < 480) { // dawn
                light = 0.8f * (1f - (480f - minutes) / 180f) + 0.2f;
            } else if (minutes <= 1140) {
                light = 1f;
            } else { // dusk
                light = 0.8f * (1320f - minutes) / 180f + 0.2f;
            }
        } else {
            light = 0.2f;
        }

        // The exact float comparison holds only in the night branch, because both ramps exclude
        // their end minutes and so never produce exactly 0.2f.
        if (light == 0.2f) {
            if (starsBitmap != null) {
                skyPaint.setShader(new BitmapShader(starsBitmap,
                        Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
        } else {
            // The sky has no red, blue = light * 255 and green = 0.66 * blue² / 255, so green
            // fades faster; light 0.6 gives blue 153 and green 60, and full light gives blue 255
            // and green 168.
            int blue = (int) (light * 255f);
            float level = blue;
            skyPaint.setColor(Color.argb(255, 0, (int) (0.66f * level / 255f * level), blue));
            skyPaint.setShader(null);
        }

        // scene color with full alpha
        int groundColor = scene.color - 16777216;
        // Ground and scene bitmap are darkened by the same factor, but not at full daylight, which
        // avoids scaling a bitmap for nothing.
        groundPaint.setColor(light != 1f ? AppUtils.darkenColor(groundColor, light) : groundColor);
        Bitmap sceneBitmap = scene.loadBitmap(app);
        if (light != 1f) {
            sceneBitmap = AppUtils.scaleBrightness(sceneBitmap, light);
        }
        starLayer.setBitmap(sceneBitmap);
        // The horizon sits the scene's row height (scaled) below the view centre.
        horizonY = centerY + scene.getRowHeight() * uiScaleX;
        starLayer.setCenter(centerX, centerY);

        // The sun's alpha rises as light falls.
        sunPaint.setAlpha((int) ((1f - light) * 255f));
    }

    /**
     * Shrinks the character to 0.3 at the car's start point and parks the pet view at the car's
     * end point at half scale. It is used by showVehicle, placeCarForDrive and the deferred
     * constructor task.
     */
    public void seatPouInCar() {
        pou.targetScale = 0.3f;
        pou.dy = 0;
        pou.targetX = car.getStartX();
        pou.targetY = car.getStartY();
        pou.dx = 0;
        pet.setPosition(car.getEndX(), car.getEndY());
        pet.setScale(0.5f);
    }

    /**
     * Sets up the garage for subState 3 (drive) or any other value (skate): it places the
     * character, lazily loads the matching bitmap, and anchors the sprite and label near the
     * bottom.
     */
    private void showVehicle() {
        boolean isDrive = subState == 3;
        if (isDrive) {
            seatPouInCar();
            // Each vehicle bitmap is loaded at most once and kept for later visits.
            if (driveBitmap == null) {
                driveBitmap = AppUtils.loadAssetBitmap("outside/drive.png");
            }
        } else {
            placePouOnGround();
            if (skateBitmap == null) {
                skateBitmap = AppUtils.loadAssetBitmap("outside/skate.png");
            }
        }
        vehicleSprite.setBitmap(isDrive ? driveBitmap : skateBitmap);
        // The vehicle sprite's bottom edge sits 30 scaled above the view bottom, with its label 10
        // scaled above the bottom.
        vehicleSprite.setCenter(centerX, height - uiScaleX * 30f - vehicleSprite.halfHeight);
        vehicleLabel.setText(App.getStringRes(isDrive ? R.string.drive : R.string.skate));
        vehicleLabel.setPosition(centerX, height - uiScaleX * 10f);
    }

    /**
     * Pet position used by the pet section: 35% across and 76% down the view, at full scale.
     */
    private void placePetInGarden() {
        pet.setPosition(width * 0.35f, height * 0.76f);
        pet.setScale(1f);
    }

    /**
     * Prepares a new throw in the current playground sub state. When the state is tired, playing
     * goes false and the character stands on the ground instead. resetPosition false keeps the
     * character's current x in the goal game, which tick uses between shots. The flag reset at the
     * end runs in every case, so the phase machine always restarts at readyPending.
     */
    private void startShot(boolean resetPosition) {
        if (gameState.tired) {
            playing = false;
            placePouOnGround();
        } else {
            playing = true;
            if (subState == 1) {
                pou.targetScale = pouGoalRatio;
                pou.dy = 0;
                if (resetPosition) {
                    pou.targetX = centerX;
                }
                pou.targetY = goalBaseY;
                pou.dx = 0;
                // The ball returns to the kick line, centred, with motion, spin and scale cleared,
                // so that no effect of the previous shot remains.
                ball.targetX = centerX - ball.halfWidth;
                ball.targetY = ballRestY - ball.halfHeight;
                ball.velocityY = 0;
                ball.velocityX = 0;
                ball.spin = 0;
                ball.rotation = 0;
                ball.accelY = 0;
                ball.accelX = 0;
                ball.scaleY = 1f;
                ball.scaleX = 1f;
                int score = goalGame.coinScore.getValue();
                scoreLabel.setText(App.getStringRes(R.string.goals_score) + ": " + score);

                // hoop size depends on the score
                float hoopWidth = 90;
                // Hoop width by score: under 10 is 100, 10 to 19 is 90, 20 to 29 is 80, 30 to 39
                // is 100, and 40 and up is 90, all scaled.
                if (score >= 10) {
                    if (score >= 20) {
                        if (score < 30) {
                            hoopWidth = 80;
                        } else if (score < 40) {
                            hoopWidth = 100;
                        }
                    }
                } else {
                    hoopWidth = 100;
                }
                hoopWidth *= uiScaleX;
                // hoopLeft is chosen so that the whole hoop fits between goalLeft and goalRight.
                hoopLeft = (float) (goalLeft + Math.random() * (goalRight - goalLeft - hoopWidth));
                hoopRight = hoopLeft + hoopWidth;

                // hoop speed depends on the score
                if (score >= 5) {
                    // Hoop speed by score: 0 under 5, 1 for 5 to 9, 0 for 10 to 14, 1 for 15 to
                    // 19, 0 for 20 to 24, 1 for 25 to 29, 2 for 30 to 39 and 3 from 40, all
                    // scaled.
                    if (score >= 10) {
                        if (score < 15) {
                            hoopSpeed = 0;
                        } else if (score >= 20) {
                            if (score < 25) {
                                hoopSpeed = 0;
                            } else if (score >= 30) {
                                hoopSpeed = score < 40 ? 2 : 3;
                            } else {
                                hoopSpeed = 1;
                            }
                        } else {
                            hoopSpeed = 1;
                        }
                    } else {
                        hoopSpeed = 1;
                    }
                } else {
                    hoopSpeed = 0;
                }
                hoopSpeed *= uiScaleX;
                // The starting direction is chosen at random.
                if (Math.random() < 0.5) {
                    hoopSpeed = -hoopSpeed;
                }
            } else {
                pou.targetScale = floaterPouRatio;
                pou.dy = 0;
                // The character starts at the left or the right inner edge of the pool, chosen at
                // random, resting poolBottomInset above the pool bottom.
                pou.targetX = centerX + (Math.random() < 0.5 ? 1 : -1) * (poolSprite.halfWidth - poolRimWidth);
                pou.targetY = poolTopY - poolBottomInset - pou.getScaledHeight(floaterPouRatio);
                pou.dx = 0;
                floater.targetX = centerX - floater.halfWidth;
                floater.targetY = floaterRestY - floater.halfHeight;
                floater.velocityY = 0;
                floater.velocityX = 0;
                floater.spin = 0;
                floater.rotation = 0;
                floater.accelY = 0;
                floater.accelX = 0;
                floater.scaleY = 1f;
                floater.scaleX = 1f;
                int score = floaterGame.coinScore.getValue();
                scoreLabel.setText(App.getStringRes(R.string.score) + ": " + score);

                // randomize score position horizontally
                scoreBack.x = poolLeftX + (float) Math.random() * (poolRightX - poolLeftX - poolWidth);
                // The score back and front share one position, and the two halves are drawn at
                // different layers to frame the character.
                float backTop = scoreBack.y = poolTopY - poolRimInset - scoreBack.halfHeight;
                scoreFront.x = scoreBack.x;
                scoreFront.y = backTop;

                // The speed grows by 1/6 pixel per point up to 8.33 at 50 points and above; a
                // score of 12 gives 2 scaled pixels per tick.
                floaterSpeed = score < 50 ? score / 6f : 8.33f;
                floaterSpeed *= uiScaleX;
                if (Math.random() < 0.5) {
                    floaterSpeed = -floaterSpeed;
                }
            }
        }
        ballStopped = false;
        launched = false;
        readyToShoot = false;
        floaterHit = false;
        hitTarget = false;
        missed = false;
        ballOut = false;
        // Together with the flags above, this sends tick and drawScene back to the waiting phase.
        readyPending = true;
        floaterOnPool = false;
        floaterDrop = false;
        pou.moveTowards(0, 0);
    }

    /**
     * Standing spot for the non-game sections: 80% across, with the character's bottom at 80% of
     * the height for its ground scale.
     */
    private void placePouOnGround() {
        float scale = pou.targetScale = pouHeightRatio;
        pou.dy = 0;
        pou.targetX = width * 0.8f;
        pou.targetY = height * 0.8f - pou.getScaledHeight(scale);
        pou.dx = 0;
    }

    /**
     * Sections 4 and 5 each have exactly two sub states, so moving to the next one toggles. The
     * new sub state enters from the right, with subSlideX starting at width and easing to 0. A
     * running section slide is cut short by snapping slideX to its end value.
     */
    private void slideToNextSub() {
        int current = subState;
        prevSubState = current;
        // Changing playground sub state restarts the shot setup for the new game; the garage
        // re-seats the character for the new vehicle.
        if (sceneState == 4) {
            setSubState(current == 1 ? 2 : 1);
            startShot(true);
        } else if (sceneState == 5) {
            setSubState(current != 3 ? 3 : 4);
            showVehicle();
        }
        nextSubState = subState;
        subSlideX = width;
        subSlideLeft = true;
        subSliding = true;
        if (sliding) {
            sliding = false;
            slideX = slideLeft ? 0 : width;
        }
    }

    /**
     * Mirror of slideToNextSub: the same toggle, but the new sub state becomes the left pane and
     * subSlideX eases from 0 to width.
     */
    private void slideToPrevSub() {
        int current = subState;
        nextSubState = current;
        if (sceneState == 4) {
            setSubState(current == 1 ? 2 : 1);
            startShot(true);
        } else if (sceneState == 5) {
            setSubState(current != 3 ? 3 : 4);
            showVehicle();
        }
        prevSubState = subState;
        subSlideX = 0;
        subSlideLeft = false;
        subSliding = true;
        if (sliding) {
            sliding = false;
            slideX = slideLeft ? 0 : width;
        }
    }

    /**
     * Normalizes and stores the sub state for the current section. In the playground 0 or anything
     * except 1 and 2 becomes the goal (1) or the pool (2), and the garage maps 0 to 3 and other
     * values outside 3 and 4 to 4. The result is remembered in an app field, so reopening the
     * section returns to it. Other sections store param unchanged.
     */
    private void setSubState(int param) {
        if (sceneState == 4) {
            if (param == 0) {
                param = 1;
            }
            float radius;
            if (param == 1) {
                radius = 50f;
            } else {
                if (param != 2) {
                    param = 2;
                }
                radius = 80f;
            }
            hitRadius = uiScaleX * radius;
            // The playground's choice is stored in app.lastPlayerScore, which slideToNextState and
            // slideToPrevState later read.
            app.lastPlayerScore = param;
        } else if (sceneState == 5) {
            if (param == 0) {
                param = 3;
            }
            if (param != 3 && param != 4) {
                param = 4;
            }
            // The garage's choice is stored in app.lastGameScreen.
            app.lastGameScreen = param;
        }
        subState = param;
    }

    /**
     * Runs one frame: a sky refresh every 60 time units, slide easing, the character's update, and
     * then the physics of the current section. Shot times set in dispatchOverlayPress come from
     * SystemClock.elapsedRealtime in seconds and are compared against time here, so both must be
     * on that clock.
     */
    @Override
    public void tick(double time) {
        super.tick(time);
        if (time > nextWeatherTime) {
            nextWeatherTime = 60.0 + time;
            updateSky();
        }

        // Each tick covers a fifth of the remaining distance: with width 1000 a left slide goes
        // 1000, 800, 640 and so on, and ends when the integer part reaches 0. The section slide
        // takes precedence, so the two slides never ease in the same tick.
        if (sliding) {
            if (slideLeft) {
                slideX -= slideX / 5f;
                if (((int) slideX) == 0) {
                    sliding = false;
                }
            } else {
                slideX += (width - slideX) / 5f;
                if (((int) (slideX + 1f)) == width) {
                    sliding = false;
                }
            }
        } else if (subSliding) {
            if (subSlideLeft) {
                subSlideX -= subSlideX / 5f;
                if (((int) subSlideX) == 0) {
                    subSliding = false;
                }
            } else {
                subSlideX += (width - subSlideX) / 5f;
                if (((int) (subSlideX + 1f)) == width) {
                    subSliding = false;
                }
            }
        }

        // The character updates in every section, while smoothing and game physics differ per
        // section below.
        pou.update(time);
        pou.updateScale();
        pou.updateAngle();
        switch (sceneState) {
            case 1: // house
                pou.smoothX();
                pou.smoothY();
                break;

            case 2: // pet
                pou.smoothX();
                pou.smoothY();
                pet.update(time);
                break;

            case 3: // garden
                pou.smoothX();
                pou.smoothY();
                for (FlowerStem flower : flowers) {
                    flower.updateSway(time);
                }
                // The cloud blinks while the character is dirty or the flowers are withered, which
                // are the two states the cloud can fix.
                cloudSprite.setBlinking(gameState.dirty || gameState.withered);
                cloudSprite.update(time);
                cloudSprite.move();
                // Only drops still above the bottom edge move; parked drops stay put.
                for (int i = 0; i < rainCount; ++i) {
                    if (raindrops[i].y < height) {
                        raindrops[i].move();
                    }
                }
                break;

            case 4: // playground
                if (subState == 1) { // goal
                    // Waiting phase: the character and the ball ease to their start positions and
                    // the hoop patrols until the delay passes.
                    if (readyToShoot || readyPending) {
                        pou.smoothX();
                        pou.smoothY();
                        ball.move();
                        ball.applySpin();
                        ball.moveToTarget();
                        if (playing) {
                            // The hoop reverses on touching either inner goal edge, using abs so
                            // that a hoop already past an edge keeps moving back in.
                            if (hoopSpeed != 0) {
                                hoopLeft += hoopSpeed;
                                hoopRight += hoopSpeed;
                                if (hoopLeft <= goalLeft) {
                                    hoopSpeed = Math.abs(hoopSpeed);
                                } else if (hoopRight >= goalRight) {
                                    hoopSpeed = -Math.abs(hoopSpeed);
                                }
                            }
                        }
                        // After nextShotTime the waiting phase turns into readyToShoot and aiming
                        // is accepted.
                        if (readyPending && time > nextShotTime) {
                            readyToShoot = true;
                            readyPending = false;
                        }
                    } else if (launched) {
                        // Flight phase, which lasts until the outcome and its one-unit aftermath.
                        gameState.decay();
                        pou.smoothX();
                        // While dy is nonzero after launchPou, the character moves by its
                        // velocity; otherwise it eases to its target.
                        if (pou.dy == 0) {
                            pou.smoothY();
                        } else {
                            pou.applyVelocityY();
                        }
                        if (ball.velocityX != 0 || ball.velocityY != 0) {
                            ball.move();
                        }
                        float x = ball.getCenterX();
                        float y = ball.getCenterY();
                        if (ball.spin != 0) {
                            ball.applySpin();
                        }
                        // Pulls the jumping character down by pouSwingStep per tick until it is
                        // back at goalBaseY, where dy is zeroed.
                        if (pou.y < goalBaseY) {
                            pou.dy += pouSwingStep;
                        } else if (pou.dy != 0) {
                            pou.dy = 0;
                        }
                        if (!ballStopped) {
                            // Until the outcome, the character watches the ball.
                            pou.moveTowards(x, y);

                            // shrink ball toward the goal (perspective)
                            if (y > groundY) {
                                // The scale runs from 1 at the kick line down to 0.5 at groundY;
                                // halfway between them it is 0.75.
                                float bs = (y - groundY) * 0.5f / (ballRestY - groundY) + 0.5f;
                                ball.setScale(bs, bs);
                            }

                            // Runs once per throw, 0.1 after the kick, to aim the character's
                            // jump.
                            if (time > nextCameraTime) {
                                nextCameraTime = time + 999.0;
                                launchPou(true, x, y);
                            }

                            if (hoopSpeed != 0) {
                                hoopLeft += hoopSpeed;
                                hoopRight += hoopSpeed;
                                if (hoopLeft <= goalLeft) {
                                    hoopSpeed = Math.abs(hoopSpeed);
                                } else if (hoopRight >= goalRight) {
                                    hoopSpeed = -Math.abs(hoopSpeed);
                                }
                            }

                            // The outcome is decided when the ball crosses above groundY or when
                            // one time unit has passed since the kick.
                            if (y < groundY || time > shotEndTime) {
                                // decide outcome
                                ball.accelY = 0;
                                ball.accelX = 0;
                                // x and y are the ball centre before this tick's spin. From right
                                // to left: beyond the goal sprite is out, between goalRight and
                                // the sprite edge is a miss, the inner span is tested by height,
                                // between the sprite edge and goalLeft is a miss, and left of the
                                // sprite is out.
                                float goalX = goalSprite.x;
                                if (x > goalSprite.width + goalX) {
                                    ballOut = true;
                                } else if (x > goalRight) {
                                    missed = true;
                                } else if (x > goalLeft) {
                                    // Inside the inner span: below the goal bottom is out, between
                                    // goalTopBound and the goal bottom it scores if within the
                                    // hoop, above goalTopBound but inside the sprite is a miss,
                                    // and above the sprite is out.
                                    if (y > goalTopY) {
                                        ballOut = true;
                                    } else if (y > goalTopBound) {
                                        if (x >= hoopLeft && x <= hoopRight) {
                                            hitTarget = true;
                                            // A goal raises the score and the pouPoints and boostF
                                            // counters, drops a coin at the ball and refreshes the
                                            // coin label.
                                            goalGame.coinScore.increment();
                                            goalGame.pouPoints.increment();
                                            gameState.coins.boostF.increment();
                                            spawnCoin(x, y);
                                            updateCoinLabel();
                                            int score = goalGame.coinScore.getValue();
                                            // A new high score is stored and triggers the
                                            // achievement group and flagD.
                                            if (score > goalGame.highScore.getValue()) {
                                                goalGame.highScore.setValue(score);
                                                goalGame.highScoreRecord.setValue(241);
                                                gameState.achievementBoard.unlockByGroup(630, this);
                                                gameState.flagD = true;
                                            }
                                            scoreLabel.setText(App.getStringRes(R.string.goals_score) + ": " + score);
                                            pou.cheer();
                                            app.soundController.playSound(SoundEffects.coinSound);
                                            // The new score is submitted after every goal, not
                                            // only on a new high score.
                                            app.session.submitScore(goalGame, score);
                                        } else {
                                            missed = true;
                                            // A missed ball further than the character's height
                                            // from it makes the character jump flat toward it. The
                                            // ball is then sent away from the character at twice
                                            // its horizontal speed.
                                            if (ball.distanceTo(pou.x, pou.y) > pou.getScaledHeight(pouGoalRatio)) { // avoid stuck ball
                                                launchPou(false, x, y);
                                                ball.velocityX = (pou.x > x ? -1 : 1) * 2f * Math.abs(ball.velocityX);
                                            }
                                        }
                                    } else if (y > goalSprite.y) {
                                        missed = true;
                                    } else {
                                        ballOut = true;
                                    }
                                } else if (x > goalX) {
                                    missed = true;
                                } else {
                                    ballOut = true;
                                }
                                // Each outcome sets the ball's scale and the floor line for the
                                // bounce phase. A goal puts the floor 25 scaled above the goal
                                // bottom and converts the vertical speed to x scaling, a miss
                                // reverses the ball onto a floor 50 below the goal bottom, and out
                                // drops it at the goal's middle height.
                                if (hitTarget) {
                                    ball.scaleY = 0.5f;
                                    ball.scaleX = 0.5f;
                                    cameraTargetY = goalTopY - 25f * uiScaleY;
                                    ball.velocityY = ball.velocityY * (uiScaleX / uiScaleY);
                                } else if (missed) {
                                    ball.scaleY = 0.6f;
                                    ball.scaleX = 0.6f;
                                    cameraTargetY = goalTopY + uiScaleY * 50f;
                                    ball.velocityY = -ball.velocityY;
                                } else if (ballOut) {
                                    ball.scaleY = 0.4f;
                                    ball.scaleX = 0.4f;
                                    cameraTargetY = goalSprite.y + goalSprite.halfHeight;
                                }
                                // The floor is raised by ball.height * ballHeightRatio before the
                                // bounce test compares it with ball.y.
                                cameraTargetY -= ball.height * ballHeightRatio;
                                // Any shot that does not score ends the streak. pouPoints
                                // therefore counts streaks started, since it only increases when a
                                // launch begins from 0.
                                if (!hitTarget) {
                                    goalGame.coinScore.setValue(0);
                                }
                                // Outcome shown; the bounce phase lasts one time unit before the
                                // next shot.
                                ballStopped = true;
                                shotEndTime = time + 1.0;
                            }
                        } else {
                            // Bounce phase: gravity pulls the ball down every tick, and 0.99
                            // damping bleeds off speed.
                            ball.moveToTarget();
                            ball.velocityY += gravity;
                            ball.damp(0.99f);

                            // bounce on the floor
                            if (ball.y > cameraTargetY && ball.velocityY > gravity) {
                                // A bounce happens only when the ball is falling faster than one
                                // gravity step, so a ball resting near the floor stops bouncing.
                                ball.velocityY = -Math.abs(ball.velocityY);
                                playBallSound(time);
                            }

                            // bounce inside the goal
                            if (hitTarget) {
                                // A scored ball rattles inside the goal's inner edges and top,
                                // using the centre from before this tick's move; each wall hit
                                // plays the throttled sound.
                                if (x + ballRadius > goalRight) {
                                    ball.velocityX = -Math.abs(ball.velocityX);
                                    playBallSound(time);
                                } else if (x - ballRadius < goalLeft) {
                                    ball.velocityX = Math.abs(ball.velocityX);
                                    playBallSound(time);
                                }
                                if (y - ballRadius < goalTopBound) {
                                    ball.velocityY = Math.abs(ball.velocityY);
                                    playBallSound(time);
                                }
                            }

                            // startShot(false) keeps the character's x, readiness follows 0.3
                            // later, and the sub-section arrows come back.
                            if (time > shotEndTime) {
                                startShot(false);
                                nextShotTime = time + 0.3;
                                navEnabled = true;
                            }
                        }
                    }
                } else { // pool
                    // Pool waiting phase: the floater eases to the kick line while the score
                    // target patrols and the character watches it.
                    if (readyToShoot || readyPending) {
                        pou.smoothX();
                        pou.smoothY();
                        floater.move();
                        floater.applySpin();
                        floater.moveToTarget();
                        if (playing) {
                            // The score front follows the back, and speed reverses at either end
                            // of the poolLeftX to poolRightX range.
                            if (floaterSpeed != 0) {
                                float backLeft = scoreBack.x += floaterSpeed;
                                scoreFront.x = backLeft;
                                if (scoreBack.x <= poolLeftX) {
                                    floaterSpeed = Math.abs(floaterSpeed);
                                } else if (scoreBack.x + poolWidth >= poolRightX) {
                                    floaterSpeed = -Math.abs(floaterSpeed);
                                }
                            }
                            pou.moveTowards(scoreBack.getCenterX(), scoreBack.getCenterY());
                        }
                        if (readyPending && time > nextShotTime) {
                            readyToShoot = true;
                            readyPending = false;
                        }

                    } else if (launched) {
                        // Pool flight phase; the structure matches the goal flight, with
                        // floaterBaseY in place of groundY.
                        gameState.decay();
                        pou.smoothX();
                        if (pou.dy == 0) {
                            pou.smoothY();
                        } else {
                            pou.applyVelocityY();
                        }
                        if (floater.velocityX != 0 || floater.velocityY != 0) {
                            floater.move();
                        }
                        float x = floater.getCenterX();
                        float y = floater.getCenterY();
                        if (!ballStopped) {
                            // shrink floater toward the pool (perspective)
                            if (y > floaterBaseY) {
                                // The floater shrinks from 1 at the kick line to 0.5 at the water
                                // line.
                                float bs = (y - floaterBaseY) * 0.5f / (floaterRestY - floaterBaseY) + 0.5f;
                                floater.setScale(bs, bs);
                            }

                            // launchFloater runs once per throw, 0.15 after release, and fixes
                            // where the character lands.
                            if (time > nextCameraTime) {
                                nextCameraTime = time + 999.0;
                                launchFloater(x, y);
                            }

                            if (floaterSpeed != 0) {
                                float backLeft = scoreBack.x += floaterSpeed;
                                scoreFront.x = backLeft;
                                if (scoreBack.x <= poolLeftX) {
                                    floaterSpeed = Math.abs(floaterSpeed);
                                } else if (scoreBack.x + poolWidth >= poolRightX) {
                                    floaterSpeed = -Math.abs(floaterSpeed);
                                }
                            }

                            // The outcome comes when the floater crosses above the water line or
                            // one time unit has passed.
                            if (y < floaterBaseY || time > shotEndTime) {
                                // decide outcome
                                floater.accelY = 0;
                                floater.accelX = 0;
                                // The negated comparison also treats x exactly at poolLeftX as
                                // out.
                                if (x > poolRightX || !(x > poolLeftX)) {
                                    ballOut = true;
                                } else if (floaterHeld) {
                                    // Scoring depends only on the prediction made in
                                    // launchFloater, not on the floater's final x against the
                                    // target.
                                    floaterHit = true;
                                    floaterGame.coinScore.increment();
                                    floaterGame.pouPoints.increment();
                                    gameState.coins.boostF.increment();
                                    spawnCoin(x, y);
                                    updateCoinLabel();
                                    int score = floaterGame.coinScore.getValue();
                                    if (score > floaterGame.highScore.getValue()) {
                                        floaterGame.highScore.setValue(score);
                                        floaterGame.highScoreRecord.setValue(241);
                                        gameState.achievementBoard.unlockByGroup(660, this);
                                        gameState.flagD = true;
                                    }
                                    scoreLabel.setText(App.getStringRes(R.string.score) + ": " + score);
                                    app.soundController.playSound(SoundEffects.coinSound);
                                    app.session.submitScore(floaterGame, score);
                                } else {
                                    // In the pool, hitTarget means the floater landed in the water
                                    // without scoring.
                                    hitTarget = true;
                                }
                                // A floater that lands settles at the water line, 2 scaled below
                                // it, at landing scale; an out floater slides on by five ticks of
                                // horizontal and three of vertical velocity.
                                if (floaterHit || hitTarget) {
                                    floater.scaleX = floater.scaleY = floaterScale;
                                    floater.setCenter(x, poolWaterY + uiScaleX * 2f);
                                    floater.velocityY = 0;
                                    floater.velocityX = 0;
                                } else if (ballOut) {
                                    floater.scaleX = floater.scaleY = floaterScale - 0.05f;
                                    floater.targetX = floater.x + floater.velocityX * 5f;
                                    floater.targetY = floater.y + floater.velocityY * 3f;
                                    floater.velocityY = 0;
                                    floater.velocityX = 0;
                                }
                                // Any throw that does not score resets the pool score to 0.
                                if (!floaterHit) {
                                    floaterGame.coinScore.setValue(0);
                                }
                                ballStopped = true;
                                // The pool aftermath lasts 1.2 time units before startShot runs.
                                shotEndTime = time + 1.2;
                            }
                        } else {
                            floater.moveToTarget();
                            if (floaterHit || hitTarget) {
                                // Accelerates the floater back toward the water line by
                                // scoreSpacing each tick, so it bobs around it.
                                floater.velocityY += y < floaterBaseY ? scoreSpacing : -scoreSpacing;
                            }
                            floater.move();
                            // As in the goal game, the next shot keeps the character's x and
                            // becomes ready 0.3 later.
                            if (time > shotEndTime) {
                                startShot(false);
                                nextShotTime = time + 0.3;
                                navEnabled = true;
                            }
                        }
                        // Character fall after launchFloater. It accelerates down and keeps
                        // watching the target until it reaches pouLandY; the early return skips
                        // the bobbing below for this tick.
                        if (floaterDrop) {
                            float landY = pouLandY;
                            if (pou.y < landY) {
                                pou.dy += pouSwimStep;
                                pou.moveTowards(scoreBack.getCenterX(), scoreBack.getCenterY());
                                return;
                            }
                            // Landing on a scoring target: once the outcome is set, the character
                            // follows the floater's offset from the water line and takes its
                            // velocity, so both bob together, and it cheers.
                            if (floaterHeld) {
                                boolean stopped = ballStopped;
                                pou.y = landY + (stopped ? y - floaterBaseY : uiScaleX * 2f);
                                pou.dy = stopped ? floater.velocityY : 0f;
                                pou.cheer();
                            } else {
                                // Landing in the water without the target puts the character 2
                                // scaled below the landing line with a random splash sound.
                                pou.y = landY + uiScaleX * 2f;
                                pou.dy = 0;
                                app.soundController.playSound(Math.random() < 0.5 ? SoundEffects.waterSplashSound
                                        : SoundEffects.waterSplash2Sound);
                            }
                            // Landing clears horizontal motion and switches to the bobbing state,
                            // so this block runs once per throw.
                            pou.dx = 0;
                            pou.moveTowards(0, 0);
                            floaterDrop = false;
                            floaterOnPool = true;
                            return;
                        }
                        // Accelerates the floating character toward pouLandY by scoreSpacing each
                        // tick, which makes it bob around that line.
                        if (floaterOnPool) {
                            pou.dy = pou.y < pouLandY ? pou.dy + scoreSpacing : pou.dy - scoreSpacing;
                        }
                    }
                }
                break;

            case 5: // garage
                pou.smoothX();
                pou.smoothY();
                // The pet animates in the garage only in the drive sub state, where it rides with
                // the car.
                if (subState == 3) {
                    pet.update(time);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Starts every flower's animation; onDrag later steps it while the cloud waters them.
     */
    public void clearFlowers() {
        for (FlowerStem flower : flowers) {
            flower.startAnimation();
        }
    }

    /**
     * Paints the frame: sky and ground split at horizonY, the scene layer and sun, then the
     * current section with an order chosen per phase, then the top UI unless an overlay is open.
     * The camera tap relies on that last rule to keep buttons out of photos.
     */
    @Override
    public void drawScene(Canvas canvas, float dt) {

        // sky
        canvas.drawRect(0, 0, width, horizonY, skyPaint);
        // ground
        canvas.drawRect(0, horizonY, width, height, groundPaint);
        // The scene bitmap sits over the sky and ground, and the sun oval over that.
        starLayer.draw(canvas);
        // sun
        canvas.drawOval(sunRect, sunPaint);

        switch (sceneState) {
            case 1: // house
                drawSections(canvas);
                pou.draw(canvas);
                drawButtons(canvas);

                doorSprite.draw(canvas);
                enterLabel.draw(canvas);
                break;

            case 2: // pet
                drawSections(canvas);
                pou.draw(canvas);
                walkPetSprite.draw(canvas);
                walkPetLabel.draw(canvas);
                drawButtons(canvas);
                break;

            case 3: // garden
                drawSections(canvas);
                pou.draw(canvas);
                drawButtons(canvas);

                for (int i = 0; i < rainCount; ++i) {
                    if (raindrops[i].y < height) {
                        raindrops[i].drawInterpolated(canvas, dt);
                    }
                }
                cloudSprite.draw(canvas);
                cloudLabel.draw(canvas);
                break;

            case 4: // playground
                if (subState == 1) {
                    // Goal waiting phase: the ball and score show while playing; a tired character
                    // instead gets the door and the tired label.
                    if (readyToShoot || readyPending) {
                        drawSections(canvas);
                        pou.draw(canvas);

                        if (playing) {
                            ball.drawInterpolated(canvas, dt);
                            scoreLabel.draw(canvas);
                        } else {
                            doorSprite.draw(canvas);
                            tiredLabel.draw(canvas);
                        }
                    } else if (ballStopped && !missed) {
                        // After a goal the win label and ball are painted over the goal and the
                        // character on top; an out ball is painted before the goal, so the goal
                        // covers it.
                        if (hitTarget) {
                            drawSections(canvas);
                            goalWinLabel.draw(canvas);
                            ball.drawInterpolated(canvas, dt);
                            scoreLabel.draw(canvas);
                        } else {
                            ball.drawInterpolated(canvas, dt);
                            scoreLabel.draw(canvas);
                            drawSections(canvas);
                        }
                        pou.draw(canvas);
                    } else {
                        // During flight and after a miss, the ball is painted in front of the goal
                        // and the character.
                        drawSections(canvas);
                        pou.draw(canvas);
                        ball.drawInterpolated(canvas, dt);
                        scoreLabel.draw(canvas);
                    }
                } else {
                    // While any slide runs, the rim and score target are drawn by drawSubSection
                    // inside the sliding pane, so here they are skipped.
                    boolean moving = sliding || subSliding;
                    if (readyToShoot || readyPending) {
                        drawSections(canvas);
                        // The rim is painted over the pool and under the character while waiting.
                        if (!moving) {
                            poolRim.draw(canvas);
                        }
                        if (playing) {
                            if (!moving) {
                                scoreBack.draw(canvas);
                                scoreFront.draw(canvas);
                            }
                            floater.drawInterpolated(canvas, dt);
                            scoreLabel.draw(canvas);
                        } else {
                            doorSprite.draw(canvas);
                            tiredLabel.draw(canvas);
                        }
                        pou.draw(canvas);
                    } else {
                        // After the throw, the layering follows the landing: a character in the
                        // water sits under the rim, one falling toward the target sits between
                        // score back and front, and after scoring it is painted last, on top of
                        // the floater.
                        boolean scored = this.floaterHit;
                        drawSections(canvas);
                        if (!scored) {
                            if (floaterOnPool) {
                                pou.draw(canvas);
                                if (!moving) {
                                    poolRim.draw(canvas);
                                }
                            } else {
                                if (!moving) {
                                    scoreBack.draw(canvas);
                                }
                                pou.draw(canvas);
                                if (!moving) {
                                    poolRim.draw(canvas);
                                    scoreFront.draw(canvas);
                                }
                            }
                            floater.drawInterpolated(canvas, dt);
                            scoreLabel.draw(canvas);
                        } else {
                            if (!moving) {
                                poolRim.draw(canvas);
                            }
                            floater.drawInterpolated(canvas, dt);
                            scoreLabel.draw(canvas);
                            pou.draw(canvas);
                        }
                    }
                }
                drawButtons(canvas);
                break;

            case 5: // garage
                // In drive mode the character is painted before the car, so the car covers it.
                if (subState == 3) {
                    pou.draw(canvas);
                    drawSections(canvas);
                } else {
                    drawSections(canvas);
                    pou.draw(canvas);
                }
                vehicleSprite.draw(canvas);
                vehicleLabel.draw(canvas);
                drawButtons(canvas);
                break;

            default:
                break;
        }
        // Title, arrows, camera and help appear only without an overlay; the naked sub-section
        // arrows also need navEnabled.
        if (overlay == null) {
            titleLabel.draw(canvas);
            prevButton.draw(canvas);
            nextButton.draw(canvas);
            if (navEnabled) {
                prevNakedButton.draw(canvas);
                nextNakedButton.draw(canvas);
            }
            cameraButton.draw(canvas);
            helpButton.draw(canvas);
        }

        // Inherited drawing runs last, on top of everything above.
        super.drawScene(canvas, dt);
    }

    public OutsideFlowerPot getCar() {
        return car;
    }

    @Override
    protected int getNumUiCoins() {
        return 5;
    }

    public PanelView getPet() {
        return pet;
    }

    public Character getPou() {
        return pou;
    }

    /**
     * Before layoutViews applies the requested section, this reports the request rather than the
     * unset current section.
     */
    public int getSection() {
        return pendingSection == 0 ? sceneState : pendingSection;
    }

    public OutsideSpinner getSkateboard() {
        return skateboard;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_sm.png";
    }

    /**
     * Advances the section ring 1 → 2 → 3 → 4 → 5 → 1, reopening the remembered sub state for
     * sections 4 and 5, and slides the new section in from the right. A running sub slide is cut
     * short by snapping subSlideX to its end.
     */
    protected void slideToNextState() {
        int current = sceneState;
        prevState = current;
        switch (current) {
            case 1:
                setState(2, 0);
                break;
            case 2:
                setState(3, 0);
                break;
            case 3:
                setState(4, app.lastPlayerScore);
                break;
            case 4:
                setState(5, app.lastGameScreen);
                break;
            case 5:
                setState(1, 0);
                break;
            default:
                break;
        }
        // setState may return early if nothing changes, but sceneState is read back, so nextState
        // always matches what is shown.
        nextState = sceneState;
        slideX = width;
        slideLeft = true;
        sliding = true;
        if (subSliding) {
            subSliding = false;
            subSlideX = subSlideLeft ? 0 : width;
        }
    }

    /**
     * Claims every touch for this view, returning true on every path. Before that it records a
     * touch start that matters: grabbing the cloud in the garden, or arming an aim in the
     * playground when the touch falls inside the band around centerX and kickLineY.
     */
    @Override
    protected boolean isOverlayCapturing(float x, float y) {
        if (!super.isOverlayCapturing(x, y) && touchedObject == null) {
            int section = sceneState;
            if (section == 3) {
                // contains is called with false, the same flag every hit test here uses.
                if (cloudSprite.contains(x, y, false)) {
                    touchedObject = cloudSprite;
                }
            } else if (section == 4 && playing && readyToShoot) {
                touchDownX = x;
                touchDownY = y;
                // With hitRadius 50 and touchTolerance 50, both scaled by 1, the touch must lie
                // within 50 px horizontally of the centre and 50 px vertically of the kick line.
                aimArmed = Math.abs(centerX - x) <= hitRadius && Math.abs(kickLineY - y) <= touchTolerance;
            }
        }
        return true;
    }

    /**
     * Mirror of slideToNextState: steps the ring backwards and slides the new section in from the
     * left, since slideX starts at 0 and eases to width.
     */
    protected void slideToPrevState() {
        int current = sceneState;
        nextState = current;
        switch (current) {
            case 1:
                setState(5, app.lastGameScreen);
                break;
            case 2:
                setState(1, 0);
                break;
            case 3:
                setState(2, 0);
                break;
            case 4:
                setState(3, 0);
                break;
            case 5:
                setState(4, app.lastPlayerScore);
                break;
            default:
                break;
        }
        prevState = sceneState;
        slideX = 0;
        slideLeft = false;
        sliding = true;
        if (subSliding) {
            subSliding = false;
            subSlideX = subSlideLeft ? 0 : width;
        }
    }

    /**
     * Turns a long horizontal drag into navigation. Drags starting in the upper half change
     * section, and drags starting between the middle and 70% of the height change sub section when
     * navEnabled. The finger must travel more than half the width: on a 1080 px screen dx has to
     * exceed 540, rightward meaning previous. Short drags return without sound.
     */
    @Override
    public boolean dispatchOverlayDrag(float startX, float startY,
                                       float x, float y) {
        if (!super.dispatchOverlayDrag(startX, startY, x, y) && overlay == null) {
            if (startY < centerY) {
                float dx = x - startX;
                if (dx > centerX) {
                    slideToPrevState();
                } else {
                    if (!(dx < -centerX)) {
                        return true;
                    }
                    slideToNextState();
                }
            } else {
                if (!navEnabled) {
                    return true;
                }
                if (!(startY < height * 0.7)) {
                    return true;
                }
                float dx = x - startX;
                if (dx > centerX) {
                    slideToPrevSub();
                } else {
                    if (!(dx < -centerX)) {
                        return true;
                    }
                    slideToNextSub();
                }
            }
            // The click plays only after a slide has started; all other paths returned early.
            app.soundController.playSound(SoundEffects.clickSound);
        }
        return true;
    }

    /**
     * Back handling: an open overlay gives way to its parent or closes, and with none open the
     * view switches to the room.
     */
    @Override
    public void updateOverlay() {
        app.soundController.playSound(SoundEffects.clickSound);
        Popup current = this.overlay;
        if (current != null) {
            Popup parent = current.parent;
            if (parent != null) {
                setOverlay(parent);
            } else {
                clearOverlay();
            }
        } else {
            app.switchToRoomLater(gameState.getMood(), gameState, null);
        }
    }

    /**
     * Opens a section and sub state, returning early if both are unchanged. It resets the
     * character's and pet's gaze with the same calls onOverlayRelease makes, then normalizes the
     * sub state before the per-section setup, because startShot and showVehicle read subState.
     */
    public void setState(int section, int param) {
        if (section == sceneState && param == subState) {
            return;
        }
        sceneState = section;
        pou.moveTowards(0, 0);
        pet.lookAt(0, 0);
        setSubState(param);

        switch (section) {
            case 1:
                placePouOnGround();
                navEnabled = false;
                break;
            case 2:
                placePouOnGround();
                placePetInGarden();
                navEnabled = false;
                break;
            case 3:
                placePouOnGround();
                navEnabled = false;
                break;
            case 4:
                startShot(true);
                navEnabled = true;
                break;
            case 5:
                showVehicle();
                navEnabled = true;
                break;
            default:
                break;
        }
        // The title is updated even for values outside 1 to 5, where getSectionTitle gives an
        // empty string.
        titleLabel.setText(getSectionTitle(section));
    }

    /**
     * Opens the settings menu unless it is already the current overlay, passing the current
     * overlay as its parent so that back returns to it.
     */
    @Override
    public void updateGame() {
        Popup current = this.overlay;
        if (current == null || !(current instanceof SettingsMenu)) {
            app.soundController.playSound(SoundEffects.clickSound);
            setOverlay(new SettingsMenu(app, gameState, this, overlay));
        }
    }

    public void placeCarForDrive() {
        seatPouInCar();
    }

    /**
     * Handles a moving press. It drags the grabbed cloud, rewards stroking the character, or in
     * the playground steers or launches the throw. Shot times here are in elapsed-realtime
     * seconds, matching the time tick receives.
     */
    @Override
    public boolean dispatchOverlayPress(float startX, float startY, float x, float y,
                                        float dx, float dy) {
        if (!super.dispatchOverlayPress(startX, startY, x, y, dx, dy)) {
            // The character is stroked only when both the press start and the current point are on
            // it.
            if (touchedObject != null) {
                touchedObject.dragTo(x, y, false);
            } else if (pou.hitTest(startX, startY) && pou.hitTest(x, y)) {
                // stroking Pou
                double now = SystemClock.elapsedRealtime() / 1000.0;
                // Each accepted stroke boosts fun; the coin additionally needs fun under 100 and 2
                // seconds since the last coin.
                if (pou.tryBlink(now)) {
                    gameState.boostFun();
                    // at most one reward every 2 seconds
                    if (gameState.fun < 100.0 && now > nextSwipeTime) {
                        nextSwipeTime = now + 2.0;
                        gameState.coins.boostC.increment();
                        updateCoinLabel();
                        spawnCoin(pou.x, pou.y);
                        app.soundController.playSound(SoundEffects.coinSound);
                    }
                }
            } else if (sceneState == 4 && overlay == null) {
                // Goal game. Before readiness this branch only steers; launching needs an armed
                // aim and a finger that has moved above the ball's centre.
                if (subState == 1) { // goal
                    if (!readyToShoot) {
                        // steer the ball while it flies
                        if (launched && !ballStopped
                                && SystemClock.elapsedRealtime() / 1000.0 > shotStartTime) {
                            // Steering starts 0.1 s after the kick and adds 3% of each horizontal
                            // movement step to the ball's x speed.
                            ball.velocityX += 0.03f * dx;
                        }
                        return true;
                    }
                    if (!aimArmed || !(y < ball.getCenterY())) {
                        return true;
                    }
                    // The throw speed is fixed at 10 scaled along the direction from touch-down to
                    // the current point; a straight upward drag gives angle -π/2, so velocityX is
                    // 0 and velocityY is -10 scaled.
                    float angle = (float) Math.atan2(y - touchDownY, x - touchDownX);
                    ball.velocityX = uiScaleX * 10f * (float) Math.cos(angle);
                    ball.velocityY = uiScaleY * 10f * (float) Math.sin(angle);
                    // dy is this event's vertical movement, so a faster upward flick gives a more
                    // negative dy and raises the end line: dy = -100 at scale 1 puts groundY 110
                    // px above the goal bottom.
                    groundY = goalTopY + 1.1f * dy * uiScaleX / uiScaleY;
                    // Horizontal flick speed becomes spin, which tick applies while the ball
                    // flies.
                    ball.spin = dx / uiScaleX;
                    double now = SystemClock.elapsedRealtime() / 1000.0;
                    shotEndTime = 1.0 + now;
                    // Steering and the character's jump both start 0.1 s after release, and the
                    // outcome is forced 1 s after it.
                    nextCameraTime = shotStartTime = now + 0.1;
                    aimArmed = false;
                    readyToShoot = false;
                    launched = true;
                    if (goalGame.coinScore.getValue() == 0) {
                        goalGame.pouPoints.increment();
                    }
                } else { // pool
                    // Pool game. It checks readyToShoot itself, because unlike the goal branch it
                    // has no steering phase before it.
                    if (!readyToShoot || !aimArmed || !(y < floater.getCenterY())) {
                        return true;
                    }
                    float angle = (float) Math.atan2(y - touchDownY, x - touchDownX);
                    floater.velocityX = uiScaleX * 10f * (float) Math.cos(angle);
                    floater.velocityY = uiScaleY * 10f * (float) Math.sin(angle);
                    // The pool flight ends at the water surface instead of a gesture-dependent
                    // line.
                    floaterBaseY = poolWaterY;
                    double now = SystemClock.elapsedRealtime() / 1000.0;
                    shotEndTime = 1.0 + now;
                    shotStartTime = 0.1 + now;
                    // The character's jump fires 0.15 s after release, 0.05 s later than in the
                    // goal game.
                    nextCameraTime = now + 0.15;
                    aimArmed = false;
                    readyToShoot = false;
                    launched = true;
                    if (floaterGame.coinScore.getValue() == 0) {
                        floaterGame.pouPoints.increment();
                    }
                }
                // Sub-section navigation stays off until the shot's aftermath restores it in tick.
                navEnabled = false;
            }
        }
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    /**
     * Resolves a tap by testing, in order, shop, phone, the section arrows, the sub-section arrows
     * (only when navEnabled), the camera, and then the targets of the current section. Branches
     * that open a popup fall through to the single setOverlay at the end; the rest return
     * directly, and every path returns true.
     */
    @Override
    public boolean handleTap(float x, float y) {
        if (!super.handleTap(x, y) && overlay == null) {
            Popup popup;
            if (shopButton.contains(x, y, false)) {
                app.soundController.playSound(SoundEffects.clickSound);
                popup = new ShopView(app, gameState, this, null, pou);
            } else if (!phoneButton.contains(x, y, false)) {
                if (nextButton.contains(x, y, false)) {
                    app.soundController.playSound(SoundEffects.clickSound);
                    slideToNextState();
                    return true;
                }
                if (prevButton.contains(x, y, false)) {
                    app.soundController.playSound(SoundEffects.clickSound);
                    slideToPrevState();
                    return true;
                }
                // Sub-section arrows respond only when navEnabled is set, matching when drawScene
                // shows them.
                if (navEnabled && nextNakedButton.contains(x, y, false)) {
                    app.soundController.playSound(SoundEffects.clickSound);
                    slideToNextSub();
                    return true;
                }
                if (navEnabled && prevNakedButton.contains(x, y, false)) {
                    app.soundController.playSound(SoundEffects.clickSound);
                    slideToPrevSub();
                    return true;
                }
                // Takes a photo. An empty popup is set first, so drawScene leaves out the top UI.
                // The view is then drawn into an RGB_565 bitmap of its own size, with the title
                // moved left and the name label at right, and the result is opened in the photo
                // popup.
                if (cameraButton.contains(x, y, false)) {
                    app.soundController.playSound(SoundEffects.cameraSound);
                    pou.moveTowards(0, 0);
                    pou.applyTargetOffsets();
                    pet.lookAt(0, 0);
                    pet.reset();
                    // Setting any overlay makes drawScene skip the title, arrows and buttons in
                    // the capture.
                    setOverlay(new EmptyPopup(app, gameState, this));
                    // put the title on the left and the name on the right for the photo
                    float titleX = titleLabel.x;
                    // The title goes 15 scaled from the left edge and the name label mirrors it
                    // from the right, at the same height.
                    titleLabel.x = uiScaleX * 15f;
                    titleLabel.setAlign(Paint.Align.LEFT);
                    updateNameLabel();
                    nameLabel.setPosition(width - titleLabel.x, titleLabel.y);
                    nameLabel.setAlign(Paint.Align.RIGHT);
                    try {
                        // Allocation can fail on large screens, so only OutOfMemoryError is caught
                        // and reported with a toast.
                        Bitmap screenShot = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.RGB_565);
                        Canvas shotCanvas = new Canvas(screenShot);
                        // dt 0 draws interpolated sprites at their current positions.
                        drawScene(shotCanvas, 0f);
                        nameLabel.draw(shotCanvas);
                        titleLabel.draw(shotCanvas);
                        // The photo popup replaces the empty popup.
                        setOverlay(new NewPhotoView(app, gameState, this, screenShot));
                    } catch (OutOfMemoryError error) {
                        app.showToastLater("Oups, not enough memory! Try again");
                    }
                    // The title's position and centring are restored on both success and failure.
                    titleLabel.x = titleX;
                    titleLabel.setAlign(Paint.Align.CENTER);
                    return true;
                }
                // Section-specific targets: each section checks its own sprite first and then the
                // help button; taps elsewhere are swallowed.
                int section = sceneState;
                if (section == 1) {
                    if (doorSprite.contains(x, y, false)) {
                        app.soundController.playSound(SoundEffects.clickSound);
                        app.switchToRoomLater(gameState.getMood(), gameState, null);
                        return true;
                    }
                    if (!helpButton.contains(x, y, false)) {
                        return true;
                    }
                    app.soundController.playSound(SoundEffects.clickSound);
                    app.showRoomInfoLater(R.string.house, R.string.house_tip, true);
                    return true;
                }
                if (section == 2) {
                    if (walkPetSprite.contains(x, y, false)) {
                        app.soundController.playSound(SoundEffects.clickSound);
                        app.switchToProvidedView((GameSave) gameState.games.findById(24), gameState);
                        return true;
                    }
                    if (!helpButton.contains(x, y, false)) {
                        return true;
                    }
                    app.soundController.playSound(SoundEffects.clickSound);
                    app.showRoomInfoLater(R.string.pet, R.string.pet_tip, true);
                    return true;
                }
                if (section == 3) {
                    if (!helpButton.contains(x, y, false)) {
                        return true;
                    }
                    app.soundController.playSound(SoundEffects.clickSound);
                    app.showRoomInfoLater(R.string.garden, R.string.garden_tip, true);
                    return true;
                }
                if (section == 4) {
                    // The door is active in the playground only while tired, which is when
                    // drawScene shows it there.
                    if (gameState.tired && doorSprite.contains(x, y, false)) {
                        app.soundController.playSound(SoundEffects.clickSound);
                        app.switchToRoomLater(5, gameState, null);
                        return true;
                    }
                    if (!helpButton.contains(x, y, false)) {
                        return true;
                    }
                    app.soundController.playSound(SoundEffects.clickSound);
                    GameSave game = subState == 1 ? goalGame : floaterGame;
                    // Help in the playground opens the current game's own screen through its game
                    // type.
                    popup = game.getGameType().createGame(app, gameState, this, game, null);
                } else {
                    if (section != 5) {
                        return true;
                    }
                    // In the garage the vehicle sprite either switches to the drive game view or
                    // offers a picker with two game ids for skating.
                    if (!vehicleSprite.contains(x, y, false)) {
                        if (!helpButton.contains(x, y, false)) {
                            return true;
                        }
                        app.soundController.playSound(SoundEffects.clickSound);
                        app.showRoomInfoLater(R.string.garage, R.string.garage_tip, true);
                        return true;
                    }
                    app.soundController.playSound(SoundEffects.clickSound);
                    if (subState == 3) {
                        app.switchToProvidedView((GameSave) gameState.games.findById(21), gameState);
                        return true;
                    }
                    popup = new GamePickerDialog(app, gameState, this, null,
                            new ArrayList<>(Arrays.asList(17, 22)));
                }
            } else {
                app.soundController.playSound(SoundEffects.clickSound);
                popup = new PhoneMenu(app, gameState, this, null);
            }
            // Only the shop, phone, playground help and skate picker branches reach this point.
            setOverlay(popup);
        }
        return true;
    }

    /**
     * Handles a drag. The character and pet follow the finger unless a playground throw is in
     * flight. A grabbed cloud held above throwThresholdY either washes the character or waters the
     * flowers, with one raindrop per event.
     */
    @Override
    protected void onDrag(float x, float y) {
        if (sceneState != 4 || !playing || !launched) {
            pou.moveTowards(x, y);
            pet.lookAt(x, y);
        }
        if (overlay == null) {
            // The cloud only acts once lifted above 60% of the view height.
            if (touchedObject != null && touchedObject == cloudSprite && y < throwThresholdY) {
                if (x > throwThresholdX) { // over Pou: wash
                    // Washing needs a dirty state, and a coin, sound and cheer come each time the
                    // character's onTouchUp returns true.
                    if (gameState.dirty) {
                        dropRaindrop();
                        if (pou.onTouchUp(this)) {
                            spawnCoin(pou.x, pou.y);
                            updateCoinLabel();
                            app.soundController.playSound(SoundEffects.potionSound);
                            pou.cheer();
                        }
                    }
                } else if (gameState.withered) { // over the flowers: water
                    // Watering needs withered flowers; a drop falls on every event, but the
                    // flowers step only on every second one.
                    dropRaindrop();
                    flowerToggle = !flowerToggle;
                    if (flowerToggle) {
                        for (FlowerStem flower : flowers) {
                            flower.stepAnimation();
                        }
                        // When the first flower stops swaying the wither is cured, and the coin
                        // appears over the third flower.
                        if (!flowers.get(0).swaying) {
                            gameState.cureWither(this, false);
                            spawnCoin(flowers.get(2).getCenterX(), flowers.get(2).getCenterY());
                            updateCoinLabel();
                            app.soundController.playSound(SoundEffects.potionSound);
                        }
                    }
                }
            }
        }
    }

    /**
     * Swaps the ball's look while keeping its centre, so a differently sized bitmap does not shift
     * it; the item's getLabelColor becomes the sound id and getScale the playback rate.
     */
    public void setBall(BallEntry entry) {
        BallItem item = entry.getBall();
        float x = ball.getCenterX();
        float y = ball.getCenterY();
        ball.setBitmap(item.getImage());
        ball.setCenter(x, y);
        ballSoundId = item.getLabelColor();
        ballRestitution = item.getScale();
    }

    /**
     * Sets the cloud bitmap and its home position, centred 30 scaled above the bottom; layoutViews
     * later moves both to sit on the button row.
     */
    public void setCloud(CloudItem item) {
        cloudSprite.setBitmap(item.loadBitmap(app));
        cloudSprite.setPosition(cloudX = centerX - cloudSprite.halfWidth,
                cloudY = height - uiScaleX * 30f - cloudSprite.height);
    }

    /**
     * Swaps the floater bitmap around its current centre; floaterHeight is set from the item's
     * getPrice times uiScaleX.
     */
    public void setFloater(Floater item) {
        float x = floater.getCenterX();
        float y = floater.getCenterY();
        floater.setBitmap(item.loadIcon(app));
        floater.setCenter(x, y);
        floaterHeight = item.getPrice() * uiScaleX;
    }

    public void setFlower(Flower seed, int index) {
        flowers.get(index).setImage(seed);
    }

    /**
     * Places the goal with its bottom at 70% of the view height and recomputes goalTopY and
     * goalBaseY. The inner bounds goalLeft, goalRight and goalTopBound are derived only in
     * layoutViews.
     */
    public void setGoal(GoalItem goal) {
        goalSprite.setBitmap(goal.loadImage(app));
        goalSprite.setPosition(centerX - goalSprite.halfWidth, height * 0.7f - goalSprite.height);
        goalBaseY = (goalTopY = goalSprite.y + goalSprite.height) + uiScaleX * 10f
                - pou.getScaledHeight(pouGoalRatio);
    }

    public void setPhone(PhoneItem phone) {
        phoneButton.setBitmap(phone.loadImage(app));
        phoneButton.setPosition(15f * uiScaleX, height - uiScaleX * 30f - phoneButton.height);
    }

    /**
     * Applies a pool type and derives the pool geometry from it. The pool is centred at 70% of the
     * view height. The water line is poolRimInset above its bottom, and the target range is inset
     * twice the rim width from the pool's left side and mirrored on the right. For example, pool x
     * = 200 and rim 10 give poolLeftX = 220 and poolRightX = width - 220.
     */
    public void setPool(PoolType item) {
        poolSprite.setBitmap(item.loadImage(app));
        poolRimInset = item.getWaterOffset() * uiScaleX;
        poolBottomInset = item.getBottomOffset() * uiScaleX;
        poolRimWidth = item.getRimWidth() * uiScaleX;
        poolSprite.setCenter(centerX, height * 0.7f);
        poolWaterY = (poolTopY = poolSprite.y + poolSprite.height) - poolRimInset;
        float leftX = poolLeftX = poolSprite.x + poolRimWidth * 2f;
        poolRightX = width - leftX;
        poolRim.setBitmap(item.loadRimImage(app));
        poolRim.x = poolSprite.x;
        poolRim.y = poolSprite.y;
    }

    /**
     * Changing the scene recomputes the sky at once instead of waiting for the next minute's
     * refresh.
     */
    public void setScene(Scene scene) {
        this.scene = scene;
        updateSky();
    }

    /**
     * Ends a touch: a dragged cloud is sent back home and released. The gaze reset skips only the
     * playground while playing when a throw is launched or the pool is shown, so the character
     * keeps tracking the flight. The pet resets its gaze in the two sections where it is shown.
     */
    @Override
    protected boolean onOverlayRelease(float x, float y) {
        if (!super.onOverlayRelease(x, y)) {
            if (touchedObject != null) {
                if (touchedObject == cloudSprite) {
                    // cloud goes back to its place
                    cloudSprite.targetX = cloudX;
                    cloudSprite.targetY = cloudY;
                }
                touchedObject = null;
            }
        }
        // By operator precedence this reads sceneState != 4 || !playing || (!launched && subState
        // != 2).
        if (sceneState != 4 || !playing || !launched && subState != 2) {
            pou.moveTowards(0, 0);
        }
        int section = sceneState;
        if (section == 2 || section == 5) {
            pet.lookAt(0, 0);
        }
        return true;
    }

    /**
     * Positions every element from the view size and ui scale, then restores the current section's
     * layout. On the first call it opens the section requested at construction, snapping the
     * character to its target so it does not glide in from a stale spot.
     */
    @Override
    protected void layoutViews() {
        super.layoutViews();

        horizonY = centerY + scene.getRowHeight() * uiScaleX;
        starLayer.setCenter(centerX, centerY);
        houseView.setBackOffset(centerX, height * 0.75f);
        sunRect.right = width;
        // The sun oval is 100 scaled tall and starts 45 scaled above the house background's
        // vertical offset.
        sunRect.bottom = (sunRect.top = houseView.offsetY - 45f * uiScaleX) + 100f * uiScaleX;

        // The dirt patch sits 25 scaled from the left at 73% of the height, and every flower is
        // rooted at its left edge and vertical centre.
        dirtSprite.setPosition(uiScaleX * 25f, height * 0.73f);
        float dirtY = dirtSprite.getCenterY();
        for (FlowerStem flower : flowers) {
            flower.setPosition(dirtSprite.x, dirtY);
        }

        // Top row: camera at the left margin, help mirrored at the right, prev and next arrows
        // inside them, and the title centred between the arrows.
        float buttonY = 85f * uiScaleX;
        float padding = uiScaleX * 15f;
        cameraButton.setPosition(padding, buttonY);
        helpButton.setPosition(width - cameraButton.x - helpButton.width, buttonY);
        prevButton.setPosition(cameraButton.x + cameraButton.width + padding, buttonY);
        nextButton.setPosition(helpButton.x - padding - nextButton.width, buttonY);
        float prevRight = prevButton.x + prevButton.width;
        titleLabel.setPosition(prevRight + (nextButton.x - prevRight) / 2f, uiScaleX * 124f);
        // The sub-section arrows sit on the vertical centre at both screen edges.
        prevNakedButton.setPosition(0f, centerY);
        nextNakedButton.setPosition(width - nextNakedButton.width, prevNakedButton.y);

        // Bottom row: labels 10 scaled above the bottom and buttons ending 20 scaled above the
        // labels; door, cloud and walk sprite are centred on this row.
        float labelY = height - uiScaleX * 10f;
        float buttonBottom = labelY - 20f * uiScaleX;
        phoneButton.setPosition(uiScaleX * 15f, buttonBottom - phoneButton.height);
        phoneLabel.setPosition(phoneButton.x, labelY);
        shopButton.setPosition(width - uiScaleX * 15f - shopButton.width, buttonBottom - shopButton.height);
        shopLabel.setPosition(width - uiScaleX * 15f, labelY);
        doorSprite.setPosition(centerX - doorSprite.halfWidth, buttonBottom - doorSprite.height);
        enterLabel.setPosition(centerX, labelY);
        cloudSprite.setPosition(cloudX = centerX - cloudSprite.halfWidth, cloudY = buttonBottom - cloudSprite.height);
        cloudLabel.setPosition(centerX, labelY);
        // The threshold lies left of the character's ground spot (80% of the width) by 80% of its
        // ground-scale height.
        throwThresholdX = width * 0.8f - pou.getScaledHeight(pouHeightRatio) * 0.8f;
        throwThresholdY = height * 0.6f;
        // Parks every raindrop at the bottom edge, so none is drawn until dropRaindrop reuses it.
        for (int i = 0; i < rainCount; ++i) {
            raindrops[i].y = height;
        }
        scoreLabel.setPosition(centerX, height - uiScaleX * 10f);

        kickLineY = height - uiScaleX * 80f;
        goalSprite.setPosition(centerX - goalSprite.halfWidth, height * 0.7f - goalSprite.height);
        goalBaseY = (goalTopY = goalSprite.y + goalSprite.height) + uiScaleX * 10f
                - pou.getScaledHeight(pouGoalRatio);
        // Inner goal bounds are inset 16 scaled from the goal's left, right and top edges.
        float inset = 16f * uiScaleX;
        float goalX = goalSprite.x;
        goalLeft = goalX + inset;
        goalRight = goalX + goalSprite.width - inset;
        float goalY = goalSprite.y;
        goalTopBound = inset + goalY;
        goalWinLabel.setPosition(centerX, goalY - uiScaleX * 10f);
        ballRestY = kickLineY;
        ball.setCenter(centerX, ballRestY);

        // Same pool geometry as setPool, recomputed for the new view size.
        poolSprite.setCenter(centerX, height * 0.7f);
        float poolY = poolSprite.y;
        poolWaterY = (poolTopY = poolSprite.height + poolY) - poolRimInset;
        float poolX = poolSprite.x;
        float leftX = poolLeftX = poolRimWidth * 2f + poolX;
        poolRightX = width - leftX;
        poolRim.x = poolX;
        poolRim.y = poolY;
        floaterRestY = kickLineY;
        floater.setCenter(centerX, floaterRestY);
        tiredLabel.setPosition(centerX, height - uiScaleX * 10f);

        // The car is anchored at the centre, 76% down, with the skateboard at 32% across on the
        // same line, and the pet returns to its garden spot.
        car.setOffset(centerX, height * 0.76f);
        skateboard.setPosition(width * 0.32f, car.offsetY);
        placePetInGarden();
        walkPetSprite.setCenter(centerX, buttonBottom - walkPetSprite.halfHeight);
        walkPetLabel.setPosition(centerX, height - uiScaleX * 10f);

        // Re-runs the setup of the current section so that the character and game objects use the
        // new geometry.
        if (sceneState == 4) {
            startShot(true);
        } else if (sceneState == 5) {
            showVehicle();
        } else {
            placePouOnGround();
        }

        if (pendingSection != 0) { // open the section asked for at creation
            setState(pendingSection, sectionParam);
            pendingSection = 0;
            // Snaps position and scale to their targets so the requested section appears already
            // settled.
            pou.snapToTarget();
            pou.applyTargetScale();
        }
    }
}
