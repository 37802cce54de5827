/*
 * A SurfaceView subclass that runs a render thread, draws the top bar, holds the current overlay
 * popup, and turns raw touches into taps, drags and releases. onTouchEvent only writes coordinates
 * and one-shot flags for pointer ids 0 and 1. tick later reads and clears those flags, so taps and
 * drags reach the overlay or the top bar on whichever thread calls tick. The constructor fixes
 * petMode once: either a coin counter with four status bars that ease towards the game state, or a
 * home icon with the game name. Bar positions are valid only after layoutViews has run from
 * surfaceChanged.
 */
package me.pou.app_prem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.io.Serializable;

import app.dialogs.InfoPanel;

import graphics.Sprite;
import graphics.TextLabel;

import app.overlay.Popup;

import physics.Character;

import screens.RoomScreen;

import app.minigame.CoinShopPage;

import sound.SoundEffects;

import app.state.GameState;

import app.util2.AppUtils;
import app.util2.Geometry;

/**
 * The top-level View. It operates the rendering thread, dispatches
 * touch events, draw the top control bar, and handle transitions
 * between game screens (overlays).
 */

public abstract class AppView extends SurfaceView implements SurfaceHolder.Callback, GestureDetector.OnGestureListener, Serializable {
	private static final String TAG = AppView.class.getSimpleName();

	public App app;
	protected GameState gameState;
	/**
	 * True when there is no appHandle or it asks for the background. It picks the pet top bar
	 * (coins and status bars) over the home icon and game name, and decides which of the
	 * mode-specific fields get created.
	 */
	private boolean petMode;
	/**
	 * Replaced on every surfaceChanged; the old thread is stopped and joined before the new one
	 * starts.
	 */
	private RenderThread renderThread;
	private SurfaceHolder holder;

	/**
	 * centerX/centerY come from integer division in setDimensions, so odd sizes round down (width
	 * 1081 gives 540).
	 */
	public float width, height, centerX, centerY;
	/**
	 * Layout multiplies design units by uiScaleX (and here uiScaleY is only stored), so sizes
	 * scale with screen width.
	 */
	protected float uiScaleX, uiScaleY;
	public boolean portrait;

	public String message = "";

	private GestureDetector gestureDetector;
	/**
	 * Both are set in initGestures and stay zero until it runs.
	 */
	private float dragSlop, tapSlop;

	/**
	 * Started means the capture check ran for this gesture; Active means a gesture is in progress.
	 * Tapped, Flung, Released and DragPending are one-shot flags set by onTouchEvent and cleared
	 * by tick.
	 */
	private boolean firstStarted, firstActive, firstTapped, firstDragged, firstReleased, firstDragPending, firstFlung;
	private boolean secondStarted, secondActive, secondTapped, secondDragged, secondReleased, secondDragPending, secondFlung;

	/**
	 * Milliseconds from SystemClock.elapsedRealtime, compared against the 500 ms tap/fling cutoff.
	 */
	private long firstDownTime, secondDownTime;
	private float firstX, firstY, firstDownX, firstDownY, secondX, secondY, secondDownX, secondDownY;
	/**
	 * Movement since the previous MOVE event for that pointer, not since the down.
	 */
	private float firstDeltaX, firstDeltaY, secondDeltaX, secondDeltaY;

	/**
	 * Set when a second pointer goes down; while set, ACTION_UP is treated as the second pointer
	 * lifting.
	 */
	private boolean pinchStarted;
	/**
	 * When true, onTouchEvent consumes every event without recording it.
	 */
	public boolean inputLocked;

	public Popup overlay;
	/**
	 * Overlay that was hit at the start of a drag; onOverlayRelease clears it.
	 */
	private Popup pressedOverlay;

	protected boolean showingTopBar;
	protected TextLabel coinLabel;
	private TextLabel pouLabel;
	private Sprite coinSprite, pouSprite;
	protected Sprite homeIcon;
	protected TextLabel nameLabel, homeLabel;
	private Paint backgroundPaint;
	private float barTop, barBottom, barHeight;
	/**
	 * The displayed values use a 0..100 scale, and each fraction is that value / 100.
	 */
	private float fullnessBarLeft, fullnessBarRight, fullness;
	private float healthBarLeft, healthBarRight, health;
	private float funBarLeft, funBarRight, fun;
	private float energyBarLeft, energyBarRight, energy;
	private float fullnessFraction, healthFraction, funFraction, energyFraction;
	private Paint fullnessPaint, healthPaint, funPaint, energyPaint;
	private Paint warningPaint;
	private Paint strokePaint;
	private float iconY;
	private Sprite fullnessIcon, healthIcon, funIcon, energyIcon;

