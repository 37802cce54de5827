/*
 * Fills the item store with twelve mustaches and makes resetting the selection leave none worn,
 * with current set to null.
 */
package mustaches;

import app.state.GameState;
import shopitems.ItemStore;
import wardrobe.Outfit;

/**
 * The mustaches with the one worn, if any.
 */
public class MustacheStore extends ItemStore<Outfit> {

	public MustacheStore(GameState state) {
		super(state);
		// Mustaches 101 to 112 in group 100.
		for (int i = 1; i <= 12; i++) {
			addItem(new Outfit(100, 100 + i, 999, 25));
		}
	}

	/**
	 * A fresh pet wears no mustache.
	 */
	@Override
	public void resetSelection() {
		current = null;
	}
}
