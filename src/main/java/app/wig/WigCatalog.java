/*
 * Describes the wig catalog for the shop: its save key, the ten base styles it offers, and how
 * saved ids map to wig styles. A save can use this catalog only if it was written at version 172
 * or later. resolveId converts ids from older saves into the current digit layout before WigState
 * looks them up.
 */
package app.wig;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class WigCatalog extends ShopCatalog {
	public WigCatalog() {
		// 18 matches the value WigItem.getType returns.
		super(18);
	}

	@Override
	public boolean canUse(int versionCreated, int versionSaved) {
		return versionSaved >= 172;
	}

	@Override
	public int resolveId(int id, int versionCreated, int versionSaved) {
		// ids saved before version 172 use the older digit layout
		if (versionSaved < 172) {
			// Example: id 1234 gives oldId 1200, so id becomes 34 * 1000 + 120 = 34120.
			int oldId = id / 100 * 100;
			id = (id - oldId) * 1000 + oldId / 10;
		}
		return id;
	}

	@Override
	public String getLabel(int id, int mode) {
		return getKey();
	}

	@Override
	public String getKey() {
		return "wigs";
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public ArrayList<ItemCategory> getSubCategories() {
		ArrayList<ItemCategory> list = new ArrayList<>();

		// These are the ten top-level base ids. Style 100 (Ponytail) is listed fourth even though
		// its id is the largest.
		list.add(new WigStyle(10));
		list.add(new WigStyle(20));
		list.add(new WigStyle(30));
		list.add(new WigStyle(100));
		list.add(new WigStyle(40));
		list.add(new WigStyle(50));
		list.add(new WigStyle(60));
		list.add(new WigStyle(70));
		list.add(new WigStyle(80));
		list.add(new WigStyle(90));

		return list;
	}

	@Override
	public ArrayList<ShopSlot> getItemList() {
		return null;
	}

	@Override
	public ItemCategory getCategory(int count) {
		// Only the last three digits choose the style. For example, 30503100 gives WigStyle(100).
		return new WigStyle(count % 1000);
	}
}
