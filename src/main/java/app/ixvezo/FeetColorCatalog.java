/*
 * Shop catalog for feet colors: category 43, one flat list of 20 items, no subcategories, and
 * every item usable at any player level.
 */
package app.ixvezo;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class FeetColorCatalog extends ShopCatalog {

    public FeetColorCatalog() {
        super(43);
    }

    @Override
    public String getLabel(int category, int subCategory) {
        // The label is the fixed key, whatever category is asked for.
        return getKey();
    }

    @Override
    public ArrayList<ItemCategory> getSubCategories() {
        return null;
    }

    @Override
    public ArrayList<ShopSlot> getItemList() {
        ArrayList<ShopSlot> list = new ArrayList<ShopSlot>();
        // Ids run from 1 to 20 inclusive, giving 20 items.
        for(int i = 1; i <= 20; i++) {
            list.add(new FeetColorItem(i));
        }
        return list;
    }

    @Override
    public String getKey() {
        return "fetCol";
    }

    @Override
    public ItemCategory getCategory(int subCategory) {
        return null;
    }

    @Override
    public boolean canUse(int itemId, int playerLevel) {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
