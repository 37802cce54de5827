/*
 * A window category identified by its level number; it offers twenty designs, 1 to 20, each as a
 * HouseWindow whose id packs this level with that design. Its preview is design 2 at its level.
 */
package app.window;

import android.graphics.Bitmap;

import app.shop.ItemCategory;
import app.shop.ShopSlot;

import java.util.ArrayList;

public class WindowDesign extends ItemCategory {
	public WindowDesign(int distance) {
		super(distance);
	}
	
	@Override
	public ArrayList<ItemCategory> getChildren() {
		return null;
	}

	@Override
	public ArrayList<ShopSlot> getItems() {
		ArrayList<ShopSlot> items = new ArrayList<>();
		for (int i = 1; i <= 20; ++i) {
			items.add(new HouseWindow(this, i));
		}
		return items;
	}
	
	public Bitmap getPreviewBitmap() {
		return HouseWindow.loadWindowBitmap(getCount(), 2);
	}
}
