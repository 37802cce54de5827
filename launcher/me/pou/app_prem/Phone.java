/*
 * Supplies the phone's side of the start command. The constructor makes itself Robolectric's
 * microphone source, hooks the speaker's data listener, and sets Host.onTick, so it must run
 * before host.start. Two clocks are kept in step across threads. readInShortArray, called by
 * whatever thread reads the recorder, sleeps until the host's fake clock passes its chunk's end.
 * keepUp, run on each host tick, sleeps in real time until that reader has taken the chunk now
 * due. report drains Robolectric's queues of started services, notifications and activities into
 * one line.
 */
package me.pou.app_prem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The phone's part of the start command, beside Host: it runs the services that the game starts
 * and prints the reminders that they post, gives the game a microphone (quiet room noise, a voice
 * during `say`) and a speaker that plays the pet's take to its end, answers its permission
 * requests as the system dialog would, and prints the pages and share sheets that the game opens,
 * standing in for the browser and the share sheet.
 * The tests supply their own parts instead.
 */
public class Phone implements ShadowAudioRecord.AudioRecordSource {
	private static final int RATE = 44100;
	private static final int MARKER_EVENT = 3; // AudioTrack's native event: the marker is reached

	private final Host host;
	/**
	 * Keyed by class name, so each service is created once and later intents only start it again.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * Identity-based, so a notification object already reported is never reported twice.
	 */
	private final Set<Notification> shown = Collections.newSetFromMap(new IdentityHashMap<>());
	/**
	 * synchronizedList needs a manual lock around iteration, which report takes.
	 */
	private final List<String> news = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Increases with every start command, so the first start gets id 1.
	 */
	private int startId;
	/**
	 * The request already answered. request() compares by identity and hides it until the game
	 * makes a new one.
	 */
	private PermissionsRequest answered;
	// The microphone hears on the host's clock: it has delivered the samples up to `heard` (ms),
	// and a read waits until the clock passes the end of its own. `reading` is set while a read
	// waits, `left` is the real time at which one last returned.
	private volatile long heard = -1, chunk, left, voiceFrom, voiceUntil;
	private volatile boolean reading;
	// The speaker: the take that plays, and the clock time at which it ends.
	private volatile AudioTrack playing;
	/**
	 * The uptime at which the current take ends. keepUp compares the clock against it.
	 */
	private volatile long played;

