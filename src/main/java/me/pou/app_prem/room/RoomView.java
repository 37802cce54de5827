/*
 * Runs the pet's home screen as six rooms (1 kitchen, 2 bathroom, 3 lab, 4 game room, 5 bedroom, 6
 * hall), swapped by buttons or horizontal swipes with an eased slide between two wallpapers. The
 * constructor loads sprites and applies the saved wallpapers, shower, soap, ball, pillow and lamp
 * through the public setters, then enters the start room. layoutViews places everything relative
 * to width, height and uiScaleX, tick animates only the visible room, and drawScene paints
 * wallpaper, pet, particles, props and navigation. A touch picks a dragTarget in
 * isOverlayCapturing, dispatchOverlayPress moves it and applies its effect, and onOverlayRelease
 * resolves the drop and clears it. The poops list is shared with other threads and locked on
 * itself when iterated.
 */
package me.pou.app_prem.room;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.SensorEvent;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import app.util2.AppUtils;
import app.util2.Geometry;

import app.overlay.EmptyPopup;
import app.overlay.Popup;

import potion.PotionHealth;
import potion.PotionSmallHealth;

import graphics.Sprite;
import graphics.TextLabel;

import outfit.PlaceholderEgg;
import app.state.GameState;
import app.fridge.FridgeList;
import app.fridge.FridgeView;
import shelf.RoomList;
import shelf.ShelfScreen;
import app.shop2.ShopView;
import app.settings.SettingsMenu;
import app.birthdate.BirthYearScreen;
import app.photo.NewPhotoView;
import app.lamp.LampItem;
import app.pillow.Pillow;
import app.pillow.PillowRef;
import app.balls.BallEntry;
import app.balls.BallItem;
import app.wallpaper.WallpaperItem;
import shower.ShowerItem;
import app.potions.Potion;
import food.Food;
import physics.Character;
import app.voice.VoiceCallback;
import sound.SoundEffects;
import poop.PoopSprite;
import game.GamePickerDialog;
import soap.Soap;
import callback.Callback;

/**
 * Fields fall into per-room groups; a prop's home coordinates are recorded when it is placed and
 * reused as its return target after a drag.
 */
public class RoomView extends AppView {
	/**
	 * One matrix for every tiled wallpaper shader; layoutViews translates it by centerX.
	 */
	private Matrix shaderMatrix;
	/**
	 * Loaded by setLamp; the lamp sprite switches between them whenever the light state changes or
	 * the bedroom is entered.
	 */
	private Bitmap lampOnBitmap, lampOffBitmap;
	/**
	 * Read by positionPillow for the pillow's vertical offset, so setPillow assigns it before
	 * positioning.
	 */
	private Pillow currentPillow;

	private FridgeList fridgeList;
	/**
	 * Cached size of the fridge list from refreshFridge; draw and hit-test code read this cache
	 * rather than the list.
	 */
	private int fridgeCount;
	/**
	 * Capacity of the bubble array; bubbleCount is set to the same 50, so every slot is filled.
	 */
	private final static int maxBubbles = 50;
	/**
	 * section is the current room 1–6 (0 before the first changeSection); leftSection and
	 * rightSection are the two rooms drawn during a slide.
	 */
	private int section, leftSection, rightSection;
	private boolean sliding;
	private boolean slidingLeft;
	/**
	 * Screen x of the border between the left and right room while sliding: the left room is drawn
	 * at slideOffset - width and the right room at slideOffset.
	 */
	private float slideOffset;
	/**
	 * Set when soaping earns a reward and consumed by the shower bonus in onDrag, so one soaping
	 * pays out at most one rinse bonus.
	 */
	private boolean pendingCoinSound;
	/**
	 * Top of the bottom strip; gets the shadow and also caps where a room-changing swipe may
	 * start.
	 */
	private float floorTop;
	private float bottomBarHeight;
	/**
	 * Time in seconds (elapsedRealtime / 1000) before which petting gives no further coin.
	 */
	private double cooldownUntil;
	private Sprite[] bubbles;
	/**
	 * bubbleIndex is the next slot of the bubble ring buffer to reuse; it wraps at bubbleCount.
	 */
	private int bubbleIndex, bubbleCount;

	/**
	 * The pet; the constructor also stores it as the superclass navigator.
	 */
	public Character character;
	private ArrayList<PoopSprite> poops;
	private Paint kitchenPaint;
	private Paint bathroomPaint;
	private Paint labPaint;
	private Paint gameRoomPaint;
	private Paint bedroomPaint;
	private Paint hallPaint;
	/**
	 * Prop currently held by the finger; chosen in isOverlayCapturing and reset to null in
	 * onOverlayRelease.
	 */
	private Sprite dragTarget;
	private Sprite cameraBtn;
	private Sprite nextRoomBtn;
	private Sprite prevRoomBtn;

	private Sprite helpBtn;
	private Sprite fridgeSprite;
	private Sprite fridgeItemSprite;
	/**
	 * Home position of the fridge item, where it returns after each drop; updated by
	 * refreshFridge.
	 */
	private float fridgeX, fridgeY;
	private Sprite doorSprite;
	private Sprite nextFridgeBtn;
	private Sprite prevFridgeBtn;

	private Sprite showerSprite;
	/**
	 * Home position of the shower, recorded in layoutViews.
	 */
	private float showerX, showerY;
	private Sprite raindrops[];
	/**
	 * Drops form a ring buffer like the bubbles; a drop whose y is at or below height counts as
	 * idle and is neither moved nor drawn.
	 */
	private int rainCount, rainIndex;
	private Sprite soapSprite;
	/**
	 * soapX and soapY are the soap's home position, recorded in layoutViews.
	 */
	private float soapX, soapY, soapRangeY;

	private RoomList shelfList;
	private Sprite shelfItemSprite;

	private Sprite shelfSprite;

	private int shelfCount;
	private float shelfX, shelfY;
	private Sprite nextShelfBtn;
	private Sprite prevShelfBtn;
	/**
	 * Distance from the pet's centre within which a dragged food item triggers character.onTap.
	 */
	private float touchRadius;
	private Sprite joystick;
	private Sprite ballSprite;
	/**
	 * Resting centre y of the ball, 80 scaled units above the bottom.
	 */
	private float ballBaseY;
	private Paint shadowPaint;
	private Sprite pillowSprite;
	/**
	 * Scaled offset of the shower's water outlet inside its bitmap; onDrag emits water from
	 * showerSprite.x + showerOffsetX to the right edge.
	 */
	private float showerOffsetX;
	private float showerOffsetY;
	private Sprite lampSprite;
	private Sprite closetSprite;
	private Sprite shopButton;

	/**
	 * Finger velocity from the previous drag sample, compared against the new one to decide
	 * whether the ball takes the new velocity.
	 */
	private float lastVelocityX, lastVelocityY;
	private int bounceSound;
	/**
	 * Sound id and playback rate for ball bounces, taken from the selected ball in setBall.
	 */
	private float bounceRate;
	private Sprite micSprite;
	private TextLabel micLabel;
	/**
	 * True after the ball was dragged and until it slows below uiScaleX on both axes; while set in
	 * the game room, the pet's and poops' eyes track the ball instead of the finger.
	 */
	private boolean ballDragged;

	private TextLabel roomNameLabel;
	private TextLabel coinsLabel;
	private TextLabel shopLabel;
	private TextLabel fridgeLabel;
	private TextLabel fridgeEmptyLabel;
	private TextLabel showerLabel;
	private TextLabel soapLabel;
	private TextLabel shelfNameLabel;
	private TextLabel shelfCountLabel;
	private TextLabel gamesLabel;
	private TextLabel ballLabel;
	private TextLabel lampLabel;
	private TextLabel closetLabel;
	private TextLabel outsideLabel;

