/*
 * A saved window item whose game state is a HouseWindow, which getHouseWindow returns by cast.
 */
package app.window;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

public class WindowItem extends SavedItem {
	public WindowItem(ShopSlot slot, ItemManager group) {
		super(slot, group);
	}
	
	public HouseWindow getHouseWindow() {
		return (HouseWindow)gameState;
	}
}
