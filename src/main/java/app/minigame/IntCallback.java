/*
 * Receives a single int result through onResult.
 */
package app.minigame;

public interface IntCallback {
	void onResult(int result);
}
