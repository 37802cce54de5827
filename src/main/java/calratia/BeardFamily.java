/*
 * Groups the beards of one family type, held as the category's count, and builds twenty fresh
 * slots each time getItems is called.
 */
package calratia;

import android.graphics.Bitmap;

import app.shop.ItemCategory;
import app.shop.ShopSlot;

import java.util.ArrayList;

public class BeardFamily extends ItemCategory {

	public BeardFamily(int type) {
		super(type);
	}

	@Override
	public ArrayList<ItemCategory> getChildren() {
		return null;
	}
	
	@Override
	public ArrayList<ShopSlot> getItems() {
		ArrayList<ShopSlot> evlevo = new ArrayList<>();
		
		// Progress values 1 to 20 become slots, and every call creates a new list and new Beard
		// objects.
		for(int i = 1; i <= 20; i++) {
			Beard beard = new Beard(this, i);
			evlevo.add(beard);
		}
		
		return evlevo;
	}
	
	public Bitmap getBitmap() {
		// Style 2 is used as the family's preview image.
		return Beard.loadBitmap(getCount(), 2);
	}
	
	public String getName() {
		
		switch(getCount()) {
		
		case 10:
			return "Patch";
		case 20:
			return "Goatee";
		case 30:
			return "Grandpa";
		}
		
		// Types other than 10, 20 and 30 get an empty name.
		return "";
	}
}
