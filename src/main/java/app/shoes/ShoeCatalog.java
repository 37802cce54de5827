/*
 * Shoe shop catalog that reports itself enabled and usable at any level, labels every entry with
 * its key, lists the eight root shoe models as categories, and maps a packed item code back to the
 * category node it was picked from.
 */
package app.shoes;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class ShoeCatalog extends ShopCatalog {

	public ShoeCatalog() {
		super(44);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getKey() {
		return "shoes";
	}

	@Override
	public boolean canUse(int level, int layoutIndex) {
		return true;
	}

	@Override
	public String getLabel(int a, int b) {
		return getKey();
	}

	/**
	 * Trims the code to the depth its model uses: two-step models keep model and color, three-step
	 * models also keep the shade, e.g. 180618010 % 10000000 = 618010, which is model 10, color 18,
	 * shade 6.
	 */
	@Override
	public ItemCategory getCategory(int modelCode) {
		if(ShoeItem.sizeClassOf(modelCode % 1000) == 2) {
			return new ShoeCategory(modelCode % 100000);
		} else {
			return new ShoeCategory(modelCode % 10000000);
		}
	}

	@Override
	public ArrayList<ItemCategory> getSubCategories() {
		ArrayList<ItemCategory> categories = new ArrayList<ItemCategory>();
		categories.add(new ShoeCategory(60));
		categories.add(new ShoeCategory(61));
		categories.add(new ShoeCategory(40));
		categories.add(new ShoeCategory(10));
		categories.add(new ShoeCategory(50));
		categories.add(new ShoeCategory(20));
		categories.add(new ShoeCategory(70));
		categories.add(new ShoeCategory(30));
		return categories;
	}

	@Override
	public ArrayList<ShopSlot> getItemList() {
		return null;
	}
}
