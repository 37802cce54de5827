/*
 * Single-method callback that is handed one ItemEntry result.
 */
package app.data2;

/**
 * Receives the player's own account from the online session.
 */
public interface ItemEntryCallback {
	void onResult(ItemEntry item);
}
