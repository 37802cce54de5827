/*
 * Describes the elrorix catalog as three sets whose ids are the hundreds 100, 200 and 300, and
 * maps an item id back to its set by rounding down to the hundred. The key "elrorix" also serves
 * as the label, and only the avatar index decides whether it can be used.
 */
package app.elrorix;

import app.shop.ItemCategory;
import app.shop.ShopSlot;

import app.shop2.ShopCatalog;

import java.util.ArrayList;

public class EyelashCategory extends ShopCatalog {
    public EyelashCategory() {
        super(6);
    }

    @Override
    public String getLabel(int category, int subCategory) {
        // Both arguments are ignored, so every category and subcategory gets the catalog key as
        // its label.
        return getKey();
    }

    @Override
    public ArrayList<ItemCategory> getSubCategories() {
        ArrayList<ItemCategory> sets = new ArrayList<ItemCategory>();
        sets.add(new EyelashSet(100));
        sets.add(new EyelashSet(200));
        sets.add(new EyelashSet(300));
        return sets;
    }

    @Override
    public ArrayList<ShopSlot> getItemList() {
        return null;
    }

    @Override
    public String getKey() {
        return "elrorix";
    }

    @Override
    public ItemCategory getCategory(int itemId) {
        // Integer division drops the last two digits, so item 215 gives (215 / 100) * 100 = 200,
        // the second set; ids below 100 give set 0.
        return new EyelashSet((itemId / 100) * 100);
    }

    @Override
    public boolean canUse(int _category, int avatarIndex) {
        // Only avatar index 166 and above can use elrorix. The category argument is ignored.
        return avatarIndex >= 166;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