	/** Call before the host starts, as the game looks for a microphone when it builds the room. */
	public Phone(Host host) {
		this.host = host;
		// Set before the game builds its room, because the game checks this feature there.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
		ShadowAudioRecord.setSource(this);
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			// The data is taken as 16-bit samples: bytes over 2, then over channels and rate. For
			// example, 176400 bytes, mono, at 44100 Hz gives 2.0 s.
			double seconds = data.length / 2.0 / format.getChannelCount() / format.getSampleRate();
			news.add(String.format("pet repeats %.1f s", seconds));
			played = SystemClock.uptimeMillis() + (long) (seconds * 1000);
			// playing is written after played. A thread that sees the new playing through the
			// volatile read also sees its end time.
			playing = track;
		});
		host.onTick = this::keepUp;
	}

	/** The user speaks for the next seconds, once the microphone listens (5 s at most). */
	public void say(double seconds) {
		// Waits up to 5 s of real time for a reader to be inside a read. If none arrives, the
		// voice is still scheduled.
		for (long t = System.currentTimeMillis(); !reading && System.currentTimeMillis() - t < 5000; )
			pause(10);
		// Samples whose time falls in [voiceFrom, voiceUntil) come out loud.
		voiceFrom = SystemClock.uptimeMillis();
		voiceUntil = voiceFrom + (long) (seconds * 1000);
		// Moving the host's clock through the voice lets the blocked reader receive those samples.
		host.waitSeconds(seconds);
	}

	@Override
	public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
		// If heard lags by more than a second, either on the first read or after the recorder
		// stopped, it jumps to now instead of replaying old time.
		reading = true;
		// A recorder that starts (or one left far behind) hears from now on.
		if (heard < SystemClock.uptimeMillis() - 1000)
			heard = SystemClock.uptimeMillis();
		// The chunk length in ms truncates. A size of 4410 gives 100 ms, and 1024 gives 23 ms.
		chunk = size * 1000L / RATE;
		// Only step advances this clock, so the read returns once the host has ticked past the
		// chunk's end.
		while (SystemClock.uptimeMillis() < heard + chunk)
			pause(1);
		for (int i = 0; i < size; i++) {
			long t = heard + i * 1000L / RATE;
			// A square wave with a 50-sample period, about 882 Hz at 44100. The amplitude is 20000
			// inside the voice window and 100 outside it.
			data[offset + i] = (short) ((t >= voiceFrom && t < voiceUntil ? 20000 : 100) * (i % 50 < 25 ? 1 : -1));
		}
		// The next read continues where this one ended.
		heard += chunk;
		left = System.currentTimeMillis();
		reading = false;
		return size;
	}

	/**
	 * Ends the take that has played; and each tick of the host waits, while the microphone's next
	 * samples are due, until a reader that reads or has just read takes them (1 s at most).
	 */
	private void keepUp() {
		AudioTrack track = playing;
		// The marker is fired at the first tick whose clock has reached the take's end.
		if (track != null && SystemClock.uptimeMillis() >= played) {
			// Played to its end: the track tells its marker, as a phone's does.
			playing = null;
			// postEventFromNative receives the track wrapped in a WeakReference, the marker event
			// code, two zero arguments and a null object. It then dispatches to the track's
			// listeners.
			ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative", ClassParameter.from(Object.class, new WeakReference<>(track)),
				ClassParameter.from(int.class, MARKER_EVENT), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
		}
		long start = System.currentTimeMillis();
		// Waits while a chunk is due and a reader is in a read or returned within the last 200 ms.
		// The 1 s cap means a reader that stopped cannot hold up a tick for long. For example,
		// with heard 1000, chunk 23 and a clock of 1024, the loop waits until the read moves heard
		// to 1023, because 1046 is no longer due.
		while (heard + chunk <= SystemClock.uptimeMillis() && (reading || System.currentTimeMillis() - left < 200)
				&& System.currentTimeMillis() - start < 1000)
			pause(1);
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt flag is restored so callers can still see it.
			Thread.currentThread().interrupt();
		}
	}

	/** The game's permission request that waits for an answer, if any. */
	private PermissionsRequest request() {
		PermissionsRequest r = shadowOf(host.app).getLastRequestedPermission();
		return r != answered ? r : null;
	}

	/** Answers a waiting permission request, 1 allow, 2 deny; false when none waits. */
	public boolean answer(int which) {
		PermissionsRequest r = request();
		// 3 or a missing request returns false, so Launcher presses the dialog button instead. Any
		// other which, including 0, denies.
		if (r == null || which > 2)
			return false;
		answered = r;
		int[] results = new int[r.requestedPermissions.length];
		Arrays.fill(results, which == 1 ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		if (which == 1)
			shadowOf(host.app.getApplication()).grantPermissions(r.requestedPermissions);
		// The answer goes straight to the activity's callback. The 100 ms step then lets it act
		// before report runs.
		host.app.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
		host.step(100);
		return true;
	}

	/**
	 * Runs the services that the game started (created once, then started with each intent) and
	 * tells what came since the last call: reminders, pages and shares, the pet's take, and a
	 * waiting permission request.
	 */
	public String report() throws ClassNotFoundException {
		Intent intent;
		while ((intent = shadowOf(host.app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			if (!services.containsKey(name))
				services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
			// Flags are 0, and each start gets the next startId.
			services.get(name).startCommand(0, ++startId);
		}
		// The full list is read each time. shown.add is true only for a notification not seen
		// before.
		for (Notification n : shadowOf(host.app.getSystemService(NotificationManager.class)).getAllNotifications())
			if (shown.add(n))
				news.add("reminder: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		while ((intent = shadowOf(host.app).getNextStartedActivity()) != null) {
			// The system permission intent is skipped here. The waiting request is told through
			// request() below.
			if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()))
				continue; // the system's permission dialog, told below
			String s = "opens " + intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData());
			if (intent.hasExtra(Intent.EXTRA_TEXT))
				s += " text: " + intent.getStringExtra(Intent.EXTRA_SUBJECT) + " / " + intent.getStringExtra(Intent.EXTRA_TEXT);
			if (intent.hasExtra(Intent.EXTRA_STREAM))
				s += " file: " + intent.getParcelableExtra(Intent.EXTRA_STREAM);
			news.add(s);
		}
		PermissionsRequest r = request();
		String s = r == null ? "" : " permission: " + String.join(", ", r.requestedPermissions);
		// The lock holds through the join and the clear, so an item the audio listener adds cannot
		// fall between the two.
		synchronized (news) {
			for (String item : news)
				s += "; " + item;
			news.clear();
		}
		return s;
	}
}
