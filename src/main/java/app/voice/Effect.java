/*
 * encode collects recorded PCM into a growing sample buffer, and feed renders the changed take.
 * release drops the buffer for a new take. Each feed call renders from the first sample, and
 * positions past the recorded end read as silence.
 */
package app.voice;

/**
 * The voice changer of the repeat-after-me microphone: it takes 16-bit little-endian PCM, raises
 * its pitch by half again while keeping its length (grains read faster and cross-faded), and
 * applies a gain.
 */
public class Effect {
	private static final float PITCH = 1.5f;

	private final int grain;
	private float gain = 1;
	private short[] samples = new short[0];
	private int count;

	public Effect(int sampleRate, int channels) {
		// 40 ms grains: short enough to keep the words, long enough for the low notes.
		grain = sampleRate / 25 * channels;
	}

	public void setGain(float g) {
		gain = g;
	}

	/** Appends len bytes of PCM to the take. */
	public void encode(byte[] pcm, int len) {
		// The buffer doubles, or grows to exactly what is needed if doubling is too small. An odd
		// trailing byte is ignored.
		if (count + len / 2 > samples.length) {
			short[] grown = new short[Math.max(samples.length * 2, count + len / 2)];
			System.arraycopy(samples, 0, grown, 0, count);
			samples = grown;
		}
		for (int i = 0; i + 1 < len; i += 2)
			samples[count++] = (short) ((pcm[i] & 255) | (pcm[i + 1] << 8));
	}

	/** Writes len bytes of the changed take into out. */
	public void feed(byte[] out, int len) {
		int n = len / 2;
		for (int i = 0; i < n; i++) {
			int start = i / grain * grain;
			int pos = i - start;
			// Two grains half a grain apart, faded in and out, hide the jumps between grains.
			float a = read(start + (int) (pos * PITCH));
			float b = read(i - (pos + grain / 2) % grain + (int) ((pos + grain / 2) % grain * PITCH));
			// Example with grain 1764 and i 2000: start is 1764 and pos is 236, so a reads sample
			// 2118. b's grain is offset by half and reads 2559. w is 646/882, about 0.73, so b
			// dominates near the grain edge.
			float w = Math.abs(pos - grain / 2f) / (grain / 2f);
			int v = (int) ((a * (1 - w) + b * w) * gain);
			// Clamping comes before the split into low and high bytes, so a large gain saturates
			// instead of wrapping.
			v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
			out[2 * i] = (byte) v;
			out[2 * i + 1] = (byte) (v >> 8);
		}
	}

	private float read(int i) {
		return i >= 0 && i < count ? samples[i] : 0;
	}

	public void release() {
		samples = new short[0];
		count = 0;
	}
}
