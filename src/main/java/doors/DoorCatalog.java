/*
 * Catalog of seven fixed door sets that maps a packed item id back to its set. The label is always
 * the catalog key, and whether a set can be used depends only on the player's level.
 */
package doors;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class DoorCatalog extends ShopCatalog {
    public DoorCatalog() {
        super(37);
    }

    @Override
    public String getLabel(int setId, int variantId) {
        return getKey();
    }

    @Override
    public ArrayList<ItemCategory> getSubCategories() {
        ArrayList<ItemCategory> list = new ArrayList<ItemCategory>();
        list.add(new DoorSet(10));
        list.add(new DoorSet(11));
        list.add(new DoorSet(20));
        list.add(new DoorSet(21));
        list.add(new DoorSet(30));
        list.add(new DoorSet(31));
        list.add(new DoorSet(40));
        return list;
    }

    @Override
    public ArrayList<ShopSlot> getItemList() {
        return null;
    }

    @Override
    public String getKey() {
        return "doors";
    }

    @Override
    public ItemCategory getCategory(int setId) {
        // Strips the variant from the packed id (for example 3011 % 1000 gives set 11) and builds
        // a fresh DoorSet for it.
        return new DoorSet(DoorItem.unpackSetId(setId));
    }

    @Override
    public boolean canUse(int setId, int playerLevel) {
        // The setId is ignored, so every set needs level 160 or more.
        return playerLevel >= 160;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
