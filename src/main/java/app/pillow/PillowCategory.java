/*
 * Catalog for item type 45 whose single top-level entry is the root PillowSet with code 100.
 */
package app.pillow;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class PillowCategory extends ShopCatalog {

	public PillowCategory() {
		super(45);
	}

	@Override
	public ItemCategory getCategory(int code) {
		// Dropping component 3 with % 100000 maps a pillow code to the leaf set holding it:
		// 1818118 gives set 18118.
		return new PillowSet(code%100000);
	}

	@Override
	public ArrayList<ShopSlot> getItemList() {
		return null;
	}

	@Override
	public ArrayList<ItemCategory> getSubCategories() {
		ArrayList<ItemCategory> list = new ArrayList<>();
		list.add(new PillowSet(100));
		return list;
	}

	@Override
	public String getLabel(int len, int remaining) {
		// The label ignores both counts and is always the key "pilw".
		return getKey();
	}

	@Override
	public String getKey() {
		return "pilw";
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean canUse(int type, int progress) {
		return true;
	}
}
