/*
 * Shows a visit to a friend: six wallpapered rooms numbered 1 to 6 that slide in from either side,
 * two avatars on a shelf, a throwable ball, a star button, a door and a camera. layoutViews places
 * everything from the screen size, tick eases the slide and runs the avatars and ball physics, and
 * drawScene paints back to front. Touch handlers pick up and fling the ball, change rooms by swipe
 * or button, toggle the like through the session, capture a screenshot into a photo view and award
 * coins for petting the other avatar.
 */
package me.pou.app_prem.room;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.SensorEvent;
import android.os.SystemClock;

import app.balls.BallEntry;
import app.balls.BallItem;
import callback.Callback;
import app.data.ThumbnailRenderer;
import graphics.Sprite;
import graphics.TextLabel;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import app.overlay.EmptyPopup;
import app.overlay.Popup;
import app.photo.NewPhotoView;
import physics.Character;
import app.pillow.Pillow;
import app.settings.SettingsMenu;
import sound.SoundEffects;
import app.state.GameState;
import app.util2.AppUtils;
import app.wallpaper.WallpaperItem;

public class FriendRoomView extends AppView {
	/**
	 * Easing divisor: each tick the slide covers a fifth of the distance still left, so it slows
	 * toward the end.
	 */
	private static final float kSlideSpeed = 5.0f;
	/**
	 * Petting the friend's avatar only yields a coin while gameData.fun is below this.
	 */
	private final double kMaxFriendCoins = 100.0; 
	/**
	 * Minimum gap in seconds between petting coins, on the elapsedRealtime clock.
	 */
	private final double kMinCoinInterval = 2.0;
	
	private GameState gameData;  // our game state in case of coin
	private ThumbnailRenderer friend;  // friend object
	
	private Paint kitchenPaint;
	private Paint bathroomPaint;
	private Paint laboratoryPaint;
	private Paint gameRoomPaint;
	private Paint bedroomPaint;
	private Paint hallPaint;
	private Paint dimPaint;
	private Matrix wallpaperMatrix;

	// shelf the avatars stand on
	private float shelfY;
	private float shelfHeight;
	private float floorY;
	
	private Sprite cameraButton;
	private Sprite prevButton;
	private Sprite nextButton;
	private TextLabel roomLabel;
	/**
	 * Room number 1 to 6, in the order kitchen, bathroom, laboratory, game room, bedroom, hall;
	 * starts at 0.
	 */
	private int currentRoom;
	
	private Character ownAvatar;
	private Pillow ownModel;
	private Sprite ownCharacter;
	
	private Character friendAvatar;
	private Pillow friendModel;
	private Sprite friendCharacter;

	// personalization
	private Sprite starButton;
	private TextLabel friendIdLabel;
	
	private Sprite doorButton;

	// transition animation between rooms
	private boolean sliding;
	/**
	 * slideFrom is drawn at x = slideOffset - width and slideTo one width further right, so offset
	 * width shows slideFrom fully and offset 0 shows slideTo fully.
	 */
	private int slideFrom;
	private int slideTo;
	private float slideOffset;
	private boolean slideLeft;
	
	// ball stuff
	private int ballId;
	private Sprite pressedSprite;  // Sprite being pressed (if dragging)
	private float ballHomeX;
	private float ballHomeY;
	/**
	 * ballId and ballSpeed are the id and rate handed to playWithRate on each bounce; setBall
	 * fills both.
	 */
	private float ballSpeed;
	/**
	 * Set when a drag gives the ball velocity and cleared once it almost stops or is tapped; while
	 * set the avatars chase the ball and onDrag leaves them alone.
	 */
	private boolean ballDragging;
	// last fling velocity given to the ball
	private float lastTouchX;
	private float lastTouchY;
	private Sprite ballSprite;

	private double nextActionTime;

