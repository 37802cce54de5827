/*
 * Catalog root for veltaza, type 7 (the same type EyelinerItem reports), which exposes two
 * EyelinerGroup subcategories keyed 100 and 200 and maps any item id back to its group.
 */
package veltaza;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;

import app.shop2.ShopCatalog;

public class EyelinerCategory extends ShopCatalog
{
	public EyelinerCategory() 
	{
		super(7);
	}
	@Override
	public ArrayList<ItemCategory> getSubCategories() 
	{
		ArrayList<ItemCategory> subCats = new ArrayList<ItemCategory>();
		subCats.add(new EyelinerGroup(100));
		subCats.add(new EyelinerGroup(200));
		return subCats;
	}
	@Override
	public boolean canUse(int l, int r)
	{
		// Usable only when r is at least 166; l is ignored.
		return r >= 166;
	}
	@Override
	public boolean isEnabled() { return true; }
	
	@Override
	public String getLabel(int l, int r)
	{
		return getKey();
	}
	
	@Override
	public ArrayList<ShopSlot> getItemList() { return null; }
	
	@Override
	public String getKey() { return "veltaza"; }
	
	@Override
	public ItemCategory getCategory(int id) 
	{ 
		// Rounds the id down to its hundred, e.g. 215 gives 200 and 107 gives 100, and builds a
		// new group on each call.
		return new EyelinerGroup((id / 100) * 100); 
	}
}
