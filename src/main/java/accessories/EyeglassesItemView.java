package accessories;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

/**
 * Saved item view whose getSlot comes from the owning category.
 */
public class EyeglassesItemView extends SavedItem
{
	public EyeglassesItemView(ShopSlot item, ItemManager owner) 
	{
		super(item, owner);
	}
	
	public EyeglassesItem getGlasses() {
		return (EyeglassesItem) gameState;
	}
	
	public int getSlot() {
		// Slot is 130 for 30 and 31, 120 for 20, and 110 otherwise.
		return ((EyeglassesCategory) getGlasses().group).getSlot();
	}
	
	/**
	 * Rows of single glasses are as high as the other eyeglasses rows.
	 */
	public float getRowHeight() {
		return 110;
	}
}