	/**
	 * Coins that fly above this line are removed, and coins are drawn only below it.
	 */
	public float topBarHeight;
	/** Swipes between screens count only when they start above this. */
	protected float swipeMaxY;

	protected Character navigator;

	/**
	 * Fixed pool: a sprite with y > 0 is in flight, and y <= 0 keeps it hidden and still.
	 */
	private Sprite[] uiCoins;
	private int uiCoinCount, nextCoinIndex;

	public boolean needsRefresh;


	/**
	 * Dimensions come from the display metrics here, and surfaceChanged replaces them with the
	 * real surface size.
	 */
	public AppView(App app, GameState gameState) {
		super(app);

		this.app = app;
		this.gameState = gameState;
		petMode = gameState.appHandle == null || gameState.appHandle.showBackground;

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		setDimensions(metrics.widthPixels, metrics.heightPixels);
		uiScaleX = App.scaleX;
		uiScaleY = App.scaleY;

		holder = getHolder();
		// Registering the callback lets surfaceChanged and surfaceDestroyed start and stop the
		// render thread.
		holder.addCallback(this);

		app.applyLocale();

		showingTopBar = true;
		backgroundPaint = new Paint();
		backgroundPaint.setColor(0x8CFFFFFF);

		if (petMode) {
			coinSprite = new Sprite(AppUtils.loadAssetBitmap("coin/coin_add.png"));

			coinLabel = new TextLabel("", 20.f, 0xFFFFFFFF, 6.f, 0xFF000000, app.font, 85.f * uiScaleX);
			updateCoinLabel();

			// Displayed values start equal to the stored ones, so the bars do not animate on first
			// show.
			fullness = (float)gameState.fullness;
			health = (float)gameState.health;
			fun = (float)gameState.fun;
			energy = (float)gameState.energy;

			fullnessPaint = new Paint();
			healthPaint = new Paint();
			funPaint = new Paint();
			energyPaint = new Paint();
			strokePaint = new Paint();
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(2.f * uiScaleX);

			fullnessIcon = new Sprite(AppUtils.loadAssetBitmap("status/fullness.png"));
			healthIcon = new Sprite(AppUtils.loadAssetBitmap("status/health.png"));
			funIcon = new Sprite(AppUtils.loadAssetBitmap("status/fun.png"));
			energyIcon = new Sprite(AppUtils.loadAssetBitmap("status/energy.png"));

			updateFullnessPaint();
			updateHealthPaint();
			updateFunPaint();
			updateEnergyPaint();
		}
		else {
			// petMode is false only when appHandle is non-null, so gameState.appHandle is safe to
			// read here.
			homeIcon = new Sprite(AppUtils.loadAssetBitmap("icons/home.png"));

			homeLabel = new TextLabel(gameState.appHandle.gameName, 30.f, 0xFFFFFFFF, 7.f, 0xFF000000, app.font);
			homeLabel.setAlign(Paint.Align.CENTER);
		}

		pouSprite = new Sprite(AppUtils.loadAssetBitmap("icons/pou.png"));

		pouLabel = new TextLabel("", 20.f, 0xFFFFFFFF, 6.f, 0xFF000000, app.font);
		pouLabel.setAlign(Paint.Align.CENTER);

		updatePouLabel();

		// All coins share one bitmap loaded once; the subclass supplies the count and the asset
		// path.
		Bitmap coinAnimationFrameBitmap = AppUtils.loadAssetBitmap(getUiCoinBitmap());
		uiCoinCount = getNumUiCoins();
		uiCoins = new Sprite[uiCoinCount];
		for (int i = 0; i < uiCoinCount; i++) {
			uiCoins[i] = new Sprite(coinAnimationFrameBitmap);
		}

		warningPaint = new Paint();
		warningPaint.setColor(0xFFFF0000);
		warningPaint.setTextSize(30.f * uiScaleX);
		warningPaint.setAntiAlias(true);
	}


	/**
	 * Clears the running flag, then joins, retrying after InterruptedException, so it returns only
	 * once the thread has ended. renderThread must already exist.
	 */
	private void stopRenderThread() {
		renderThread.running = false;
		boolean retry = true;
		while (retry) {
			try {
				renderThread.join();
				retry = false;
			}
			catch (InterruptedException e) {}
		}
	}


