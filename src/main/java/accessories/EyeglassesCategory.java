/*
 * Shop category for eyeglasses, where the value from getCount serves as the group id. Groups 10,
 * 20, 40, 50 and 60 expand into 20 Eyeglasses children each, and group 3000 expands into subgroups
 * 30 and 31. Group 31 alone has no children and lists 20 EyeglassesItem entries directly. The same
 * id also picks the display name, the slot value, and a type id that getFullId combines with the
 * group.
 */
package accessories;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;

public class EyeglassesCategory extends ItemCategory
{
	public EyeglassesCategory(int id) 
	{
		super(id);
	}
	
	public static boolean isSpecial(int subCategory) {
		return subCategory == 31;
	}

	@Override
	public ArrayList<ShopSlot> getItems() 
	{
		// Only group 31 returns items, with ids 1031 through 20031. Every other group returns
		// null.
		int id = getCount();
		ArrayList<ShopSlot> list = null;
		
		switch (id) {
		case 31:
			list = new ArrayList<ShopSlot>();
			
			for (int i = 1; i <= 20; i++) {
				list.add(new EyeglassesItem(this, i * 1000 + id));
			}
			break;
		}
		
		return list;
	}
	
	@Override
	public ArrayList<ItemCategory> getChildren() {
		int id = getCount();
		ArrayList<ItemCategory> list = null;
		
		// Group 31 returns null, which EyeglassesButton uses to open an item screen instead of a
		// list.
		if (!isSpecial(id)) {
			if (id != 3000) {
				list = new ArrayList<ItemCategory>();
				
				for (int i = 1; i <= 20; i++) {
					// Child ids carry the variant in the thousands: group 10 gives 1010, 2010, and
					// so on up to 20010.
					list.add(new Eyeglasses(i * 1000 + id));
				}
			}
			else {
				list = new ArrayList<ItemCategory>();
				list.add(new EyeglassesCategory(30));
				list.add(new EyeglassesCategory(31));
			}
		}
		
		return list;
	}

	public String getName() 
	{
		int id = getCount();
		
		switch (id) {
		case 10:
			return "Classy";
		case 20:
			return "Sporty";
		case 30:
			return "Regular";
		case 3000:
			return "Flashy";
		case 40:
			return "Nerdy";
		case 50:
			return "Smarty";
		case 60:
			return "Lovely";
		case 31:
			return "Grills";
		}
		return "";
	}
	
	public int getTypeId() {
		int id = getCount();
		
		switch (id) {
		case 30:
			return 12;
		case 3000:
			return 8;
		case 10:
			return 13;
		case 20:
			return 3;
		case 40:
			return 16;
		case 50:
			return 5;
		case 60:
			return 6;
		case 31:
			return 4;
		}
		return 1;
	}
	
	public int getFullId() {
		int id = getCount();
		// Example: group 10 gives 13*1000 + 10 = 13010. Group 3000 adds 30 instead, giving 8*1000
		// + 30 = 8030.
		int fullId = getTypeId() * 1000;
		
		if (id != 3000) {
			fullId += id;
		}
		else {
			fullId += 30;
		}
		
		return fullId;
	}
	
	public int getSlot() {
		// Group 3000 reduces to 0 here and gets the default 110.
		int varNr = getCount() % 1000;
		switch (varNr) {
		case 30:
		case 31:
			return 130;
		case 20:
			return 120;
		}
		return 110;
	}
}