	public FriendRoomView(App app, GameState gameData, int profile) {
		super(app, gameData);

		friend = gameData.appHandle;
		// From here the gameData field holds app.gameState, used for the friend's avatar and
		// pillow, fun, coins and settings; the parameter still supplies wallpapers, ball, own
		// avatar and own pillow.
		this.gameData = app.gameState;

		// top bar
		roomLabel = new TextLabel("", 28f, 0xffffffff, 7f, 0xff000000, app.font, 170*uiScaleX);
		roomLabel.setAlign(Paint.Align.CENTER);

		wallpaperMatrix = new Matrix();
				
		cameraButton = new Sprite(AppUtils.loadAssetBitmap("icons/camera.png"));
		nextButton = new Sprite(AppUtils.loadAssetBitmap("icons/next.png"));
		prevButton = new Sprite(AppUtils.loadAssetBitmap("icons/prev.png"));
		
		// player avatar
		ownAvatar = new Character(app, gameData);
		ownAvatar.setScale(0.7f);
		
		// friend's avatar
		this.friendAvatar = this.navigator = new Character(app, this.gameData);
		this.friendAvatar.setScale(0.7f);
		
		dimPaint = new Paint();
		dimPaint.setColor(0xff000000);
		dimPaint.setAlpha(100);

		kitchenPaint = new Paint();
		setKitchenWallpaper(gameData.wallpapers.kitchen);

		bathroomPaint = new Paint();
		setBathroomWallpaper(gameData.wallpapers.bathroom);

		laboratoryPaint = new Paint();
		setLaboratoryWallpaper(gameData.wallpapers.laboratory);

		gameRoomPaint = new Paint();
		setGameRoomWallpaper(gameData.wallpapers.gameRoom);

		ballSprite = new Sprite(null).centerPivot();
		// The sprite must exist before setBall sets its bitmap; ballHomeY is still 0 here, and
		// layoutViews later centres the ball at its real home.
		setBall(gameData.balls.selected);

		bedroomPaint = new Paint();
		setBedroomWallpaper(gameData.wallpapers.bedroom);

		// characters shown in the bedroom
		this.ownModel = gameData.pillows.selected.getPillow();
		this.ownCharacter = new Sprite(this.ownModel.getPreview(false));
		this.ownCharacter.setScale(0.7f, 0.7f);
		this.friendModel = this.gameData.pillows.selected.getPillow();
		this.friendCharacter = new Sprite(this.friendModel.getPreview(false));
		this.friendCharacter.setScale(0.7f, 0.7f);

		hallPaint = new Paint();
		setHallWallpaper(gameData.wallpapers.hall);
		
		// friend personalization
		starButton = new Sprite(AppUtils.loadAssetBitmap("star/star"+(friend.flipped ? "L" : "")+(friend.animated ? "R" : "")+".png"));
		starButton.centerPivot();
		this.friendIdLabel = new TextLabel("x"+friend.pouZ, 20, 0xff000000, 4, 0xffffffff, app.font, 150*uiScaleX);
		this.friendIdLabel.setAlign(Paint.Align.CENTER);
		
		doorButton = new Sprite(AppUtils.loadAssetBitmap("room/door.png"));
		doorButton.centerPivot();

		setRoom(profile);
	}
	
	// Sets room to show at the bottom of the screen
	public void setRoom( int profile) {
		if (this.currentRoom == profile) {
			return;
		}
		// label of current room
		this.roomLabel.setText(RoomView.getRoomName(profile));
		this.currentRoom = profile;
	}
	
	protected void slideToNext() {
		this.slideFrom = this.currentRoom;
		// Rooms cycle forward 1 to 6 and back to 1; any other number leaves currentRoom as is, so
		// slideFrom and slideTo are equal.
		switch (this.currentRoom) {
		case 1: // kitchen
			this.setRoom(2);
			break;
		case 2: // bathroom
			this.setRoom(3);
			break;
		case 3: // laboratory
			this.setRoom(4);
			break;
		case 4: // game room
			this.setRoom(5);
			break;
		case 5: // bedroom
			this.setRoom(6);
			break;
		case 6: // hall
			this.setRoom(1);
			break;
		}
		this.slideTo = this.currentRoom;
		// Starts with the old room fully visible; tick eases the offset to 0, bringing the new
		// room in from the right.
		this.slideOffset = this.width;
		this.slideLeft = true;
		this.sliding = true;
	}

	
	protected void slideToPrevious() {
		// Mirrored roles: the old room is slideTo and the new one slideFrom, and the offset runs
		// from 0 up to width so the new room enters from the left.
		this.slideTo = this.currentRoom;
		switch (this.currentRoom) {
		case 1: // kitchen
			this.setRoom(6);
			break;
		case 2: // bathroom
			this.setRoom(1);
			break;
		case 3: // laboratory
			this.setRoom(2);
			break;
		case 4: // game room
			this.setRoom(3);
			break;
		case 5: // bedroom
			this.setRoom(4);
			break;
		case 6: // hall
			this.setRoom(5);
			break;
		}
		this.slideFrom = this.currentRoom;
		this.slideOffset = 0;
		this.slideLeft = false;
		this.sliding = true;
	}
	
