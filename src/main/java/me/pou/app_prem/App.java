/*
 * Runs the whole game as a single Activity. onCreate measures the screen into the static scale
 * factors, loads the settings and the saved pet state from the default SharedPreferences, builds
 * the sound, music, sensor, Bluetooth, local-network and online helpers, and shows the first
 * RoomView. After that exactly one AppView is current; view switches, dialogs and prompts are
 * posted to the UI thread, so any thread may ask for them. Lifecycle calls, keys and sensor events
 * go to the current view, and results from other activities and permission requests go to a stored
 * one-shot callback. Settings and state are written back on pause and after the changes that ask
 * for it.
 */
package me.pou.app_prem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import androidx.core.content.FileProvider;

import app.bluetooth.BluetoothController;
import app.startup.AppStarter;
import app.online.OnlineSession;
import app.state.GameState;
import app.voice.VoiceCallback;
import app.voice.VoiceRecorder;
import billing.PurchaseCallback;
import callback.Callback;
import callbacks.BooleanCallback;
import callbacks.ErrorCallback;
import callbacks.PasswordCallback;
import game.GameSave;
import me.pou.app_prem.outside.FriendOutsideView;
import me.pou.app_prem.outside.OutsideView;
import me.pou.app_prem.room.FriendRoomView;
import me.pou.app_prem.room.RoomView;
import network2.LocalConnection;
import sound.MusicPlayer;
import sound.SoundEffects;

/**
 * The Activity: it holds the shared state (statics, typeface, sounds, the pet's state), shows one
 * AppView at a time and forwards the Android lifecycle, keys and sensors to it.
 */
public class App extends Activity implements SensorEventListener {

	/** The UI unit: the design is 480 units wide. */
	public static float scaleX = 1, scaleY = 1;
	/** Height over width of the screen (800/480 on the design screen). */
	public static float aspectRatio = 1.667f;
	/**
	 * 1 when the display reports a 90° rotation at start-up, otherwise 0, including for 180° and
	 * 270°.
	 */
	public static int orientation;
	/**
	 * These start from the build and the R class; onCreate overwrites them with the running
	 * values.
	 */
	public static int sdkVersion = Build.VERSION.SDK_INT;
	public static String packageName = R.class.getPackage().getName();
	public static AssetManager assets;
	/** A restricted build: hides help, privacy, social, merchandise and share entries. */
	public static boolean soundEnabled;
	public static boolean firstLaunch;
	public static boolean debugMode;
	public static boolean hasRecentAds;
	public static boolean onlineMode;
	public static boolean coinsOnly;

	/**
	 * Set in onCreate; getInstance returns null before then.
	 */
	private static App instance;
	private static Context context;
	private static Typeface gameTypeface;
	/**
	 * Times in milliseconds since the epoch; until they are reached, ads and the microphone
	 * permission request are held back.
	 */
	private static long adsBlockedUntil;
	private static long microPermissionBlockedUntil;

	public Typeface font;
	public SoundEffects soundController;
	public MusicPlayer musicBox;
	public AppView currentView;
	public GameState gameState;
	public OnlineSession session;
	public Account account;
	public BluetoothController bluetooth;
	public LocalConnection wifi;
	public Callback activityResultCallback;

	/**
	 * Each of these settings is stored under a preference key with its own name, read in
	 * loadSettings and written in saveLocal.
	 */
	public int lastGameScreen, lastPlayerScore;
	public int birthYear;
	public int gameColors;
	public String nickname = "";
	public boolean dailyAwardGiven, greyColorBought, disableMicro, disableNotifications;
	public boolean muteMusic, muteSound, showTips, askName, bluetoothPreferred, pendingGemsReward;

	private SharedPreferences prefs;
	private SensorManager sensorManager;
	private VoiceRecorder voiceRecorder;
	private BooleanCallback permissionCallback;
	/**
	 * When saveLocal last ran, for the throttle in saveStateThrottled.
	 */
	private long lastStateSave;

