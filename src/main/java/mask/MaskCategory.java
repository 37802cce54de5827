/*
 * Shop catalog for masks: built with type number 48, always usable and enabled, keyed and labelled
 * "masks", and offering three top-level MaskGroup entries for base ids 1 to 3.
 */
package mask;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class MaskCategory extends ShopCatalog {
    public MaskCategory() {
        super(48);
    }

    @Override
    public boolean canUse(int value, int mode) {
        return true;
    }

    @Override
    public String getKey() {
        return "masks";
    }

    @Override
    public String getLabel(int count, int checkMask) {
        return getKey();
    }

    @Override
    public ArrayList<ItemCategory> getSubCategories() {
        ArrayList<ItemCategory> groups = new ArrayList<>();
        groups.add(new MaskGroup(1));
        groups.add(new MaskGroup(2));
        groups.add(new MaskGroup(3));
        return groups;
    }

    @Override
    public ArrayList<ShopSlot> getItemList() {
        return null;
    }

    @Override
    public ItemCategory getCategory(int count) {
        // Keeps only the lowest three digits, the base id, so 12003 yields the group for base 3.
        return new MaskGroup(count % 1000);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
