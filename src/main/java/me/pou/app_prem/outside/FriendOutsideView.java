/*
 * Runs an outdoor screen with two characters that cycles through five sections: a backdrop with a
 * door, two pet panels, a flower box the user waters by dragging a cloud, two flick games (a goal
 * and a pool target), and a flower pot with a spinner. tick advances the slide animations, the
 * characters and the active game each frame. drawScene paints sky, ground, section content and
 * characters in an order that depends on the round flags. Touch handlers start and steer shots,
 * drag the cloud and slide between sections, sharing section, subSection, the slide offsets and
 * the round flags aimReady, introPending, shotStarted, ballLanded, targetHit, missed, outOfBounds
 * and scoredInPool. Most geometry is computed in layoutViews, which also applies the starting
 * section once.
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

import java.util.ArrayList;
import java.util.Calendar;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import app.balls.BallEntry;
import app.balls.BallItem;
import callback.Callback;
import app.clouds.CloudItem;
import app.data.ThumbnailRenderer;
import floater.Floater;
import flowers.Flower;
import game.GameSave;
import app.goals.GoalItem;
import guestbook.GuestbookMessage;
import guestbook.GuestbookScreen;
import guestbook.MessagesCallback;
import app.overlay.EmptyPopup;
import app.overlay.Popup;
import preview.PanelView;
import app.photo.NewPhotoView;
import physics.Character;
import pools.PoolType;
import app.scenes.Scene;
import app.settings.SettingsMenu;
import sound.SoundEffects;
import graphics.Sprite;
import graphics.TextLabel;
import app.state.GameState;
import app.util2.AppUtils;

public class FriendOutsideView extends AppView {
   /**
    * Boundary between the sky rectangle and the ground rectangle in drawScene, recomputed by
    * updateSky and layoutViews from the screen centre plus the scene's row height.
    */
   private float skyBottomY;
   /**
    * Right limit, 16 scaled units inside the goal sprite, for the drifting target strip and for
    * the goal classification in tickGoal; zoneLeft and zoneTop are the matching left and top
    * limits.
    */
   private float zoneRight;
   /**
    * Current left edge of the target strip; goalRight stays goalLeft plus the width chosen in
    * startRound, and both shift by goalDrift each tick while a round is playable.
    */
   private float goalLeft;
   private float goalRight;
   /**
    * Time after which tick recomputes the sky; each recompute pushes it 60 time units ahead.
    */
   private double nextSkyUpdate;
   /**
    * Signed horizontal step of the target strip per tick; its sign flips whenever the strip
    * reaches zoneLeft or zoneRight.
    */
   private float goalDrift;
   /**
    * Bottom edge of the goal sprite; it bounds the goal area in tickGoal, feeds the characters'
    * base heights and is the reference for ballLaunchY.
    */
   private float goalBottomY;
   /**
    * Ground heights of playerA and playerB in the goal game: 10 scaled units below the goal
    * bottom, minus each character's width at kickRadius; above them tumbleStep pulls the character
    * down.
    */
   private float leftBaseY;
   private float rightBaseY;
   /**
    * Resting centre height of the ball, equal to restY; together with ballLaunchY it sets the
    * ball's shrinking scale in flight.
    */
   private float ballRestY;
   /**
    * Flipped on each raindrop so the flower stems advance one animation step every second
    * qualifying drag event.
    */
   private boolean flowerToggle;
   /**
    * Height at which a goal shot's flight ends; set from the vertical fling speed in
    * dispatchOverlayPress.
    */
   private float ballLaunchY;
   private float cloudX;
   private float cloudY;
   /**
    * Floor the landed ball bounces on; chosen per result in tickGoal and then raised by half the
    * ball's height.
    */
   private float ballFloorY;
   /**
    * Playback rate and sound id for ball bounces, both taken from the selected ball item in
    * setBall.
    */
   private float ballSoundRate;
   /**
    * Next slot of the raindrops ring that dropRaindrop reuses; wraps to 0 after the last drop.
    */
   private int rainIndex;
   /**
    * Earliest time at which another bounce sound may play.
    */
   private double nextBounceSoundTime;
   private float flowerBoxLeft;
   private int ballSoundId;
   /**
    * Visible section, 1 to 5; it is 0 until changeSection first runs, and drawScene draws no
    * section content for 0.
    */
   private int section;
   private float flowerBoxRight;
   private float rainMaxY;
   /**
    * Sections drawn on the left and right sides of a section slide; the one being entered is on
    * the side it slides in from.
    */
   private int leftSection;
   /**
    * False when appState.tired was set at round start; then no shot can be aimed and the tired
    * label replaces the ball or floater.
    */
   private boolean playable;
   private int rightSection;
   private boolean sliding;
   /**
    * True while a round waits for a flick; isOverlayCapturing and dispatchOverlayPress only start
    * a shot in this state.
    */
   private boolean aimReady;
   private boolean slideLeft;
   /**
    * Whether the current touch began inside the grab area around the rest point; cleared when a
    * shot launches.
    */
   private boolean ballTouched;
   private float poolRimDepth;
   /**
    * X where the right-hand section starts during a slide; it eases toward 0 when slideLeft is
    * set, else toward the view width, and drawSections offsets both sections from it.
    */
   private float slideOffset;
   private boolean shotStarted;
   private float poolSurfaceOffset;
   private boolean navVisible;
   /**
    * Set once a goal or pool shot's flight has been classified; the rest of the shot time then
    * runs the bounce or settling phase.
    */
   private boolean ballLanded;
   private float poolInset;
   private int subSection;
   /**
    * In the goal game, the ball entered the target strip; in the pool game, the floater came down
    * inside the pool without scoring.
    */
   private boolean targetHit;
   /**
    * Set when a pool shot scores; the floater then settles and bobs in the water.
    */
   private boolean scoredInPool;
   private float poolTopY;
   private int leftSubSection;
   /**
    * Goal results: missed means the ball ended inside the goal sprite but off the strip,
    * outOfBounds that it left the goal area; outOfBounds is also the pool result for landing
    * outside the pool limits.
    */
   private boolean missed;
   private float poolSurfaceY;
   private int rightSubSection;
   private boolean outOfBounds;
   private float poolMinX;
   private boolean subSliding;
   /**
    * Set by startRound; while it holds, the intro phase runs, and it turns into aimReady once time
    * passes introEndTime.
    */
   private boolean introPending;
   private float poolMaxX;
   private boolean subSlideLeft;
   /**
    * Centre height of the grab area and the rest height of both ball and floater, 80 scaled units
    * above the bottom.
    */
   private float restY;
   private float subSlideOffset;
   /**
    * Where the current touch went down; the launch angle is measured from this point to the
    * release point.
    */
   private float touchDownX;
   private float floaterDrift;
   private float touchDownY;
   /**
    * Half-width of the grab area around the screen centre: 50 scaled units for the goal game and
    * 80 for the pool game, set in setSubSection.
    */
   private float swipeRangeX;
   /**
    * Heights the two characters sink to after a pool shot: above the water by their scaled width
    * when the target is predicted hit, else the water surface itself.
    */
   private float leftTargetY;
   private float rightTargetY;
   private double introEndTime;
   /**
    * After this time a fling in the goal game steers the flying ball sideways.
    */
   private double horizontalPushTime;
   /**
    * Whether launchFloater predicted the floater lands on the target; tickPool scores from this
    * prediction rather than from the floater's final position.
    */
   private boolean hitsTarget;
   /**
    * Time the characters react to the shot; set 0.1 s (goal) or 0.15 s (pool) after launch, then
    * pushed 999 units ahead so the reaction happens once per shot.
    */
   private double nextMoveTime;
   /**
    * End of the current shot phase: one second after launch for the flight, then 1.0 more (goal)
    * or 1.2 more (pool) for the aftermath before the next round.
    */
   private double shotEndTime;
   private float floaterOffset;
   private boolean leftSinking;
   /**
    * Floater rest height, and the water line it must rise past; both feed its shrinking scale in
    * flight.
    */
   private float floaterRestY;
   private boolean leftFloating;
   private float floaterWaterY;
   /**
    * Limits coin rewards from tapping playerB to one every two seconds.
    */
   private double nextCoinTime;
   private boolean rightSinking;
   private boolean rightFloating;
   private Scene scene;
   private float zoneLeft;
   /**
    * Sprite being dragged by the current touch; only the cloud is ever assigned here.
    */
   private Sprite draggedSprite;
   private float zoneTop;
   /**
    * Record from state.appHandle whose flipped, animated and pouZ fields pick the star image and
    * count; setLike toggles flipped.
    */
   private ThumbnailRenderer friendThumb;
   /**
    * The app-wide game state, separate from the state passed in; it supplies playerB, the game
    * saves, the tired and withered flags and the coin counters.
    */
   private GameState appState;
   private int initialSection;
   private int initialSubSection;
   private Paint skyPaint;
   private Paint groundPaint;
   private Paint sunPaint;
   private RectF sunRect;
   private Sprite skySprite;
   private Bitmap starsBitmap;
   private TextLabel sectionTitleLabel;
   private Sprite cameraButton;
   private Sprite nextButton;
   private Sprite prevButton;
   private Sprite nextNakedButton;
   private Sprite prevNakedButton;
   /**
    * Scale of both characters outside the two games.
    */
   private float characterScale;
   /**
    * playerA is built from the passed state, playerB from appState; kicker points at whichever of
    * them placePlayersForBall last sent to the ball.
    */
   private Character playerA;
   private Character kicker;
   private Character playerB;
   private Sprite starSprite;
   private TextLabel starCountLabel;
   private Sprite guestbookSprite;
   public OutsideBackground background;
   private Sprite doorSprite;
   private Sprite dirtSprite;
   private int flowerCount;
   private ArrayList<FlowerStem> flowerStems;
   private Sprite cloudSprite;
   private int raindropCount;
   private Sprite[] raindrops;
   private TextLabel scoreLabel;
   private GameSave goalSave;
   private Sprite goalSprite;
   private TextLabel goalWinLabel;
   private Paint goalPaint;
   /**
    * Character scale in the goal game, and the width factor for the kick reach checked when the
    * ball misses.
    */
   private float kickRadius;
   /**
    * Downward acceleration added to a character's dy each tick while it is above its goal base
    * height.
    */
   private float tumbleStep;
   private Sprite ball;
   /**
    * Fraction of the ball's height by which its landing floor is raised.
    */
   private float floorOffsetRatio;
   /**
    * Distance from the ball centre at which a scored ball bounces off the zone's sides and top.
    */
   private float ballEdgeMargin;
   /**
    * Per-tick downward acceleration of the landed ball.
    */
   private float gravity;
   private GameSave floaterSave;
   private Sprite poolSprite;
   private Sprite poolFront;
   /**
    * Acceleration that makes the floater and the floating characters bob around their water
    * heights.
    */
   private float swimStep;
   private Sprite scoreBack;
   private Sprite scoreFront;
   /**
    * Width of the moving pool target, 100 scaled units; also the span reflected against the pool
    * limits.
    */
   private float floaterWidth;
   /**
    * Character scale in the pool game, and the width factor for how far above the water they rest
    * on a hit.
    */
   private float sinkRatio;
   /**
    * Downward acceleration of a character sinking after a pool shot.
    */
   private float fallStep;
   private Sprite floaterSprite;
   /**
    * Scale of the floater once it rests in the water; an out-of-bounds floater uses 0.05 less.
    */
   private float floaterScale;
   /**
    * Half-height of the grab area around restY, 50 scaled units.
    */
   private float swipeRangeY;
   private TextLabel tiredLabel;
   private OutsideFlowerPot flowerPot;
   private OutsideSpinner spinner;
   private PanelView leftPanel;
   private PanelView rightPanel;

   /**
    * Builds every sprite, label and both characters; most positions stay at their defaults until
    * layoutViews runs. The pot and panel contents are filled by a task posted to the main looper,
    * so they are set after the constructor returns.
    */
   public FriendOutsideView(App app, GameState state, int startSection, int startSubSection) {
      super(app, state);
      friendThumb = state.appHandle;
      appState = app.gameState;
      initialSection = startSection;
      initialSubSection = startSubSection;
      // Flag 1 is Paint.ANTI_ALIAS_FLAG; -256 below is opaque yellow as an ARGB int.
      skyPaint = new Paint(1);
      groundPaint = new Paint(1);
      sunPaint = new Paint(1);
      sunPaint.setColor(-256);
      sunRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
      skySprite = new Sprite(null);
      starsBitmap = AppUtils.loadAssetBitmap("scenes/stars.png");
      // Runs updateSky now so the sky paint and sprite exist before the first frame; layoutViews
      // recomputes skyBottomY once the size is known.
      setScene(state.scenes.currentScene);
      // Colour ints are ARGB: -1 is white and -16777216 black.
      sectionTitleLabel = new TextLabel("", 28.0F, -1, 7.0F, -16777216, app.font, this.uiScaleX * 170.0F);
      sectionTitleLabel.setAlign(Paint.Align.CENTER);
      cameraButton = new Sprite(AppUtils.loadAssetBitmap("icons/camera.png"));
      nextButton = new Sprite(AppUtils.loadAssetBitmap("icons/next.png"));
      prevButton = new Sprite(AppUtils.loadAssetBitmap("icons/prev.png"));
      nextNakedButton = new Sprite(AppUtils.loadAssetBitmap("icons/next_naked.png"));
      prevNakedButton = new Sprite(AppUtils.loadAssetBitmap("icons/prev_naked.png"));
      characterScale = 0.5F;
      playerA = new Character(app, state);
      playerA.setScale(characterScale);
      // Both kicker and navigator start as playerB, the character built from appState.
      playerB = kicker = new Character(app, appState);
      navigator = playerB;
      playerB.setScale(characterScale);
      // The file name adds "L" when flipped and "R" when animated, giving star.png, starL.png,
      // starR.png or starLR.png; handleTap rebuilds it the same way after a like changes.
      starSprite = new Sprite(AppUtils.loadAssetBitmap("star/star" + (friendThumb.flipped ? "L" : "")
            + (friendThumb.animated ? "R" : "") + ".png"));
      starSprite.centerPivot();
      // The count label shows friendThumb.pouZ with an "x" prefix, e.g. "x12".
      starCountLabel = new TextLabel("x" + friendThumb.pouZ, 20.0F, -16777216, 4.0F, -1, app.font, this.uiScaleX * 150.0F);
      starCountLabel.setAlign(Paint.Align.CENTER);
      guestbookSprite = new Sprite(AppUtils.loadAssetBitmap("guestbook/guestbook.png"));
      background = new OutsideBackground(app, state);
      doorSprite = new Sprite(AppUtils.loadAssetBitmap("room/door.png"));
      doorSprite.centerPivot();
      dirtSprite = new Sprite(AppUtils.loadAssetBitmap("flowers/dirt.png"));
      flowerCount = 5;
      flowerStems = new ArrayList<>(flowerCount);
      // Each stem gets its index and appState's withered flag.
      for (int i = 0; i < flowerCount; i++) {
         flowerStems.add(new FlowerStem(app, state, i, appState.withered));
      }
      cloudSprite = new Sprite(null);
      cloudSprite.centerPivot();
      setCloud(state.clouds.selected);
      // Raindrop count scales with the aspect ratio: 60 drops at a ratio of 1.667, 71 at 1.98.
      raindropCount = (int) (App.aspectRatio * 60.0F / 1.667F);
      Bitmap raindrop = AppUtils.loadAssetBitmap("clouds/raindrop.png");
      raindrops = new Sprite[raindropCount];
      for (int i = 0; i < raindropCount; i++) {
         Sprite drop = new Sprite(raindrop);
         // Each drop falls 7 scaled units per move.
         drop.velocityY = this.uiScaleX * 7.0F;
         raindrops[i] = drop;
      }
      scoreLabel = new TextLabel("", 25.0F, -16777216, 4.0F, -1, app.font, this.uiScaleX * 180.0F);
      scoreLabel.setAlign(Paint.Align.CENTER);
      // Score record for the goal game, looked up by id in appState's games; floaterSave below is
      // the pool game's record.
      goalSave = (GameSave) appState.games.findById(15);
      goalSprite = new Sprite(null);
      // -16711936 is opaque green.
      goalWinLabel = new TextLabel(App.getStringRes(R.string.goal_win), 75.0F, -16711936, 10.0F, -16777216, app.font);
      goalWinLabel.setAlign(Paint.Align.CENTER);
      // setGoal already places the goal and base heights; layoutViews repeats the same computation
      // once the view is sized.
      setGoal(state.goals.current);
      goalPaint = new Paint(1);
      // 1711341312 is 0x6600FF00, a translucent green drawn over the target strip.
      goalPaint.setColor(1711341312);
      kickRadius = 0.3F;
      tumbleStep = this.uiScaleX * 0.25F;
      ball = new Sprite(null);
      ball.centerPivot();
      setBall(state.balls.selected);
      floorOffsetRatio = 0.5F;
      ballEdgeMargin = this.uiScaleX * 25.0F;
      // Gravity uses the vertical UI scale, while most steps here use uiScaleX.
      gravity = uiScaleY * 0.5F;
      floaterSave = (GameSave) appState.games.findById(18);
      poolSprite = new Sprite(null);
      poolFront = new Sprite(null);
      setPool(state.pools.current);
      swimStep = this.uiScaleX * 0.1F;
      scoreBack = new Sprite(AppUtils.loadAssetBitmap("pools/score back.png"));
      scoreFront = new Sprite(AppUtils.loadAssetBitmap("pools/score front.png"));
      floaterWidth = 100.0F * this.uiScaleX;
      sinkRatio = 0.27F;
      fallStep = this.uiScaleX * 2.5F;
      floaterSprite = new Sprite(null);
      floaterSprite.centerPivot();
      setFloater(state.floaters.selected);
      floaterScale = 0.6F;
      swipeRangeY = this.uiScaleX * 50.0F;
      tiredLabel = new TextLabel(app.getString(R.string.too_tired), 25.0F, -16777216, 4.0F, -1, app.font,
            this.uiScaleX * 180.0F);
      tiredLabel.setAlign(Paint.Align.CENTER);
      flowerPot = new OutsideFlowerPot(app, state);
      spinner = new OutsideSpinner(0.85F, state.decks.selectedDeck, state.wheels.selectedDesign);
      leftPanel = new PanelView();
      leftPanel.setScale(0.7F);
      rightPanel = new PanelView();
      rightPanel.setScale(0.7F);
      // load the pot and panel contents after construction, on the main thread
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            FriendOutsideView.this.flowerPot.setFlowerData(FriendOutsideView.this.gameState.cars.current);
            FriendOutsideView.this.leftPanel.setPet(FriendOutsideView.this.gameState.pets.pet);
            FriendOutsideView.this.rightPanel.setPet(FriendOutsideView.this.appState.pets.pet);
         }
      });
   }

   // picks where both characters run to for the ball and who becomes the kicker
   private void placePlayersForBall(boolean setJump, float x, float y) {
      // Ticks the ball needs to reach ballLaunchY at its current vertical speed; e.g. y 900,
      // ballLaunchY 400 and velocityY -20 give 25 ticks, and with velocityX 4 the predicted
      // landing x is x + 100.
      double flyTime = Math.abs((y - ballLaunchY) / ball.velocityY);
      float landX = (float) (x + ball.velocityX * flyTime);
      float targetA;
      float targetB;
      // A landing inside the target strip needs no kick, so both characters step aside: right of
      // goalRight by up to a third of the goal width if they stand left of goalRight, otherwise
      // left of goalLeft by up to the full goal width.
      if (landX >= goalLeft && landX <= goalRight) {
         if (playerA.x < goalRight) {
            targetA = goalRight + (float) Math.random() * goalSprite.width / 3.0F;
         } else {
            targetA = goalLeft - (float) Math.random() * goalSprite.width;
         }
         if (playerB.x < goalRight) {
            targetB = (float) Math.random() * goalSprite.width / 3.0F + goalRight;
         } else {
            targetB = goalLeft - (float) Math.random() * goalSprite.width;
         }
      } else if (Math.random() < 0.5) {
         // Otherwise a coin flip picks the kicker, who runs to the landing x while the other steps
         // aside by the same rule.
         kicker = playerB;
         targetB = landX;
         if (playerA.x < goalRight) {
            targetA = goalRight + (float) Math.random() * goalSprite.width / 3.0F;
         } else {
            targetA = goalLeft - (float) Math.random() * goalSprite.width;
         }
      } else {
         kicker = playerA;
         targetA = landX;
         if (playerB.x < goalRight) {
            targetB = goalRight + (float) Math.random() * goalSprite.width / 3.0F;
         } else {
            targetB = goalLeft - (float) Math.random() * goalSprite.width;
         }
      }
      // Targets are clamped to the goal sprite's horizontal span, so side steps near the frame
      // stop at its edges.
      playerA.targetX = Math.max(goalSprite.x, Math.min(targetA, goalSprite.width + goalSprite.x));
      playerB.targetX = Math.max(goalSprite.x, Math.min(targetB, goalSprite.width + goalSprite.x));
      // Lean angle grows with the run distance, 0.6 per scaled unit, e.g. 30 for a 50-unit run.
      playerA.targetAngle = (playerA.targetX - playerA.x) * 0.6F / this.uiScaleX;
      playerB.targetAngle = (playerB.targetX - playerB.x) * 0.6F / this.uiScaleX;
      if (setJump) {
         // Jump speed is twice the average rate needed to rise from the base height to the lower
         // of ballLaunchY and zoneTop in flyTime ticks; it is negative, i.e. upward, while that
         // height is above the base, and tumbleStep then slows it in tickGoal.
         playerA.dy = (float) ((Math.max(ballLaunchY, zoneTop) - leftBaseY) * 2.0F / flyTime);
         playerB.dy = (float) ((Math.max(ballLaunchY, zoneTop) - rightBaseY) * 2.0F / flyTime);
      }
      app.soundController.playSound(Math.random() < 0.5 ? SoundEffects.hu2u1Sound : SoundEffects.hu2u2Sound);
   }

   /**
    * Star, like count and guestbook button are drawn over every section.
    */
   private void drawFriendInfo(Canvas canvas) {
      starSprite.draw(canvas);
      starCountLabel.draw(canvas);
      guestbookSprite.draw(canvas);
   }

   /**
    * Maps a section to its content: 1 the background, 2 both pet panels, 3 the stems under the
    * dirt, and 4 and 5 their current sub-section.
    */
   private void drawSection(int section, Canvas canvas) {
      if (section == 1) {
         background.draw(canvas);
      } else if (section == 2) {
         leftPanel.draw(canvas);
         rightPanel.draw(canvas);
      } else if (section == 3) {
         for (FlowerStem stem : flowerStems) {
            stem.draw(canvas);
         }
         dirtSprite.draw(canvas);
      } else if (section == 4 || section == 5) {
         drawSubSections(canvas);
      }
   }

   /**
    * During a slide the canvas is shifted so leftSection ends at slideOffset and rightSection
    * starts there; e.g. width 1000 and slideOffset 300 draw the left section from x -700 and the
    * right from x 300.
    */
   private void drawSections(Canvas canvas) {
      if (sliding) {
         canvas.save();
         canvas.translate(slideOffset - this.width, 0.0F);
         drawSection(leftSection, canvas);
         canvas.translate(this.width, 0.0F);
         drawSection(rightSection, canvas);
         canvas.restore();
      } else {
         drawSection(section, canvas);
      }
   }

   /**
    * Sub-sections 1 and 2 belong to section 4 (goal, pool), 3 and 4 to section 5 (pot, spinner).
    * The target strip overlay shows only while a playable shot has not landed.
    */
   private void drawSubSection(int subSection, Canvas canvas) {
      if (subSection == 1) {
         goalSprite.draw(canvas);
         if (playable && !ballLanded) {
            canvas.drawRect(goalLeft, zoneTop, goalRight, goalBottomY, goalPaint);
         }
      } else if (subSection == 2) {
         poolSprite.draw(canvas);
         // The pool's rim and score plates are drawn here only during a slide; when still,
         // drawScene draws them itself so the characters can sit between them.
         if (!sliding && !subSliding) {
            return;
         }
         poolFront.draw(canvas);
         if (!playable) {
            return;
         }
         scoreBack.draw(canvas);
         scoreFront.draw(canvas);
      } else if (subSection == 3) {
         flowerPot.draw(canvas);
      } else if (subSection == 4) {
         spinner.draw(canvas);
      }
   }

   private void drawSubSections(Canvas canvas) {
      if (subSliding) {
         canvas.save();
         canvas.translate(subSlideOffset - this.width, 0.0F);
         drawSubSection(leftSubSection, canvas);
         canvas.translate(this.width, 0.0F);
         drawSubSection(rightSubSection, canvas);
         canvas.restore();
      } else {
         drawSubSection(subSection, canvas);
      }
   }

   /**
    * Reuses the drop array as a ring; each drop starts at a random x across the cloud at its
    * centre height, and tick moves it until it falls below the view.
    */
   private void dropRaindrop() {
      Sprite drop = raindrops[rainIndex++];
      if (rainIndex == raindropCount) {
         rainIndex = 0;
      }
      drop.setCenter((float) (cloudSprite.x + Math.random() * cloudSprite.width), cloudSprite.getCenterY());
   }

   // picks where the floater lands relative to the moving target and sends both characters diving there
   private void launchFloater(float x, float y) {
      // Ticks for the floater to reach the water line at its current vertical speed; the target's
      // position after that many drift steps is predicted from scoreBack.x.
      double flyTime = Math.abs((y - floaterWaterY) / floaterSprite.velocityY);
      float targetX = (float) (scoreBack.x + floaterDrift * flyTime);
      // A prediction past a limit is reflected once: with poolMinX 100 a predicted 80 becomes 120;
      // on the right, the overshoot of the target's right end is subtracted from poolMaxX minus
      // floaterWidth.
      if (targetX < poolMinX) {
         targetX = poolMinX - targetX + poolMinX;
      } else if (targetX + floaterWidth > poolMaxX) {
         targetX = poolMaxX - floaterWidth - (targetX + floaterWidth - poolMaxX);
      }
      float landX = (float) (x + flyTime * floaterSprite.velocityX);
      // A hit makes both characters stop above the water by their width at sinkRatio, playerB 10
      // scaled units higher still; a miss sends both to the water surface.
      if (landX >= targetX && landX <= floaterWidth + targetX) {
         hitsTarget = true;
         leftTargetY = poolSurfaceY - playerA.getScaledWidth(sinkRatio);
         rightTargetY = poolSurfaceY - playerB.getScaledWidth(sinkRatio) - this.uiScaleX * 10.0F;
      } else {
         hitsTarget = false;
         leftTargetY = rightTargetY = poolSurfaceY;
      }
      float diveX;
      Character other;
      // A coin flip decides which character dives to 20 scaled units left of the target's centre;
      // the other goes 40 units to the right of that point.
      if (Math.random() < 0.5) {
         diveX = targetX + floaterWidth / 2.0F - 20.0F * this.uiScaleX;
         playerA.targetX = diveX;
         other = playerB;
      } else {
         diveX = targetX + floaterWidth / 2.0F - 20.0F * this.uiScaleX;
         playerB.targetX = diveX;
         other = playerA;
      }
      other.targetX = diveX + this.uiScaleX * 40.0F;
      // Upward jump speed grows with run distance, -0.07 per unit, so a 200-unit run gives dy -14;
      // fallStep then pulls the character down in tickPool.
      playerA.dy = Math.abs(playerA.targetX - playerA.x) * -0.7F / 10.0F;
      playerB.dy = Math.abs(playerB.targetX - playerB.x) * -0.7F / 10.0F;
      // Characters lean toward their run only on a miss; on a hit they keep their current angle.
      if (!hitsTarget) {
         playerA.targetAngle = (playerA.targetX - playerA.x) * 0.6F / this.uiScaleX;
         playerB.targetAngle = (playerB.targetX - playerB.x) * 0.6F / this.uiScaleX;
      }
      // Both enter the sinking phase that tickPool runs until they reach their target heights.
      leftSinking = true;
      rightSinking = true;
      app.soundController.playSound(Math.random() < 0.5 ? SoundEffects.hu2u1Sound : SoundEffects.hu2u2Sound);
   }

   /**
    * Each pet looks at the top of the other.
    */
   private void syncPanels() {
      leftPanel.lookAt(rightPanel.posX, rightPanel.posY - rightPanel.height);
      rightPanel.lookAt(leftPanel.posX, leftPanel.posY - leftPanel.height);
   }

   /**
    * Limits bounce sounds to one per 0.4 time units, so bounces off several walls in quick
    * succession play once.
    */
   private void playBounceSound(double time) {
      if (time > nextBounceSoundTime) {
         nextBounceSoundTime = time + 0.4;
         app.soundController.playWithRate(ballSoundId, ballSoundRate);
      }
   }

   /**
    * Gives each character the other's target x and the height above that target by its target
    * height, so the pair is placed relative to each other's destination.
    */
   private void alignPlayers() {
      playerA.setTargetPosition(playerB.targetX, playerB.targetY - playerB.getTargetHeight());
      playerB.setTargetPosition(playerA.targetX, playerA.targetY - playerA.getTargetHeight());
   }

   /**
    * Both characters get moveTowards at the origin; resets and releases use this instead of a
    * touch or ball point.
    */
   private void stopPlayers() {
      playerB.moveTowards(0.0F, 0.0F);
      playerA.moveTowards(0.0F, 0.0F);
   }

   // sky colour and scene brightness follow the local time of day
   private void updateSky() {
      Calendar now = Calendar.getInstance();
      // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, combined into minutes since
      // midnight.
      int hour = now.get(11);
      int minuteOfDay = now.get(12) + hour * 60;
      float bright;
      // Brightness is 0.2 outside 5:00 to 22:00, rises linearly to 1.0 between 5:00 and 8:00,
      // stays 1.0 until 19:00 and falls back to 0.2 by 22:00; e.g. 6:30 is minute 390, giving
      // 0.8*(1-90/180)+0.2 = 0.6.
      if (minuteOfDay > 300 && minuteOfDay < 1320) {
         if (minuteOfDay < 480) {
            bright = 0.8F * (1.0F - (480.0F - minuteOfDay) / 180.0F) + 0.2F;
         } else if (minuteOfDay <= 1140) {
            bright = 1.0F;
         } else {
            bright = 0.8F * (1320.0F - minuteOfDay) / 180.0F + 0.2F;
         }
      } else {
         bright = 0.2F;
      }
      // At the 0.2 floor the sky rectangle is filled with the stars image tiled in both
      // directions.
      if (bright == 0.2F) {
         if (starsBitmap != null) {
            skyPaint.setShader(new BitmapShader(starsBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
         }
      } else {
         // Otherwise the sky has blue bright*255, green 0.66*blue²/255 and no red; e.g. brightness
         // 0.6 gives blue 153 and green 60.
         int blue = (int) (bright * 255.0F);
         float level = blue;
         skyPaint.setColor(Color.argb(255, 0, (int) (0.66F * level / 255.0F * level), blue));
         skyPaint.setShader(null);
      }
      // When scene.color has a zero alpha byte, subtracting 0x01000000 wraps it to 0xFF, giving an
      // opaque ground colour, which is darkened below full daylight.
      int groundColor = scene.color - 16777216;
      groundPaint.setColor(bright != 1.0F ? AppUtils.darkenColor(groundColor, bright) : groundColor);
      // The scene bitmap is reloaded on every sky update and, below full brightness, scaled in
      // brightness.
      Bitmap image = scene.loadBitmap(app);
      if (bright != 1.0F) {
         image = AppUtils.scaleBrightness(image, bright);
      }
      skySprite.setBitmap(image);
      skyBottomY = this.centerY + scene.getRowHeight() * this.uiScaleX;
      skySprite.setCenter(this.centerX, this.centerY);
      // Sun alpha is (1-bright)*255: 0 in full daylight and 204 at the 0.2 floor.
      sunPaint.setAlpha((int) ((1.0F - bright) * 255.0F));
   }

   /**
    * Sub-section 3 is the flower pot, where the characters stand at the pot's start and end
    * points; every other case uses the default places.
    */
   private void placePlayersForSub() {
      if (subSection == 3) {
         placePlayersAtPot();
      } else {
         placePlayersDefault();
      }
   }

   /**
    * Sets up a new round for the current game sub-section, or the default pose when appState is
    * tired, and in both cases clears the shot flags and sets introPending so aiming starts only
    * after the intro wait.
    */
   private void startRound(boolean reset) {
      if (appState.tired) {
         playable = false;
         placePlayersDefault();
      } else {
         playable = true;
         if (subSection == 1) {
            // Goal round: both characters shrink to kickRadius and stand at a third and two thirds
            // of the width on their base heights, and the ball returns to rest with no motion,
            // spin or scaling.
            playerA.targetScale = playerB.targetScale = kickRadius;
            playerB.dy = 0.0F;
            playerA.dy = 0.0F;
            playerB.targetX = this.width / 3.0F;
            playerA.targetX = this.width * 2.0F / 3.0F;
            playerA.targetY = leftBaseY;
            playerB.targetY = rightBaseY;
            playerB.targetAngle = 0.0F;
            playerA.targetAngle = 0.0F;
            ball.targetX = this.centerX - ball.halfWidth;
            ball.targetY = ballRestY - ball.halfHeight;
            ball.velocityY = 0.0F;
            ball.velocityX = 0.0F;
            ball.spin = 0.0F;
            ball.rotation = 0.0F;
            ball.accelX = 0.0F;
            ball.accelY = 0.0F;
            ball.scaleY = 1.0F;
            ball.scaleX = 1.0F;
            // The score shown is the current streak from the goal save.
            int score = goalSave.coinScore.getValue();
            scoreLabel.setText(App.getStringRes(R.string.goals_score) + ": " + score);
            // the target gets narrower as the score rises
            float range = 90.0F;
            // Strip width by streak: under 10 gives 100 scaled units, 10 to 19 gives 90, 20 to 29
            // gives 80, 30 to 39 gives 100 and 40 or more 90.
            if (score >= 10) {
               if (score >= 20) {
                  if (score < 30) {
                     range = 80.0F;
                  } else if (score < 40) {
                     range = 100.0F;
                  }
               }
            } else {
               range = 100.0F;
            }
            float goalWidth = range * this.uiScaleX;
            // The strip's left edge is random between zoneLeft and zoneRight minus its width, so
            // it starts fully inside the zone.
            goalRight = (goalLeft = (float) (zoneLeft + Math.random() * (zoneRight - zoneLeft - goalWidth))) + goalWidth;
            // the target starts moving, faster at higher scores
            if (score >= 5) {
               if (score >= 10) {
                  if (score < 15) {
                     goalDrift = 0.0F;
                  } else if (score >= 20) {
                     if (score < 25) {
                        goalDrift = 0.0F;
                     } else if (score >= 30) {
                        if (score < 40) {
                           goalDrift = 2.0F;
                        } else {
                           goalDrift = 3.0F;
                        }
                     } else {
                        goalDrift = 1.0F;
                     }
                  } else {
                     goalDrift = 1.0F;
                  }
               } else {
                  goalDrift = 1.0F;
               }
            } else {
               goalDrift = 0.0F;
            }
            // The drift chosen above by streak is 0 under 5, 1 for 5 to 9, 0 for 10 to 14, 1 for
            // 15 to 19, 0 for 20 to 24, 1 for 25 to 29, 2 for 30 to 39 and 3 from 40; it is scaled
            // here and given a random sign.
            goalDrift *= this.uiScaleX;
            if (Math.random() < 0.5) {
               goalDrift = -goalDrift;
            }
         } else {
            // Pool round: characters shrink to sinkRatio and wait at opposite rims, playerA on a
            // random side and playerB mirrored across the view, while the floater returns to rest.
            playerA.targetScale = playerB.targetScale = sinkRatio;
            playerB.dy = 0.0F;
            playerA.dy = 0.0F;
            playerA.targetX = this.centerX + (Math.random() < 0.5 ? 1 : -1) * (poolSprite.halfWidth - poolInset);
            playerB.targetX = this.width - playerA.targetX;
            // Both rest at poolTopY less the surface offset and their scaled width.
            playerA.targetY = poolTopY - poolSurfaceOffset - playerA.getScaledWidth(sinkRatio);
            playerB.targetY = poolTopY - poolSurfaceOffset - playerB.getScaledWidth(sinkRatio);
            playerB.targetAngle = 0.0F;
            playerA.targetAngle = 0.0F;
            floaterSprite.targetX = this.centerX - floaterSprite.halfWidth;
            floaterSprite.targetY = floaterRestY - floaterSprite.halfHeight;
            floaterSprite.velocityY = 0.0F;
            floaterSprite.velocityX = 0.0F;
            floaterSprite.spin = 0.0F;
            floaterSprite.rotation = 0.0F;
            floaterSprite.accelX = 0.0F;
            floaterSprite.accelY = 0.0F;
            floaterSprite.scaleY = 1.0F;
            floaterSprite.scaleX = 1.0F;
            int score = floaterSave.coinScore.getValue();
            scoreLabel.setText(App.getStringRes(R.string.score) + ": " + score);
            // The score plates start at a random x with room for the whole target inside the pool
            // limits, above poolTopY by the rim depth plus half the plate height.
            scoreBack.x = poolMinX + (float) Math.random() * (poolMaxX - poolMinX - floaterWidth);
            float targetY = scoreBack.y = poolTopY - poolRimDepth - scoreBack.halfHeight;
            scoreFront.x = scoreBack.x;
            scoreFront.y = targetY;
            // Drift is score/6 scaled units per tick below a streak of 50 and 8.33 from there,
            // matching score/6 at 50; e.g. a streak of 12 drifts 2 units per tick, with a random
            // sign.
            floaterDrift = score < 50 ? score / 6.0F : 8.33F;
            floaterDrift *= this.uiScaleX;
            if (Math.random() < 0.5) {
               floaterDrift = -floaterDrift;
            }
         }
         stopPlayers();
      }
      // These resets run even when the tired branch skipped the game setup.
      ballLanded = false;
      shotStarted = false;
      aimReady = false;
      scoredInPool = false;
      targetHit = false;
      missed = false;
      outOfBounds = false;
      introPending = true;
      rightFloating = false;
      rightSinking = false;
      leftFloating = false;
      leftSinking = false;
   }

   /**
    * Shrinks both characters to 0.3 and places them at the pot's start and end points with no
    * lean.
    */
   private void placePlayersAtPot() {
      playerB.targetScale = 0.3F;
      playerA.targetScale = 0.3F;
      playerB.dy = 0.0F;
      playerA.dy = 0.0F;
      playerA.targetX = flowerPot.getStartX();
      playerA.targetY = flowerPot.getStartY();
      playerB.targetX = flowerPot.getEndX();
      playerB.targetY = flowerPot.getEndY();
      playerB.targetAngle = 0.0F;
      playerA.targetAngle = 0.0F;
      stopPlayers();
   }

   /**
    * Default pose: playerA at 90% of the width and playerB at 10%, both at 80% of the height less
    * their scaled width, then each set relative to the other's target.
    */
   private void placePlayersDefault() {
      playerB.targetScale = characterScale;
      playerA.targetScale = characterScale;
      playerB.dy = 0.0F;
      playerA.dy = 0.0F;
      playerA.targetX = this.width * 0.9F;
      playerA.targetY = this.height * 0.8F - playerA.getScaledWidth(characterScale);
      playerB.targetX = this.width * 0.1F;
      playerB.targetY = this.height * 0.8F - playerB.getScaledWidth(characterScale);
      playerB.targetAngle = 0.0F;
      playerA.targetAngle = 0.0F;
      alignPlayers();
   }

   /**
    * Switches the current section's game to its other sub-section and slides it in from the right
    * as subSlideOffset eases from the width to 0. A section slide in progress is finished at once
    * so only one slide animates.
    */
   private void slideSubNext() {
      leftSubSection = subSection;
      if (section == 4) {
         // Sections 4 and 5 each hold two sub-sections, so next and previous both toggle between
         // them and only the slide direction differs.
         setSubSection(subSection == 1 ? 2 : 1);
         startRound(true);
      } else if (section == 5) {
         setSubSection(subSection == 3 ? 4 : 3);
         placePlayersForSub();
      }
      rightSubSection = subSection;
      subSlideOffset = this.width;
      subSlideLeft = true;
      subSliding = true;
      if (sliding) {
         sliding = false;
         slideOffset = slideLeft ? 0.0F : this.width;
      }
   }

   /**
    * Mirror of slideSubNext: the new sub-section enters from the left as subSlideOffset eases from
    * 0 to the width.
    */
   private void slideSubPrev() {
      rightSubSection = subSection;
      if (section == 4) {
         setSubSection(subSection == 1 ? 2 : 1);
         startRound(true);
      } else if (section == 5) {
         setSubSection(subSection == 3 ? 4 : 3);
         placePlayersForSub();
      }
      leftSubSection = subSection;
      subSlideOffset = 0.0F;
      subSlideLeft = false;
      subSliding = true;
      if (sliding) {
         sliding = false;
         slideOffset = !slideLeft ? this.width : 0.0F;
      }
   }

   /**
    * Normalises the sub-section for the current section: section 4 allows 1 or 2 (0 becomes 1,
    * anything else 2) and section 5 allows 3 or 4 (0 becomes 3, anything else 4); other sections
    * store the value unchanged. section must already be set.
    */
   private void setSubSection(int subSection) {
      if (section == 4) {
         if (subSection == 0) {
            subSection = 1;
         }
         float range;
         if (subSection == 1) {
            range = 50.0F;
         } else {
            if (subSection != 2) {
               subSection = 2;
            }
            range = 80.0F;
         }
         // E.g. with uiScaleX 2 the goal game's grab area reaches 100 units either side of centre
         // and the pool's 160.
         swipeRangeX = this.uiScaleX * range;
         // The choice is kept in app.lastPlayerScore for section 4 or app.lastGameScreen for
         // section 5, so sliding back reopens the same game.
         app.lastPlayerScore = subSection;
      } else if (section == 5) {
         if (subSection == 0) {
            subSection = 3;
         }
         if (subSection != 3 && subSection != 4) {
            subSection = 4;
         }
         app.lastGameScreen = subSection;
      }
      this.subSection = subSection;
   }

   /**
    * Each frame refreshes the sky every 60 time units, advances at most one slide, updates both
    * characters, then runs the current section's animation or game.
    */
   @Override
   public void tick(double time) {
      super.tick(time);
      if (time > nextSkyUpdate) {
         nextSkyUpdate = 60.0 + time;
         updateSky();
      }
      // Slides ease by a fifth of the remaining distance per tick, e.g. 1000, 800, 640, 512; a
      // left slide ends when the offset truncates to 0, a right slide when the offset plus one
      // truncates to the width. Only one of the two slides advances per tick.
      if (sliding) {
         if (slideLeft) {
            if ((int) (slideOffset = slideOffset - slideOffset / 5.0F) == 0) {
               sliding = false;
            }
         } else {
            if ((int) ((slideOffset = slideOffset + (this.width - slideOffset) / 5.0F) + 1.0F) == this.width) {
               sliding = false;
            }
         }
      } else if (subSliding) {
         if (subSlideLeft) {
            if ((int) (subSlideOffset = subSlideOffset - subSlideOffset / 5.0F) == 0) {
               subSliding = false;
            }
         } else {
            if ((int) ((subSlideOffset = subSlideOffset + (this.width - subSlideOffset) / 5.0F) + 1.0F) == this.width) {
               subSliding = false;
            }
         }
      }
      playerA.update(time);
      playerA.updateScale();
      playerA.updateAngle();
      playerB.update(time);
      playerB.updateScale();
      playerB.updateAngle();
      // Sections 1, 2, 3 and 5 ease both characters toward their targets; section 4 leaves
      // positioning to tickGoal or tickPool, which switch between easing and vertical speed.
      int current = section;
      if (current == 2) {
         playerA.smoothX();
         playerA.smoothY();
         playerB.smoothX();
         playerB.smoothY();
         leftPanel.update(time);
         rightPanel.update(time);
      } else if (current == 3) {
         playerA.smoothX();
         playerA.smoothY();
         playerB.smoothX();
         playerB.smoothY();
         for (FlowerStem stem : flowerStems) {
            stem.updateSway(time);
         }
         cloudSprite.setBlinking(appState.withered);
         cloudSprite.update(time);
         cloudSprite.move();
         // Only drops still above the bottom move; layoutViews parks them all at the bottom edge.
         for (int i = 0; i < raindropCount; i++) {
            if (raindrops[i].y < this.height) {
               raindrops[i].move();
            }
         }
      } else if (current == 4) {
         if (subSection == 1) {
            tickGoal(time);
         } else {
            tickPool(time);
         }
      } else if (current == 1 || current == 5) {
         playerA.smoothX();
         playerA.smoothY();
         playerB.smoothX();
         playerB.smoothY();
      }
   }

   /**
    * Runs one goal-game tick in three phases: intro and aim (the tail of the method), flight until
    * the ball is classified, then a one-second bounce before startRound. appState.decay runs on
    * every tick of a shot.
    */
   private void tickGoal(double time) {
      if (!aimReady && !introPending) {
         if (shotStarted) {
            appState.decay();
            playerA.smoothX();
            // A character with no vertical speed eases to its target; one with speed moves by it,
            // so jumps from placePlayersForBall play out.
            if (playerA.dy == 0.0F) {
               playerA.smoothY();
            } else {
               playerA.applyVelocityY();
            }
            playerB.smoothX();
            if (playerB.dy == 0.0F) {
               playerB.smoothY();
            } else {
               playerB.applyVelocityY();
            }
            if (ball.velocityX != 0.0F || ball.velocityY != 0.0F) {
               ball.move();
            }
            float x = ball.getCenterX();
            float y = ball.getCenterY();
            if (ball.spin != 0.0F) {
               ball.applySpin();
            }
            // Characters above their base height gain tumbleStep of downward speed each tick; once
            // at or below it their vertical speed is cleared.
            if (playerA.y < leftBaseY) {
               playerA.dy += tumbleStep;
            } else if (playerA.dy != 0.0F) {
               playerA.dy = 0.0F;
            }
            if (playerB.y < rightBaseY) {
               playerB.dy += tumbleStep;
            } else if (playerB.dy != 0.0F) {
               playerB.dy = 0.0F;
            }
            if (!ballLanded) {
               // During flight both characters move toward the ball.
               playerA.moveTowards(x, y);
               playerB.moveTowards(x, y);
               // The ball shrinks as it rises: scale =
               // (y-ballLaunchY)*0.5/(ballRestY-ballLaunchY)+0.5, 1.0 at rest and 0.5 at the
               // launch line; halfway up it is 0.75.
               if (y > ballLaunchY) {
                  float scale = (y - ballLaunchY) * 0.5F / (ballRestY - ballLaunchY) + 0.5F;
                  ball.setScale(scale, scale);
               }
               // The characters react once per shot, when nextMoveTime passes, after which it is
               // pushed far ahead.
               if (time > nextMoveTime) {
                  nextMoveTime = time + 999.0;
                  placePlayersForBall(true, x, y);
               }
               float drift = goalDrift;
               if (drift != 0.0F) {
                  float left = goalLeft += drift;
                  float right = goalRight += drift;
                  if (left <= zoneLeft) {
                     goalDrift = Math.abs(drift);
                  } else if (right >= zoneRight) {
                     goalDrift = -Math.abs(drift);
                  }
               }
               // Flight continues while the ball is still below the launch line and the one-second
               // flight time has not run out; otherwise its position is classified.
               if (y >= ballLaunchY && time <= shotEndTime) {
                  return;
               }
               ball.accelX = 0.0F;
               ball.accelY = 0.0F;
               // From right to left: past the goal sprite is out, between zoneRight and the sprite
               // edge a miss. Inside the zone, below the goal bottom is out, between zoneTop and
               // the bottom a hit within the strip or a miss, above zoneTop but below the sprite
               // top a miss, and higher out. Left of zoneLeft, the sprite's margin is a miss and
               // beyond it out.
               if (x > goalSprite.width + goalSprite.x) {
                  outOfBounds = true;
               } else if (x > zoneRight) {
                  missed = true;
               } else if (x > zoneLeft) {
                  if (y > goalBottomY) {
                     outOfBounds = true;
                  } else if (y > zoneTop) {
                     if (x >= goalLeft && x <= goalRight) {
                        targetHit = true;
                        // A hit raises the streak and the game's counters, pays a coin and, on a
                        // new best, stores the high score, unlocks the related achievements and
                        // sets flagD, then submits the score.
                        goalSave.coinScore.increment();
                        goalSave.pouPoints.increment();
                        appState.coins.boostF.increment();
                        spawnCoin(x, y);
                        updateCoinLabel();
                        int score = goalSave.coinScore.getValue();
                        if (score > goalSave.highScore.getValue()) {
                           goalSave.highScore.setValue(score);
                           goalSave.highScoreRecord.setValue(241);
                           appState.achievementBoard.unlockByGroup(630, this);
                           appState.flagD = true;
                        }
                        scoreLabel.setText(App.getStringRes(R.string.goals_score) + ": " + score);
                        playerA.celebrate();
                        playerB.celebrate();
                        app.soundController.playSound(SoundEffects.coinSound);
                        app.session.submitScore(goalSave, score);
                     } else {
                        missed = true;
                        // If the kicker cannot reach the rebound, the ball being farther than its
                        // width at kickRadius, the characters are placed again and the ball is
                        // sent away from the kicker's side at twice its horizontal speed.
                        if (ball.distanceTo(kicker.x, kicker.y) > kicker.getScaledWidth(kickRadius)) {
                           placePlayersForBall(false, x, y);
                           ball.velocityX = (kicker.x > x ? -1 : 1) * 2.0F * Math.abs(ball.velocityX);
                        }
                     }
                  } else if (y > goalSprite.y) {
                     missed = true;
                  } else {
                     outOfBounds = true;
                  }
               } else if (x > goalSprite.x) {
                  missed = true;
               } else {
                  outOfBounds = true;
               }
               boolean scored = targetHit;
               // Landing pose by result: a hit shrinks to 0.5 and settles 25 units above the goal
               // bottom, its vertical speed converted to the horizontal UI scale; a miss shrinks
               // to 0.6, reverses vertically and lands 50 units below the goal bottom; out of
               // bounds shrinks to 0.4 and lands at the goal's mid-height.
               if (scored) {
                  ball.scaleY = 0.5F;
                  ball.scaleX = 0.5F;
                  ballFloorY = goalBottomY - 25.0F * this.uiScaleY;
                  ball.velocityY = ball.velocityY * (this.uiScaleX / this.uiScaleY);
               } else if (missed) {
                  ball.scaleY = 0.6F;
                  ball.scaleX = 0.6F;
                  ballFloorY = goalBottomY + this.uiScaleY * 50.0F;
                  ball.velocityY = -ball.velocityY;
               } else if (outOfBounds) {
                  ball.scaleY = 0.4F;
                  ball.scaleX = 0.4F;
                  ballFloorY = goalSprite.y + goalSprite.halfHeight;
               }
               ballFloorY -= ball.height * floorOffsetRatio;
               // Any result but a hit resets the streak to 0.
               if (!scored) {
                  goalSave.coinScore.setValue(0);
               }
               ballLanded = true;
               shotEndTime = time + 1.0;
               return;
            }
            // Aftermath: gravity and 1% damping each tick; the ball bounces off its floor only
            // when falling faster than one gravity step, so a nearly resting ball stops triggering
            // bounces.
            ball.moveToTarget();
            ball.velocityY += gravity;
            ball.damp(0.99F);
            if (ball.y > ballFloorY && ball.velocityY > gravity) {
               ball.velocityY = -Math.abs(ball.velocityY);
               playBounceSound(time);
            }
            // A scored ball also bounces off the zone's sides and top, ballEdgeMargin from its
            // centre.
            if (targetHit) {
               if (x + ballEdgeMargin > zoneRight) {
                  ball.velocityX = -Math.abs(ball.velocityX);
                  playBounceSound(time);
               } else if (x - ballEdgeMargin < zoneLeft) {
                  ball.velocityX = Math.abs(ball.velocityX);
                  playBounceSound(time);
               }
               if (y - ballEdgeMargin < zoneTop) {
                  ball.velocityY = Math.abs(ball.velocityY);
                  playBounceSound(time);
               }
            }
            // After the aftermath a new round starts with a 0.3 intro wait, and the sub-section
            // arrows reappear.
            if (time > shotEndTime) {
               startRound(false);
               introEndTime = time + 0.3;
               navVisible = true;
            }
         }
         return;
      }
      // Intro and aim phase: characters ease into place, the ball glides to its rest target, and
      // the strip keeps drifting while the round is playable.
      playerA.smoothX();
      playerA.smoothY();
      playerB.smoothX();
      playerB.smoothY();
      ball.move();
      ball.applySpin();
      ball.moveToTarget();
      if (playable) {
         float drift = goalDrift;
         if (drift != 0.0F) {
            float left = goalLeft += drift;
            float right = goalRight += drift;
            if (left <= zoneLeft) {
               goalDrift = Math.abs(drift);
            } else if (right >= zoneRight) {
               goalDrift = -Math.abs(drift);
            }
         }
      }
      // introPending turns into aimReady once introEndTime has passed.
      if (introPending && time > introEndTime) {
         aimReady = true;
         introPending = false;
      }
   }

   /**
    * Pool counterpart of tickGoal: flight ends when the floater rises past the water line or after
    * one second, the result comes from the hitsTarget prediction, and the aftermath lasts 1.2. The
    * two characters' sinking and floating run alongside all of this.
    */
   private void tickPool(double time) {
      if (!aimReady && !introPending) {
         if (shotStarted) {
            appState.decay();
            playerA.smoothX();
            if (playerA.dy == 0.0F) {
               playerA.smoothY();
            } else {
               playerA.applyVelocityY();
            }
            playerB.smoothX();
            if (playerB.dy == 0.0F) {
               playerB.smoothY();
            } else {
               playerB.applyVelocityY();
            }
            if (floaterSprite.velocityX != 0.0F || floaterSprite.velocityY != 0.0F) {
               floaterSprite.move();
            }
            float x = floaterSprite.getCenterX();
            float y = floaterSprite.getCenterY();
            if (!ballLanded) {
               if (y > floaterWaterY) {
                  // Floater scale runs from 1.0 at rest to 0.5 at the water line; halfway up it is
                  // 0.75.
                  float scale = (y - floaterWaterY) * 0.5F / (floaterRestY - floaterWaterY) + 0.5F;
                  floaterSprite.setScale(scale, scale);
               }
               if (time > nextMoveTime) {
                  nextMoveTime = time + 999.0;
                  launchFloater(x, y);
               }
               float drift = floaterDrift;
               if (drift != 0.0F) {
                  // The front plate follows the back plate; the pair reverses at poolMinX and when
                  // its right end reaches poolMaxX.
                  scoreFront.x = scoreBack.x += drift;
                  float targetX = scoreBack.x;
                  if (targetX <= poolMinX) {
                     floaterDrift = Math.abs(drift);
                  } else if (targetX + floaterWidth >= poolMaxX) {
                     floaterDrift = -Math.abs(drift);
                  }
               }
               // Flight ends once the floater passes above the water line or its one second runs
               // out.
               if (y < floaterWaterY || time > shotEndTime) {
                  floaterSprite.accelX = 0.0F;
                  floaterSprite.accelY = 0.0F;
                  // Centres outside poolMinX to poolMaxX are out of bounds; inside, hitsTarget
                  // decides between a score and a plain landing in the water, which sets
                  // targetHit.
                  if (x > poolMaxX || x <= poolMinX) {
                     outOfBounds = true;
                  } else if (hitsTarget) {
                     scoredInPool = true;
                     floaterSave.coinScore.increment();
                     floaterSave.pouPoints.increment();
                     appState.coins.boostF.increment();
                     spawnCoin(x, y);
                     updateCoinLabel();
                     int score = floaterSave.coinScore.getValue();
                     if (score > floaterSave.highScore.getValue()) {
                        floaterSave.highScore.setValue(score);
                        floaterSave.highScoreRecord.setValue(241);
                        appState.achievementBoard.unlockByGroup(660, this);
                        appState.flagD = true;
                     }
                     scoreLabel.setText(App.getStringRes(R.string.score) + ": " + score);
                     app.soundController.playSound(SoundEffects.coinSound);
                     app.session.submitScore(floaterSave, score);
                  } else {
                     targetHit = true;
                  }
                  // A floater in the water settles 2 units below the surface at floaterScale; one
                  // out of bounds shrinks a little more, gets a target 5 horizontal and 3 vertical
                  // velocity steps ahead and stops.
                  if (scoredInPool || targetHit) {
                     floaterSprite.scaleX = floaterSprite.scaleY = floaterScale;
                     floaterSprite.setCenter(x, poolSurfaceY + this.uiScaleX * 2.0F);
                     floaterSprite.velocityY = 0.0F;
                     floaterSprite.velocityX = 0.0F;
                  } else if (outOfBounds) {
                     floaterSprite.scaleX = floaterSprite.scaleY = floaterScale - 0.05F;
                     floaterSprite.targetX = floaterSprite.x + floaterSprite.velocityX * 5.0F;
                     floaterSprite.targetY = floaterSprite.y + floaterSprite.velocityY * 3.0F;
                     floaterSprite.velocityY = 0.0F;
                     floaterSprite.velocityX = 0.0F;
                  }
                  // Any result but a score resets the streak.
                  if (!scoredInPool) {
                     floaterSave.coinScore.setValue(0);
                  }
                  ballLanded = true;
                  shotEndTime = time + 1.2;
               }
            } else {
               floaterSprite.moveToTarget();
               // A landed floater keeps gliding toward its target, bobs when it rests in the
               // water, and the next round starts after its 1.2 aftermath.
               if (scoredInPool || targetHit) {
                  // bob on the water surface
                  if (y < floaterWaterY) {
                     floaterSprite.velocityY += swimStep;
                  } else {
                     floaterSprite.velocityY -= swimStep;
                  }
               }
               floaterSprite.move();
               if (time > shotEndTime) {
                  startRound(false);
                  introEndTime = time + 0.3;
                  navVisible = true;
               }
            }
            // A sinking character accelerates down by fallStep, moving toward the target, until it
            // reaches its target height.
            if (leftSinking) {
               if (playerA.y < leftTargetY) {
                  playerA.dy += fallStep;
                  playerA.moveTowards(scoreBack.getCenterX(), scoreBack.getCenterY());
               } else {
                  // On a hit the character is placed at its height plus the floater's current bob
                  // offset and takes the floater's vertical speed, so it rides with it; before the
                  // floater has landed it sits 2 units low. A miss lands it 2 units below its
                  // target height with a splash.
                  if (hitsTarget) {
                     boolean landed = ballLanded;
                     playerA.y = leftTargetY + (landed ? y - floaterWaterY : this.uiScaleX * 2.0F);
                     playerA.dy = landed ? floaterSprite.velocityY : 0.0F;
                     playerA.celebrate();
                  } else {
                     playerA.y = leftTargetY + this.uiScaleX * 2.0F;
                     playerA.dy = 0.0F;
                     app.soundController.playSound(Math.random() < 0.5 ? SoundEffects.splash1Sound : SoundEffects.splash2Sound);
                  }
                  playerA.targetAngle = 0.0F;
                  playerA.moveTowards(0.0F, 0.0F);
                  leftSinking = false;
                  leftFloating = true;
               }
            } else if (leftFloating) {
               // Floating characters bob around their target heights by swimStep.
               playerA.dy = playerA.y < leftTargetY ? playerA.dy + swimStep : playerA.dy - swimStep;
            }
            if (rightSinking) {
               if (playerB.y < rightTargetY) {
                  playerB.dy += fallStep;
                  playerB.moveTowards(scoreBack.getCenterX(), scoreBack.getCenterY());
                  return;
               }
               if (hitsTarget) {
                  boolean landed = ballLanded;
                  playerB.y = rightTargetY + (landed ? y - floaterWaterY : this.uiScaleX * 2.0F);
                  playerB.dy = landed ? floaterSprite.velocityY : 0.0F;
                  playerB.celebrate();
               } else {
                  playerB.y = rightTargetY + this.uiScaleX * 2.0F;
                  playerB.dy = 0.0F;
                  app.soundController.playSound(Math.random() < 0.5 ? SoundEffects.splash1Sound : SoundEffects.splash2Sound);
               }
               playerB.targetAngle = 0.0F;
               playerB.moveTowards(0.0F, 0.0F);
               rightSinking = false;
               rightFloating = true;
            } else if (rightFloating) {
               playerB.dy = playerB.y < rightTargetY ? playerB.dy + swimStep : playerB.dy - swimStep;
            }
         }
         return;
      }
      // Aim phase: the target keeps drifting while playable and both characters move toward it.
      playerA.smoothX();
      playerA.smoothY();
      playerB.smoothX();
      playerB.smoothY();
      floaterSprite.move();
      floaterSprite.applySpin();
      floaterSprite.moveToTarget();
      if (playable) {
         float drift = floaterDrift;
         if (drift != 0.0F) {
            scoreFront.x = scoreBack.x += drift;
            float targetX = scoreBack.x;
            if (targetX <= poolMinX) {
               floaterDrift = Math.abs(drift);
            } else if (targetX + floaterWidth >= poolMaxX) {
               floaterDrift = -Math.abs(drift);
            }
         }
         playerA.moveTowards(scoreBack.getCenterX(), scoreBack.getCenterY());
         playerB.moveTowards(scoreBack.getCenterX(), scoreBack.getCenterY());
      }
      if (introPending && time > introEndTime) {
         aimReady = true;
         introPending = false;
      }
   }

   /**
    * Draws sky and ground rectangles split at skyBottomY, the scene image and the sun, then the
    * section; the order of the calls below decides what covers what. Navigation, title and camera
    * button are drawn only when no overlay is open.
    */
   @Override
   public void drawScene(Canvas canvas, float alpha) {
      canvas.drawRect(0.0F, 0.0F, this.width, skyBottomY, skyPaint);
      canvas.drawRect(0.0F, skyBottomY, this.width, this.height, groundPaint);
      skySprite.draw(canvas);
      canvas.drawOval(sunRect, sunPaint);
      int current = section;
      if (current == 1) {
         drawSections(canvas);
         playerB.draw(canvas);
         playerA.draw(canvas);
         // The door is drawn above everything in section 1, the only section where handleTap
         // checks it.
         drawFriendInfo(canvas);
         doorSprite.draw(canvas);
      } else if (current == 2) {
         drawSections(canvas);
         playerB.draw(canvas);
         playerA.draw(canvas);
         drawFriendInfo(canvas);
      } else if (current == 3) {
         drawSections(canvas);
         playerB.draw(canvas);
         playerA.draw(canvas);
         drawFriendInfo(canvas);
         // Rain and then the cloud are drawn over the characters.
         for (int i = 0; i < raindropCount; i++) {
            if (raindrops[i].y < this.height) {
               raindrops[i].drawInterpolated(canvas, alpha);
            }
         }
         cloudSprite.draw(canvas);
      } else if (current == 4) {
         if (subSection == 1) {
            // Aim and intro: the goal behind the characters, then the ball and score or, when
            // tired, the tired label.
            if (aimReady || introPending) {
               drawSections(canvas);
               playerB.draw(canvas);
               playerA.draw(canvas);
               if (!playable) {
                  tiredLabel.draw(canvas);
               } else {
                  ball.drawInterpolated(canvas, alpha);
                  scoreLabel.draw(canvas);
               }
            } else if (ballLanded && !missed) {
               // After a landed shot that was not a miss: a hit draws the ball in front of the
               // goal with the win label, while out of bounds draws the ball first so the goal
               // covers it. Characters stay on top in both cases.
               if (targetHit) {
                  drawSections(canvas);
                  goalWinLabel.draw(canvas);
                  ball.drawInterpolated(canvas, alpha);
                  scoreLabel.draw(canvas);
               } else {
                  ball.drawInterpolated(canvas, alpha);
                  scoreLabel.draw(canvas);
                  drawSections(canvas);
               }
               playerB.draw(canvas);
               playerA.draw(canvas);
            } else {
               // In flight or after a miss the ball is drawn over the goal and the characters.
               drawSections(canvas);
               playerB.draw(canvas);
               playerA.draw(canvas);
               ball.drawInterpolated(canvas, alpha);
               scoreLabel.draw(canvas);
            }
         } else {
            // while sliding, the pool overlays are drawn by drawSubSection
            boolean still = !sliding && !subSliding;
            // Aim and intro: pool, rim and score plates, then the floater and score or the tired
            // label, with the characters on top.
            if (aimReady || introPending) {
               drawSections(canvas);
               if (still) {
                  poolFront.draw(canvas);
               }
               if (playable) {
                  if (still) {
                     scoreBack.draw(canvas);
                     scoreFront.draw(canvas);
                  }
                  floaterSprite.drawInterpolated(canvas, alpha);
                  scoreLabel.draw(canvas);
               } else {
                  tiredLabel.draw(canvas);
               }
               playerB.draw(canvas);
               playerA.draw(canvas);
            } else {
               boolean scored = scoredInPool;
               drawSections(canvas);
               if (!scored) {
                  // Without a score, characters still diving are drawn between the back and front
                  // plates and behind the rim; once floating they are drawn behind the rim only.
                  if (!leftFloating) {
                     if (still) {
                        scoreBack.draw(canvas);
                     }
                     playerB.draw(canvas);
                     playerA.draw(canvas);
                     if (still) {
                        poolFront.draw(canvas);
                        scoreFront.draw(canvas);
                     }
                  } else {
                     playerB.draw(canvas);
                     playerA.draw(canvas);
                     if (still) {
                        poolFront.draw(canvas);
                     }
                  }
                  floaterSprite.drawInterpolated(canvas, alpha);
                  scoreLabel.draw(canvas);
               } else {
                  // After a score the floater sits inside the rim and the celebrating characters
                  // are drawn over it.
                  if (still) {
                     poolFront.draw(canvas);
                  }
                  floaterSprite.drawInterpolated(canvas, alpha);
                  scoreLabel.draw(canvas);
                  playerB.draw(canvas);
                  playerA.draw(canvas);
               }
            }
         }
         drawFriendInfo(canvas);
      } else if (current == 5) {
         // In the flower pot sub-section the characters are drawn behind the pot; with the spinner
         // they are in front.
         if (subSection == 3) {
            playerB.draw(canvas);
            playerA.draw(canvas);
            drawSections(canvas);
         } else {
            drawSections(canvas);
            playerB.draw(canvas);
            playerA.draw(canvas);
         }
         drawFriendInfo(canvas);
      }
      if (this.overlay == null) {
         sectionTitleLabel.draw(canvas);
         prevButton.draw(canvas);
         nextButton.draw(canvas);
         if (navVisible) {
            prevNakedButton.draw(canvas);
            nextNakedButton.draw(canvas);
         }
         cameraButton.draw(canvas);
      }
      super.drawScene(canvas, alpha);
   }

   public void startFlowerAnimations() {
      for (FlowerStem stem : flowerStems) {
         stem.startAnimation();
      }
   }

   @Override
   protected int getNumUiCoins() {
      return 5;
   }

   public int getSection() {
      return section;
   }

   @Override
   protected String getUiCoinBitmap() {
      return "coin/coin_sm.png";
   }

   /**
    * Handles a touch going down and always claims it. In section 3 a touch on the cloud starts
    * dragging it; in section 4, while aiming, it records the touch point and whether it lies
    * within the grab area.
    */
   @Override
   protected boolean isOverlayCapturing(float x, float y) {
      if (!super.isOverlayCapturing(x, y) && draggedSprite == null) {
         int current = section;
         if (current == 3) {
            if (cloudSprite.contains(x, y, false)) {
               draggedSprite = cloudSprite;
            }
         } else if (current == 4 && playable && aimReady) {
            touchDownX = x;
            touchDownY = y;
            // E.g. uiScaleX 2 in the goal game: a touch at most 100 units from centre horizontally
            // and 100 from restY vertically grabs the ball.
            ballTouched = Math.abs(this.centerX - x) <= swipeRangeX && Math.abs(restY - y) <= swipeRangeY;
         }
      }
      return true;
   }

   /**
    * Turns a horizontal swipe longer than half the width into a slide: one starting in the upper
    * half changes section, one starting between the middle and 70% of the height changes
    * sub-section while the arrows are visible. Rightward swipes go back, leftward ones forward,
    * and only an actual slide plays the click.
    */
   @Override
   public boolean dispatchOverlayDrag(float startX, float startY, float endX, float endY) {
      if (!super.dispatchOverlayDrag(startX, startY, endX, endY) && this.overlay == null) {
         if (startY < this.centerY) {
            float dx = endX - startX;
            if (dx > this.centerX) {
               slideSectionPrev();
            } else if (dx < -this.centerX) {
               slideSectionNext();
            } else {
               return true;
            }
         } else {
            if (!navVisible) {
               return true;
            }
            if (!(startY < this.height * 0.7)) {
               return true;
            }
            float dx = endX - startX;
            if (dx > this.centerX) {
               slideSubPrev();
            } else if (dx < -this.centerX) {
               slideSubNext();
            } else {
               return true;
            }
         }
         app.soundController.playSound(SoundEffects.clickSound);
      }
      return true;
   }

   /**
    * Acts as the back action: an open overlay gives way to its parent or closes; with none open
    * the app returns to the room with appState's mood.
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
         app.switchToRoomLater(appState.getMood(), appState, null);
      }
   }

   /**
    * Opens the settings menu over the current overlay, unless the settings menu is already the top
    * overlay.
    */
   @Override
   public void updateGame() {
      Popup current = this.overlay;
      if (current == null || !(current instanceof SettingsMenu)) {
         app.soundController.playSound(SoundEffects.clickSound);
         setOverlay(new SettingsMenu(app, appState, this, this.overlay));
      }
   }

   /**
    * Cycles forward 1, 2, 3, 4, 5 and back to 1, reopening the last-used game in sections 4 and 5;
    * the old section stays left and the new one slides in from the right. A running sub-section
    * slide is finished at once.
    */
   protected void slideSectionNext() {
      int current = section;
      leftSection = current;
      if (current == 1) {
         changeSection(2, 0);
      } else if (current == 2) {
         changeSection(3, 0);
      } else if (current == 3) {
         changeSection(4, app.lastPlayerScore);
      } else if (current == 4) {
         changeSection(5, app.lastGameScreen);
      } else if (current == 5) {
         changeSection(1, 0);
      }
      rightSection = section;
      slideOffset = this.width;
      slideLeft = true;
      sliding = true;
      if (subSliding) {
         subSliding = false;
         subSlideOffset = subSlideLeft ? 0.0F : this.width;
      }
   }

   /**
    * Handles a release: finishes a cloud drag, blinks a character when the press began and ended
    * on it, or, in section 4, steers or launches a shot. It always claims the event.
    */
   @Override
   public boolean dispatchOverlayPress(float startX, float startY, float endX, float endY, float velX, float velY) {
      if (!super.dispatchOverlayPress(startX, startY, endX, endY, velX, velY)) {
         if (draggedSprite != null) {
            draggedSprite.dragTo(endX, endY, false);
         } else if (playerA.hitTest(startX, startY) && playerA.hitTest(endX, endY)) {
            playerA.tryBlink(SystemClock.elapsedRealtime() / 1000.0);
         } else if (playerB.hitTest(startX, startY) && playerB.hitTest(endX, endY)) {
            // A successful blink on playerB raises fun; while fun is below 100 it also pays a coin
            // at most every two seconds.
            double time = SystemClock.elapsedRealtime() / 1000.0;
            if (playerB.tryBlink(time)) {
               appState.boostFun();
               if (appState.fun < 100.0 && time > nextCoinTime) {
                  nextCoinTime = time + 2.0;
                  appState.coins.boostC.increment();
                  spawnCoin(playerB.x, playerB.y);
                  app.soundController.playSound(SoundEffects.coinSound);
               }
            }
         } else if (section == 4 && this.overlay == null) {
            if (subSection == 1) {
               if (!aimReady) {
                  // steer the ball sideways while it flies
                  if (shotStarted && !ballLanded && SystemClock.elapsedRealtime() / 1000.0 > horizontalPushTime) {
                     // Each steering fling adds 3% of its horizontal speed, e.g. velX 500 adds 15.
                     ball.velocityX += 0.03F * velX;
                  }
                  return true;
               }
               // A shot needs a touch that began in the grab area and a release above the ball's
               // centre, i.e. an upward flick.
               if (!ballTouched || !(endY < ball.getCenterY())) {
                  return true;
               }
               // Launch speed is 10 scaled units in the flick's direction; a flick straight up
               // gives angle -π/2, so velocityX 0 and velocityY -10*uiScaleY.
               float angle = (float) Math.atan2(endY - touchDownY, endX - touchDownX);
               ball.velocityX = this.uiScaleX * 10.0F * (float) Math.cos(angle);
               ball.velocityY = this.uiScaleY * 10.0F * (float) Math.sin(angle);
               // An upward fling has negative velY, so a faster flick moves the end line higher
               // above the goal bottom; e.g. velY -200 with equal scales puts it 220 units above.
               ballLaunchY = goalBottomY + 1.1F * velY * this.uiScaleX / this.uiScaleY;
               // Spin follows the horizontal fling speed.
               ball.spin = velX / this.uiScaleX;
               double now = SystemClock.elapsedRealtime() / 1000.0;
               shotEndTime = 1.0 + now;
               // The flight gets one second; steering and the characters' reaction start 0.1 after
               // launch.
               nextMoveTime = horizontalPushTime = now + 0.1;
               ballTouched = false;
               aimReady = false;
               shotStarted = true;
               // pouPoints grows only when a shot starts on a zero streak, so an unbroken run of
               // scores counts as one game.
               if (goalSave.coinScore.getValue() == 0) {
                  goalSave.pouPoints.increment();
               }
            } else {
               if (!aimReady || !ballTouched || !(endY < floaterSprite.getCenterY())) {
                  return true;
               }
               float angle = (float) Math.atan2(endY - touchDownY, endX - touchDownX);
               floaterSprite.velocityX = this.uiScaleX * 10.0F * (float) Math.cos(angle);
               floaterSprite.velocityY = this.uiScaleY * 10.0F * (float) Math.sin(angle);
               // The pool flight always ends at the water surface, whatever the fling speed, and
               // the characters react after 0.15.
               floaterWaterY = poolSurfaceY;
               double now = SystemClock.elapsedRealtime() / 1000.0;
               shotEndTime = 1.0 + now;
               horizontalPushTime = now + 0.1;
               nextMoveTime = now + 0.15;
               ballTouched = false;
               aimReady = false;
               shotStarted = true;
               if (floaterSave.coinScore.getValue() == 0) {
                  floaterSave.pouPoints.increment();
               }
            }
            // The sub-section arrows hide for the shot and return when the next round starts.
            navVisible = false;
         }
      }
      return true;
   }

   /**
    * Mirror of slideSectionNext: cycles 5, 4, 3, 2, 1 and wraps from 1 to 5, with the new section
    * entering from the left.
    */
   protected void slideSectionPrev() {
      int current = section;
      rightSection = current;
      if (current == 1) {
         changeSection(5, app.lastGameScreen);
      } else if (current == 2) {
         changeSection(1, 0);
      } else if (current == 3) {
         changeSection(2, 0);
      } else if (current == 4) {
         changeSection(3, 0);
      } else if (current == 5) {
         changeSection(4, app.lastPlayerScore);
      }
      leftSection = section;
      slideOffset = 0.0F;
      slideLeft = false;
      sliding = true;
      if (subSliding) {
         subSliding = false;
         subSlideOffset = !subSlideLeft ? this.width : 0.0F;
      }
   }

   @Override
   public void onSensorChanged(SensorEvent event) {
   }

   /**
    * Handles a tap when no overlay is open: arrow buttons slide sections or, while visible,
    * sub-sections; the star toggles the like; the guestbook loads messages; the camera takes a
    * photo; and in section 1 the door calls switchToRoom with 1.
    */
   @Override
   public boolean handleTap(float x, float y) {
      if (!super.handleTap(x, y) && this.overlay == null) {
         if (nextButton.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            slideSectionNext();
         } else if (prevButton.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            slideSectionPrev();
         } else if (navVisible && nextNakedButton.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            slideSubNext();
         } else if (navVisible && prevNakedButton.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            slideSubPrev();
         } else if (starSprite.contains(x, y, false)) {
            // The sound reflects friendThumb.flipped before the toggle. The star and count are
            // rebuilt only in the callback, from friendThumb's fields at that time.
            app.soundController.playSound(friendThumb.flipped ? SoundEffects.clickSound : SoundEffects.buySound);
            app.session.setLike(friendThumb, !friendThumb.flipped, new Callback() {
               @Override
               public void run() {
                  FriendOutsideView.this.starSprite.setBitmap(AppUtils.loadAssetBitmap("star/star"
                        + (FriendOutsideView.this.friendThumb.flipped ? "L" : "")
                        + (FriendOutsideView.this.friendThumb.animated ? "R" : "") + ".png"));
                  FriendOutsideView.this.starCountLabel.setText("x" + FriendOutsideView.this.friendThumb.pouZ);
                  // After the update, a set flipped flag makes playerA try to speak.
                  if (FriendOutsideView.this.friendThumb.flipped) {
                     FriendOutsideView.this.playerA.trySpeak(SystemClock.elapsedRealtime() / 1000.0);
                  }
               }
            });
         } else if (guestbookSprite.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            final FriendOutsideView outsideView = this;
            // Messages load from offset 0; the callback opens the guestbook screen with them and
            // the next offset for further pages.
            app.session.loadMessages(friendThumb, 0, new MessagesCallback() {
               @Override
               public void onLoaded(ArrayList<GuestbookMessage> messages, int nextOffset) {
                  FriendOutsideView view = FriendOutsideView.this;
                  view.setOverlay(new GuestbookScreen(view.app, view.gameState, outsideView, null,
                        FriendOutsideView.this.friendThumb, messages, nextOffset, null));
               }
            });
         } else if (cameraButton.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.cameraSound);
            int current = section;
            // Before the photo, characters in section 5 stop following; elsewhere, unless a shot
            // is under way in section 4, each is pointed at the top of the other.
            // applyTargetOffsets then applies the poses.
            if (current == 5) {
               stopPlayers();
               playerA.applyTargetOffsets();
               playerB.applyTargetOffsets();
            } else if (current != 4 || !shotStarted) {
               playerA.moveTowards(playerB.x, playerB.y - playerB.getScaledHeight(playerB.getScale()));
               playerB.moveTowards(playerA.x, playerA.y - playerA.getScaledHeight(playerA.getScale()));
               playerA.applyTargetOffsets();
               playerB.applyTargetOffsets();
            }
            // In section 2 the pets look at each other and reset for the photo.
            if (section == 2) {
               syncPanels();
               leftPanel.reset();
               rightPanel.reset();
            }
            // Setting an overlay first makes drawScene skip the title, arrows and camera button in
            // the photo.
            setOverlay(new EmptyPopup(app, gameState, this));
            updateNameLabel();
            // lay the labels out for the photo, then put them back
            this.nameLabel.setPosition(this.uiScaleX * 15.0F, sectionTitleLabel.y);
            float homeY = this.homeLabel.y;
            this.homeLabel.setPosition(this.width - this.nameLabel.x, this.nameLabel.y);
            this.homeLabel.setAlign(Paint.Align.RIGHT);
            float titleX = sectionTitleLabel.x;
            sectionTitleLabel.setPosition(this.centerX, homeY);
            try {
               // The view is rendered into an RGB_565 bitmap the size of the view, the name and
               // title are drawn over it, and it is handed to the photo view; running out of
               // memory only shows a toast.
               Bitmap bitmap = Bitmap.createBitmap((int) this.width, (int) this.height, Bitmap.Config.RGB_565);
               Canvas photoCanvas = new Canvas(bitmap);
               drawScene(photoCanvas, 0.0F);
               this.nameLabel.draw(photoCanvas);
               sectionTitleLabel.draw(photoCanvas);
               setOverlay(new NewPhotoView(app, gameState, this, bitmap));
            } catch (OutOfMemoryError error) {
               app.showToastLater("Oups, not enough memory! Try again");
            }
            // The home label returns centred to its old height, which the title holds now, and the
            // title returns to its old x and to its old height, which nameLabel holds.
            this.homeLabel.setPosition(this.centerX, sectionTitleLabel.y);
            this.homeLabel.setAlign(Paint.Align.CENTER);
            sectionTitleLabel.setPosition(titleX, this.nameLabel.y);
         } else if (section == 1 && doorSprite.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            app.switchToRoom(1, gameState);
         }
      }
      return true;
   }

   /**
    * Does nothing when both values match the current ones, comparing the sub-section before
    * normalisation. section is set before setSubSection because normalisation depends on it.
    * Sections 1 to 3 use the default pose and hide the sub-section arrows; section 4 starts a
    * round and 5 places the characters for its sub-section, both showing the arrows.
    */
   public void changeSection(int newSection, int newSubSection) {
      if (newSection == section && newSubSection == subSection) {
         return;
      }
      section = newSection;
      stopPlayers();
      setSubSection(newSubSection);
      if (newSection == 1) {
         placePlayersDefault();
         navVisible = false;
      } else if (newSection == 2) {
         syncPanels();
         placePlayersDefault();
         navVisible = false;
      } else if (newSection == 3) {
         placePlayersDefault();
         navVisible = false;
      } else if (newSection == 4) {
         startRound(true);
         navVisible = true;
      } else if (newSection == 5) {
         placePlayersForSub();
         navVisible = true;
      }
      sectionTitleLabel.setText(OutsideView.getSectionTitle(newSection));
   }

   /**
    * Characters, and the pets in section 2, follow the finger except during a playable shot in
    * section 4.
    */
   @Override
   protected void onDrag(float x, float y) {
      if (section != 4 || !playable || !shotStarted) {
         playerA.moveTowards(x, y);
         playerB.moveTowards(x, y);
         if (section == 2) {
            leftPanel.lookAt(x, y);
            rightPanel.lookAt(x, y);
         }
      }
      if (this.overlay == null) {
         Sprite dragged = draggedSprite;
         // dragging the cloud over the flower box waters the flowers
         if (dragged != null && dragged == cloudSprite && y < rainMaxY && x > flowerBoxLeft && x < flowerBoxRight
               && appState.withered) {
            // Each qualifying drag event drops rain; every second one steps all stems, and once
            // the first stem has stopped swaying the wither is cured, a coin appears at the third
            // stem and both characters celebrate.
            dropRaindrop();
            flowerToggle = !flowerToggle;
            if (flowerToggle) {
               for (FlowerStem stem : flowerStems) {
                  stem.stepAnimation();
               }
               if (!flowerStems.get(0).swaying) {
                  appState.cureWither(this, true);
                  spawnCoin(flowerStems.get(2).getCenterX(), flowerStems.get(2).getCenterY());
                  playerA.celebrate();
                  playerB.celebrate();
                  app.soundController.playSound(SoundEffects.buySound);
               }
            }
         }
      }
   }

   /**
    * Swaps the ball image while keeping its centre, and takes the bounce sound id from
    * getLabelColor and its rate from getScale of the selected item.
    */
   public void setBall(BallEntry ballEntry) {
      BallItem item = ballEntry.getBall();
      float x = ball.getCenterX();
      float y = ball.getCenterY();
      ball.setBitmap(item.getImage());
      ball.setCenter(x, y);
      ballSoundId = item.getLabelColor();
      ballSoundRate = item.getScale();
   }

   /**
    * Puts the cloud at its home, 10 units right of centre and 55 above the bottom, and stores that
    * home for the release; layoutViews later sets a home relative to the bottom row.
    */
   public void setCloud(CloudItem cloudItem) {
      cloudSprite.setBitmap(cloudItem.loadBitmap(app));
      cloudSprite.setPosition(cloudX = this.centerX - cloudSprite.halfWidth + 10.0F * this.uiScaleX,
            cloudY = this.height - cloudSprite.halfHeight - this.uiScaleX * 55.0F);
   }

   /**
    * Swaps the floater image while keeping its centre; floaterOffset takes the item's getPrice
    * times uiScaleX.
    */
   public void setFloater(Floater floaterItem) {
      float x = floaterSprite.getCenterX();
      float y = floaterSprite.getCenterY();
      floaterSprite.setBitmap(floaterItem.loadIcon(app));
      floaterSprite.setCenter(x, y);
      floaterOffset = floaterItem.getPrice() * this.uiScaleX;
   }

   public void setFlower(Flower flower, int index) {
      flowerStems.get(index).setImage(flower);
   }

   /**
    * Centres the goal with its bottom at 70% of the height and sets both base heights 10 units
    * below that bottom, minus each character's width at kickRadius.
    */
   public void setGoal(GoalItem goal) {
      goalSprite.setBitmap(goal.loadImage(app));
      goalSprite.setPosition(this.centerX - goalSprite.halfWidth, this.height * 0.7F - goalSprite.height);
      leftBaseY = (goalBottomY = goalSprite.y + goalSprite.height) + this.uiScaleX * 10.0F - playerA.getScaledWidth(kickRadius);
      rightBaseY = goalBottomY + this.uiScaleX * 10.0F - playerB.getScaledWidth(kickRadius);
   }

   /**
    * Centres the pool at 70% of the height; poolTopY is the sprite's bottom edge and the water
    * surface lies the rim depth above it. The limits are mirrored about the centre: e.g. width
    * 1000, pool x 200 and inset 20 give poolMinX 240 and poolMaxX 760.
    */
   public void setPool(PoolType poolType) {
      poolSprite.setBitmap(poolType.loadImage(app));
      poolRimDepth = poolType.getWaterOffset() * this.uiScaleX;
      poolSurfaceOffset = poolType.getBottomOffset() * this.uiScaleX;
      poolInset = poolType.getRimWidth() * this.uiScaleX;
      poolSprite.setCenter(this.centerX, this.height * 0.7F);
      poolSurfaceY = (poolTopY = poolSprite.y + poolSprite.height) - poolRimDepth;
      poolMaxX = this.width - (poolMinX = poolSprite.x + poolInset * 2.0F);
      poolFront.setBitmap(poolType.loadRimImage(app));
      poolFront.x = poolSprite.x;
      poolFront.y = poolSprite.y;
   }

   /**
    * The flowers wither: every stem turns away until the cloud waters it again.
    */
   public void clearFlowers() {
      for (FlowerStem stem : flowerStems) {
         stem.startAnimation();
      }
   }

   /**
    * Stores the scene and recomputes the sky at once instead of waiting for the next timed
    * refresh.
    */
   public void setScene(Scene scene) {
      this.scene = scene;
      updateSky();
   }

   /**
    * A released cloud glides back home. The characters then realign in section 5 or stop at the
    * pot, realign outside a playable section 4, and stop in the goal game before a shot; in
    * section 2 the pets look at each other again.
    */
   @Override
   protected boolean onOverlayRelease(float x, float y) {
      if (!super.onOverlayRelease(x, y)) {
         Sprite dragged = draggedSprite;
         if (dragged != null) {
            if (dragged == cloudSprite) {
               cloudSprite.targetX = cloudX;
               cloudSprite.targetY = cloudY;
            }
            draggedSprite = null;
         }
      }
      int current = section;
      if (current == 5) {
         if (subSection != 3) {
            alignPlayers();
         } else {
            stopPlayers();
         }
      } else if (current != 4 || !playable) {
         alignPlayers();
      } else if (!shotStarted && subSection != 2) {
         stopPlayers();
      }
      if (section == 2) {
         syncPanels();
      }
      return true;
   }

   /**
    * Recomputes geometry from the view size and uiScaleX, then resets the current section's round
    * or pose; on the first call it applies the starting section and snaps both characters to their
    * targets and scales.
    */
   @Override
   protected void layoutViews() {
      super.layoutViews();
      skyBottomY = this.centerY + scene.getRowHeight() * this.uiScaleX;
      skySprite.setCenter(this.centerX, this.centerY);
      background.setBackOffset(this.centerX, this.height * 0.75F);
      sunRect.right = this.width;
      // The sun band spans the full width, from 45 units above the background's offset to 55 below
      // it.
      sunRect.bottom = (sunRect.top = background.offsetY - 45.0F * this.uiScaleX) + 100.0F * this.uiScaleX;
      dirtSprite.setPosition(this.uiScaleX * 98.0F, this.height * 0.73F);
      float dirtY = dirtSprite.getCenterY();
      for (FlowerStem stem : flowerStems) {
         stem.setPosition(dirtSprite.x, dirtY);
      }
      // Camera and prev sit at the top left and next mirrored at the right, all 85 units down; the
      // title is centred between prev and next.
      float buttonY = 85.0F * this.uiScaleX;
      float margin = this.uiScaleX * 15.0F;
      cameraButton.setPosition(margin, buttonY);
      prevButton.setPosition(cameraButton.x + cameraButton.width + margin, buttonY);
      nextButton.setPosition(this.width - cameraButton.x - nextButton.width, buttonY);
      float prevRight = prevButton.x + prevButton.width;
      sectionTitleLabel.setPosition(prevRight + (nextButton.x - prevRight) / 2.0F, this.uiScaleX * 124.0F);
      prevNakedButton.setPosition(0.0F, this.centerY);
      nextNakedButton.setPosition(this.width - nextNakedButton.width, prevNakedButton.y);
      float bottomY = this.height - 65.0F * this.uiScaleX;
      starSprite.setCenter(this.uiScaleX * 64.0F, bottomY);
      starCountLabel.setPosition(starSprite.getCenterX(), this.height - this.uiScaleX * 12.0F);
      guestbookSprite.setPosition(this.width - 15.0F * this.uiScaleX - guestbookSprite.width / 2.0F,
            this.uiScaleX * 10.0F + bottomY);
      doorSprite.setPosition(this.centerX - doorSprite.halfWidth, bottomY - doorSprite.halfHeight + this.uiScaleX * 5.0F);
      cloudSprite.setPosition(cloudX = this.centerX - cloudSprite.halfWidth + this.uiScaleX * 10.0F,
            cloudY = bottomY - cloudSprite.halfHeight + this.uiScaleX * 10.0F);
      flowerBoxRight = (flowerBoxLeft = dirtSprite.x) + dirtSprite.width;
      rainMaxY = this.height * 0.6F;
      // Parking every drop at the bottom edge hides it and keeps tick from moving it.
      for (int i = 0; i < raindropCount; i++) {
         raindrops[i].y = this.height;
      }
      scoreLabel.setPosition(this.centerX, this.height - this.uiScaleX * 10.0F);
      restY = this.height - this.uiScaleX * 80.0F;
      goalSprite.setPosition(this.centerX - goalSprite.halfWidth, this.height * 0.7F - goalSprite.height);
      leftBaseY = (goalBottomY = goalSprite.y + goalSprite.height) + this.uiScaleX * 10.0F - playerA.getScaledWidth(kickRadius);
      rightBaseY = goalBottomY + this.uiScaleX * 10.0F - playerB.getScaledWidth(kickRadius);
      // The zone is the goal sprite inset by 16 units on the left, right and top.
      float edge = 16.0F * this.uiScaleX;
      zoneLeft = goalSprite.x + edge;
      zoneRight = goalSprite.x + goalSprite.width - edge;
      zoneTop = edge + goalSprite.y;
      goalWinLabel.setPosition(this.centerX, goalSprite.y - this.uiScaleX * 10.0F);
      // Ball and floater both rest at restY, and those rests feed the scale formulas of the
      // flights.
      ball.setCenter(this.centerX, ballRestY = restY);
      poolSprite.setCenter(this.centerX, this.height * 0.7F);
      poolSurfaceY = (poolTopY = poolSprite.height + poolSprite.y) - poolRimDepth;
      poolMaxX = this.width - (poolMinX = poolInset * 2.0F + poolSprite.x);
      poolFront.x = poolSprite.x;
      poolFront.y = poolSprite.y;
      floaterSprite.setCenter(this.centerX, floaterRestY = restY);
      tiredLabel.setPosition(this.centerX, this.height - this.uiScaleX * 30.0F);
      flowerPot.setOffset(this.centerX, this.height * 0.76F);
      spinner.setPosition(this.centerX, flowerPot.offsetY);
      leftPanel.setPosition(this.width * 0.6F, this.height * 0.76F);
      rightPanel.setPosition(this.width * 0.4F, leftPanel.posY);
      int current = section;
      if (current == 4) {
         startRound(true);
      } else if (current == 5) {
         placePlayersForSub();
      } else {
         placePlayersDefault();
      }
      // initialSection is cleared after use, so later layouts keep the current section.
      if (initialSection != 0) {
         changeSection(initialSection, initialSubSection);
         initialSection = 0;
         playerA.snapToTarget();
         playerA.applyTargetScale();
         playerB.snapToTarget();
         playerB.applyTargetScale();
      }
   }
}