	/** The player's own name, asked on the first run. */
	public class Account {
		public String name = "";

		public void setName(String name, Callback callback) {
			this.name = name;
			// Keeps the App's nickname in step with the account and stores it straight away with
			// apply, without waiting for the next saveLocal.
			nickname = name;
			prefs.edit().putString("nickname", name).apply();
			if (currentView != null)
				currentView.updateNameLabel();
			if (callback != null)
				callback.run();
		}
	}

	/** A line of text typed into a prompt. */
	public interface StringCallback {
		void onResult(String s);
	}

	public interface InputCallback {
		void onInput(String s);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// instance and context are set before anything else, so static helpers such as
		// getStringRes work for the rest of onCreate.
		instance = this;
		context = getApplicationContext();
		AppStarter.init(this);
		assets = getAssets();
		packageName = getPackageName();
		sdkVersion = Build.VERSION.SDK_INT;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The shorter side counts as the width in either orientation: a 1080×1920 screen gives
		// scaleX 2.25, scaleY 2.4 and aspectRatio about 1.78.
		int w = Math.min(metrics.widthPixels, metrics.heightPixels);
		int h = Math.max(metrics.widthPixels, metrics.heightPixels);
		scaleX = w / 480f;
		scaleY = h / 800f;
		aspectRatio = (float) h / w;
		orientation = getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90 ? 1 : 0;

		font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		// The static copy serves code that holds no App reference.
		gameTypeface = font;

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Settings must be loaded before the players are built, because their volumes come from
		// muteSound and muteMusic.
		loadSettings();

		soundController = new SoundEffects(this);
		soundController.setVolume(muteSound ? 0 : SoundEffects.effectVolume);
		musicBox = new MusicPlayer(this);
		musicBox.setVolume(muteMusic ? 0 : MusicPlayer.baseVolume);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		bluetooth = new BluetoothController(this);
		// onDestroy unregisters this receiver, and unregisterReceiver throws if this registration
		// did not happen.
		registerReceiver(bluetooth.getDiscoveryReceiver(), bluetooth.getDiscoveryFilter());
		wifi = new LocalConnection(this);
		session = new OnlineSession(this);

		gameState = new GameState(false);
		// When fromJson returns false, the pet starts from reset() instead.
		if (!gameState.fromJson(prefs.getString("state", ""), 4, 241))
			gameState.reset();
		// Seconds since the epoch as a double, so the time that passed while the app was closed is
		// applied before the first view appears.
		gameState.advanceTime(((double) System.currentTimeMillis()) / 1000.0);

		showView(new RoomView(this, gameState, gameState.getMood()));

		if (!disableNotifications)
			startService(new Intent(this, NotificationsService.class));
	}

	private void loadSettings() {
		account = new Account();
		account.name = nickname = prefs.getString("nickname", "");
		// A first launch is one with no saved state key yet; saveLocal writes that key, so this
		// holds only until the first save.
		firstLaunch = !prefs.contains("state");
		askName = prefs.getBoolean("askName", true);
		showTips = prefs.getBoolean("showTips", true);
		birthYear = prefs.getInt("birthYear", 0);
		gameColors = prefs.getInt("gameColors", 0);
		lastGameScreen = prefs.getInt("lastGameScreen", 0);
		lastPlayerScore = prefs.getInt("lastPlayerScore", 0);
		muteSound = prefs.getBoolean("muteSound", false);
		muteMusic = prefs.getBoolean("muteMusic", false);
		disableNotifications = prefs.getBoolean("disableNotifications", false);
		disableMicro = prefs.getBoolean("disableMicro", false);
		dailyAwardGiven = prefs.getBoolean("dailyAwardGiven", false);
		greyColorBought = prefs.getBoolean("greyColorBought", false);
		bluetoothPreferred = prefs.getBoolean("bluetoothPreferred", false);
		pendingGemsReward = prefs.getBoolean("pendingGemsReward", false);
	}