	private void drawRoom(int room, Canvas canvas) {
		// Fills the whole view with the room's paint; only the bedroom adds the two pillow
		// sprites, and an unknown number draws nothing.
		switch (room) {
		case 1: // kitchen
			canvas.drawRect(0, 0, this.width, this.height, this.kitchenPaint);
			break;
		case 2: // bathroom
			canvas.drawRect(0, 0, this.width, this.height, this.bathroomPaint);
			break;
		case 3: // laboratory
			canvas.drawRect(0, 0, this.width, this.height, this.laboratoryPaint);
			break;
		case 4: // game room
			canvas.drawRect(0, 0, this.width, this.height, this.gameRoomPaint);
			break;
		case 5: // bedroom
			canvas.drawRect(0, 0, this.width, this.height, this.bedroomPaint);
			this.friendCharacter.draw(canvas);
			this.ownCharacter.draw(canvas);
			break;
		case 6: // hall
			canvas.drawRect(0, 0, this.width, this.height, this.hallPaint);
			break;
		}
	}
	
	private void drawRoomOverlay(int room, Canvas canvas) {
		// no room draws anything over the avatars
	}
	
	private void drawRooms(Canvas canvas) {
		if (this.sliding) {
			// Both rooms are drawn one width apart, shifted by slideOffset - width; restore undoes
			// the translation before the avatars are drawn.
			canvas.save();
			canvas.translate(this.slideOffset - this.width, 0);
			drawRoom(this.slideFrom, canvas);
			canvas.translate(this.width, 0);
			drawRoom(this.slideTo, canvas);
			canvas.restore();
		} else {
			drawRoom(this.currentRoom, canvas);
		}
	}
	
	private void drawOverlays(Canvas canvas) {
		if (this.sliding) {
			canvas.save();
			canvas.translate(this.slideOffset - this.width, 0);
			drawRoomOverlay(this.slideFrom, canvas);
			canvas.translate(this.width, 0);
			drawRoomOverlay(this.slideTo, canvas);
			canvas.restore();
		} else {
			drawRoomOverlay(this.currentRoom, canvas);
		}
	}
	
	@Override
	public void drawScene(Canvas canvas, float elapsed) {
		drawRooms(canvas);
		
		// avatars below the room overlays
		ownAvatar.draw(canvas);
		friendAvatar.draw(canvas);

		drawOverlays(canvas);
		
		// dim floor
		canvas.drawRect(0, this.floorY, this.width, this.height, this.dimPaint);

		this.doorButton.draw(canvas);
		
		// friend's personalization
		this.starButton.draw(canvas);
		this.friendIdLabel.draw(canvas);
		
		if (pressedSprite == ballSprite) {
			ballSprite.draw(canvas);
		} else {
			ballSprite.drawInterpolated(canvas, elapsed);
		}
		
		if (overlay == null) {
			cameraButton.draw(canvas);
			roomLabel.draw(canvas);
			prevButton.draw(canvas);
			nextButton.draw(canvas);
		}
		
		super.drawScene(canvas, elapsed);
	}
	
