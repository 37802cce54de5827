package sound;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.SoundPool;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

/**
 * Plays effects through one SoundPool; every call swallows exceptions, including an out-of-range
 * sound index.
 */
@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class SoundEffects {
public float volume;
	/**
	 * Equals the 49 load calls in the constructor.
	 */
	private static int soundCount = 48+1;
	/**
	 * One slot more than soundCount, because streamIds is indexed directly by sound ID.
	 */
	private static int maxStreams = soundCount + 1;
	public static float effectVolume = 0.9f;

	/**
	 * Keeps only the latest stream per sound, so setRate, setVolume and stopSound reach only the
	 * most recent play of each sound.
	 */
	private int[] streamIds = new int[maxStreams];

	public static int potion, click;
	public static int fall;
	public static int gameOver;
	public static int shuffle;
	public static int cloud;
	public static int cloud2;
	public static int pitch1;
	public static int pitch2;
	public static int pitch3;
	public static int pitch4;
	public static int explosion;
	public static int waterSplash;
	public static int waterSplash2;
	public static int ready;
	public static int readyGo;
	public static int engine;

	private SoundPool pool;
	public static int point;
	public static int rocketShort;
	public static int squish;
	public static int trik;
	public static int trak;
	public static int sparkle1;
	public static int sparkle2;
	public static int glassBreak1;
	public static int glassBreak2;
	public static int lazer;
	public static int a2mmn;
	public static int miei;
	public static int naa22;
	public static int eat3;
	public static int eat1;
	public static int eat2;
	public static int a7777;
	public static int no;
	public static int a7a7e7e7e7e;
	public static int a7e7e7e;
	public static int naaa32;
	public static int coin;
	public static int buy;
	public static int hu2u1;
	public static int hu2u2;
	public static int hu2;
	public static int match;
	public static int ball;
	public static int ball2;
	public static int camera;
	public static int success;
	public static int warning;

	/**
	 * A failed load ends the block, so that sound and every later one keep ID 0.
	 */
	public SoundEffects(App c) {

		pool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);

		try {
			naaa32 = pool.load(c, R.raw.naaa32, 1);
			click = pool.load(c, R.raw.click, 1);
			a2mmn = pool.load(c, R.raw.a2mmn, 1);
			miei = pool.load(c, R.raw.miei, 1);
			naa22 = pool.load(c, R.raw.naa22, 1);
			eat3 = pool.load(c, R.raw.eat_3, 1);
			eat1 = pool.load(c, R.raw.eat_1, 1);
			eat2 = pool.load(c, R.raw.eat_2, 1);
			a7777 = pool.load(c, R.raw.a7777, 1);
			potion = pool.load(c, R.raw.potion, 1);
			no = pool.load(c, R.raw.no, 1);
			a7a7e7e7e7e = pool.load(c, R.raw.a7a7e7e7e7e, 1);

			a7e7e7e = pool.load(c, R.raw.a7e7e7e, 1);

			coin = pool.load(c, R.raw.coin, 1);
			buy = pool.load(c, R.raw.buy, 1);
			hu2u1 = pool.load(c, R.raw.hu2u1, 1);
			hu2u2 = pool.load(c, R.raw.hu2u2, 1);
			hu2 = pool.load(c, R.raw.hu2, 1);

			match = pool.load(c, R.raw.match, 1);
			ball = pool.load(c, R.raw.ball, 1);
			ball2 = pool.load(c, R.raw.ball2, 1);

			camera = pool.load(c, R.raw.camera, 1);
			success = pool.load(c, R.raw.success, 1);
			
			warning = pool.load(c, R.raw.warning, 1);
			fall = pool.load(c, R.raw.fall, 1);
			gameOver = pool.load(c, R.raw.game_over, 1);
			shuffle = pool.load(c, R.raw.shuffle, 1);
			cloud = pool.load(c, R.raw.cloud, 1);
			cloud2 = pool.load(c, R.raw.cloud2, 1);
			pitch1 = pool.load(c, R.raw.pitch1, 1);
			pitch2 = pool.load(c, R.raw.pitch2, 1);
			pitch3 = pool.load(c, R.raw.pitch3, 1);
			pitch4 = pool.load(c, R.raw.pitch4, 1);
			explosion = pool.load(c, R.raw.explosion, 1);
			waterSplash = pool.load(c, R.raw.water_splash, 1);
			waterSplash2 = pool.load(c, R.raw.water_splash2, 1);
			ready = pool.load(c, R.raw.ready, 1);
			readyGo = pool.load(c, R.raw.ready_go, 1);
			engine = pool.load(c, R.raw.engine, 1);
			point = pool.load(c, R.raw.point, 1);
			rocketShort = pool.load(c, R.raw.rocket_short, 1);
			squish = pool.load(c, R.raw.squish, 1);
			trik = pool.load(c, R.raw.trik, 1);
			trak = pool.load(c, R.raw.trak, 1);
			sparkle1 = pool.load(c, R.raw.sparkle1, 1);

			sparkle2 = pool.load(c, R.raw.sparkle2, 1);
			glassBreak1 = pool.load(c, R.raw.glass_break1, 1);
			glassBreak2 = pool.load(c, R.raw.glass_break2, 1);
			lazer = pool.load(c, R.raw.lazer, 1);
		}
		catch (Exception e) {}
	}

	public void setRate(int sound, float r) {
		try {
			pool.setRate(streamIds[sound], r);
		}
		catch (Exception e) {}
	}

	/**
	 * volume starts at 0, so nothing plays until setVolume is called with a nonzero value.
	 */
	public void playSound(int sound) {
		if (volume == 0f) {
			return;
		}

		try {
			streamIds[sound] = pool.play(sound, volume, volume, 0, 0, 1);
		}
		catch (Exception e) {}
	}

	public void playWithVolume(int sound, float vol) {
		if (volume == 0f) {
			return;
		}

		try {
			// The effective volume is vol * volume, e.g. 0.5 * 0.9 = 0.45.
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
			pool = null;
		}
		catch (Exception e) {}
	}

	public void setVolume(float v) {
		try {
			volume = v;

			for (int i=0; i < soundCount; i++) {
				pool.setVolume(streamIds[i], volume, volume);
			}}catch (Exception e) {}
	}

	public void playLooped(int sound) {
		if (volume == 0f) {
			return;
		}

		// Stopping first keeps a single looping stream per sound; -1 loops until stopped.
		stopSound(sound);

		try {
			streamIds[sound] = pool.play(sound, volume, volume, 1, -1, 1);
		}
		catch (Exception e) {}
	}

	public void stopSound(int sound) {
		try {
			pool.stop(streamIds[sound]);
		}
		catch (Exception e) {}
	}

}