	public RoomView(App context, GameState state, int startSection) {
		super(context, state);

		// Room title, width-limited to 170 scaled units and centred between the navigation arrows
		// by layoutViews.
		roomNameLabel = new TextLabel("", 28, Color.WHITE, 7, Color.BLACK, context.font, uiScaleX * 170);
		roomNameLabel.setAlign(Paint.Align.CENTER);

		shaderMatrix = new Matrix();
		nextRoomBtn = new Sprite(AppUtils.loadAssetBitmap("icons/next.png"));

		prevRoomBtn = new Sprite(AppUtils.loadAssetBitmap("icons/prev.png"));

		cameraBtn = new Sprite(AppUtils.loadAssetBitmap("icons/camera.png"));

		helpBtn = new Sprite(AppUtils.loadAssetBitmap("icons/help.png"));

		// The same Character instance serves as navigator and as the pet this view drives.
		navigator = character = new Character(context, state);
		touchRadius = uiScaleX * 150;
		shadowPaint = new Paint();
		// ARGB colour: black with alpha 0x64 (100 of 255), a translucent floor shadow.
		shadowPaint.setColor(0x6400_0000);

		shopButton = new Sprite(AppUtils.loadAssetBitmap("shop/shop.png"))
			.centerPivot();
		shopLabel = new TextLabel(context.getString(R.string.shop), 25, Color.BLACK,
			4, Color.WHITE, context.font, uiScaleX * 100);
		shopLabel.setAlign(Paint.Align.RIGHT);

		// These two bitmaps are shared by the fridge and shelf arrow buttons.
		Bitmap nextBitmap = AppUtils.loadAssetBitmap("icons/next.png");
		Bitmap prevBitmap = AppUtils.loadAssetBitmap("icons/prev.png");
		kitchenPaint = new Paint();
		setKitchenWallpaper(state.wallpapers.kitchen);

		// The fridge list belongs to the game state; this view only reads its current entry and
		// moves the selection.
		fridgeList = state.hygieneTask;

		fridgeSprite = new Sprite(AppUtils.loadAssetBitmap("fridges/fridge.png"))
			.centerPivot();
		fridgeLabel = new TextLabel(context.getString(R.string.fridge), 25, Color.BLACK,
			4, Color.WHITE, context.font, uiScaleX * 100);

		fridgeItemSprite = new Sprite(null)
			.centerPivot();
		// fade() in tick applies this step; after an item is eaten its alpha is set to 0, so the
		// next item comes back gradually.
		fridgeItemSprite.fadeStep = 5;
		fridgeEmptyLabel = new TextLabel("", 25, Color.BLACK, 4, Color.WHITE, context.font, uiScaleX * 260);
		fridgeEmptyLabel.setAlign(Paint.Align.CENTER);

		nextFridgeBtn = new Sprite(nextBitmap);
		prevFridgeBtn = new Sprite(prevBitmap);

		// All 50 bubbles start invisible (alpha 0), so none is drawn or animated until soap
		// rubbing sets one to 255; fadeStep -5 makes water fade them out.
		bubbleCount = 50;
		bubbles = new Sprite[maxBubbles];
		for (int i = 0; i < bubbleCount; i++) {
			Sprite bubble = new Sprite(null);
			bubble.velocityY = uiScaleX;
			bubble.setAlpha(0);
			bubble.fadeStep = -5;
			bubbles[i] = bubble;
		}

		// Drop count scales with screen aspect ratio: 1.667 gives 60, while 2.0 gives 60 * 2 /
		// 1.667 ≈ 71.98, truncated to 71.
		rainCount = (int) (60 * App.aspectRatio / 1.667f);
		Bitmap seedBitmap = AppUtils.loadAssetBitmap("clouds/raindrop.png");
		raindrops = new Sprite[rainCount];
		for (int i = 0; i < rainCount; i++) {
			Sprite sprite = new Sprite(seedBitmap);
			sprite.velocityY = uiScaleX * 7;
			raindrops[i] = sprite;
		}

		bathroomPaint = new Paint();
		setBathroomWallpaper(state.wallpapers.bathroom);
		showerSprite = new Sprite(null)
			.centerPivot();
		// setShower and setSoap need the sprites created just above, and setSoap also retextures
		// every bubble, so the bubbles must already exist.
		setShower(state.showers.current);
		showerLabel = new TextLabel(context.getString(R.string.shower), 25, Color.BLACK,
			4, Color.WHITE, context.font, uiScaleX * 130);
		soapSprite = new Sprite(null)
			.centerPivot();
		setSoap(state.soaps.selected);
		soapLabel = new TextLabel(context.getString(R.string.soap), 25, Color.BLACK, 4, Color.WHITE, context.font,
			uiScaleX * 180);
		soapLabel.setAlign(Paint.Align.CENTER);
		soapRangeY = uiScaleX * 60;

		labPaint = new Paint();
		setLaboratoryWallpaper(state.wallpapers.laboratory);

		shelfSprite = new Sprite(AppUtils.loadAssetBitmap("shelves/shelf.png"))
			.centerPivot();
		shelfNameLabel = new TextLabel(context.getString(R.string.shelf), 25, Color.BLACK, 4, Color.WHITE, context.font,
			uiScaleX * 100);
		shelfList = state.feedTask;

		shelfItemSprite = new Sprite(null)
			.centerPivot();
		shelfItemSprite.fadeStep = 5;
		shelfCountLabel = new TextLabel("", 25, Color.BLACK, 4, Color.WHITE, context.font, uiScaleX * 260);
		shelfCountLabel.setAlign(Paint.Align.CENTER);

		nextShelfBtn = new Sprite(nextBitmap);
		prevShelfBtn = new Sprite(prevBitmap);

		gameRoomPaint = new Paint();
		setGameRoomWallpaper(state.wallpapers.gameRoom);

		joystick = new Sprite(AppUtils.loadAssetBitmap("room/joystick.png"))
			.centerPivot();
		gamesLabel = new TextLabel(context.getString(R.string.games), 25, Color.BLACK, 4, Color.WHITE, context.font,
			uiScaleX * 130);
		gamesLabel.setAlign(Paint.Align.CENTER);
		ballSprite = new Sprite(null)
			.centerPivot();
		ballLabel = new TextLabel(context.getString(R.string.ball), 25, Color.BLACK, 4, Color.WHITE, context.font,
			uiScaleX * 180);
		ballLabel.setAlign(Paint.Align.CENTER);
		// setBall needs ballSprite and reads width, height and topBarHeight for clamping.
		setBall(state.balls.selected);

		bedroomPaint = new Paint();

		setBedroomWallpaper(state.wallpapers.bedroom);
		pillowSprite = new Sprite(null);
		// setPillow positions the pillow from the pet's position, so the Character must already
		// exist.
		setPillow(state.pillows.selected);
		lampSprite = new Sprite(null)
			.centerPivot();
		lampLabel = new TextLabel(context.getString(R.string.lamp), 25, Color.BLACK, 4, Color.WHITE, context.font,
			uiScaleX * 180);
		lampLabel.setAlign(Paint.Align.CENTER);
		setLamp(state.lamps.current);
		closetSprite = new Sprite(AppUtils.loadAssetBitmap("closets/closet.png"));
		closetLabel = new TextLabel(context.getString(R.string.closet), 25, Color.BLACK, 4, Color.WHITE, context.font,
			uiScaleX * 130);
		hallPaint = new Paint();

		setHallWallpaper(state.wallpapers.hall);

		// The microphone sprite and label exist only when the app can use the microphone; every
		// microphone method returns early when micSprite is null.
		if (context.canUseMicrophone()) {
			micSprite = new Sprite(AppUtils.loadAssetBitmap("room/micro.png"))
				.centerPivot();
			micLabel = new TextLabel("", 25, Color.BLACK, 4, Color.WHITE, context.font,
				uiScaleX * 180);
			micLabel.setAlign(Paint.Align.CENTER);
		}
		// section is still 0 here, so updateMicrophone only sets the mic sprite's alpha and label
		// and neither starts nor stops recording.
		updateMicrophone();

		doorSprite = new Sprite(AppUtils.loadAssetBitmap("room/door.png"))
			.centerPivot();
		outsideLabel = new TextLabel(context.getString(R.string.outside), 25, Color.BLACK, 4, Color.WHITE, context.font,
			uiScaleX * 130);
		poops = new ArrayList<>();

		// Must run last: changeSection reads the lamp bitmaps, the fridge and shelf lists and the
		// microphone state set up above; a startSection of 0 would return early.
		changeSection(startSection);
	}

	/**
	 * Stops recording, sends the pet back to its idle gaze (moveTowards(0, 0) is used throughout
	 * as the reset) and stops the mic sprite blinking.
	 */
	private void disableMicrophone() {
		if (micSprite == null) {
			return;
		}
		app.stopMicrophone();
		character.moveTowards(0, 0);
		micSprite.setBlinking(false);
	}

