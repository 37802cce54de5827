/*
 * Catalog for category 40 that lists twenty EvveRel slots with color ids 1 to 20. It has no
 * sub-categories or category lookup, reports every item as usable, and labels any item with its
 * fixed key.
 */
package evverel;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;
import java.util.ArrayList;

public class EvveRelCatalog extends ShopCatalog
{
    public EvveRelCatalog()
    {
        // Category 40, the same value as EvveRel.getType.
        super(40);
    }

    public String getLabel(int subCatId, int itemId)
    {
        return getKey();
    }

    public ArrayList<ItemCategory> getSubCategories()
    {
        return null;
    }

    public ArrayList<ShopSlot> getItemList()
    {
        ArrayList<ShopSlot> colors = new ArrayList<ShopSlot>();

        // The loop starts at 1 and includes 20, so changing either bound changes which colors the
        // menu builds cells for.
        for(int i = 1; i <= 20; i++)
        {
            colors.add(new EvveRel(i));
        }

        return colors;
    }

    public String getKey()
    {
        return "bodCol";
    }

    public ItemCategory getCategory(int categoryId)
    {
        return null;
    }

    public boolean canUse(int categoryId, int itemId)
    {
        return true;
    }

    public boolean isEnabled()
    {
        return true;
    }
}