	@Override
	public void tick(double dt)	{
		super.tick(dt);

		if (this.sliding) {
			// Left slide from width 1000: offsets 800, 640, 512 and so on, ending once the
			// truncated offset reaches 0.
			if (this.slideLeft) {
				this.slideOffset -= this.slideOffset/kSlideSpeed;
				if ((int)this.slideOffset == 0)
					this.sliding = false;
			}
			else {
				// The gap to width shrinks by a fifth per tick; the slide ends when offset + 1
				// truncates to width, e.g. 999.3 with width 1000.
				this.slideOffset += (this.width - this.slideOffset)/kSlideSpeed;
				if ((int)(this.slideOffset+1) == this.width)
					this.sliding = false;
			}
		}
		
		ownAvatar.update(dt);
		friendAvatar.update(dt);
		
		// move ball
		if (pressedSprite != ballSprite) {
			// Physics only runs for a ball that is not held: move, damp, then push back from the
			// edges.
			ballSprite.move();
			ballSprite.damp(0.99f);
			
			// bounce off the screen edges
			boolean bounced = true;
			// Only one edge is handled per tick, tested left, right, top bar, bottom; Math.abs
			// sets the sign instead of flipping it, so a ball still past an edge next tick keeps
			// heading inward.
			if (ballSprite.x < 0) {
				ballSprite.velocityX = Math.abs(ballSprite.velocityX);
			} else if (ballSprite.x + ballSprite.width > this.width) {
				ballSprite.velocityX = -Math.abs(ballSprite.velocityX);
			} else if (ballSprite.y < topBarHeight) {
				ballSprite.velocityY = Math.abs(ballSprite.velocityY);
			} else if (ballSprite.y + ballSprite.height > this.height) {
				ballSprite.velocityY = -Math.abs(ballSprite.velocityY);
			} else {
				bounced = false;
			}
			
			if (bounced) {
				ballSprite.spin = ballSprite.velocityX/uiScaleX;
				app.soundController.playWithRate(ballId, ballSpeed);
			}
			
			// A thrown ball counts as dragging until both speed components drop below one
			// uiScaleX; until then every tick calls boostFunBonus.
			if (ballDragging) {
				if (Math.abs(ballSprite.velocityX) < uiScaleX && Math.abs(ballSprite.velocityY) < uiScaleX) {
					ballDragging = false;
					ownAvatar.moveTowards(0, 0);
					friendAvatar.moveTowards(0, 0);
				} else {
					this.gameData.boostFunBonus();
				}
			}
		}
		// Runs whether or not the ball is held, so the avatars follow its centre while it is
		// dragged and while it flies.
		if (ballDragging) {
			float x = ballSprite.getCenterX();
			float y = ballSprite.getCenterY();
			ownAvatar.moveTowards(x, y);
			friendAvatar.moveTowards(x, y);
		}
	}