	/**
	 * Fills the whole screen with the room's paint; the bedroom also draws the pillow here so it
	 * slides with its wallpaper. Any value outside 1–6 draws nothing.
	 */
	private void drawWallpaper(int position, Canvas canvas) {
		switch (position) {
			case 1:
				canvas.drawRect(0, 0, width, height, kitchenPaint);
				break;
			case 2:
				canvas.drawRect(0, 0, width, height, bathroomPaint);
				break;
			case 3:
				canvas.drawRect(0, 0, width, height, labPaint);
				break;
			case 4:
				canvas.drawRect(0, 0, width, height, gameRoomPaint);
				break;
			case 5:
				canvas.drawRect(0, 0, width, height, bedroomPaint);
				pillowSprite.draw(canvas);
				break;
			case 6:
				canvas.drawRect(0, 0, width, height, hallPaint);
				break;
		}
	}

	private void drawBackground(Canvas canvas) {
		if (sliding) {
			// both rooms are drawn side by side while sliding
			canvas.save();
			// Example for kitchen to bathroom: slideOffset starts at width, so the kitchen sits at
			// x 0 and the bathroom just off the right edge; as the offset eases to 0 the bathroom
			// slides in.
			canvas.translate(slideOffset - width, 0);
			drawWallpaper(leftSection, canvas);
			canvas.translate(width, 0);
			drawWallpaper(rightSection, canvas);
			canvas.restore();
		} else {
			drawWallpaper(section, canvas);
		}
	}

	/**
	 * Only the bathroom has a particle layer: poops, visible bubbles (alpha above 0) and falling
	 * drops (y above the bottom edge) are drawn only when position is 2.
	 */
	private void drawParticles(int position, Canvas canvas) {
		switch (position) {
			case 2:
				synchronized (poops) {
					for (PoopSprite sprite : poops) {
						sprite.draw(canvas);
					}
				}
				for (int i = 0; i < bubbleCount; i++) {
					if (bubbles[i].alpha > 0) {
						bubbles[i].draw(canvas);
					}
				}
				for (int i = 0; i < rainCount; i++) {
					if (raindrops[i].y < height) {
						raindrops[i].draw(canvas);
					}
				}
				break;
		}
	}

	private void drawParticlesLayers(Canvas canvas) {
		if (sliding) {
			canvas.save();
			canvas.translate(slideOffset - width, 0);
			drawParticles(leftSection, canvas);
			canvas.translate(width, 0);
			drawParticles(rightSection, canvas);
			canvas.restore();
		} else {
			drawParticles(section, canvas);
		}
	}

