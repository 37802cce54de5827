/*
 * A saved entry for a wig owned or seen by the player, holding the WigItem it refers to.
 */
package app.wig;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

public class WigItemRef extends SavedItem {
	public WigItemRef(ShopSlot category, ItemManager ctl) {
		super(category, ctl);
	}

	public WigItem getWig() {
		// The slot this entry was created from is expected to be a WigItem.
		return (WigItem)gameState;
	}
}