	/**
	 * Red-yellow-green ramp: red stays 255 up to half, green reaches 255 at half. For example, 25
	 * gives r 255, g (int)(510*0.25)=127 (orange), 50 gives 255,255 (yellow), and 75 gives r
	 * (int)(255*0.5)=127, g 255.
	 */
	private void updateEnergyPaint() {
		energyFraction = energy / 100.f;
		int r, g, b;
		if (energyFraction < 0.5) {
			r = 0xFF;
		}
		else {
			r = (int)(255.0 * (1.0 - (energyFraction - 0.5) * 2.0));
		}
		if (energyFraction > 0.5) {
			g = 0xFF;
		}
		else {
			g = (int)(0x1FE * energyFraction);
		}
		b = 0;
		energyPaint.setColor(Color.rgb(r, g, b));
	}


	/**
	 * Same red-yellow-green ramp as updateEnergyPaint, applied to fullness.
	 */
	private void updateFullnessPaint() {
		fullnessFraction = fullness / 100.f;
		int r, g, b;
		if (fullnessFraction < 0.5) {
			r = 0xFF;
		}
		else {
			r = (int)(255.0 * (1.0 - (fullnessFraction - 0.5) * 2.0));
		}
		if (fullnessFraction > 0.5) {
			g = 0xFF;
		}
		else {
			g = (int)(0x1FE * fullnessFraction);
		}
		b = 0;
		fullnessPaint.setColor(Color.rgb(r, g, b));
	}


	/**
	 * Same red-yellow-green ramp as updateEnergyPaint, applied to fun.
	 */
	private void updateFunPaint() {
		funFraction = fun / 100.f;
		int r, g, b;
		if (funFraction < 0.5) {
			r = 0xFF;
		}
		else {
			r = (int)(255.0 * (1.0 - (funFraction - 0.5) * 2.0));
		}
		if (funFraction > 0.5) {
			g = 0xFF;
		}
		else {
			g = (int)(0x1FE * funFraction);
		}
		b = 0;
		funPaint.setColor(Color.rgb(r, g, b));
	}


	/**
	 * Same red-yellow-green ramp as updateEnergyPaint, applied to health.
	 */
	private void updateHealthPaint() {
		healthFraction = health / 100.f;
		int r, g, b;
		if (healthFraction < 0.5) {
			r = 0xFF;
		}
		else {
			r = (int)(255.0 * (1.0 - (healthFraction - 0.5) * 2.0));
		}
		if (healthFraction > 0.5) {
			g = 0xFF;
		}
		else {
			g = (int)(0x1FE * healthFraction);
		}
		b = 0;
		healthPaint.setColor(Color.rgb(r, g, b));
	}


	/**
	 * Resets pointer 0 for a new gesture. Tapped and Flung are left alone, because tick clears
	 * them.
	 */
	private void recordFirstDown(MotionEvent e) {
		firstDownTime = SystemClock.elapsedRealtime();
		firstDownX = firstX = e.getX();
		firstDownY = firstY = e.getY();
		firstReleased = false;
		firstDragged = false;
		firstActive = true;
	}


	/**
	 * Held under 500 ms and within tapSlop counts as a tap; under 500 ms and further away counts
	 * as a fling. A longer hold only releases. For example, lifting after 300 ms 30 px from the
	 * down point with tapSlop 20 is a fling.
	 */
	private void onFirstUp() {
		if (SystemClock.elapsedRealtime() - firstDownTime < 500) { // short touch
			if (Geometry.distance(firstDownX, firstDownY, firstX, firstY) < tapSlop) {
				firstTapped = true;
			}
			else {
				firstFlung = true;
			}
		}
		firstReleased = true;
	}


	private void onSecondUp() {
		if (SystemClock.elapsedRealtime() - secondDownTime < 500) { // short touch
			if (Geometry.distance(secondDownX, secondDownY, secondX, secondY) < tapSlop) {
				secondTapped = true;
			}
			else {
				secondFlung = true;
			}
		}
		secondReleased = true;
		// Clearing pinchStarted lets the next pointer-down start a fresh second pointer.
		pinchStarted = false;
	}


	/**
	 * The new overlay is laid out before the old one is dismissed, and is shown only after it
	 * replaces the field.
	 */
	public void setOverlay(Popup o) {
		o.onLayout();
		o.layout();
		if (overlay != null) {
			overlay.dismiss();
		}
		overlay = o;
		o.show();
	}


