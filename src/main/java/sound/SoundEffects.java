/*
 * Loads a fixed set of samples into one SoundPool and publishes their sample IDs through static
 * fields, with some extra names aliased to already loaded IDs. Each play call records the returned
 * stream ID in streamIds at the index of the sample ID, so setRate, stopSound and setVolume can
 * later reach the most recent stream of a sample. The volume field gates playback: while it is 0,
 * which it is until setVolume sets it, the play methods return without sound. Exceptions are
 * swallowed everywhere, so a bad ID or a released pool silently does nothing.
 */
package sound;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.SoundPool;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class SoundEffects {
public float volume;
	/**
	 * 49 matches the number of load calls in the constructor.
	 */
	private static int soundCount = 48+1;
	/**
	 * 50 is both the pool's limit on simultaneous streams and the length of streamIds, so a sample
	 * ID of 50 or more throws inside the catch and plays nothing.
	 */
	private static int maxStreams = soundCount + 1;
	public static float effectVolume = 0.9f;

	/**
	 * The index is a sample ID and the value is the stream ID of that sample's last play; slots
	 * never played hold 0.
	 */
	private int[] streamIds = new int[maxStreams];

	/**
	 * Sample IDs returned by pool.load; they are static, so a second SoundEffects instance
	 * overwrites them with its own pool's IDs.
	 */
	public static int potionSound, clickSound;
	public static int fallSound;
	public static int gameOverSound;
	public static int shuffleSound;
	public static int cloudSound;
	public static int cloud2Sound;
	public static int pitch1Sound;
	public static int pitch2Sound;
	public static int pitch3Sound;
	public static int pitch4Sound;
	public static int explosionSound;
	public static int waterSplashSound;
	public static int waterSplash2Sound;
	public static int readySound;
	public static int readyGoSound;
	public static int engineSound;

	private SoundPool pool;
	public static int pointSound;
	public static int rocketShortSound;
	public static int squishSound;
	public static int trikSound;
	public static int trakSound;
	public static int sparkle1Sound;
	public static int sparkle2Sound;
	public static int glassBreak1Sound;
	public static int glassBreak2Sound;
	public static int lazerSound;
	public static int a2mmnSound;
	public static int mieiSound;
	public static int naa22Sound;
	public static int eat3Sound;
	public static int eat1Sound;
	public static int eat2Sound;
	public static int a7777Sound;
	public static int noSound;
	public static int a7a7e7e7e7eSound;
	public static int a7e7e7eSound;
	public static int naaa32Sound;
	public static int coinSound;
	public static int buySound;
	public static int hu2u1Sound;
	public static int hu2u2Sound;
	public static int hu2Sound;
	public static int matchSound;
	public static int ballSound;
	public static int ball2Sound;
	public static int cameraSound;
	public static int successSound;
	public static int warningSound;

	/**
	 * Sounds without a sample of their own; the constructor gives each the ID of a loaded sound.
	 */
	public static int washSound;
	public static int welcomeSound;
	public static int refuseSound;
	public static int splash1Sound;
	public static int splash2Sound;
	public static int hitSound;
	public static int ambientSound;
	public static int speakShortSound;
	public static int speakLongSound;
	public static int flareSound;
	public static int scoreSound;
	public static int oopsSound;
	public static int missSound;
	public static int letterSound;
	public static int comboSound;
	public static int bounceSound;
	public static int bonusCoinSound;

	public SoundEffects(App c) {

		// Uses the deprecated SoundPool constructor, which is why the class suppresses deprecation
		// warnings.
		pool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);

		// One try covers every load, so a throw leaves the remaining fields, aliases included, at
		// 0.
		try {
			naaa32Sound = pool.load(c, R.raw.naaa32, 1);
			clickSound = pool.load(c, R.raw.click, 1);
			a2mmnSound = pool.load(c, R.raw.a2mmn, 1);
			mieiSound = pool.load(c, R.raw.miei, 1);
			naa22Sound = pool.load(c, R.raw.naa22, 1);
			eat3Sound = pool.load(c, R.raw.eat_3, 1);
			eat1Sound = pool.load(c, R.raw.eat_1, 1);
			eat2Sound = pool.load(c, R.raw.eat_2, 1);
			a7777Sound = pool.load(c, R.raw.a7777, 1);
			potionSound = pool.load(c, R.raw.potion, 1);
			noSound = pool.load(c, R.raw.no, 1);
			a7a7e7e7e7eSound = pool.load(c, R.raw.a7a7e7e7e7e, 1);

			a7e7e7eSound = pool.load(c, R.raw.a7e7e7e, 1);

			coinSound = pool.load(c, R.raw.coin, 1);
			buySound = pool.load(c, R.raw.buy, 1);
			hu2u1Sound = pool.load(c, R.raw.hu2u1, 1);
			hu2u2Sound = pool.load(c, R.raw.hu2u2, 1);
			hu2Sound = pool.load(c, R.raw.hu2, 1);

			matchSound = pool.load(c, R.raw.match, 1);
			ballSound = pool.load(c, R.raw.ball, 1);
			ball2Sound = pool.load(c, R.raw.ball2, 1);

			cameraSound = pool.load(c, R.raw.camera, 1);
			successSound = pool.load(c, R.raw.success, 1);
			
			warningSound = pool.load(c, R.raw.warning, 1);
			fallSound = pool.load(c, R.raw.fall, 1);
			gameOverSound = pool.load(c, R.raw.game_over, 1);
			shuffleSound = pool.load(c, R.raw.shuffle, 1);
			cloudSound = pool.load(c, R.raw.cloud, 1);
			cloud2Sound = pool.load(c, R.raw.cloud2, 1);
			pitch1Sound = pool.load(c, R.raw.pitch1, 1);
			pitch2Sound = pool.load(c, R.raw.pitch2, 1);
			pitch3Sound = pool.load(c, R.raw.pitch3, 1);
			pitch4Sound = pool.load(c, R.raw.pitch4, 1);
			explosionSound = pool.load(c, R.raw.explosion, 1);
			waterSplashSound = pool.load(c, R.raw.water_splash, 1);
			waterSplash2Sound = pool.load(c, R.raw.water_splash2, 1);
			readySound = pool.load(c, R.raw.ready, 1);
			readyGoSound = pool.load(c, R.raw.ready_go, 1);
			engineSound = pool.load(c, R.raw.engine, 1);
			pointSound = pool.load(c, R.raw.point, 1);
			rocketShortSound = pool.load(c, R.raw.rocket_short, 1);
			squishSound = pool.load(c, R.raw.squish, 1);
			trikSound = pool.load(c, R.raw.trik, 1);
			trakSound = pool.load(c, R.raw.trak, 1);
			sparkle1Sound = pool.load(c, R.raw.sparkle1, 1);

			sparkle2Sound = pool.load(c, R.raw.sparkle2, 1);
			glassBreak1Sound = pool.load(c, R.raw.glass_break1, 1);
			glassBreak2Sound = pool.load(c, R.raw.glass_break2, 1);
			lazerSound = pool.load(c, R.raw.lazer, 1);

			// Aliases share the loaded ID and therefore the same streamIds slot; for example,
			// stopSound(washSound) stops a stream started with splash1Sound, since both are
			// waterSplashSound.
			washSound = waterSplashSound;
			welcomeSound = a7777Sound;
			refuseSound = naaa32Sound;
			splash1Sound = waterSplashSound;
			splash2Sound = waterSplash2Sound;
			hitSound = cloudSound;
			ambientSound = readySound;
			speakShortSound = a7e7e7eSound;
			speakLongSound = a7a7e7e7e7eSound;
			flareSound = a7e7e7eSound;
			scoreSound = pointSound;
			oopsSound = a2mmnSound;
			missSound = fallSound;
			letterSound = pitch1Sound;
			comboSound = matchSound;
			bounceSound = ballSound;
			bonusCoinSound = sparkle1Sound;
		}
		catch (Exception e) {}
	}

	public void setRate(int sound, float r) {
		try {
			// Changes the rate of the latest stream of that sample only.
			pool.setRate(streamIds[sound], r);
		}
		catch (Exception e) {}
	}

	public void playSound(int sound) {
		if (volume == 0f) {
			return;
		}

		try {
			// Priority 0, no loop, normal rate 1.
			streamIds[sound] = pool.play(sound, volume, volume, 0, 0, 1);
		}
		catch (Exception e) {}
	}

	public void playWithVolume(int sound, float vol) {
		if (volume == 0f) {
			return;
		}

		try {
			// vol scales the master volume, so vol 0.5 at volume 0.8 plays at 0.4.
			streamIds[sound] = pool.play(sound, vol * volume, vol * volume, 0, 0, 1);
		}
		catch (Exception e) {}
	}

	public void playWithRate(int sound, float rate) {
		if (volume == 0f) {
			return;
		}

		try {
			streamIds[sound] = pool.play(sound, volume, volume, 0, 0, rate);
		}
		catch (Exception e) {}
	}

	public void release() {
		try {
			pool.release();
			// After release, every later call hits a null pool, throws and is ignored.
			pool = null;
		}
		catch (Exception e) {}
	}

	public void setVolume(float v) {
		try {
			volume = v;

			// Walks slots 0 through 48, pushing the new volume to each slot's last recorded
			// stream.
			for (int i=0; i < soundCount; i++) {
				pool.setVolume(streamIds[i], volume, volume);
			}}catch (Exception e) {}
	}

	public void playLooped(int sound) {
		if (volume == 0f) {
			return;
		}

		// Stops the previous stream of this sample first, so repeated calls don't stack loops that
		// the single slot could no longer reach.
		stopSound(sound);

		try {
			// Priority 1 and loop -1 repeat the sample until stopSound is called.
			streamIds[sound] = pool.play(sound, volume, volume, 1, -1, 1);
		}
		catch (Exception e) {}
	}

	public void stopSound(int sound) {
		try {
			// Stops only the most recent stream of that sample; earlier overlapping plays of it
			// keep going.
			pool.stop(streamIds[sound]);
		}
		catch (Exception e) {}
	}

}
