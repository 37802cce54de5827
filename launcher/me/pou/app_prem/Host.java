/*
 * Drives App under Robolectric one command at a time. start builds the activity and runs one tick.
 * Every gesture, key, tilt and dialog action sends its event and then calls step. step advances
 * the fake clock in 16 ms slices: it idles the main looper, sizes a newly shown view once, ticks
 * that view, and then runs onTick. The field sized is the state that start, restart and step
 * share. Clearing it in restart makes the rebuilt activity's view get its surface size again.
 */
package me.pou.app_prem;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The host's part of running the game under Robolectric: it builds App as a phone would, gives
 * its view the 480x800 surface, runs the render loop's ticks on the fake clock, hands it touches
 * and keys, and saves what the view draws.
 */
public class Host {
	public static final int WIDTH = 480, HEIGHT = 800;
	/**
	 * One slice of the clock. step and every gesture advance time only in whole multiples of this
	 * value.
	 */
	private static final int TICK_MS = 16;

	public ActivityController<App> controller;
	public App app;
	/** Runs after each tick; the start command's phone keeps its microphone in step here. */
	public Runnable onTick;
	/**
	 * The view that last got setDimensions and layoutViews. step compares it by identity, so each
	 * new view is sized exactly once, just before its first tick.
	 */
	private AppView sized;

	public void start() {
		// The phone's accelerometer, which the tilt games read.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The check keeps a start that follows restart from adding a second accelerometer to the
		// same application.
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller = Robolectric.buildActivity(App.class).setup();
		app = controller.get();
		// One tick gives the first view its size and a first frame before any command arrives.
		step(TICK_MS);
	}

	/** As when the phone kills the app: the activity is destroyed and created again. */
	public void restart() {
		// The lifecycle is ended in the order the system uses, so App's pause and stop handlers
		// run before destroy.
		controller.pause().stop().destroy();
		// Clearing this makes step size the new activity's view even if it equals nothing seen
		// before.
		sized = null;
		start();
	}

	public AppView view() {
		return app.currentView;
	}

	/** Advances the clock by ms, running the main looper and the view's ticks. */
	public void step(long ms) {
		// Time rounds up to whole ticks. For example, ms 50 runs t = 0, 16, 32, 48, which is four
		// ticks or 64 ms of clock, and ms 0 runs none.
		for (long t = 0; t < ms; t += TICK_MS) {
			// Idling first lets messages and timers due in this slice run before the view reads
			// the clock.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MS));
			AppView view = app.currentView;
			if (view != sized) {
				// The surface of a new view appears: what surfaceChanged does before drawing.
				view.setDimensions(WIDTH, HEIGHT);
				// The size is set before layoutViews, so layout works on 480 by 800.
				view.layoutViews();
				sized = view;
			}
			// A view with inputLocked set is not ticked, although the looper and clock still move.
			// tick gets elapsed realtime in seconds, for example 1.232 after 1232 ms.
			if (!view.inputLocked)
				view.tick(SystemClock.elapsedRealtime() / 1000.0);
			if (onTick != null)
				onTick.run();
		}
	}

	public void waitSeconds(double s) {
		step((long) (s * 1000));
	}

	private void touch(int action, long down, float x, float y) {
		// Every event of one gesture shares the same down time, and each event's time is the
		// current uptime.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		app.currentView.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A showing dialog is modal: taps and drags don't reach the view under it. */
	public void tap(float x, float y) {
		if (dialog() != null)
			return;
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, x, y);
		// The finger stays down for 4 ticks. The 200 ms after the lift (13 ticks) lets the view
		// act on the tap before the next command.
		step(50);
		touch(MotionEvent.ACTION_UP, down, x, y);
		step(200);
	}

	/** Holds a finger still at x, y for ms, then lifts it. */
	public void hold(float x, float y, long ms) {
		if (dialog() != null)
			return;
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, x, y);
		step(ms);
		touch(MotionEvent.ACTION_UP, down, x, y);
		step(TICK_MS);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		if (dialog() != null)
			return;
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, x1, y1);
		step(TICK_MS);
		// There are ten moves in equal tenths. From (0, 0) to (100, 50), the first move lands at
		// (10, 5) and the last at (100, 50).
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			step(TICK_MS);
		}
		touch(MotionEvent.ACTION_UP, down, x2, y2);
		step(200);
	}

	/** A drag that turns: the finger goes down on x1, y1, moves through x2, y2, x3, y3... and lifts. */
	public void swipe(float... points) {
		if (dialog() != null)
			return;
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, points[0], points[1]);
		step(TICK_MS);
		// p indexes the x of each later point, and each leg from the previous point gets ten
		// moves. With a single point, the finger goes down and up in place. With fewer than two
		// values, points[0] or points[1] throws.
		for (int p = 2; p + 1 < points.length; p += 2) {
			for (int i = 1; i <= 10; i++) {
				touch(MotionEvent.ACTION_MOVE, down, points[p - 2] + (points[p] - points[p - 2]) * i / 10, points[p - 1] + (points[p + 1] - points[p - 1]) * i / 10);
				step(TICK_MS);
			}
		}
		touch(MotionEvent.ACTION_UP, down, points[points.length - 2], points[points.length - 1]);
		step(200);
	}

	public void back() {
		Dialog d = dialog();
		// A showing dialog gets back first, as on a phone. Otherwise the activity gets it.
		if (d != null)
			d.onBackPressed();
		else
			app.onBackPressed();
		step(100);
	}

	public void menu() {
		// Only the key-down is delivered, with no matching key-up.
		app.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		step(100);
	}

	/** Holds the phone tilted: the accelerometer reads x, y, z (m/s^2) to whoever listens. */
	public void tilt(float x, float y, float z) {
		// The event carries the default accelerometer, which start ensured exists.
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(
			SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] {x, y, z}).build());
		step(100);
	}

	/** The Android dialog on top, if one is showing. */
	public Dialog dialog() {
		// The latest dialog may already be dismissed. isShowing turns that case into null, so
		// callers treat it as no dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Types into the dialog's text field, as the phone's keyboard would. */
	public void type(String text) {
		Dialog d = dialog();
		// The field is the custom view set on the AlertDialog. With no showing dialog, nothing is
		// typed.
		EditText input = d == null ? null : (EditText) shadowOf((AlertDialog) d).getView();
		if (input != null)
			input.setText(text);
	}

	/** Presses a dialog button: 1 the positive (OK, Yes), 2 the negative, 3 the neutral. */
	public void button(int which) {
		Dialog d = dialog();
		if (d instanceof AlertDialog)
			((AlertDialog) d).getButton(-which).performClick();
		step(100);
	}

	/** Draws the view as the render thread does and saves it as target/screens/NAME.png. */
	public Bitmap shot(String name) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		// The scene is drawn straight into a bitmap of the surface size, outside the tick loop, so
		// taking a shot does not advance the clock.
		app.currentView.drawScene(new Canvas(bitmap), 0);
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens under the working directory the first time a shot is saved.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return bitmap;
	}

	/** The current view's and overlay's class names, and the dialog's title if one shows. */
	public String describe() {
		AppView v = app.currentView;
		// "-" stands for no overlay, so the output always has two words before any dialog part.
		String s = v.getClass().getSimpleName() + " " + (v.overlay == null ? "-" : v.overlay.getClass().getSimpleName());
		Dialog d = dialog();
		// The title and message are read through the AlertDialog shadow.
		if (d != null)
			s += " dialog: " + shadowOf((AlertDialog) d).getTitle() + " / " + shadowOf((AlertDialog) d).getMessage();
		return s;
	}
}