	public void tick(double millisSinceLastTick) {
		// The game state updates first, so the easing below moves towards this tick's values.
		app.gameState.update(this, navigator);

		if (petMode && showingTopBar) {
			// Ease each displayed value towards the stored one.
			fullness += (gameState.fullness - fullness) / 20.0;
			if ((int)fullness != (int)gameState.fullness) {
				updateFullnessPaint();
			}

			health += (gameState.health - health) / 20.0;
			if ((int)health != (int)gameState.health) {
				updateHealthPaint();
			}

			fun += (gameState.fun - fun) / 20.0;
			if ((int)fun != (int)gameState.fun) {
				updateFunPaint();
			}

			energy += (gameState.energy - energy) / 20.0;
			if ((int)energy != (int)gameState.energy) {
				updateEnergyPaint();
			}
		}

		if (overlay != null) {
			try {
				// Exceptions from the overlay update are caught and dropped, so the overlay is
				// still drawn and updated on the next tick.
				overlay.update(millisSinceLastTick);
			}
			catch (Exception e) {}
		}

		for (int i = 0; i < uiCoinCount; i++) {
			if (uiCoins[i].y > 0.f) {
				uiCoins[i].move();
				if (uiCoins[i].y < topBarHeight) {
					// Moving y to -height makes the y > 0 test fail, which stops the coin until
					// spawnCoin reuses it.
					uiCoins[i].y = -height; // remove from screen
				}
			}
		}

		// Handling touch inputs.
		if (firstActive) {
			// The value returned by the capture check is discarded, and the check runs once per
			// gesture at its down point.
			if (!firstStarted) {
				isOverlayCapturing(firstDownX, firstDownY);
				firstStarted = true;
			}

			// Called every tick while the pointer is active, even when it has not moved.
			onDrag(firstX, firstY);

			// Dragging goes first.
			if (firstDragPending) {
				firstDragPending = false;
				dispatchOverlayPress(firstDownX, firstDownY, firstX, firstY, firstDeltaX, firstDeltaY);
			}
			if (firstFlung) {
				firstFlung = false;
				dispatchOverlayDrag(firstDownX, firstDownY, firstX, firstY);
			}
			if (firstTapped) {
				firstTapped = false;
				handleTap(firstX, firstY);
			}
			// Release is handled last, so a tap or drag flagged in the same tick is dispatched
			// before the gesture ends.
			if (firstReleased) {
				firstReleased = false;
				onOverlayRelease(firstX, firstY);
				firstStarted = false;
				firstActive = false;
			}
		}

		if (secondActive) {
			if (!secondStarted) {
				isOverlayCapturing(secondDownX, secondDownY);
				secondStarted = true;
			}

			onDrag(secondX, secondY);
			if (secondDragPending) {
				secondDragPending = false;
				dispatchOverlayPress(secondDownX, secondDownY, secondX, secondY, secondDeltaX, secondDeltaY);
			}
			if (secondFlung) {
				secondFlung = false;
				dispatchOverlayDrag(secondDownX, secondDownY, secondX, secondY);
			}
			if (secondTapped) {
				secondTapped = false;
				handleTap(secondX, secondY);
			}
			if (secondReleased) {
				secondReleased = false;
				onOverlayRelease(secondX, secondY);
				secondStarted = false;
				secondActive = false;
			}
		}
	}


	public void updateCoinLabel() {
		if (petMode) {
			// Does nothing outside pet mode, since coinLabel exists only there.
			coinLabel.setText("" + gameState.coins.getCoins());
		}
	}


	public void updatePouLabel() {
		pouLabel.text = "" + gameState.getLevel();
	}