	/** Writes the settings and the pet's state to the default preferences. */
	private void saveLocal() {
		// commit writes synchronously, so everything is stored before onPause returns;
		// lastStateSave is stamped only afterwards.
		prefs.edit()
			.putString("state", gameState.toJson(false))
			.putBoolean("askName", askName)
			.putBoolean("showTips", showTips)
			.putInt("birthYear", birthYear)
			.putInt("gameColors", gameColors)
			.putInt("lastGameScreen", lastGameScreen)
			.putInt("lastPlayerScore", lastPlayerScore)
			.putBoolean("muteSound", muteSound)
			.putBoolean("muteMusic", muteMusic)
			.putBoolean("disableNotifications", disableNotifications)
			.putBoolean("disableMicro", disableMicro)
			.putBoolean("dailyAwardGiven", dailyAwardGiven)
			.putBoolean("greyColorBought", greyColorBought)
			.putBoolean("bluetoothPreferred", bluetoothPreferred)
			.putBoolean("pendingGemsReward", pendingGemsReward)
			.commit();
		lastStateSave = System.currentTimeMillis();
	}

	/** Saves at most every 10 s; called after purchases. */
	public void saveStateThrottled() {
		// After a save at 0 s, a call at 4 s writes nothing and a call at 11 s writes.
		if (System.currentTimeMillis() - lastStateSave > 10000)
			saveLocal();
	}

	/**
	 * Saves locally and, when signed in, uploads the save. The callback runs once the save is
	 * stored where it goes.
	 */
	public void saveSettings(boolean upload, boolean lookChanged, boolean coinsChanged, boolean beforeLogout, final Callback callback) {
		saveLocal();
		// An empty session string means not signed in; the callback then runs right after the
		// local save.
		if (upload && !session.session.equals(""))
			session.uploadSave(gameState.toJson(false), lookChanged, callback);
		else if (callback != null)
			callback.run();
	}

	/** Starts over with a fresh pet, as after logging out or deleting the account. */
	public void initGameState() {
		// Posted to the UI thread because showView replaces the content view.
		runOnUiThread(() -> {
			gameState = new GameState(false);
			gameState.reset();
			saveLocal();
			showView(new RoomView(this, gameState, gameState.getMood()));
		});
	}

	// ---- views ----

	private void showView(AppView view) {
		// The old view's onHide runs before the new view is installed.
		if (currentView != null)
			currentView.onHide();
		setContentView(view);
		currentView = view;
		// Gestures and focus are set up after setContentView, so key events reach the new view.
		view.initGestures();
		view.requestFocus();
	}

	private void switchLater(final Supplier<AppView> factory, final Callback callback) {
		// The factory also runs on the UI thread, so the new view is constructed there; the
		// callback runs only once the view is shown.
		runOnUiThread(() -> {
			showView(factory.get());
			if (callback != null)
				callback.run();
		});
	}

	public void switchToRoomLater(final int section, final GameState state, Callback callback) {
		switchLater(() -> new RoomView(this, state, section), callback);
	}

	public void switchToCustomView(final int section, final int sub, final GameState state, Callback callback) {
		switchLater(() -> new OutsideView(this, state, section, sub), callback);
	}

	/** A friend's house: their room. */
	public void switchToRoom(final int section, final GameState friend) {
		switchLater(() -> new FriendRoomView(this, friend, section), null);
	}

	/** A friend's garden. */
	public void switchToOutside(final int section, final int sub, final GameState friend) {
		switchLater(() -> new FriendOutsideView(this, friend, section, sub), null);
	}

	public void switchToProvidedView(final GameSave save, final GameState state) {
		switchLater(() -> save.getGameType().createView(this, state, save), null);
	}

	public void reloadScreen() {
		runOnUiThread(() -> {
			if (currentView != null)
				currentView.requestRefresh();
		});
	}

	// ---- lifecycle, keys, sensors ----

