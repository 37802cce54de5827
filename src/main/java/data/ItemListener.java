package data;

import app.data2.ItemEntry;

/**
 * Told the player's own account once the online session knows it (after signing in if needed).
 */
public interface ItemListener {
	void onItem(ItemEntry item);
}
