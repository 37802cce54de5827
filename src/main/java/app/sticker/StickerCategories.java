/*
 * Root sticker catalog with five top-level groups: 1000 and 2000 hold colour shapes, and 3000 to
 * 5000 split the countries between them. It becomes usable once size reaches 187, and it maps a
 * sticker number back to the group that holds it.
 */
package app.sticker;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;
import app.util2.CountryFlags;

public class StickerCategories extends ShopCatalog {
    public StickerCategories() {
        super(21);
    }

    @Override
    public String getKey() {
        return "stickers";
    }

    @Override
    public String getLabel(int level, int size) {
        return getKey();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean canUse(int level, int size) {
        return size >= 187;
    }

    @Override
    public ArrayList<ShopSlot> getItemList() {
        return null;
    }

    @Override
    public ArrayList<ItemCategory> getSubCategories() {
        ArrayList<ItemCategory> list = new ArrayList<>();
        list.add(new StickerGroup(1000));
        list.add(new StickerGroup(2000));
        list.add(new StickerGroup(3000));
        list.add(new StickerGroup(4000));
        list.add(new StickerGroup(5000));
        return list;
    }

    @Override
    public ItemCategory getCategory(int key) {
        // A shape sticker like 2108 maps to group 108. A flag like 7900 is placed by the tier of
        // country 7: tier 1 goes to 3000, tier 2 to 4000, and any other tier to 5000.
        int id = key % 1000;
        // country stickers belong to one of the three country groups
        if (id == 900) {
            int flagTier = CountryFlags.getFlagTier(key / 1000);
            if (flagTier == 1)
                id = 3000;
            else if (flagTier == 2)
                id = 4000;
            else id = 5000;
        }
        return new StickerGroup(id);
    }
}