	@Override
	protected boolean isOverlayCapturing(float x, float y) {
		// Always returns true; if the base overlay passes and nothing is held yet, touching the
		// ball makes it the held sprite.
		if (!super.isOverlayCapturing(x, y)) {
			// start dragging the ball when it is touched
			if (pressedSprite == null) {
				if (ballSprite.contains(x, y, false)) {
					pressedSprite = ballSprite;
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean dispatchOverlayDrag( float lastTouchX, float lastTouchY, float x, float y) {
		// Only a swipe starting above centerY with no overlay open counts: more than centerX
		// rightward goes to the previous room, more than centerX leftward to the next; the
		// lastTouch parameters shadow the fields.
		if (!super.dispatchOverlayDrag(lastTouchX, lastTouchY, x, y) && (lastTouchY < this.centerY) && (overlay == null)) {
			if ((x-lastTouchX) > this.centerX) {
				slideToPrevious();
				app.soundController.playSound(SoundEffects.clickSound);
			} else if ((x-lastTouchX) < - this.centerX) {
				slideToNext();
				app.soundController.playSound(SoundEffects.clickSound);
			}
		}
		return true;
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
	public boolean handleTap(float x, float y) {
		// Controls are tested in order and only the first hit acts; nothing here runs if the base
		// view took the tap or an overlay is open.
		if (!super.handleTap(x, y) && overlay == null) {
			if (this.nextButton.contains(x, y, false)) {
				app.soundController.playSound(SoundEffects.clickSound);
				slideToNext();
			}
			else if (this.prevButton.contains(x, y, false)) {
				app.soundController.playSound(SoundEffects.clickSound);
				slideToPrevious();
			}
			else if (this.doorButton.contains(x, y, false)) {
				app.soundController.playSound(SoundEffects.clickSound);
				app.switchToOutside(1, 0, this.gameState);
			}
			else if (ballSprite.contains(x, y, false)) {
				app.soundController.playSound(SoundEffects.clickSound);
				// Tapping the ball stops it and aims its top-left target so its centre sits on the
				// home point; clearing ballDragging ends the avatars' chase.
				this.ballSprite.spin = 0;
				this.ballSprite.velocityY = 0;
				this.ballSprite.velocityX = 0;
				this.ballSprite.targetX = this.ballHomeX - this.ballSprite.width/2;
				this.ballSprite.targetY = this.ballHomeY - this.ballSprite.height/2;
				this.ballDragging = false;
			}
			else if (this.starButton.contains(x, y, false)) {
				app.soundController.playSound(this.friend.flipped ? SoundEffects.clickSound : SoundEffects.potionSound);
				this.app.session.setLike(this.friend, !this.friend.flipped, new Callback() {

					@Override
					public void run() {
						// Rebuilds the star name from the updated friend: L when flipped, R when
						// animated, e.g. star/starLR.png for both; the label shows pouZ with an x
						// prefix.
						FriendRoomView.this.starButton.setBitmap(AppUtils.loadAssetBitmap("star/star"+(FriendRoomView.this.friend.flipped ? "L" : "")+(FriendRoomView.this.friend.animated ? "R" : "")+".png"));
						FriendRoomView.this.friendIdLabel.setText("x"+FriendRoomView.this.friend.pouZ);
						if (FriendRoomView.this.friend.flipped) {
							ownAvatar.celebrate();
						}
					}
					
				});
			}
			else if (cameraButton.contains(x, y, false)) {
				app.soundController.playSound(SoundEffects.cameraSound);
				
				// avatars stop following the ball
				if (!this.ballDragging) {
					ownAvatar.moveTowards(0, 0);
					ownAvatar.applyTargetOffsets();
					friendAvatar.moveTowards(0, 0);
					friendAvatar.applyTargetOffsets();
				}
				
				// The EmptyPopup is set before capturing so drawScene leaves out the top-bar
				// buttons; the room label is drawn separately at its photo position.
				setOverlay(new EmptyPopup(app, this.gameState, this));

				// name label
				updateNameLabel();
				// For the photo the name label takes the room label's place at the left, the home
				// label mirrors it at the right edge, and the room label moves to the centre at
				// the home label's height.
				float labelY = this.roomLabel.y;
				this.nameLabel.setPosition(15*uiScaleX, labelY);

				// home label
				labelY = this.homeLabel.y;
				this.homeLabel.setPosition(this.width-this.nameLabel.x, this.nameLabel.y);
				this.homeLabel.setAlign(Paint.Align.RIGHT);

				// room label
				float labelX = this.roomLabel.x;
				this.roomLabel.setPosition(this.centerX, labelY);
				
				// get screenshot
				try {
					// On OutOfMemoryError only a toast is shown and the EmptyPopup stays as the
					// overlay; the label restore below runs in both cases.
					Bitmap screenshot = Bitmap.createBitmap((int)this.width, (int)this.height, Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(screenshot);
					drawScene(canvas, 0);
					// label items
					this.nameLabel.draw(canvas);
					this.roomLabel.draw(canvas);

					setOverlay(new NewPhotoView(app, this.gameState, this, screenshot));
				} catch (java.lang.OutOfMemoryError ex) {
					app.showToastLater("Oups, not enough memory! Try again");
				}
				this.homeLabel.setPosition(centerX, this.roomLabel.y);
				this.homeLabel.setAlign(Paint.Align.CENTER);
				this.roomLabel.setPosition(labelX, this.nameLabel.y);
			}
		}
		return true;
	}


	@Override
	protected boolean onOverlayRelease(float x, float y) {
		// release touch
		if (!super.onOverlayRelease(x, y)) {
			// A held ball is clamped inside the view and below the top bar, e.g. x = -12 becomes
			// 0, then the hold ends.
			if (pressedSprite != null) {
				// Drag and drop ball
				if (pressedSprite == ballSprite) {

					// keep the ball inside the screen
					if (ballSprite.x < 0) {
						ballSprite.x = 0;
					} else if (ballSprite.x+ballSprite.width > this.width) {
						ballSprite.x = this.width-ballSprite.width;
					}
					if (ballSprite.y < topBarHeight) {
						ballSprite.y = topBarHeight;
					} else if (ballSprite.y+ballSprite.height > this.height) {
						ballSprite.y = this.height-ballSprite.height;
					}
				}
				pressedSprite = null;
			}
		}
		if (!ballDragging) {
			ownAvatar.moveTowards(0, 0);
			friendAvatar.moveTowards(0, 0);
		}
		return true;
	}

	@Override
	public boolean dispatchOverlayPress(float fromX, float fromY, float toX, float toY, float bootVelX, float bootVelY) {
		if (!super.dispatchOverlayPress(fromX, fromY, toX, toY, bootVelX, bootVelY)) {
			if (pressedSprite != null) {
				pressedSprite.dragTo(toX, toY, false);

				if (pressedSprite == ballSprite) {
					ballSprite.dragTo(toX, toY, true);
					// only take the new velocity if it is not much smaller than the last one
					float lastX = Math.abs(lastTouchX);
					float fromX_ = Math.abs(bootVelX);
					float lastY = Math.abs(lastTouchY);
					float fromY_ = Math.abs(bootVelY);
					// E.g. last stored (30, 20) and new (25, 15): 25 > 20 and 15 > 10, so the ball
					// takes (25, 15); new (15, 15) fails on x and the old velocity stays. The new
					// values become the reference either way.
					if ((fromX_ > (lastX-10)) && (fromY_ > (lastY-10))) {
						ballSprite.velocityX = bootVelX;
						ballSprite.velocityY = bootVelY;
					}
					lastTouchX = bootVelX;
					lastTouchY = bootVelY;
					ballDragging = true;
				}
			} else if (ownAvatar.hitTest(fromX, fromY) && ownAvatar.hitTest(toX, toY)) {
				ownAvatar.tryBlink(SystemClock.elapsedRealtime()/1000.0);
			} else if (this.friendAvatar.hitTest(fromX, fromY) && this.friendAvatar.hitTest(toX, toY)) {
				// petting this avatar may earn a coin
				double curTime = SystemClock.elapsedRealtime()/1000.0;
				if (this.friendAvatar.tryBlink(curTime)) {
					this.gameData.boostFun();
					// maybe add a coin
					if ((this.gameData.fun < this.kMaxFriendCoins) && (curTime > this.nextActionTime)) {
						// E.g. a coin at t = 10.0 s sets the next allowed time to 12.0 s, so a pet
						// at 11.5 s boosts fun but pays nothing.
						this.nextActionTime = curTime + this.kMinCoinInterval;
						this.gameData.coins.boostC.increment();
						spawnCoin(this.friendAvatar.x, this.friendAvatar.y);
						app.soundController.playSound(SoundEffects.coinSound);
					}
				}
			}
		}
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (!ballDragging) {
			ownAvatar.moveTowards(dx, dy);
			this.friendAvatar.moveTowards(dx, dy);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	public void setBall(BallEntry ballHandle) {
		BallItem ball = ballHandle.getBall();
		ballSprite.setBitmap(ball.getImage());
		// The ball is re-centred at (centerX, ballHomeY) only when it has no horizontal speed, so
		// a ball in motion keeps its path.
		if (ballSprite.velocityX == 0) {
			ballSprite.setCenter(centerX, ballHomeY);
		}
		ballId = ball.getLabelColor();
		ballSpeed = ball.getScale();
	}
	
	public void setBathroomWallpaper(WallpaperItem wallpaper) {
		applyWallpaper(bathroomPaint, wallpaper);
	}
	
	public void setBedroomWallpaper(WallpaperItem wallpaper) {
		applyWallpaper(bedroomPaint, wallpaper);
	}
	
	public void setGameRoomWallpaper(WallpaperItem wallpaper) {
		applyWallpaper(gameRoomPaint, wallpaper);
	}

	public void setHallWallpaper(WallpaperItem wallpaper) {
		applyWallpaper(hallPaint, wallpaper);
	}

	public void setKitchenWallpaper(WallpaperItem wallpaper) {
		applyWallpaper(kitchenPaint, wallpaper);
	}

	public void setLaboratoryWallpaper(WallpaperItem wallpaper) {
		applyWallpaper(laboratoryPaint, wallpaper);
	}

	// a solid tint wins over the tiled bitmap
	private void applyWallpaper(Paint paint, WallpaperItem wallpaper) {
		if (wallpaper.tint != 0) {
			// The tint is added to opaque black, e.g. 0x336699 gives 0xff336699; clearing the
			// shader lets the colour show.
			paint.setColor(0xff000000+wallpaper.tint);
			paint.setShader(null);
		} else {
			Bitmap bitmap = wallpaper.getBitmap(app);
			if (bitmap != null) {
				BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				shader.setLocalMatrix(this.wallpaperMatrix);
				paint.setShader(shader);
			}
		}
	}
	
	@Override
	public void updateOverlay() {
		app.soundController.playSound(SoundEffects.clickSound);
		if (overlay != null) {
			Popup parent = overlay.parent;
			if (parent != null) {
				setOverlay(parent);
				return;
			}
			clearOverlay();
			return;
		}
		// back to ourselves
		app.switchToRoomLater(this.gameData.getMood(), this.gameData, null);
	}
	
	@Override
	public void updateGame() {
		// open the settings menu unless it is already shown
		if ((this.overlay != null) && (this.overlay instanceof SettingsMenu))
			return;
		this.app.soundController.playSound(SoundEffects.clickSound);
		setOverlay(new SettingsMenu(this.app, this.gameData, this, this.overlay));
	}
	
	@Override
	protected void layoutViews() {
		super.layoutViews();

		shelfY = height*0.7f;

		this.wallpaperMatrix.setTranslate(centerX, 0);
		this.ownAvatar.setPosition(width*0.75f, shelfY-ownAvatar.baseHeight);
		this.friendAvatar.setPosition(width*0.25f, shelfY-this.friendAvatar.baseHeight);

		// top buttons
		float top = 85*uiScaleX;
		float margin = 15*uiScaleX;
		
		Sprite left = cameraButton;
		Sprite center = prevButton;
		Sprite right = nextButton;

		left.setPosition(margin, top);
		center.setPosition(left.x+left.width + margin, top);
		// The next button mirrors the left margin; the room label is then centred in the gap
		// between prev and next, e.g. prev ending at 200 and next starting at 900 gives x = 550.
		right.setPosition(width-left.x-right.width, top);

		// in the middle
		this.roomLabel.setPosition(center.x+center.width + (right.x-(center.x+center.width))/2, 124*uiScaleX);

		// floor bar
		this.shelfHeight = 80*uiScaleX;
		// floorY marks where drawScene starts dimming; the pillow sprites below sit under each
		// avatar via pivotX, dropped below the shelf by base offset times 0.88 times uiScaleX.
		this.floorY = height - this.shelfHeight;

		// row of items near the bottom
		float effectsY = height - 65*uiScaleX;
		
		// own character
		ownCharacter.setPosition(ownAvatar.x-ownCharacter.pivotX, shelfY+ownModel.getBaseOffset()*0.88f*uiScaleX);
		
		// friend's character
		this.friendCharacter.setPosition(this.friendAvatar.x-this.friendCharacter.pivotX, shelfY+this.friendModel.getBaseOffset()*0.88f*this.uiScaleX);
		
		// personalization
		this.starButton.setCenter(uiScaleX*64, effectsY);
		this.friendIdLabel.setPosition(this.starButton.getCenterX(), height-uiScaleX*12);
		
		// door button
		doorButton.setCenter(this.centerX, 5*this.uiScaleX+effectsY);

		// ball starting position
		ballHomeX = width - 68*uiScaleX;
		ballHomeY = effectsY;
		ballSprite.setCenter(ballHomeX, ballHomeY);
	}
}
