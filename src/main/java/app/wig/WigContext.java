/*
 * Combines the wig state with the item list inherited from ItemList, which holds the character and
 * the current items. One instance is created per opening of the wig screens and shared by every
 * screen, button and dialog in them.
 */
package app.wig;

import app.shop.ItemList;
import physics.Character;

public class WigContext extends ItemList {
	public WigState state;

	public WigContext(WigState state, Character game) {
		super(game);
		this.state = state;
	}
}
