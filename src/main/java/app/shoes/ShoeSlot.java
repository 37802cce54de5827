/*
 * Saved shoe slot whose getItem returns the wrapped shop entry cast to ShoeItem.
 */
package app.shoes;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

public class ShoeSlot extends SavedItem {

	public ShoeSlot(ShopSlot si, ItemManager manager) {
		super(si, manager);
	}
	
	public ShoeItem getItem() {
		return (ShoeItem) gameState;
	}
	
}
