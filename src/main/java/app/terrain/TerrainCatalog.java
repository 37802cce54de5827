/*
 * Shop catalogue of type 32 under the key "gamTer", listing terrain types 1, 2 and 3 with no
 * subcategories or categories.
 */
package app.terrain;

import app.shop.ItemCategory;
import app.shop.ShopSlot;

import app.shop2.ShopCatalog;

import java.util.ArrayList;

public class TerrainCatalog extends ShopCatalog {

	public TerrainCatalog() {
		super(32);
	}

	@Override
	public String getKey() {
		return "gamTer";
	}
	
	@Override
	public boolean canUse(int group, int level) {
		// Use depends only on reaching level 158, and the group is ignored.
		return level >= 158;
	}
	
	@Override
	public boolean isEnabled(){
		return true;
	}
	
	@Override
	public String getLabel(int group, int index) {
		// Every item shares the catalogue key as its label.
		return getKey();
	}
	
	@Override
	public ArrayList<ItemCategory> getSubCategories(){
		return null;
	}
	
	@Override
	public ArrayList<ShopSlot> getItemList() {
		ArrayList<ShopSlot> slots = new ArrayList<ShopSlot>();
		
		slots.add(new TerrainType(1));
		slots.add(new TerrainType(2));
		slots.add(new TerrainType(3));
		
		return slots;
	}

	@Override
	public ItemCategory getCategory(int group) {
		return null;
	}
}
