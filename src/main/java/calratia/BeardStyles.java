/*
 * Catalog for shop type 36, the same value Beard.getType returns, under key "evlevo". It is split
 * into families 10, 20 and 30 and has no flat item list.
 */
package calratia;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class BeardStyles extends ShopCatalog {

	public BeardStyles() {
		super(36);
	}

	@Override
	public String getKey() {
		return "evlevo";
	}

	@Override
	public String getLabel(int itemId, int playerLevel) {
		// Every item and level gets the key as its label.
		return getKey();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public ArrayList<ItemCategory> getSubCategories() {
		ArrayList<ItemCategory> groups = new ArrayList<>();

		groups.add(new BeardFamily(10));
		groups.add(new BeardFamily(20));
		groups.add(new BeardFamily(30));

		return groups;
	}

	@Override
	public ArrayList<ShopSlot> getItemList() {
		return null;
	}

	@Override
	public ItemCategory getCategory(int level) {
		// The argument is decoded as an encoded beard id, so 3020 yields family 20.
		return new BeardFamily(Beard.getBeardIndex(level));
	}

	@Override
	public boolean canUse(int itemId, int playerLevel) {
		// Items are usable only from player level 158, whatever the itemId.
		return playerLevel >= 158;
	}
}
