/*
 * Catalog for shop type 38, the same type HouseWindow.getType returns, that lists five window
 * categories by level and rebuilds a category from a packed window id.
 */
package app.window;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class WindowCatalog extends ShopCatalog {
	public WindowCatalog() {
		super(38);
	}
	
	@Override
	public boolean canUse(int group, int level) {
		// Open only from level 160 upward; the group is ignored.
		return level >= 160;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getKey() {
		return "windows";
	}

	@Override
	public String getLabel(int group, int level) {
		return getKey();
	}

	@Override
	public ItemCategory getCategory(int packedDistance) {
		// Only the remainder of the packed id is used: 3020 gives WindowDesign(20), and the design
		// is dropped.
		return new WindowDesign(HouseWindow.unpackIndex(packedDistance));
	}

	@Override
	public ArrayList<ShopSlot> getItemList() {
		return null;
	}

	@Override
	public ArrayList<ItemCategory> getSubCategories() {
		ArrayList<ItemCategory> list = new ArrayList<>();
		// New objects on every call, always in the order 10, 11, 12, 20, 30.
		list.add(new WindowDesign(10));
		list.add(new WindowDesign(11));
		list.add(new WindowDesign(12));
		list.add(new WindowDesign(20));
		list.add(new WindowDesign(30));
		return list;
	}
}