	/**
	 * Draw order is bar background, mode content, pou icon, overlay, then flying coins on top.
	 */
	public void drawScene(Canvas canvas, float timeFraction) {
		if (showingTopBar) {
			canvas.drawRect(0, 0, width, topBarHeight, backgroundPaint);

			if (petMode) {
				coinSprite.draw(canvas);
				coinLabel.draw(canvas);
				// The top edge is barTop + (1 - fraction) * barHeight, so bars fill from the
				// bottom. For example, fraction 0.25 with barHeight 46 puts the top at barTop +
				// 34.5.
				canvas.drawRect(fullnessBarLeft, barTop + (1 - fullnessFraction) * barHeight, fullnessBarRight, barBottom, fullnessPaint);
				fullnessIcon.draw(canvas);
				canvas.drawRect(healthBarLeft, barTop + (1 - healthFraction) * barHeight, healthBarRight, barBottom, healthPaint);
				healthIcon.draw(canvas);
				canvas.drawRect(funBarLeft, barTop + (1 - funFraction) * barHeight, funBarRight, barBottom, funPaint);
				funIcon.draw(canvas);
				canvas.drawRect(energyBarLeft, barTop + (1 - energyFraction) * barHeight, energyBarRight, barBottom, energyPaint);
				energyIcon.draw(canvas);
			}
			else {
				homeIcon.draw(canvas);
				homeLabel.draw(canvas);
			}

			pouSprite.draw(canvas);
			pouLabel.draw(canvas);
		}

		if (overlay != null) {
			overlay.draw(canvas);
		}

		for (int i = 0; i < uiCoinCount; i++) {
			if (uiCoins[i].y > topBarHeight) {
				uiCoins[i].draw(canvas);
			}
		}
	}


	protected void spawnCoin(float x, float y) {
		// Round-robin: when every coin is in flight, the oldest one is reused. A coin starts
		// moving only if y > 0.
		Sprite c = uiCoins[nextCoinIndex++];
		if (nextCoinIndex == uiCoinCount) {
			nextCoinIndex = 0;
		}
		c.x = x;
		c.y = y;
	}


	public void clearOverlay() {
		if (overlay != null) {
			overlay.dismiss();
			overlay = null;
		}
	}


	protected void hideCoins() {
		for (int i = 0; i < uiCoinCount; i++) {
			// y = 0 fails the y > 0 test in tick, so the coin stays put and undrawn.
			uiCoins[i].y = 0.f; // hide
		}
	}


	public Boolean isShowingTopBar() {
		return showingTopBar;
	}


	public void onPause() {}


	protected abstract int getNumUiCoins();

	protected abstract String getUiCoinBitmap();

	public void onResume() {}


	public void onStop() {}


	public void onHide() {}


	public void requestRefresh() {
		needsRefresh = true;
	}


	/**
	 * Return true if the overlay is modal.
	 */
	protected boolean isOverlayCapturing(float x, float y) {
		return overlay != null && overlay.modal;
	}


	/**
	 * Returns whether an enabled overlay received the drag; a disabled overlay ignores it.
	 */
	public boolean dispatchOverlayDrag(float fromX, float fromY, float toX, float toY) {
		if (overlay != null && overlay.enabled) {
			overlay.onDrag(fromX, fromY, toX, toY);
			return true;
		}
		return false;
	}


	public void updateOverlay() {
		if (overlay != null) {
			overlay.onBack();
		}
	}

	public abstract void updateGame();

	public void onFrame(float alpha) {}


