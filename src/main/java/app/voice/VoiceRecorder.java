/*
 * Listens to the microphone on its own thread. Once a sample rises above an adaptive threshold, it
 * captures up to 10 seconds until 500 ms pass without a loud sample, plays the capture back, then
 * resumes listening. run() reads half-second chunks into buf. In effect mode a Feeder thread turns
 * new samples into bytes for the encoder, and startPlayback waits for it before writing; legacy
 * mode writes the raw samples at a raised rate. A 50 ms timer task reports levels to the
 * VoiceCallback, and stopPlayback resets the shared counts and clears paused 300 ms later.
 */
package app.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import me.pou.app_prem.App;

public class VoiceRecorder extends Thread {
    private static final String TAG = VoiceRecorder.class.getSimpleName();
    private static int[] sampleRates = {44100};

    public boolean recording;
    private AudioTrack track;
    private int sampleRate;
    private int audioFormat;
    private int threshold;
    private int maxDelta;
    private int bufSize;
    private short[] buf;
    /**
     * bufLen counts captured samples in buf; opusBufLen counts how many of them Feeder has passed
     * to the encoder. Both go back to 0 in stopPlayback.
     */
    private int bufLen;
    private int readInterval;
    private int silenceTimeout;
    private long lastTime;
    private Effect encoder;
    private byte[] opusBuf;
    private int opusBufLen;
    private Feeder feeder;
    private boolean legacyMode;
    private VoiceCallback listener;
    /**
     * triggered means a capture is in progress after a loud sample; paused means microphone input
     * is discarded, from playback start until 300 ms after it stops.
     */
    private boolean triggered, paused;
    private int markerPos;
    private int highestVolume;
    private int descentLookback;

    public VoiceRecorder(VoiceCallback listener) {
        this.listener = listener;
    }

    private class Feeder extends Thread {
        public void run() {
            int idx, idx2, end;
            byte[] buf = new byte[opusBuf.length];

            while (recording) {
                // Converts only samples added since the last pass, each as two bytes low byte
                // first (-2 becomes 0xFE, 0xFF), and passes the byte count. The local buffer is
                // twice buf's length, so a full capture fits.
                if (opusBufLen < bufLen) {
                    end = bufLen;
                    for (idx2 = 0, idx = opusBufLen; idx < end; idx++) {
                        buf[idx2++] = (byte) (VoiceRecorder.this.buf[idx] & 255);
                        buf[idx2++] = (byte) (VoiceRecorder.this.buf[idx] >> 8 & 255);
                    }
                    encoder.encode(buf, idx2);
                    opusBufLen = end;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    /**
     * Reached from the marker callback, the level task and a failed play(); each call schedules
     * its own delayed pass, and zeroing the counts leaves Feeder idle.
     */
    private void stopPlayback(final Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
        listener.onStop();
        bufLen = 0;
        opusBufLen = 0;

        try {
            track.pause();
        } catch (Exception ex) {
        }
        try {
            track.stop();
        } catch (Exception ex) {
        }

        // The second pass, after 300 ms, also flushes queued audio and empties the encoder. Only
        // then is paused cleared so the read loop starts listening again.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    track.pause();
                } catch (Exception ex) {
                }
                try {
                    track.stop();
                } catch (Exception ex) {
                }
                try {
                    track.flush();
                } catch (Exception ex) {
                }
                try {
                    encoder.release();
                } catch (Exception ex) {
                }

                triggered = paused = false;
            }
        }, 300);
    }

