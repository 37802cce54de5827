/*
 * Shop catalog for eyeglasses, registered under the key "eyeglasses". It exposes six top-level
 * EyeglassesCategory groups and returns no flat item list. A category id maps to either a special
 * EyeglassesCategory or an Eyeglasses group by its last three digits. Players below level 166
 * cannot use it, and resolveId rewrites ids saved at those levels into the current numbering.
 */
package accessories;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class EyeglassesCatalog extends ShopCatalog
{
	
	public EyeglassesCatalog() {
		super(5);
	}

	@Override
	public String getKey() 
	{
		return "eyeglasses";
	}

	@Override
	public ItemCategory getCategory(int id) 
	{
		// Only the last three digits pick the group, so 13010 and 10 both yield group 10. Id 31 is
		// the only one that becomes an EyeglassesCategory here.
		id = id % 1000;
		
		if (EyeglassesCategory.isSpecial(id)) {
			return new EyeglassesCategory(id);
		}
		return new Eyeglasses(id);
	}

	@Override
	public ArrayList<ItemCategory> getSubCategories() 
	{
		ArrayList<ItemCategory> list = new ArrayList<ItemCategory>();
		// The list keeps the order given. 3000 is not an eyeglasses group itself:
		// EyeglassesCategory.getChildren expands it into groups 30 and 31.
		list.add(new EyeglassesCategory(40));
		list.add(new EyeglassesCategory(10));
		list.add(new EyeglassesCategory(20));
		list.add(new EyeglassesCategory(50));
		list.add(new EyeglassesCategory(60));
		list.add(new EyeglassesCategory(3000));
		
		return list;
	}

	@Override
	public ArrayList<ShopSlot> getItemList() 
	{
		// Returns null; items are reached through getSubCategories and each category's children or
		// items.
		return null;
	}

	@Override
	public String getLabel(int version, int level) 
	{
		return getKey();
	}

	@Override
	public boolean canUse(int version, int level) 
	{
		return level >= 166;
	}

	@Override
	public boolean isEnabled() 
	{
		return true;
	}

	@Override
	public int resolveId(int id, int version, int level)
	{
		// below level 166 ids use an older numbering and are mapped to the current one
		if (level < 166) {
			// The old id is split into its last three digits (index) and everything above them
			// (subCat).
			int index = id % 1000;
			int subCat = id / 1000;
			
			// Ranges are checked in order, so an index such as 150 lands in the 201..210 branch.
			// It matches no case there and falls through to return the id unchanged. The same
			// holds for every unlisted index and for indices above 511.
			if (index <= 111) {
				// New ids take the form subCat*100000 + code*1000 + group, the layout
				// EyeglassesItem reads with /100000, /1000 % 100 and % 1000. Example: id 2105
				// gives index 105 and subCat 2, so offset 200010 plus 8000 returns 208010.
				int offset = subCat * 100000 + 10;
				
				switch (index) {
				case 101:
					return offset + 3000;
				case 102:
					return offset + 6000;
				case 103:
					return offset + 16000;
				case 104:
					return offset + 5000;
				case 105:
					return offset + 8000;
				case 106:
					return offset + 4000;
				case 107:
					return offset + 10000;
				case 108:
					return offset + 12000;
				case 109:
					return offset + 1000;
				case 110:
					return offset + 18000;
				case 111:
					return offset + 19000;
				}
			}
			else if (index <= 210) {
				int offset = subCat * 100000 + 20;
				
				switch (index) {
				case 201:
					return offset + 13000;
				case 202:
					return offset + 16000;
				case 203:
					return offset + 6000;
				case 204:
					return offset + 3000;
				case 205:
					return offset + 9000;
				case 206:
					return offset + 1000;
				case 207:
					return offset + 18000;
				case 208:
					return offset + 4000;
				case 209:
					return offset + 10000;
				case 210:
					return offset + 8000;
				}
			}
			else if (index <= 311) {
				int offset = subCat * 100000 + 30;
				
				switch (index) {
				case 301:
					return offset + 13000;
				case 302:
					return offset + 16000;
				case 303:
					return offset + 6000;
				case 304:
					return offset + 3000;
				case 305:
					return offset + 9000;
				case 306:
					return offset + 1000;
				case 307:
					return offset + 15000;
				case 308:
					return offset + 4000;
				case 309:
					return offset + 10000;
				case 310:
					return offset + 8000;
				case 311:
					return offset + 18000;
				}
			}
			else if (index <= 331) {
				// Indices 321..331 map to fixed ids in group 31 with no hundred-thousands part, so
				// subCat is dropped: 2321 and 321 both become 13031.
				switch (index) {
				case 321:
					return 13031;
				case 322:
					return 18031;
				case 323:
					return 4031;
				case 324:
					return 16031;
				case 325:
					return 6031;
				case 326:
					return 3031;
				case 327:
					return 5031;
				case 328:
					return 8031;
				case 329:
					return 9031;
				case 330:
					return 10031;
				case 331:
					return 1031;
				}
			}
			else if (index <= 411) {
				int offset = subCat * 100000 + 40;
				
				switch (index) {
				case 401:
					return offset + 13000;
				case 402:
					return offset + 16000;
				case 403:
					return offset + 6000;
				case 404:
					return offset + 3000;
				case 405:
					return offset + 5000;
				case 406:
					return offset + 8000;
				case 407:
					return offset + 9000;
				case 408:
					return offset + 10000;
				case 409:
					return offset + 1000;
				case 410:
					return offset + 18000;
				case 411:
					return offset + 4000;
				}
			}
			else if (index <= 511) {
				int offset = subCat * 100000 + 50;
				
				switch (index) {
				case 501:
					return offset + 13000;
				case 502:
					return offset + 16000;
				case 503:
					return offset + 6000;
				case 504:
					return offset + 3000;
				case 505:
					return offset + 5000;
				case 506:
					return offset + 8000;
				case 507:
					return offset + 9000;
				case 508:
					return offset + 10000;
				case 509:
					return offset + 1000;
				case 510:
					return offset + 18000;
				case 511:
					return offset + 4000;
				}
			}
		}
		// At level 166 and above, and for any unmatched old index, the id is returned as is.
		return id;
	}
}
