/*
 * Plays one looping background track through a MediaPlayer, releasing the previous player before
 * creating the next one and keeping the last volume to apply to it. Every call swallows
 * exceptions, so pausing or stopping with no player does nothing.
 */
package sound;

import android.media.MediaPlayer;

import me.pou.app_prem.App;

public class MusicPlayer {

	private App app;
	public static float baseVolume = 0.4f;
	private MediaPlayer player;
	public float volume;


	public MusicPlayer(App app) {
		this.app = app;
	}


	public void stop() {
		try {
			player.stop();
			player.release();
			player = null;
		}
		catch (Exception e) {}
	}

	public void release() {
		try {
			player.release();
			player = null;
		}
		catch (Exception e) {}
	}


	public void pause() {
		try {
			player.pause();
		}
		catch (Exception e) {}
	}


	public void resume() {
		try {
			player.start();
		}
		catch (Exception e) {}
	}


	// Music Sound volume
	public void setVolume(float v) {
		try {
			volume = v;
			if (player != null) {
				player.setVolume(v, v);
			}
		}
		catch (Exception e) {}
	}


	public void play(int sound) {
		// A zero resource ID leaves any current track playing.
		if (sound == 0) {
			return;
		}

		if (player != null) {
			try {
				player.release();
				player = null;
			}
			catch (Exception e) {}
		}

		try {
			player = MediaPlayer.create(app, sound);
			player.setLooping(true);
			// Applies the stored volume, so a setVolume made before play still takes effect.
			player.setVolume(volume, volume);
			player.start();
		}
		catch (Exception e) {}
	}

}