    private void startPlayback() {
        int i, n;

        triggered = false;
        paused = true;

        highestVolume = Short.MIN_VALUE;
        for (i = 0; i < bufLen; i++) {
            if (buf[i] > highestVolume)
                highestVolume = buf[i];
        }
        // Offset by 32767 to match the meter's unsigned levels: a peak of 20000 gives 12000 +
        // 32767 = 44767, the divisor used in onLevel.
        highestVolume = (int) (highestVolume * 0.6F) + Short.MAX_VALUE;

        // Baseline level subtracted from the playback meter
        if (bufLen == bufSize) {
            // A full buffer takes its lowest sample, offset by 32767, moved 40% toward
            // highestVolume: minimum -30000 and highestVolume 44767 give 2767 + 16800 = 19567.
            descentLookback = Short.MAX_VALUE;
            for (i = 0; i < bufLen; i++) {
                if (buf[i] < descentLookback) {
                    descentLookback = buf[i];
                }
            }
            descentLookback = Short.MAX_VALUE + descentLookback;
            i = highestVolume;
            i -= descentLookback;
            i *= 0.4F;
            descentLookback += i;
        } else {
            double sum = 0;
            // Check the last .4s before marker point
            int idx = Math.max(0, bufLen - maxDelta);
            // The baseline is the root mean square of the offset samples in that window; 30000
            // samples give a window from 12360 of 17640 samples, and a shorter capture uses all of
            // it.
            n = bufLen - idx;
            for (; idx < bufLen; idx++) {
                int s = Short.MAX_VALUE + buf[idx];
                sum += (double) s * s;
            }
            descentLookback = (int) Math.sqrt(sum / n);
        }
        Timer timer = new Timer();
        final TimerTask task = new TimerTask() {
            private int from, to, idle;

            @Override
            public void run() {
                try {
                    if (!recording) {
                        stopPlayback(timer);
                        return;
                    }
                    to = track.getPlaybackHeadPosition();
                    // A head still at 0 means playback has not started; the eleventh such reading
                    // abandons it.
                    if (to == 0) {
                        ++idle;
                        if (idle > 10) {
                            stopPlayback(timer);
                            return;
                        }
                    } else {
                        if (to >= markerPos) {
                            return;
                        }
                        // The level is the loudest sample played since the last tick, offset,
                        // minus the baseline, over highestVolume: peak 10000, baseline 33000,
                        // divisor 44767 give 9767 / 44767 ≈ 0.22.
                        int maxLevel = 0;
                        for (int idx = from; idx <= to; idx++) {
                            if (Short.MAX_VALUE + buf[idx] > maxLevel) {
                                maxLevel = Short.MAX_VALUE + buf[idx];
                            }
                        }
                        listener.onLevel((float) (maxLevel - descentLookback) / highestVolume);
                        from = to + 1;
                    }
                } catch (Exception ex) {
                    stopPlayback(timer);
                }
            }
        };

        if (legacyMode) {
            track.setPlaybackRate((int) (sampleRate * 1.7f));
        }
        track.setNotificationMarkerPosition(markerPos);
        track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onPeriodicNotification(AudioTrack track) {

            }

            @Override
            public void onMarkerReached(AudioTrack track) {
                stopPlayback(timer);
            }
        });
        try {
            track.play();
        } catch (Exception ex) {
            stopPlayback(timer);
            return;
        }
        // In stream mode write blocks until the data is queued, so the listener is told and the
        // level task scheduled first; this thread stays in write until then.
        if (legacyMode) {
            listener.onPrepare();
            listener.onBegin();
            timer.schedule(task, 0, 50);

            track.write(buf, 0, markerPos);
        } else {
            // Polls every 10 ms until Feeder has passed every captured sample to the encoder,
            // before any encoded bytes are played.
            while (opusBufLen < bufLen) {
                try {
                    Thread.sleep(10);
                } catch (Exception ex) {
                }
            }
            timer.schedule(task, 0, 50);

            listener.onPrepare();
            listener.onBegin();
            // Lengths are in bytes: each 16-bit mono frame takes two, so markerPos frames need
            // markerPos * 2.
            encoder.feed(opusBuf, markerPos * 2);
            track.write(opusBuf, 0, markerPos * 2);
        }
    }

    @Override
    public void run() {
        int idx, n, count;
        double r;
        AudioRecord recorder = null;

        try {
            recording = true;

            // Create AudioRecord
            sampleRate = 44100;
            audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            int recordBufSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, audioFormat);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, audioFormat, recordBufSize * 10);
            recorder.startRecording();

            if (threshold == 0) {
                // Starting at the largest short, only a sample of -32768 can exceed it on the
                // first read; the adaptation after each read then lowers it.
                threshold = 32767;
            }

            readInterval = 10;
            bufSize = sampleRate * 10;
            buf = new short[bufSize];
            silenceTimeout = 500;
            maxDelta = (int)(sampleRate * .4f);

            // Playback
            int trackBufSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, audioFormat);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, audioFormat, trackBufSize * 10, AudioTrack.MODE_STREAM);
            track.setStereoVolume(2f, 2f);

            // Create the effect; fall back to plain playback if it is unavailable
            if (!legacyMode) {
                try {
                    encoder = new Effect(sampleRate, 1);
                    encoder.setGain(2f);
                } catch (Throwable th) {
                    legacyMode = true;
                }
            }
            if (!legacyMode) {
                opusBuf = new byte[buf.length * 2];
                feeder = new Feeder();
                try {
                    feeder.start();
                } catch (Throwable th) {
                    legacyMode = true;
                }
            }
            // Read half a second at a time
            short[] tmp = new short[(int) (sampleRate * .5f)];
            while (recording) {
                // Reading comes before the paused check, so the recorder is still drained while
                // its input is thrown away.
                n = recorder.read(tmp, 0, tmp.length);
                if (paused) {
                    // Drop the input while the recording is played back
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {
                    }
                    continue;
                }
                r = 0;
                count = 0;
                for (idx = 0; idx < n; idx++) {
                    if (tmp[idx] != 0) {
                        r += tmp[idx];
                        ++count;
                    }
                    // Check threshold
                    if (Math.abs(tmp[idx]) > threshold) {
                        if (!triggered) {
                            // A loud sample starts a capture only when App.isAdTimeAllowed() and
                            // isEnabled() are both true; otherwise the sample is skipped.
                            if (!App.isAdTimeAllowed() || !listener.isEnabled()) {
                                continue;
                            }
                            triggered = true;
                            // The earlier samples of the same read are copied first, up to
                            // bufSize, so the capture includes the start of this chunk.
                            for (int prev = 0; bufLen < bufSize && prev < idx; prev++) {
                                buf[bufLen++] = tmp[prev];
                            }
                        }
                        if (bufLen >= bufSize) {
                            // Max loop time reached
                            markerPos = bufLen;
                            startPlayback();
                            break;
                        }
                        buf[bufLen++] = tmp[idx];
                        lastTime = SystemClock.elapsedRealtime();
                    } else {
                        if (triggered) {
                            if (bufLen >= bufSize) {
                                // Max loop time reached
                                markerPos = bufLen;
                                startPlayback();
                                break;
                            }
                            buf[bufLen++] = tmp[idx];
                            // Check silence timeout
                            if (SystemClock.elapsedRealtime() - lastTime > silenceTimeout) {
                                markerPos = bufLen;
                                startPlayback();
                                break;
                            }
                        }
                    }
                }
                // Adapt the threshold to the average input level
                if (count > 1) {
                    // Moves the threshold 75% toward the mean absolute level plus 1500: from 32767
                    // with a mean of -200, (1700 - 32767) * 0.75 gives 9467, and the next such
                    // read gives 3642.
                    threshold += (int) ((Math.abs(r / count) + 1500d - threshold) * .75d);
                }
            }
        } catch (Throwable th) {
            Log.e(TAG, "Error reading voice audio", th);
        } finally {
            recording = false;
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Throwable th) {
                }
                recorder.release();
            }
            // The track is released a second later, after any 300 ms stop pass already scheduled
            // has run against it.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (track != null) {
                        try {
                            track.pause();
                        } catch (Throwable th) {
                        }
                        track.release();
                        track = null;
                    }
                    if (encoder != null) {
                        encoder = null;
                    }
                }
            }, 1000);
        }
    }
}
