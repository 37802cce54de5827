/*
 * Hooks VoiceRecorder uses to gate capture and report playback and levels.
 */
package app.voice;

public interface VoiceCallback {
    boolean isEnabled();
    void onPrepare();
    void onBegin();
    void onStop();
    void onLevel(float level);
}
