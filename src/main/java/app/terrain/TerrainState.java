/*
 * Saved per-player state of a terrain slot, adding nothing to SavedItem.
 */
package app.terrain;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

public class TerrainState extends SavedItem {

	public TerrainState(ShopSlot savedItem, ItemManager owner) {
		super(savedItem, owner);
	}
}
