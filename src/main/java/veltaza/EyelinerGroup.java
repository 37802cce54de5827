/*
 * Group of eyeliner slots keyed by count, which supplies the slot list and a localized display
 * name looked up from its style key.
 */
package veltaza;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;

import me.pou.app_prem.App;

/**
 * A group of veltaza keyed by its count. Only 100 and 200 have names, prices and rewards.
 */
public class EyelinerGroup extends ItemCategory
{
	public EyelinerGroup(int c) {
		super(c);
	}
	private String styleName()
	{
		switch (getCount())
		{
			case 100: return "thin";
			case 200: return "thick";
		}
		// Any other count gives an empty key for the string lookup.
		return "";
	}
	@Override
	public ArrayList<ShopSlot> getItems() 
	{
		ArrayList<ShopSlot> items = new ArrayList<ShopSlot>();
		// Only the 200 group gets index 1, so it has 19 slots (201 to 220 without 218) and the 100
		// group has 18 (102 to 120 without 118).
		if (getCount() == 200)
		{
			ShopSlot item = new EyelinerItem(this, 1);
			items.add(item);
		}
		//Skip number 18
		for (int i = 2; i <= 20; i++)
		{
			if (i == 18) continue;
			ShopSlot item = new EyelinerItem(this, i);
			items.add(item);
		}
		return items;
	}

	@Override
	public ArrayList<ItemCategory> getChildren() 
	{
		return null;
	}
	public String getDisplayName() 
	{
		return App.getStringByName(styleName());
	}
}
