/*
 * Saved shop item that exposes its game object as a Hat through getHat.
 */
package app.hats;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

public class HatItem extends SavedItem
{

	public HatItem(ShopSlot slot, ItemManager mgr)
	{
		super(slot, mgr);
	}

	public Hat getHat()
	{
		return (Hat)gameState;
	}

}
