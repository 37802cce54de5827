/*
 * Saved entry for one pillow; getPillow casts the inherited gameState field to Pillow.
 */
package app.pillow;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

public class PillowRef extends SavedItem {

	public PillowRef(ShopSlot slot, ItemManager manager) {
		super(slot, manager);
	}

	public Pillow getPillow() {
		return (Pillow)gameState;
	}

}
