/*
 * Builds the ten shower heads, each at 1499 coins and needing level 20. The default, 101, is
 * chosen by ItemStore.resetSelection.
 */
package shower;

import app.state.GameState;
import shopitems.ItemStore;

/**
 * The shower heads plus the one in use.
 */
public class ShowerStore extends ItemStore<ShowerItem> {

	public ShowerStore(GameState state) {
		super(state);
		// Shower heads 101 to 110 in group 100.
		for (int i = 1; i <= 10; i++) {
			addItem(new ShowerItem(100, 100 + i, 1499, 20));
		}
	}
}