	@Override
	protected void onPause() {
		super.onPause();
		if (currentView != null)
			currentView.onPause();
		musicBox.pause();
		// A save on every pause keeps the state even if the process is killed later.
		saveLocal();
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyLocale();
		// Catches up on the time spent paused before the view resumes.
		gameState.advanceTime(((double) System.currentTimeMillis()) / 1000.0);
		if (currentView != null)
			currentView.onResume();
		musicBox.resume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (currentView != null)
			currentView.onStop();
	}

	@Override
	protected void onDestroy() {
		stopMicrophone();
		unregisterSensor();
		unregisterReceiver(bluetooth.getDiscoveryReceiver());
		musicBox.stop();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so Back goes to the current view's updateOverlay
		// instead of finishing the Activity.
		if (currentView != null)
			currentView.updateOverlay();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed here and never reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (currentView != null)
				currentView.updateGame();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void registerSensor() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A device without an accelerometer registers nothing and gets no sensor events.
		if (sensor != null)
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public void unregisterSensor() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (currentView != null)
			currentView.onSensorChanged(event);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Callback callback = activityResultCallback;
		// Cleared before it runs, so a callback that starts another activity can store a new one;
		// every result, whatever its codes, runs the same callback.
		activityResultCallback = null;
		if (callback != null)
			callback.run();
	}

