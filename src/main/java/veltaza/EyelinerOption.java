package veltaza;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

/**
 * Saved entry for one eyeliner. gameState is always an EyelinerItem here.
 */
public class EyelinerOption extends SavedItem
{
	public EyelinerOption(ShopSlot s, ItemManager m)
	{
		super(s, m);
	}
	public EyelinerItem getItem(){
		return (EyelinerItem)gameState;
	}
}
