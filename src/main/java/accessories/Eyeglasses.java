/*
 * A colour group of glasses whose items and name both derive from its count value.
 */
package accessories;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.shop.ShopSlot;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

public class Eyeglasses extends EyeglassesCategory
{
	public Eyeglasses(int a_id)
	{
		super(a_id);
	}

	@Override
	public ArrayList<ShopSlot> getItems()
	{
		ArrayList<ShopSlot> items = new ArrayList<>();
		// Builds 21 items, i = 0 to 20 inclusive, with ids of count plus i times 100000. A count
		// of 3000 gives 3000, 103000, up to 2003000.
		int offset = this.getCount();
		for (int i = 0; i <= 20; i++)
			items.add(new EyeglassesItem(this, offset + i * 100000));

		return items;
	}

	@Override
	public String getName()
	{
		// The thousands digits pick the colour key. A count of 12345 gives (12345 / 1000) % 100 =
		// 12.
		return App.getStringByName(ResistorColors.getColorKey(
				(this.getCount() / 1000) % 100));
	}

	/**
	 * Colour rows are as high as the category rows.
	 */
	public float getRowHeight()
	{
		return 110;
	}

	/**
	 * Builds the whole item list each call and uses the first item's base bitmap.
	 */
	public Bitmap getIcon()
	{
		return ((EyeglassesItem)this.getItems().get(0)).getBaseBitmap();
	}
}
