/*
 * Describes the hat section of the shop: its key and label, the fixed list of top-level hat
 * categories, the lookup from hat id to category, and the gender rule for when the catalog
 * applies. resolveId rewrites ids 201 to 212 into packed ids built with ShopSlot.packThree, but
 * only while gender is below 204. All other ids pass through unchanged.
 */
package app.hats;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class HatCatalog extends ShopCatalog
{

	public HatCatalog()
	{
		super(11);
	}

	// === ShopCatalog Overrides ===========================================================================================================

	//CHECKSTYLE:OFF
	public int resolveId(int id, int level, int gender)
	{
		// ids 201-212 are remapped to a category and item under 200
		if (gender < 204 && id > 200 && id <= 212)
		{
			// These defaults hold when a case leaves them alone: ids 207 to 212 keep item 1, and
			// 211 also keeps category 13. For example, 203 becomes packThree(200, 1, 7) and 211
			// becomes packThree(200, 13, 1).
			int hatCat = 13;
			int hatItem = 1;
			switch (id)
			{
			case 201:
				hatCat = 1;
				hatItem = 18;
				break;
			case 202:
				hatCat = 1;
				hatItem = 6;
				break;
			case 203:
				hatCat = 1;
				hatItem = 7;
				break;
			case 204:
				hatCat = 1;
				hatItem = 9;
				break;
			case 205:
				hatCat = 1;
				hatItem = 16;
				break;
			case 206:
				hatCat = 1;
				hatItem = 13;
				break;

			case 207:
				hatCat = 6;
				break;
			case 208:
				hatCat = 7;
				break;
			case 209:
				hatCat = 9;
				break;
			case 210:
				hatCat = 16;
				break;
			case 211:
				break;
			case 212:
				hatCat = 18;
				break;
			default:
				hatCat = 1;
				break;
			}

			return ShopSlot.packThree(200, hatCat, hatItem);
		}

		return id;
	}
	//CHECKSTYLE:ON

	public String getLabel(int level, int gender)
	{
		// The label is the key itself, whatever level or gender is passed.
		return getKey();
	}

	public ArrayList<ItemCategory> getSubCategories()
	{
		// A new list is built on each call in this fixed order, so every caller gets its own copy
		// to change.
		ArrayList<ItemCategory> categories = new ArrayList<ItemCategory>();
		categories.add(new HatCategory(8000));
		categories.add(new HatCategory(100));
		categories.add(new HatCategory(500));
		categories.add(new HatCategory(600));
		categories.add(new HatCategory(620));
		categories.add(new HatCategory(650));
		categories.add(new HatCategory(580));
		categories.add(new HatCategory(740));
		categories.add(new HatCategory(900));
		categories.add(new HatCategory(200));
		categories.add(new HatCategory(3000));
		categories.add(new HatCategory(400));
		categories.add(new HatCategory(804));
		categories.add(new HatCategory(805));
		categories.add(new HatCategory(7000));
		return categories;
	}

	public ArrayList<ShopSlot> getItemList()
	{
		return null;
	}

	public String getKey()
	{
		return "hats";
	}

	public ItemCategory getCategory(int id)
	{
		return HatCategory.fromHatId(id);
	}

	public boolean canUse(int level, int gender)
	{
		return gender >= 197;
	}

	public boolean isEnabled()
	{
		return true;
	}

}
