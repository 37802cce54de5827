/*
 * Fixed catalog of eleven eye-colour slots under the key eyeColors, with no categories or
 * subcategories.
 */
package app.eyes;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class EyeColorCatalog extends ShopCatalog {

	public EyeColorCatalog() {
		super(4);
	}

	@Override
	public ItemCategory getCategory(int i) {
		return null;
	}

	@Override
	public ArrayList<ItemCategory> getSubCategories() {
		return null;
	}

	@Override
	public String getLabel(int i, int i2) {
		return getKey();
	}

	@Override
	public String getKey() {
		return "eyeColors";
	}

	@Override
	public boolean canUse(int i, int i2) {
		// Use is allowed only when the second argument is at least 166; the first is ignored.
		return i2 >= 166;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public ArrayList<ShopSlot> getItemList() {
		ArrayList<ShopSlot> result = new ArrayList<>();
		// List order sets display order in the menu: progress 5 comes before 4, 3 after 4, and 11
		// before 10.
		result.add(new EyeColor(1));
		result.add(new EyeColor(2));
		result.add(new EyeColor(5));
		result.add(new EyeColor(4));
		result.add(new EyeColor(3));
		result.add(new EyeColor(6));
		result.add(new EyeColor(7));
		result.add(new EyeColor(8));
		result.add(new EyeColor(9));
		result.add(new EyeColor(11));
		result.add(new EyeColor(10));
		return result;
	}
}
