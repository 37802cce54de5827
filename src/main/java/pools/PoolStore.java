/*
 * Fills the shared item store with the six garden pools at construction.
 */
package pools;

import app.state.GameState;
import shopitems.ItemStore;

/**
 * The garden pools plus the one in use.
 */
public class PoolStore extends ItemStore<PoolType> {

	public PoolStore(GameState state) {
		super(state);
		// Pools 101 to 106 in group 100.
		for (int i = 1; i <= 6; i++) {
			// All six share the price of 2999 and the level requirement of 30; only the index
			// differs.
			addItem(new PoolType(100, 100 + i, 2999, 30));
		}
	}
}