	public boolean hasPermission(String permission) {
		// Before API 23 permissions are granted at install time, so they count as held.
		return sdkVersion < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public void requestPermissions(List<String> permissions, int code, BooleanCallback callback) {
		// Only one request can wait at a time; a second call replaces the stored callback.
		permissionCallback = callback;
		requestPermissions(permissions.toArray(new String[0]), code);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result, as with an interrupted request, counts as refused; otherwise every
		// permission has to be granted.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults)
			granted &= result == PackageManager.PERMISSION_GRANTED;
		BooleanCallback callback = permissionCallback;
		permissionCallback = null;
		if (callback != null)
			callback.onResult(granted);
	}

	// ---- strings, typefaces, locale ----

	public static App getInstance() {
		return instance;
	}

	public static String getStringRes(int id) {
		return context.getString(id);
	}

	/** A string resource looked up by name; a name with no resource is returned as it is. */
	public static String getStringByName(String name) {
		// An empty name skips the lookup; getIdentifier returns 0 when no string has that name,
		// and the name itself is then shown as raw text.
		int id = name.isEmpty() ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? name : context.getString(id);
	}

	public static Typeface getGameTypeface() {
		return gameTypeface;
	}

	/** Keeps the resources in the device's language. */
	public void applyLocale() {
		Resources res = getResources();
		Configuration config = res.getConfiguration();
		Locale locale = Locale.getDefault();
		// Updates only when the default locale differs, so an unchanged language costs nothing on
		// each resume.
		if (!locale.equals(config.locale)) {
			config.locale = locale;
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}

	/** Lets NotificationsService read strings when the Activity is not running. */
	public static void setContext(Context c) {
		// Keeps the first context it gets; onCreate later overwrites it unconditionally with the
		// Activity's application context.
		if (context == null)
			context = c.getApplicationContext();
	}

	// ---- bitmap cache ----

	private static File cacheFile(String dir, String key) {
		// Files live in the app's cache directory as dir/key.png; the system may clear that
		// directory, so loadCachedBitmap can come back empty.
		return new File(new File(context.getCacheDir(), dir), key + ".png");
	}

	public static void saveBitmapToCache(Bitmap bitmap, String dir, String key) {
		if (bitmap == null)
			return;
		File file = cacheFile(dir, key);
		// Creates the folder on first use; a failed write is not reported to the caller.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {}
	}

	/** The bitmap stored under dir/key, or null when there is none. */
	public static Bitmap loadCachedBitmap(String dir, String key) {
		File file = cacheFile(dir, key);
		// decodeFile also returns null for a file it cannot decode, so null covers both cases.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	// ---- dialogs ----

	public void showMessage(final String title, final String text) {
		runOnUiThread(() -> new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(text)
			.setPositiveButton(android.R.string.ok, null)
			.show());
	}

	public void showToastLater(final String text) {
		runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_LONG).show());
	}

	public void showConfirmDialogLater(final String title, final String text, final BooleanCallback callback) {
		// Not cancelable, so Back cannot close it without a yes or no answer.
		runOnUiThread(() -> new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(text)
			.setCancelable(false)
			.setPositiveButton(android.R.string.yes, (d, w) -> callback.onResult(true))
			.setNegativeButton(android.R.string.no, (d, w) -> callback.onResult(false))
			.show());
	}

	/** A room's tip; one asked for with the help button also closes on a tap outside it. */
	public void showRoomInfoLater(final int titleRes, final int textRes, final boolean asked) {
		runOnUiThread(() -> {
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(titleRes)
				.setMessage(textRes)
				.setPositiveButton(android.R.string.ok, null)
				.create();
			dialog.setCanceledOnTouchOutside(asked);
			dialog.show();
		});
	}

	public void setLoading(final boolean loading) {
		runOnUiThread(() -> {
			if (currentView != null)
				currentView.inputLocked = loading;
		});
	}

	private void prompt(final String title, final String initial, final boolean password, final StringCallback callback) {
		runOnUiThread(() -> {
			final EditText input = new EditText(this);
			input.setSingleLine();
			input.setText(initial);
			if (password)
				input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			new AlertDialog.Builder(this)
				.setTitle(title)
				.setView(input)
				.setPositiveButton(android.R.string.ok, (d, w) -> callback.onResult(input.getText().toString().trim()))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
		});
	}

	/** Asks for a name; an empty one is not taken. */
	public void showNameInput(final InputCallback callback, String initial) {
		prompt(getString(R.string.nickname), initial, false, s -> {
			// An empty answer sets askName again instead of calling back.
			if (s.isEmpty())
				askName = true;
			else
				callback.onInput(s);
		});
	}

	public void askPassword(StringCallback callback) {
		prompt(getString(R.string.password), "", true, callback);
	}

	public void askPasswordWithHint(StringCallback callback, String hint) {
		prompt(getString(R.string.password), hint, true, callback);
	}

	public void askNicknameWithHint(StringCallback callback, String hint, boolean password, boolean cancelable) {
		prompt(getString(R.string.nickname), hint, password, callback);
	}

	public void askPasswordAt(boolean confirm, StringCallback callback, String hint, boolean visible, boolean cancelable) {
		prompt(getString(R.string.password), "", !visible, callback);
	}

	public void askEmail(StringCallback callback, String hint, boolean cancelable) {
		prompt(getString(R.string.email), hint, false, callback);
	}

	public void showPromptDialog(String title, String hint, boolean visible, String initial, boolean cancelable, final PasswordCallback callback) {
		prompt(title, initial, !visible, s -> callback.onSubmit(s));
	}

	// ---- birth year ----

	/** The latest birth year offered: twelve years before now. */
	public int getMinBirthYear12() {
		return Calendar.getInstance().get(Calendar.YEAR) - 12;
	}

	public void setupAfterBirthYear(int year) {
		birthYear = year;
		// Saved at once instead of waiting for the next pause.
		saveLocal();
	}

	// ---- microphone ----

	public boolean canUseMicrophone() {
		return getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
	}

	/** Keeps the microphone's permission request from popping up for the next ms milliseconds. */
	public static void disableMicroPermissionCheck(long ms) {
		// Later requests are skipped until the current time reaches this stamp.
		microPermissionBlockedUntil = System.currentTimeMillis() + ms;
	}

	/** Starts listening; when the microphone can't be had, the callback runs. */
	public void startMicrophone(final VoiceCallback listener, final Callback unavailable) {
		if (hasPermission(android.Manifest.permission.RECORD_AUDIO)) {
			runOnUiThread(() -> {
				// Any running recorder is stopped first, so only one listens at a time.
				stopMicrophone();
				voiceRecorder = new VoiceRecorder(listener);
				voiceRecorder.start();
			});
		} else if (System.currentTimeMillis() >= microPermissionBlockedUntil) {
			// After a grant, startMicrophone runs again and now takes the first branch; while the
			// block time lasts, neither the listener nor the unavailable callback is called.
			runOnUiThread(() -> requestPermissions(Arrays.asList(android.Manifest.permission.RECORD_AUDIO), 2, granted -> {
				if (granted)
					startMicrophone(listener, unavailable);
				else
					unavailable.run();
			}));
		}
	}

	public void stopMicrophone() {
		if (voiceRecorder != null) {
			voiceRecorder.recording = false;
			voiceRecorder = null;
		}
	}

	// ---- Bluetooth ----

	public boolean isBluetoothSupported() {
		return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
	}

	// ---- photos and sharing ----

	private File photoDir() {
		File dir = new File(getFilesDir(), "photos");
		// mkdirs runs on every call, so the folder exists before any read or write.
		dir.mkdirs();
		return dir;
	}

	/** Saves in the photo folder; the callback gets the file's path, or null when it failed. */
	public void savePhoto(final Bitmap bitmap, final String name, final ErrorCallback callback) {
		// The write runs on a new thread, so the callback runs on that thread, not the UI thread.
		new Thread(() -> {
			File file = new File(photoDir(), name);
			String path = file.getPath();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
				path = null;
			}
			callback.onError(path);
		}).start();
	}