	/**
	 * Only a modal overlay takes part. The first call inside it records pressedOverlay, and later
	 * calls forward the current point to its onRelease. Any modal overlay makes this return true,
	 * even when the touch missed it.
	 */
	public boolean dispatchOverlayPress(float startX, float startY, float touchX, float touchY, float deltaX, float deltaY) {
		if (overlay == null || !overlay.modal) {
			return false;
		}
		else {
			// Forward or continue to forward the press event.
			if (pressedOverlay == null) {
				if (overlay.contains(touchX, touchY)) {
					pressedOverlay = overlay;
				}
			}
			else {
				pressedOverlay.onRelease(touchX, touchY);
			}
			return true;
		}
	}


	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// TYPE_NULL asks the input method for raw key events rather than text editing.
		BaseInputConnection connection = new BaseInputConnection(this, false);
		outAttrs.actionLabel = null;
		outAttrs.inputType = EditorInfo.TYPE_NULL;
		outAttrs.imeOptions = EditorInfo.IME_ACTION_NEXT;
		return connection;
	}


	@Override
	public boolean onDown(MotionEvent event) {
		return true;
	}


	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		return true;
	}


	@Override
	public void onLongPress(MotionEvent event) {}


	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
		return true;
	}


	@Override
	public void onShowPress(MotionEvent event) {}


	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return true;
	}


	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Locked input is still reported as handled, so the system does not route these events
		// elsewhere.
		if (inputLocked) {
			return true;
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			recordFirstDown(e);
			pinchStarted = false;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			int index = e.getActionIndex();
			int id = e.getPointerId(index);
			// Pointer ids 0 and 1 map to the first and second pointer; higher ids are ignored.
			if (id == 1) {
				onSecondUp();
			}
			else if (id == 0) {
				onFirstUp();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only the move to exactly two pointers is recorded. If a pinch is already active,
			// pointer index 0 is re-recorded as a fresh first down.
			if (e.getPointerCount() == 2) {
				if (!pinchStarted) {
					pinchStarted = true;
					secondDownTime = SystemClock.elapsedRealtime();
					secondDownX = secondX = e.getX(1);
					secondDownY = secondY = e.getY(1);
					secondReleased = false;
					secondDragged = false;
					secondActive = true;
				}
				else {
					recordFirstDown(e);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < e.getPointerCount(); i++) {
				int pointerId = e.getPointerId(i);
				float x = e.getX(i);
				float y = e.getY(i);
				if (pointerId == 0) {
					if (x != firstX || y != firstY) {
						firstDeltaX = x - firstX;
						firstDeltaY = y - firstY;
						firstX = x;
						firstY = y;
						// Once the pointer passes dragSlop it stays dragged, so every later move
						// sets DragPending even inside the slop.
						if (firstDragged || Geometry.distance(firstDownX, firstDownY, firstX, firstY) > dragSlop) {
							firstDragged = true;
							firstDragPending = true;
						}
					}
				}
				else if (pointerId == 1) {
					if (x != secondX || y != secondY) {
						secondDeltaX = x - secondX;
						secondDeltaY = y - secondY;
						secondX = x;
						secondY = y;
						if (secondDragged || Geometry.distance(secondDownX, secondDownY, secondX, secondY) > dragSlop) {
							secondDragged = true;
							secondDragPending = true;
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// With a pinch active, the last finger up is treated as the second pointer, and
			// onSecondUp clears pinchStarted.
			if (pinchStarted) {
				onSecondUp();
			}
			else {
				onFirstUp();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Clearing Active and Released means tick drops the gesture without calling
			// onOverlayRelease.
			firstActive = secondActive = false;
			firstReleased = secondReleased = false;
			break;
		}
		return true;
	}


	public abstract void onSensorChanged(SensorEvent e);


	/**
	 * Checked in priority order: overlay hit, hidden bar, pou icon, status bar strip, coin, then
	 * home icon. Tapping a target whose screen is already open consumes the tap without reopening
	 * it.
	 */
	public boolean handleTap(float x, float y) {
		if (overlay != null && overlay.contains(x, y)) {
			overlay.onTap(x, y);
			return true;
		}

		if (!showingTopBar) {
			return false;
		}

		if (pouSprite.contains(x, y, false)) {
			if (overlay == null || !(overlay instanceof InfoPanel)) {
				app.soundController.playSound(SoundEffects.clickSound);
				setOverlay(new InfoPanel(app, gameState, this, overlay));
			}
			return true;
		}

		if (petMode) {
			// The hit area spans from the fullness bar's left edge to the energy bar's right edge,
			// so the gaps between bars count too.
			if (x > fullnessBarLeft && x < energyBarRight && y > barTop && y < barBottom) {
				if (overlay == null || !(overlay instanceof RoomScreen)) {
					app.soundController.playSound(SoundEffects.clickSound);
					setOverlay(new RoomScreen(app, gameState, this, overlay));
				}
				return true;
			}
			if (coinSprite.contains(x, y, false)) {
				if (overlay == null || !(overlay instanceof CoinShopPage)) {
					app.soundController.playSound(SoundEffects.clickSound);
					setOverlay(new CoinShopPage(app, gameState, this, overlay, null));
				}
				return true;
			}
		}

		else {
			if (homeIcon.contains(x, y, false)) {
				app.soundController.playSound(SoundEffects.clickSound);
				// Outside pet mode, the home icon leaves for the room screen instead of opening an
				// overlay.
				app.switchToRoomLater(app.gameState.getMood(), app.gameState, null);
				return true;
			}
		}

		return false;
	}


	protected void onDrag(float x, float y) {}


	public void setDimensions(int width, int height) {
		this.width = (float)width;
		this.height = (float)height;
		centerX = width / 2;
		centerY = height / 2;
		// A square surface counts as landscape.
		portrait = width < height;
	}


	public void setShowingDefaultTopBar(boolean show) {
		showingTopBar = show;
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		setDimensions(width, height);
		layoutViews();
		// The old thread is stopped before a new one starts, so only one thread draws on the
		// holder.
		if (renderThread != null && renderThread.running) {
			stopRenderThread();
		}
		renderThread = new RenderThread(this.holder, this);
		renderThread.running = true;
		try {
			// IllegalThreadStateException from start() is caught and ignored.
			renderThread.start();
		}
		catch (IllegalThreadStateException e) {}
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		app.applyLocale();
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Joining here means the thread has finished before surfaceDestroyed returns.
		stopRenderThread();
	}


	protected boolean onOverlayRelease(float x, float y) {
		if (pressedOverlay != null) {
			// Calls onShow on the pressed overlay, then forgets it so the next drag starts a new
			// press.
			pressedOverlay.onShow();
			pressedOverlay = null;
			return true;
		}

		return false;
	}


	public void disableInput() {
		inputLocked = true;
	}


	public void initGestures() {
		gestureDetector = new GestureDetector(app, this);
		gestureDetector.setIsLongpressEnabled(false);
		setFocusable(true);

		// Tap tolerance is larger than the drag threshold, so a quick 10-unit move both starts a
		// drag and still counts as a tap.
		dragSlop = 5.f * uiScaleX;
		tapSlop = 20.f * uiScaleX;
	}


	public void updateNameLabel() {
		if (nameLabel == null) {
			nameLabel = new TextLabel("", 30.f, 0xFFFFFFFF, 7.f, 0xFF000000, app.font, 300.f * uiScaleX);
		}
		// An empty nickname falls back to the string resource followed by " !".
		String name = app.nickname.equals("") ? App.getStringRes(R.string.pou) + " !" : app.nickname;
		nameLabel.setText(name);
	}


	protected void layoutViews() {
		topBarHeight = 75.f * uiScaleX;
		if (petMode) {
			coinSprite.setPosition(15.f * uiScaleX, 10.f * uiScaleX);
			coinLabel.setPosition(42.f * uiScaleX, 62.f * uiScaleX);

			float gap = 4.f * uiScaleX;
			float barGap = 17.f * uiScaleX;
			barHeight = 46.f * uiScaleX;
			barTop = 15.f * uiScaleX;
			iconY = barTop - gap;
			barBottom = barTop + barHeight;
			float barsRight = width;
			float barsOriginX;
			// In landscape the four bars are centred: 4*46 + 3*17 = 235 units wide, starting 117.5
			// units left of the middle. In portrait they start at a fixed 132 units.
			if (width > height) {
				barsOriginX = barsRight / 2 - (barHeight * 4 + barGap * 3) / 2;
			}
			else {
				barsOriginX = 132.f * uiScaleX;
			}
			fullnessBarLeft = barsOriginX;
			fullnessBarRight = fullnessBarLeft + barHeight;
			// Each icon sits 4 units left of and above its bar.
			fullnessIcon.setPosition(fullnessBarLeft - gap, iconY);
			healthBarLeft = fullnessBarRight + barGap;
			healthBarRight = healthBarLeft + barHeight;
			healthIcon.setPosition(healthBarLeft - gap, iconY);
			funBarLeft = healthBarRight + barGap;
			funBarRight = funBarLeft + barHeight;
			funIcon.setPosition(funBarLeft - gap, iconY);
			energyBarLeft = funBarRight + barGap;
			energyBarRight = energyBarLeft + barHeight;
			energyIcon.setPosition(energyBarLeft - gap, iconY);
		}

		else {
			homeIcon.setPosition(15.f * uiScaleX, 10.f * uiScaleX);
			homeLabel.setPosition(centerX, 55.f * uiScaleX);
		}

		// Right-aligned 15 units from the edge, using the sprite's own width.
		pouSprite.setPosition(width - 15.f * uiScaleX - pouSprite.width, 10.f * uiScaleX);
		pouLabel.setPosition(pouSprite.getCenterX(), 49.f * uiScaleX);

		if (overlay != null) {
			overlay.layout();
		}

		// Coins fly towards the coin counter.
		float x = 20.f * uiScaleX;
		float y = 10.f * uiScaleX;
		for (int i = 0; i < uiCoinCount; i++) {
			Sprite c = uiCoins[i];
			// Every coin shares the same target near the coin counter and speed 10, so spawned
			// coins fly up to it.
			c.targetX = x;
			c.targetY = y;
			c.speed = 10.0f;
		}
	}
}
