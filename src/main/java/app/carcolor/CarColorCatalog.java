/*
 * A catalog for car colors that lists twenty CarColorItem slots with ids 1 to 20. It has no
 * subcategories and no category, uses its key as its label and is always enabled.
 */
package app.carcolor;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class CarColorCatalog extends ShopCatalog {
	public CarColorCatalog() {
		super(34);
	}

	@Override
	public ArrayList<ItemCategory> getSubCategories() {
		return null;
	}

	@Override
	public ArrayList<ShopSlot> getItemList() {
		ArrayList<ShopSlot> list = new ArrayList<ShopSlot>();
		
		for (int i = 1; i <= 20; ++i) {
			list.add(new CarColorItem(i));
		}

		return list;
	}

	@Override
	public String getKey() {
		return "carCol";
	}

	@Override
	public String getLabel(int playerId, int playerLevel) {
		return getKey();
	}

	@Override
	public ItemCategory getCategory(int playerId) {
		return null;
	}
	
	@Override
	public boolean canUse(int playerId, int playerLevel) {
		// Color choice is open only to players at level 158 or above.
		return playerLevel >= 158;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