	public void deleteFileAsync(final String path, final BooleanCallback callback) {
		// The callback gets File.delete's result on a background thread.
		new Thread(() -> callback.onResult(new File(path).delete())).start();
	}

	/** The saved photos, newest first. */
	public ArrayList<String> listPhotoPaths() {
		File[] files = photoDir().listFiles();
		ArrayList<String> paths = new ArrayList<>();
		if (files != null) {
			// listFiles returns null when the folder can't be read, which leaves the list empty;
			// the sort orders by lastModified, largest first.
			Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
			for (File f : files)
				paths.add(f.getPath());
		}
		return paths;
	}

	public Bitmap decodeBitmapFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public void shareImage(String path) {
		// The authority is the package name plus ".fileprovider" and has to match the app's
		// declared FileProvider; the read-grant flag lets the receiving app open the file.
		Uri uri = FileProvider.getUriForFile(this, packageName + ".fileprovider", new File(path));
		Intent intent = new Intent(Intent.ACTION_SEND)
			.setType("image/png")
			.putExtra(Intent.EXTRA_STREAM, uri)
			.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startChooser(intent);
	}

	public void shareText(String title, String text) {
		startChooser(new Intent(Intent.ACTION_SEND)
			.setType("text/plain")
			.putExtra(Intent.EXTRA_SUBJECT, title)
			.putExtra(Intent.EXTRA_TEXT, text));
	}

	public void openUrl(String url) {
		startChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private void startChooser(Intent intent) {
		try {
			// With no app to handle the intent, the exception's message is shown as a toast.
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showToastLater(e.getMessage());
		}
	}

	// ---- billing and ads: nothing is paid and no ad is ever ready ----

	/** Billing stand-in: every purchase stays unpaid unless a test sets it paid. */
	public static boolean purchasesPaid;

	public void startPurchase(String productId, String name, String subtitle, PurchaseCallback callback) {
		// Unless purchasesPaid is set, the callback never runs.
		if (purchasesPaid)
			callback.onPurchased();
	}

	public static void blockAdsFor(long ms) {
		adsBlockedUntil = System.currentTimeMillis() + ms;
	}

	public static boolean isAdTimeAllowed() {
		// Ads are allowed again once the current time reaches the stamp set by blockAdsFor.
		return System.currentTimeMillis() >= adsBlockedUntil;
	}

	public boolean isVideoEligible() {
		return false;
	}

	public boolean isRewardedAdReady() {
		return false;
	}

	public void requestRewardedAd(int coins) {}

	public void hideBanner() {}
}
