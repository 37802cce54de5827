/*
 * Shop slot for one eyeliner colour: its value is the group count plus an index, its price and
 * reward come from the group count, and the index picks the colour and its localized name.
 */
package veltaza;

import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

import app.util2.ResistorColors;

import me.pou.app_prem.App;

public class EyelinerItem extends ShopSlot
{
	public EyelinerItem(ItemCategory cat, int i)
	{
		super(cat, cat.getCount() + i);
	}
	@Override
	public int getType() { return 7; }
	@Override
	public int getPriceFor(PurchasableItem saved) 
	{
		switch (group.getCount())
		{
			// For example, slot 205 in the thick group costs 499 and rewards 40, and slot 105 in
			// the thin group costs 299 and rewards 20.
			case 100: return 299;
			case 200: return 499;
		}
		return 0;
	}
	
	@Override
	public int getRewardFor(PurchasableItem saved) 
	{
		switch (group.getCount())
		{
			case 100: return 20;
			case 200: return 40;
		}
		return 1;
	}
	
	public int getGroupCount()
	{
		switch (group.getCount())
		{
			case 100: return 3; 
			case 200: return 6;
		}
		return 0;
	}

	public int getColor() 
	{
		int index = getIndex();
		if (index == 18) return 0xFFEEEEEE;
		// Index 1, which only the 200 group has, gets a fixed colour in place of the resistor
		// colour.
		if (index == 1)	 return 0xFF111111;
		
		return ResistorColors.colorOf(index);
	}
	
	public String getColorName() 
	{
		return App.getStringByName(ResistorColors.getColorKey(getIndex()));
	}
	
	private int getIndex()
	{
		// Subtracts the group count, e.g. a progress of 205 in the 200 group gives index 5.
		return getProgress() - group.getCount();
	}
}