	/**
	 * Starts recording on a separate thread so the caller is not held up by microphone start-up.
	 */
	private void enableMicrophone() {
		if (micSprite == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				app.startMicrophone(new VoiceCallback() {
					@Override
					public boolean isEnabled() {
						// Accepts voice input only in the hall with no overlay open; on acceptance
						// the mic blinks and the pet turns toward it.
						if (section == 6 && overlay == null) {
							micSprite.setBlinking(true);
							character.moveTowards(micSprite.getCenterX(), micSprite.getCenterY());
							return true;
						}
						return false;
					}

					@Override
					public void onPrepare() {
						micSprite.setBlinking(false);
					}

					@Override
					public void onBegin() {
						character.moveTowards(0, 0);
					}

					@Override
					public void onLevel(float level) {
						// Levels of 0.05 or less reset the face; higher levels are clamped to 1
						// before use, so 1.4 is passed as 1.
						if (level <= 0.05f) {
							character.faceView.reset();
						} else {
							if (level > 1) {
								level = 1;
							}
							character.faceView.applyExcited(level);
						}
					}

					@Override
					public void onStop() {
					}
				}, new Callback() {
					@Override
					public void run() {
						// Failure callback: marks the microphone disabled for the app and
						// refreshes the mic sprite and label.
						app.disableMicro = true;
						updateMicrophone();
					}
				});
			}
		}.start();
	}

	public static String getRoomName(int roomId) {
		// Maps a room number 1–6 to its localised name through getRoomStringId.
		return App.getStringRes(getRoomStringId(roomId));
	}

	private static int getRoomStringId(int roomId) {
		switch (roomId) {
			case 1:
				return R.string.kitchen;
			case 2:
				return R.string.bathroom;
			case 3:
				return R.string.lab;
			case 4:
				return R.string.gameroom;
			case 5:
				return R.string.bedroom;
			case 6:
				return R.string.hall;
		}
		return 0;
	}

	private void onBirthYearClosed() {
		// Restores the top bar that checkOnboarding hid for the birth-year screen, then shows the
		// room's tip.
		setShowingDefaultTopBar(true);
		showTips();
	}

	private void applyWallpaper(Paint paint, WallpaperItem item) {
		// A non-zero tint gives a solid colour: subtracting 0x01000000 from a 24-bit value sets
		// the alpha byte to 0xFF, so 0x336699 becomes 0xFF336699. The shader is cleared so the
		// colour shows.
		int color = item.tint;
		if (color != 0) {
			paint.setColor(color - 16777216);
			paint.setShader(null);
		} else {
			// Without a tint the wallpaper bitmap is tiled in both directions; if getBitmap
			// returns null the paint keeps its previous colour or shader.
			Bitmap bitmap = item.getBitmap(app);
			if (bitmap != null) {
				BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				shader.setLocalMatrix(shaderMatrix);
				paint.setShader(shader);
			}
		}
	}

	private void checkOnboarding() {
		// Runs on each room change and performs only the first step that applies: name prompt,
		// else birth-year screen, else tips. askName is cleared before prompting so the name is
		// requested once.
		if (app.askName && app.account.name.equals("")) {
			app.askName = false;
			app.showNameInput(new App.InputCallback() {
				@Override
				public void onInput(String name) {
					app.account.setName(name, null);
				}
			}, "");
		} else if (app.birthYear == 0) {
			setShowingDefaultTopBar(false);
			setOverlay(new BirthYearScreen(app, gameState, this, null));
			overlay.setDismissListener(() -> onBirthYearClosed());
		} else {
			showTips();
		}
	}

	private void showTips() {
		// The kitchen welcome plays only while no food has been eaten; the bathroom tip shows only
		// while the pet is dirty and nothing has been cleaned yet.
		if (app.showTips) {
			if (section == 1) {
				if (gameState.statsBoard.foodEaten.getValue() != 0) {
					return;
				}
				app.soundController.playSound(SoundEffects.welcomeSound);
				app.showRoomInfoLater(R.string.welcome, R.string.welcome_txt, false);
			} else if (section == 2) {
				if (!gameState.dirty || gameState.statsBoard.getCleanCount() != 0) {
					return;
				}
				app.showRoomInfoLater(R.string.bathroom, R.string.bathroom_tip, false);
			}
		}
	}

	private void positionPillow() {
		// Centred horizontally; vertically at the pet's centre plus half its bounds height plus
		// the pillow's scaled base offset. onFrame calls this each frame so the pillow tracks the
		// pet.
		pillowSprite.setPosition(centerX - pillowSprite.halfWidth,
			character.y + character.boundsHeight / 2 + currentPillow.getBaseOffset() * uiScaleX);
	}

	@Override
	public void setOverlay(Popup popup) {
		// In the hall, the app's microphone permission check is suspended for 750L around every
		// overlay change.
		if (section == 6) {
			App.disableMicroPermissionCheck(750L);
		}
		super.setOverlay(popup);
	}

	@Override
	public void tick(double deltaSeconds) {
		super.tick(deltaSeconds);

		// Slides ease by a fifth of the remaining distance per tick. Leftward with width 1000:
		// 1000, 800, 640, … and stop once the integer part hits 0. Rightward stops when
		// (int)(offset + 1) equals width, e.g. 999.2 gives 1000.
		if (sliding) {
			if (slidingLeft) {
				slideOffset -= slideOffset / 5;
				if ((int) slideOffset == 0) {
					sliding = false;
				}
			} else {
				slideOffset += (width - slideOffset) / 5;
				if ((int) (slideOffset + 1) == width) {
					sliding = false;
				}
			}
		}

		character.update(deltaSeconds);
		// Only the current room's props are animated; the other rooms stay frozen until entered.
		switch (section) {
			case 1:
				// The fridge item blinks while the pet is hungry.
				fridgeItemSprite.setBlinking(gameState.hungry);
				fridgeItemSprite.update(deltaSeconds);
				fridgeItemSprite.move();
				fridgeItemSprite.fade();
				break;
			case 2:
				showerSprite.update(deltaSeconds);
				showerSprite.move();
				for (int i = 0; i < rainCount; i++) {
					if (raindrops[i].y < height) {
						raindrops[i].move();
					}
				}
				// The soap blinks while the pet is dirty; visible bubbles rise each tick.
				soapSprite.setBlinking(gameState.dirty);
				soapSprite.update(deltaSeconds);
				soapSprite.move();
				for (int i = 0; i < bubbleCount; i++) {
					if (bubbles[i].alpha > 0) {
						bubbles[i].rise();
					}
				}
				break;
			case 3:
				shelfItemSprite.update(deltaSeconds);
				shelfItemSprite.move();
				shelfItemSprite.fade();
				break;
			case 4:
				// The joystick blinks while fun is below 30.
				joystick.setBlinking(gameState.fun < 30);
				joystick.update(deltaSeconds);
				// A held ball is positioned by the finger; a free ball moves, spins and loses 1%
				// of its speed per tick.
				if (dragTarget != ballSprite) {
					ballSprite.move();
					ballSprite.applySpin();
					ballSprite.damp(0.99f);
					// bounce off the room edges
					boolean bounced = true;
					// At most one edge is handled per tick because of the else-if chain; the
					// velocity component is forced to point back into the room rather than simply
					// negated, so a ball already moving inward is not flipped again.
					if (ballSprite.x < 0) {
						ballSprite.velocityX = Math.abs(ballSprite.velocityX);
					} else if (ballSprite.x + ballSprite.width > width) {
						ballSprite.velocityX = -Math.abs(ballSprite.velocityX);
					} else if (ballSprite.y < topBarHeight) {
						ballSprite.velocityY = Math.abs(ballSprite.velocityY);
					} else if (ballSprite.y + ballSprite.height > height) {
						ballSprite.velocityY = -Math.abs(ballSprite.velocityY);
					} else {
						bounced = false;
					}
					if (bounced) {
						// Each bounce sets spin from the horizontal speed in scaled units and
						// plays the ball's bounce sound.
						ballSprite.spin = ballSprite.velocityX / uiScaleX;
						app.soundController.playWithRate(bounceSound, bounceRate);
					}
					if (ballDragged) {
						// A thrown ball counts as stopped once both speed components fall below
						// uiScaleX; then the pet and poops look back to idle. While it still
						// moves, gameState.decay() runs every tick.
						if (Math.abs(ballSprite.velocityX) < uiScaleX && Math.abs(ballSprite.velocityY) < uiScaleX) {
							ballDragged = false;
							character.moveTowards(0, 0);
							synchronized (poops) {
								for (PoopSprite sprite : poops) {
									sprite.updateEyes(0, 0);
								}
							}
						} else {
							gameState.decay();
						}
					}
				}
				// The pet and every poop's eyes follow the ball's centre while it is thrown.
				if (ballDragged) {
					float cx = ballSprite.getCenterX();
					float cy = ballSprite.getCenterY();
					character.moveTowards(cx, cy);
					synchronized (poops) {
						for (PoopSprite sprite : poops) {
							sprite.updateEyes(cx, cy);
						}
					}
				}
				break;
			case 5:
				// The lamp blinks when the light is on and the pet is tired, or off while the pet
				// is awake, hinting that it should be toggled.
				lampSprite.setBlinking(gameState.light && gameState.tired ||
					!gameState.light && !gameState.sleeping);
				lampSprite.update(deltaSeconds);
				break;
			case 6:
				if (micSprite != null) {
					micSprite.update(deltaSeconds);
				}
				break;
		}
	}

	/**
	 * Places a poop fully inside the screen horizontally, with y on a parabola: 140 scaled units
	 * below the pet at its x, rising by 50 * (distance / centerX)² units. With uiScaleX 1 and px
	 * 360 from the pet where centerX is 360, py = pet y + 90.
	 */
	public void spawnPoop() {
		PoopSprite poop = new PoopSprite();
		float px = (float) (poop.halfWidth + Math.random() * (width - poop.width));
		float py = (float) (character.y + 140 * uiScaleX -
			50 * uiScaleX * Math.pow(Math.abs(px - character.x) / centerX, 2));
		poop.setCenter(px, py);
		poops.add(poop);
	}

	public void refreshFridge() {
		// Caches the size; an empty fridge shows only the empty message, 30 units above the
		// bottom.
		if ((fridgeCount = fridgeList.size()) == 0) {
			fridgeEmptyLabel.setText(app.getString(R.string.fridge_empty));
			fridgeEmptyLabel.setPosition(centerX, height - uiScaleX * 30);
		} else {
			// Shows the current entry 80 units above the bottom, records that spot as the return
			// position and labels it as name plus " x" plus the count.
			CountedRef entry = fridgeList.current;
			Food food = (Food) entry.ref.get();
			fridgeItemSprite.setBitmap(food.getDetails().getBitmap());
			fridgeItemSprite.setCenter(centerX, height - uiScaleX * 80);
			fridgeX = fridgeItemSprite.x;
			fridgeY = fridgeItemSprite.y;
			fridgeEmptyLabel.setText(food.getDetails().getName() + " x" + entry.count);
			fridgeEmptyLabel.setPosition(centerX, height - uiScaleX * 10);
		}
	}

	public void updateMicrophone() {
		if (micSprite == null) {
			return;
		}
		// Disabled: stops recording if in the hall, dims the mic sprite to alpha 128 and labels it
		// off. Enabled: starts recording if in the hall.
		if (app.disableMicro) {
			if (section == 6) {
				disableMicrophone();
			}
			micSprite.setAlpha(128);
			micLabel.setText(App.getStringRes(R.string.off));
		} else {
			if (section == 6) {
				enableMicrophone();
			}
			micSprite.setAlpha(255);
			micLabel.setText(App.getStringRes(R.string.microphone));
		}
	}

	public void refreshShelf() {
		// Same as refreshFridge for the shelf, plus blinking of health potions while health is
		// low.
		if ((shelfCount = shelfList.size()) == 0) {
			shelfCountLabel.setText(app.getString(R.string.shelf_empty));
			shelfCountLabel.setPosition(centerX, height - uiScaleX * 30);
		} else {
			CountedHandle entry = shelfList.current;
			Potion potion = (Potion) entry.ref.get();
			shelfItemSprite.setBitmap(potion.loadIcon(app));
			shelfItemSprite.setCenter(centerX, height - uiScaleX * 80);
			shelfX = shelfItemSprite.x;
			shelfY = shelfItemSprite.y;
			shelfCountLabel.setText(potion.getDisplayName() + " x" + entry.count);
			shelfCountLabel.setPosition(centerX, height - uiScaleX * 10);
			shelfItemSprite.setBlinking(gameState.lowHealth &&
				(potion instanceof PotionHealth || potion instanceof PotionSmallHealth));
		}
	}

	@Override
	public void drawScene(Canvas canvas, float interpolation) {
		// Particles are drawn over the pet, then the floor shadow strip from floorTop to the
		// bottom.
		drawBackground(canvas);
		character.draw(canvas);
		drawParticlesLayers(canvas);
		canvas.drawRect(0, floorTop, width, height, shadowPaint);
		shopButton.draw(canvas);
		shopLabel.draw(canvas);
		switch (section) {
			case 1:
				fridgeSprite.draw(canvas);
				fridgeLabel.draw(canvas);
				fridgeEmptyLabel.draw(canvas);
				if (fridgeCount > 0) {
					if (fridgeCount > 1) {
						nextFridgeBtn.draw(canvas);
						prevFridgeBtn.draw(canvas);
					}
					fridgeItemSprite.draw(canvas);
				}
				break;
			case 2:
				soapLabel.draw(canvas);
				soapSprite.draw(canvas);
				showerLabel.draw(canvas);
				showerSprite.draw(canvas);
				break;
			case 3:
				shelfNameLabel.draw(canvas);
				shelfSprite.draw(canvas);
				shelfCountLabel.draw(canvas);
				if (shelfCount > 0) {
					if (shelfCount > 1) {
						nextShelfBtn.draw(canvas);
						prevShelfBtn.draw(canvas);
					}
					shelfItemSprite.draw(canvas);
				}
				break;
			case 4:
				joystick.draw(canvas);
				gamesLabel.draw(canvas);
				ballLabel.draw(canvas);
				// A held ball is drawn at its exact position; a free ball is drawn interpolated
				// between ticks.
				if (dragTarget == ballSprite) {
					ballSprite.draw(canvas);
				} else {
					ballSprite.drawInterpolated(canvas, interpolation);
				}
				break;
			case 5:
				closetSprite.draw(canvas);
				closetLabel.draw(canvas);
				lampSprite.draw(canvas);
				lampLabel.draw(canvas);
				// darken the room while the light is off
				if (!gameState.light) {
					// The darkening is drawn after the bedroom props but before the navigation
					// buttons, so those stay bright.
					canvas.drawColor(0x88000000);
				}
				break;
			case 6:
				doorSprite.draw(canvas);
				outsideLabel.draw(canvas);
				if (micSprite != null) {
					micSprite.draw(canvas);
					micLabel.draw(canvas);
				}
				break;
		}
		// Navigation and the room name are drawn only without an overlay, which also keeps them
		// out of camera photos; super draws afterwards, so overlays end up on top.
		if (overlay == null) {
			roomNameLabel.draw(canvas);
			prevRoomBtn.draw(canvas);
			nextRoomBtn.draw(canvas);
			cameraBtn.draw(canvas);
			helpBtn.draw(canvas);
		}
		super.drawScene(canvas, interpolation);
	}

	// slides to the next room
	protected void nextRoom() {
		// The old room becomes the left side before changeSection updates section; the cycle runs
		// 1→2→…→6→1.
		leftSection = section;
		switch (section) {
			case 1:
				changeSection(2);
				break;
			case 2:
				changeSection(3);
				break;
			case 3:
				changeSection(4);
				break;
			case 4:
				changeSection(5);
				break;
			case 5:
				changeSection(6);
				break;
			case 6:
				changeSection(1);
				break;
		}
		rightSection = section;
		slideOffset = width;
		slidingLeft = true;
		sliding = true;
	}

	// slides to the previous room
	protected void previousRoom() {
		// The old room becomes the right side; slideOffset 0 puts the new room off the left edge,
		// and it eases in as the offset grows to width. The cycle runs 1→6, 2→1, and so on.
		rightSection = section;
		switch (section) {
			case 1:
				changeSection(6);
				break;
			case 2:
				changeSection(1);
				break;
			case 3:
				changeSection(2);
				break;
			case 4:
				changeSection(3);
				break;
			case 5:
				changeSection(4);
				break;
			case 6:
				changeSection(5);
				break;
		}
		leftSection = section;
		slideOffset = 0;
		slidingLeft = false;
		sliding = true;
	}

	@Override
	public void clearOverlay() {
		// Same 750L suspension of the microphone permission check as in setOverlay.
		if (section == 6) {
			App.disableMicroPermissionCheck(750L);
		}
		super.clearOverlay();
	}

	public void changeSection(int newSection) {
		// Re-entering the current room does nothing, so no refresh, light change or onboarding
		// runs.
		if (section == newSection) {
			return;
		}
		switch (newSection) {
			case 1:
				// Kitchen and lab reload their current item; the bedroom picks the lamp image
				// matching the light state.
				refreshFridge();
				break;
			case 2:
				break;
			case 3:
				refreshShelf();
				break;
			case 4:
				break;
			case 5:
				lampSprite.setBitmap(gameState.light ? lampOnBitmap : lampOffBitmap);
				break;
			case 6:
				break;
		}

		// every room except the bedroom turns the light on
		if (newSection == 1 || newSection == 2 || newSection == 3 || newSection == 4 || newSection == 6) {
			// Leaving for any room other than the bedroom therefore wakes a sleeping pet.
			gameState.light = true;
			gameState.wakeUp();
			character.updateIdle();
		}
		roomNameLabel.setText(getRoomName(newSection));

		// The hall starts recording when the microphone is enabled; every other room stops it.
		if (newSection == 6 && !app.disableMicro) {
			enableMicrophone();
		} else {
			disableMicrophone();
		}

		// section changes only after the refresh and microphone steps; checkOnboarding and
		// showTips then read the new room.
		section = newSection;
		checkOnboarding();
	}

	@Override
	public void onPause() {
		// Recording is stopped when the view pauses, stops or hides while in the hall, and
		// restarted in onResume.
		super.onPause();
		if (section == 6) {
			disableMicrophone();
		}
	}

	@Override
	protected int getNumUiCoins() {
		return 2;
	}

	public int getSection() {
		return section;
	}

	@Override
	protected String getUiCoinBitmap() {
		return "coin/coin_sm.png";
	}

	@Override
	public void onResume() {
		super.onResume();
		if (section == 6 && !app.disableMicro) {
			enableMicrophone();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (section == 6) {
			disableMicrophone();
		}
	}

	@Override
	protected boolean isOverlayCapturing(float x, float y) {
		if (super.isOverlayCapturing(x, y)) {
			return true;
		}
		if (dragTarget != null) {
			return true;
		}
		switch (section) {
			case 1:
				if (fridgeCount > 0 && fridgeItemSprite.contains(x, y, false)) {
					dragTarget = fridgeItemSprite;
				}
				return true;
			case 2:
				if (showerSprite.contains(x, y, false)) {
					dragTarget = showerSprite;
				} else if (soapSprite.contains(x, y, false)) {
					dragTarget = soapSprite;
				}
				return true;
			case 3:
				if (shelfCount > 0 && shelfItemSprite.contains(x, y, false)) {
					dragTarget = shelfItemSprite;
				}
				return true;
			case 4:
				if (ballSprite.contains(x, y, false)) {
					dragTarget = ballSprite;
				}
				return true;
			case 5:
				return true;
			case 6:
				return true;
			default:
				return true;
		}
	}

	@Override
	public boolean dispatchOverlayDrag(float fromX, float fromY, float toX, float toY) {
		// A swipe changes room only if it starts above floorTop with no overlay and travels more
		// than half the width. With width 1080 (centerX 540), dragging right from x 100 to 700
		// (600 px) goes to the previous room.
		if (super.dispatchOverlayDrag(fromX, fromY, toX, toY)) {
			return true;
		}
		if (fromY < swipeMaxY && overlay == null) {
			if (toX - fromX > centerX) {
				// swiped right: navigate to the previous section
				previousRoom();
				app.soundController.playSound(SoundEffects.clickSound);
			} else if (toX - fromX < -centerX) {
				// swiped left: navigate to the next section
				nextRoom();
				app.soundController.playSound(SoundEffects.clickSound);
			}
			return true;
		}
		return true;
	}

	@Override
	public void updateOverlay() {
		// Goes back to the parent overlay, closes the overlay or moves the app to the background
		if (overlay != null) {
			app.soundController.playSound(SoundEffects.clickSound);
			// Back returns to the parent popup if there is one; a BirthYearScreen with no parent
			// cannot be closed this way.
			Popup parent = overlay.parent;
			if (parent != null) {
				setOverlay(parent);
			} else if (!(overlay instanceof BirthYearScreen)) {
				clearOverlay();
			}
		} else {
			app.soundController.playSound(SoundEffects.clickSound);
			app.moveTaskToBack(true);
		}
	}

	@Override
	public void updateGame() {
		// Opens the settings menu unless it is already open
		if (overlay == null || !(overlay instanceof SettingsMenu)) {
			app.soundController.playSound(SoundEffects.clickSound);
			setOverlay(new SettingsMenu(app, gameState, this, overlay));
		}
	}

	@Override
	public void onFrame(float deltaSeconds) {
		// Keeps the pillow under the pet every frame.
		positionPillow();
	}

	@Override
	public boolean dispatchOverlayPress(float originX, float originY, float cursorX, float cursorY, float vx, float vy) {
		if (super.dispatchOverlayPress(originX, originY, cursorX, cursorY, vx, vy)) {
			return true;
		}
		// While a prop is held it follows the finger, and each kind applies its own effect during
		// the move.
		if (dragTarget != null) {
			dragTarget.dragTo(cursorX, cursorY, false);
			if (dragTarget == soapSprite) {
				if (character.overlaps(soapSprite)) {
					// release a soap bubble where the soap rubs the pet
					Sprite bubble = bubbles[bubbleIndex++];
					if (bubbleIndex == bubbleCount) {
						bubbleIndex = 0;
					}
					bubble.setCenter(soapSprite.getCenterX(), soapSprite.getCenterY());
					bubble.setVelocity(0, 0);
					bubble.spin = (float) Math.random();
					if (Math.random() < 0.5) {
						bubble.spin = -bubble.spin;
					}
					bubble.setAlpha(255);

					// When rubbing counts, a coin, wash sound and pending rinse bonus are granted,
					// and the shower blinks to prompt rinsing.
					if (character.onTouchMove(this)) {
						spawnCoin(soapSprite.getCenterX(), soapSprite.getCenterY());
						updateCoinLabel();
						app.soundController.playSound(SoundEffects.washSound);
						pendingCoinSound = true;
						showerSprite.setBlinking(true);
					}
				}
			} else if (dragTarget == fridgeItemSprite) {
				// Food held within touchRadius of the pet's centre makes it react through onTap;
				// eating happens only on release.
				if (Geometry.distance(cursorX, cursorY, character.x, character.y) < touchRadius) {
					character.onTap((Food) fridgeList.current.ref.get());
				}
			} else if (dragTarget == ballSprite) {
				ballSprite.dragTo(cursorX, cursorY, true);
				float prevAbsX = Math.abs(lastVelocityX);
				float currAbsX = Math.abs(vx);
				float prevAbsY = Math.abs(lastVelocityY);
				float currAbsY = Math.abs(vy);
				// The ball takes the finger's new velocity only if neither axis dropped by 10 or
				// more. Last vx 40, new 35: 35 > 30, taken; new 25: kept at the previous value, so
				// slowing down just before release does not weaken the throw.
				if (currAbsX > prevAbsX - 10 && currAbsY > prevAbsY - 10) {
					ballSprite.velocityX = vx;
					ballSprite.velocityY = vy;
				}
				lastVelocityX = vx;
				lastVelocityY = vy;
				ballDragged = true;
			}
			return true;
		} else if (gameState.light &&
			character.hitTest(originX, originY) &&
			character.hitTest(cursorX, cursorY)) {
			// petting: reward at most once every two seconds
			double now = SystemClock.elapsedRealtime() / 1000.0;
			// Petting needs the light on and both touch points on the pet; tryBlink returning
			// false ends it with no effect.
			if (!character.tryBlink(now)) {
				return true;
			}
			gameState.boostFun();
			// Fun is raised on every accepted stroke, but a coin comes only while fun is below 100
			// and the cooldown has expired; the cooldown is renewed for 2 seconds.
			if (gameState.fun < 100 && now > cooldownUntil) {
				cooldownUntil = now + 2.0;
				gameState.coins.boostC.increment();
				updateCoinLabel();
				spawnCoin(character.x, character.y);
				app.soundController.playSound(SoundEffects.coinSound);
			}
			if (section == 6) {
				// In the hall, petting suspends the microphone permission check for 1500L.
				App.disableMicroPermissionCheck(1500L);
			}
		}
		return true;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	@Override
	public boolean handleTap(float x, float y) {
		// Order of precedence: navigation and camera buttons (only without an overlay), then
		// poops, then the current room's props.
		if (super.handleTap(x, y)) {
			return true;
		}
		if (overlay == null && nextRoomBtn.contains(x, y, false)) {
			app.soundController.playSound(SoundEffects.clickSound);
			nextRoom();
		} else if (overlay == null && prevRoomBtn.contains(x, y, false)) {
			app.soundController.playSound(SoundEffects.clickSound);
			previousRoom();
		} else if (overlay == null && cameraBtn.contains(x, y, false)) {
			app.soundController.playSound(SoundEffects.cameraSound);
			// Before the photo the pet and poops stop looking at the finger, except when the
			// game-room ball is being watched after a throw.
			if (section != 4 || !ballDragged) {
				character.moveTowards(0, 0);
				character.resetPose();
				synchronized (poops) {
					for (PoopSprite sprite : poops) {
						sprite.updateEyes(0, 0);
					}
				}
			}
			// An empty popup is set first; with an overlay present drawScene omits the navigation
			// buttons, so they are left out of the photo.
			setOverlay(new EmptyPopup(app, gameState, this));
			float offset = roomNameLabel.x;
			// For the photo the room name moves to the left edge and a coin count is placed the
			// same distance from the right edge.
			roomNameLabel.x = uiScaleX * 15;
			roomNameLabel.setAlign(Paint.Align.LEFT);
			hideCoins();
			coinsLabel = new TextLabel("" + gameState.coins.getCoins(), 28, Color.WHITE, 7, Color.BLACK, app.font);
			coinsLabel.setPosition(width - roomNameLabel.x, roomNameLabel.y);
			coinsLabel.setAlign(Paint.Align.RIGHT);
			try {
				// RGB_565 uses 2 bytes per pixel with no alpha; an OutOfMemoryError only shows a
				// toast, and the label is restored afterwards in either case.
				Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);
				drawScene(canvas, 0);
				coinsLabel.draw(canvas);
				roomNameLabel.draw(canvas);
				setOverlay(new NewPhotoView(app, gameState, this, bitmap));
			} catch (OutOfMemoryError e) {
				app.showToastLater("Oups, not enough memory! Try again");
			}
			roomNameLabel.x = offset;
			roomNameLabel.setAlign(Paint.Align.CENTER);
		} else {
			synchronized (poops) {
				// Only the first poop hit is cleaned per tap; the iterator allows removing it
				// while looping under the list's lock.
				Iterator<PoopSprite> iter = poops.iterator();
				while (iter.hasNext()) {
					Sprite sprite = iter.next();
					if (sprite.contains(x, y, false)) {
						if (section == 6) {
							App.disableMicroPermissionCheck(1000L);
						}
						gameState.cleanPoop();
						updateCoinLabel();
						spawnCoin(sprite.getCenterX(), sprite.getCenterY());
						app.soundController.playSound(SoundEffects.coinSound);
						iter.remove();
						return true;
					}
				}
			}
			switch (section) {
				case 1:
					// Arrow buttons act only with two or more items and then fall through to
					// refreshFridge; every other branch returns before the refresh.
					if (fridgeCount > 1 && nextFridgeBtn.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						fridgeList.selectNext();
					} else if (fridgeCount > 1 && prevFridgeBtn.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						fridgeList.selectPrevious();
					} else if (fridgeSprite.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						setOverlay(new FridgeView(app, gameState, this, null));
						return true;
					} else if (shopButton.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						setOverlay(new ShopView(app, gameState, this, null, character));
						return true;
					} else if (overlay == null && helpBtn.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						app.showRoomInfoLater(R.string.kitchen, R.string.kitchen_tip, true);
						return true;
					} else {
						return true;
					}
					refreshFridge();
					break;
				case 2:
					if (shopButton.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						setOverlay(new ShopView(app, gameState, this, null, character));
						return true;
					} else if (overlay == null && helpBtn.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						app.showRoomInfoLater(R.string.bathroom, R.string.bathroom_tip, true);
						return true;
					}
					break;
				case 3:
					// Same arrow and refresh handling as the kitchen, for the shelf.
					if (shelfCount > 1 && nextShelfBtn.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						shelfList.selectNext();
					} else if (shelfCount > 1 && prevShelfBtn.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						shelfList.selectPrevious();
					} else if (shelfSprite.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						setOverlay(new ShelfScreen(app, gameState, this, null));
						return true;
					} else if (shopButton.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						setOverlay(new ShopView(app, gameState, this, null, character));
						return true;
					} else if (overlay == null && helpBtn.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						app.showRoomInfoLater(R.string.lab, R.string.lab_tip, true);
						return true;
					} else {
						return true;
					}
					refreshShelf();
					break;
				case 4:
					if (joystick.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						setOverlay(new GamePickerDialog(app, gameState, this, null, null));
						return true;
					} else if (shopButton.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						setOverlay(new ShopView(app, gameState, this, null, character));
						return true;
					} else if (ballSprite.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						// Tapping the ball stops it, clears the thrown state and sends it back to
						// its resting centre via the target coordinates.
						ballSprite.spin = ballSprite.velocityY = ballSprite.velocityX = 0;
						ballSprite.targetX = centerX - ballSprite.width / 2;
						ballSprite.targetY = ballBaseY - ballSprite.height / 2;
						ballDragged = false;
						return true;
					} else if (overlay == null && helpBtn.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						app.showRoomInfoLater(R.string.gameroom, R.string.gameroom_tip, true);
						return true;
					}
					break;
				case 5:
					if (lampSprite.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						// The assignment toggles the light. Turning it on wakes the pet; turning
						// it off sends it to sleep only if isFit() holds, otherwise a refusal
						// plays pitched 1.25 - size * 0.25 (size 1 gives 1.0, size 2 gives 0.75).
						if (gameState.light = !gameState.light) {
							lampSprite.setBitmap(lampOnBitmap);
							gameState.wakeUp();
							character.updateIdle();
						} else {
							lampSprite.setBitmap(lampOffBitmap);
							if (gameState.isFit()) {
								gameState.goToSleep();
								character.resetPose();
							} else {
								float pitch = 1.25f - gameState.size * 0.25f;
								app.soundController.playWithRate(SoundEffects.refuseSound, pitch);
							}
						}
					} else if (closetSprite.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						setOverlay(new PlaceholderEgg(app, gameState, this, null, character));
						return true;
					} else if (shopButton.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						setOverlay(new ShopView(app, gameState, this, null, character));
						return true;
					} else if (overlay == null && helpBtn.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						app.showRoomInfoLater(R.string.bedroom, R.string.bedroom_tip, true);
						return true;
					}
					break;
				case 6:
					if (doorSprite.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						// The door leaves the rooms for the outside view built from the game
						// state.
						app.switchToCustomView(gameState.getWitherState(), gameState.getDefault(), gameState, null);
						return true;
					} else if (micSprite != null && micSprite.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						// Tapping the mic flips the app-wide setting; updateMicrophone starts or
						// stops recording to match.
						app.disableMicro = !app.disableMicro;
						updateMicrophone();
					} else if (shopButton.contains(x, y, false)) {
						app.soundController.playSound(SoundEffects.clickSound);
						setOverlay(new ShopView(app, gameState, this, null, character));
						return true;
					} else if (overlay == null && helpBtn.contains(x, y, false)) {
						App.disableMicroPermissionCheck(750L);
						app.soundController.playSound(SoundEffects.clickSound);
						app.showRoomInfoLater(R.string.hall, R.string.hall_tip, true);
						return true;
					}
					break;
			}
		}
		return true;
	}

	@Override
	public void onDrag(float x, float y) {
		// the pet follows the finger while the light is on
		if (gameState.light) {
			// The pet and poop eyes follow the finger only with the light on, and not while a
			// thrown ball is being watched in the game room.
			if (!ballDragged || section != 4) {
				character.moveTowards(x, y);
				synchronized (poops) {
					for (PoopSprite sprite : poops) {
						sprite.updateEyes(x, y);
					}
				}
			}
		}
		// Rinsing needs the shower held above the pet's centre and within half its bounds width
		// horizontally.
		if (section == 2 && dragTarget == showerSprite &&
			y < character.y &&
			Math.abs(x - character.x) < character.boundsWidth / 2) {
			// point where the water comes out of the shower
			float emitX = showerSprite.x + showerOffsetX +
				(float) Math.random() * (showerSprite.x + showerSprite.width -
					(showerSprite.x + showerOffsetX));
			// is any soap bubble still visible?
			boolean puddle = false;
			// have all visible bubbles been washed off?
			boolean freeSpace = true;
			// did the water hit a bubble?
			boolean damaged = false;
			// Visible bubbles within half their width of the water column fade and move one step.
			// freeSpace remains true only if every bubble still visible is at alpha 0 after this
			// pass, so the pass that clears the last bubble triggers the reward.
			for (Sprite sprite : bubbles) {
				if (sprite.alpha > 0) {
					if (!puddle) {
						puddle = true;
					}
					if (Math.abs(emitX - sprite.getCenterX()) < sprite.halfWidth) {
						sprite.fade();
						sprite.move();
						if (!damaged) {
							damaged = true;
						}
					}
					if (freeSpace) {
						freeSpace = sprite.alpha == 0;
					}
				}
			}
			// Each hit on a bubble launches the next drop in the ring from the shower outlet and
			// shows a dripping face.
			if (damaged) {
				Sprite drop = raindrops[rainIndex++];
				if (rainIndex == rainCount) {
					rainIndex = 0;
				}
				drop.setCenter(emitX, showerSprite.y + showerOffsetY);
				character.faceView.applyDrip();
			}
			if (puddle && freeSpace) {
				// The rinse bonus adds 5 through boostD at most once per soaping, guarded by
				// pendingCoinSound; the shower stops blinking and the pet cheers.
				if (pendingCoinSound) {
					pendingCoinSound = false;
					gameState.coins.boostD.add(5);
					spawnCoin(character.x, character.y);
					updateCoinLabel();
					app.soundController.playSound(SoundEffects.washSound);
				}
				showerSprite.setBlinking(false);
				character.cheer();
			}
		}
	}

	// region setters

	public void setBall(BallEntry entry) {
		// A new ball may have a different size, so one out-of-bounds edge (the first in the chain)
		// is pulled back inside.
		BallItem ball = entry.getBall();
		ballSprite.setBitmap(ball.getImage());

		if (ballSprite.x < 0) {
			ballSprite.x = 0;
		} else if (ballSprite.x + ballSprite.width > width) {
			ballSprite.x = width - ballSprite.width;
		} else if (ballSprite.y < topBarHeight) {
			ballSprite.y = topBarHeight;
		} else if (ballSprite.y + ballSprite.height > height) {
			ballSprite.y = height - ballSprite.height;
		}
		// A ball with zero horizontal speed is put back at its resting centre.
		if (ballSprite.velocityX == 0) {
			ballSprite.setCenter(centerX, ballBaseY);
		}

		// The ball's getLabelColor() and getScale() values are used as the bounce sound id and
		// playback rate.
		bounceSound = ball.getLabelColor();
		bounceRate = ball.getScale();
	}

	public void setBathroomWallpaper(WallpaperItem item) {
		// Each wallpaper setter rebuilds that room's paint through applyWallpaper; the change
		// shows on the next draw.
		applyWallpaper(bathroomPaint, item);
	}

	public void setBedroomWallpaper(WallpaperItem item) {
		applyWallpaper(bedroomPaint, item);
	}

	public void setGameRoomWallpaper(WallpaperItem item) {
		applyWallpaper(gameRoomPaint, item);
	}

	public void setHallWallpaper(WallpaperItem item) {
		applyWallpaper(hallPaint, item);
	}

	public void setKitchenWallpaper(WallpaperItem item) {
		applyWallpaper(kitchenPaint, item);
	}

	public void setLaboratoryWallpaper(WallpaperItem item) {
		applyWallpaper(labPaint, item);
	}

	public void setLamp(LampItem lamp) {
		// Both images are loaded up front so toggling the light only swaps bitmaps; the placement
		// here sits 30 units above the bottom.
		lampOnBitmap = lamp.loadOnImage(app);
		lampOffBitmap = lamp.loadOffImage(app);
		lampSprite.setBitmap(gameState.light ? lampOnBitmap : lampOffBitmap);
		lampSprite.setPosition(centerX - lampSprite.width / 2, height - uiScaleX * 30 - lampSprite.height);
	}

	public void setPillow(PillowRef item) {
		// currentPillow is set before positionPillow because positioning reads its base offset.
		currentPillow = item.getPillow();
		pillowSprite.setBitmap(currentPillow.getPreview(false));
		positionPillow();
	}

	public void setShower(ShowerItem item) {
		showerSprite.setBitmap(item.getBitmap(app));
		// Outlet offsets are stored in scaled pixels for onDrag.
		showerOffsetX = item.getOffsetX() * uiScaleX;
		showerOffsetY = item.getOffsetY() * uiScaleX;
	}

	public void setSoap(Soap item) {
		soapSprite.setBitmap(item.getIcon(app));
		// The soap goes back to its home spot; every bubble, visible ones included, switches to
		// the new soap's bubble bitmap.
		soapSprite.setPosition(soapX, soapY);
		// all bubbles use the soap's bubble bitmap
		Bitmap bitmap = item.getBubbleIcon(app);
		for (int i = 0; i < bubbleCount; i++) {
			bubbles[i].setBitmap(bitmap);
		}
	}

	// endregion

	@Override
	protected boolean onOverlayRelease(float x, float y) {
		// Resolves a drop only when super did not handle the release and a prop was held.
		if (!super.onOverlayRelease(x, y) && dragTarget != null) {
			if (dragTarget == fridgeItemSprite) {
				Food item = (Food) fridgeList.current.ref.get();
				// If the pet accepts the food, it is consumed, the stack shrinks, the next item is
				// shown at alpha 0 to fade in, and the sprite heads back home either way.
				if (character.onTouch(item, x, y)) {
					item.consume(gameState, this);
					fridgeList.expireCurrent();
					refreshFridge();
					fridgeItemSprite.setAlpha(0);
				}

				fridgeItemSprite.targetX = fridgeX;
				fridgeItemSprite.targetY = fridgeY;
			} else if (dragTarget == showerSprite) {
				showerSprite.targetX = showerX;
				showerSprite.targetY = showerY;
			} else if (dragTarget == soapSprite) {
				soapSprite.targetX = soapX;
				soapSprite.targetY = soapY;
				// The soap goes home; the face resets unless the pet is asleep.
				if (!gameState.sleeping) {
					character.faceView.reset();
				}
			} else if (dragTarget == shelfItemSprite) {
				// A potion dropped on the pet is used; if onUse refuses, the pet only reacts with
				// onPressed and the potion stays.
				if (character.overlaps(shelfItemSprite)) {
					if (((Potion) shelfList.current.ref.get()).onUse(gameState, character, this)) {
						shelfItemSprite.setAlpha(0);
						shelfList.expireCurrent();
						refreshShelf();
					} else {
						character.onPressed();
					}
				}

				shelfItemSprite.targetX = shelfX;
				shelfItemSprite.targetY = shelfY;
			} else if (dragTarget == ballSprite) {
				// keep the ball inside the room
				if (ballSprite.x < 0) {
					ballSprite.x = 0;
				} else if (ballSprite.x + ballSprite.width > width) {
					ballSprite.x = width - ballSprite.width;
				}
				if (ballSprite.y < topBarHeight) {
					ballSprite.y = topBarHeight;
				} else if (ballSprite.y + ballSprite.height > height) {
					ballSprite.y = height - ballSprite.height;
				}
			}
			// Clearing the target lets the next touch choose a new prop.
			dragTarget = null;
		}
		// Gaze returns to idle unless a thrown ball is being watched in the game room.
		if (!ballDragged || section != 4) {
			character.moveTowards(0, 0);
			synchronized (poops) {
				for (PoopSprite sprite : poops) {
					sprite.updateEyes(0, 0);
				}
			}
		}
		return true;
	}

	@Override
	public void onHide() {
		super.onHide();
		// Hiding the view in the hall stops recording.
		if (section == 6) {
			disableMicrophone();
		}
	}

	@Override
	protected void layoutViews() {
		super.layoutViews();

		// Wallpaper tiles are anchored at the horizontal centre.
		shaderMatrix.setTranslate(centerX, 0);

		// The pet sits at 55.625% of the height; the pillow, poops and petting tests depend on
		// this position.
		character.setPosition(centerX, height * 0.55625f);

		float mainMargin = uiScaleX * 15;
		float aboveMargin = uiScaleX * 85;
		cameraBtn.setPosition(mainMargin, aboveMargin);
		// The camera and help buttons mirror each other 15 units from the side edges, and the room
		// arrows sit inside them.
		helpBtn.setPosition(width - cameraBtn.x - helpBtn.width, aboveMargin);

		prevRoomBtn.setPosition(cameraBtn.x + cameraBtn.width + mainMargin, aboveMargin);

		nextRoomBtn.setPosition(helpBtn.x - mainMargin - nextRoomBtn.width, aboveMargin);

		// The room name is centred in the gap between the two arrows, at 124 scaled units from the
		// top.
		roomNameLabel.setPosition(prevRoomBtn.x + prevRoomBtn.width +
				(nextRoomBtn.x - (prevRoomBtn.x + prevRoomBtn.width)) / 2,
			124 * uiScaleX);

		bottomBarHeight = uiScaleX * 80;
		// With height 1920 and uiScaleX 1, floorTop is 1840; swipes must start above it.
		floorTop = height - bottomBarHeight;
		swipeMaxY = floorTop;

		float bottomPadding = height - uiScaleX * 10;
		// Labels have their baseline 10 units above the bottom, and props stand with their bottom
		// 30 units above it.
		float topOfRightPad = bottomPadding - 20 * uiScaleX;
		shopButton.setPosition(width - uiScaleX * 15 - shopButton.width, topOfRightPad - shopButton.height);
		shopLabel.setPosition(width - uiScaleX * 15, bottomPadding);

		fridgeSprite.setPosition(uiScaleX * 15, topOfRightPad - fridgeSprite.height);
		fridgeLabel.setPosition(fridgeSprite.x, bottomPadding);

		fridgeEmptyLabel.setPosition(centerX, height - uiScaleX * 10);

		prevFridgeBtn.setPosition(uiScaleX * 180 - prevFridgeBtn.width, height - uiScaleX * 50 - prevFridgeBtn.height);
		nextFridgeBtn.setPosition(uiScaleX * 300, height - uiScaleX * 50 - nextFridgeBtn.height);

		// Refreshing after placing the arrows re-centres the current fridge item and records its
		// home position for this layout.
		refreshFridge();

		showerSprite.setPosition(fridgeSprite.x, topOfRightPad - showerSprite.height);
		showerX = showerSprite.x;
		showerY = showerSprite.y;
		showerLabel.setPosition(showerX, bottomPadding);

		soapSprite.setPosition(centerX - soapSprite.halfWidth, topOfRightPad - soapSprite.height);
		soapX = soapSprite.x;
		soapY = soapSprite.y;
		soapLabel.setPosition(soapSprite.getCenterX(), bottomPadding);
		// All drops are parked at the bottom edge, which marks them idle.
		for (int i = 0; i < rainCount; i++) {
			raindrops[i].y = height;
		}

		shelfSprite.setPosition(fridgeSprite.x, topOfRightPad - shelfSprite.height);
		shelfNameLabel.setPosition(shelfSprite.x, bottomPadding);

		shelfCountLabel.setPosition(centerX, height - uiScaleX * 10);

		prevShelfBtn.setPosition(uiScaleX * 180 - prevShelfBtn.width, height - uiScaleX * 50 - prevShelfBtn.height);
		nextShelfBtn.setPosition(uiScaleX * 300, height - uiScaleX * 50 - nextShelfBtn.height);
		refreshShelf();

		joystick.setPosition(uiScaleX * 15, topOfRightPad - joystick.height);
		gamesLabel.setPosition(joystick.x + joystick.width / 2, bottomPadding);
		ballBaseY = height - uiScaleX * 80;
		// The ball is reset to its resting centre on every layout.
		ballSprite.setCenter(centerX, ballBaseY);
		ballLabel.setPosition(ballSprite.x + ballSprite.width / 2, bottomPadding);

		positionPillow();

		lampSprite.setPosition(centerX - lampSprite.width / 2, topOfRightPad - lampSprite.height);
		lampLabel.setPosition(centerX, bottomPadding);

		closetSprite.setPosition(uiScaleX * 15, topOfRightPad - closetSprite.height);
		closetLabel.setPosition(closetSprite.x, bottomPadding);

		if (micSprite != null) {
			micSprite.setPosition(centerX - micSprite.width / 2, topOfRightPad - micSprite.height + uiScaleX * 7);
			micLabel.setPosition(centerX, bottomPadding);
		}

		doorSprite.setPosition(uiScaleX * 15, topOfRightPad - doorSprite.height);
		outsideLabel.setPosition(uiScaleX * 15, bottomPadding);

		synchronized (poops) {
			poops.clear();
			// Poops are rebuilt from gameState.poops on each layout, each at a new random spot.
			for (int i = 0; i < gameState.poops; i++) {
				spawnPoop();
			}
		}
	}
}
