/*
 * Category node whose number decides its role. Groups 1000 and 2000 only have child groups, with
 * local ids 101–118 and 119–135; each of those children lists 20 colour variants of one shape.
 * Groups 3000, 4000 and 5000 each list a third of the country flags. getItems and getChildren
 * return null when the node has nothing of that kind, and callers use this to choose between a
 * nested list and an item screen.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.util.SparseArray;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;
import app.util2.CountryFlags;

import java.util.ArrayList;
import java.util.List;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class StickerGroup extends ItemCategory {
    public StickerGroup(int id) {
        super(id);
    }

    private int getIndex(int count) {
        return count % 1000;
    }

    private int getPart(int count, int part) {
        count /= 1000;
        if (part == 1) return count % 100;
        else if (part == 2) return count / 1000 % 100;
        return count / 100000;
    }

    /**
     * Only top-level groups (index 0) and nodes numbered below 1000 pass the first check. Only
     * 1000 to 5000 then get a name, so a shape group like 108 yields an empty name.
     */
    private String getGroupName(int id, int index) {
        if (index != id && index != 0) return "";
        if (id == 1000 || id == 2000)
            return "shapes";
        if (id == 3000 || id == 4000 || id == 5000)
            return "countries";
        return "";
    }

    private boolean isBasic(int id) {
        return id < 900;
    }

    @Override
    public ArrayList<ShopSlot> getItems() {
        int count = getCount();
        int index = getIndex(count);
        ArrayList<ShopSlot> stickers = null;
        if (index != 0 && isBasic(index) && getPart(count, 1) == 0) {
            stickers = new ArrayList<>();
            // For group 108, makeId(108, i) puts the variant above the local id, which gives 1108
            // through 20108.
            for (int i = 1; i <= 20; i++)
                stickers.add(new Sticker(this, Sticker.makeId(count, i)));
        }
        if (count == 3000 || count == 4000 || count == 5000) {
            // the country list is split into three groups of about equal size
            stickers = new ArrayList<>();
            List<Integer> ids = CountryFlags.filterCountries(null);
            // With 60 countries, 3000 takes indices 0–20, 4000 takes 21–40 and 5000 takes 41–59.
            int index0 = 0, index1 = ids.size() - 1;
            if (count == 3000) {
                index0 = 0;
                index1 = ids.size() / 3;
            } else if (count == 4000) {
                index0 = ids.size() / 3 + 1;
                index1 = (2 * ids.size()) / 3;
            } else {
                index0 = (2 * ids.size()) / 3 + 1;
                index1 = ids.size() - 1;
            }
            for (int i = index0; i <= index1; i++) {
                int id = ids.get(i);
                // Each country becomes id*1000+900, so country 7 gives 7900.
                stickers.add(new Sticker(this, Sticker.makeGroupId(900, id)));
            }
        }
        return stickers;
    }

    @Override
    public ArrayList<ItemCategory> getChildren() {
        int count = getCount();
        ArrayList<ItemCategory> groups = null;
        if (count == 1000) {
            groups = new ArrayList<>();
            for (int i = 101; i <= 118; i++)
                groups.add(new StickerGroup(i));
        }
        if (count == 2000) {
            groups = new ArrayList<>();
            for (int i = 119; i <= 135; i++)
                groups.add(new StickerGroup(i));
        }
        return groups;
    }

    public Bitmap createIcon(ShopCatalog cat,
                             SparseArray<ArrayList<ShopSlot>> slots,
                             SparseArray<ArrayList<ItemCategory>> groups) {
        int count = getCount();
        int index = getIndex(count);
        int id = 0;
        // Top-level groups use a fixed sample sticker; for group 1000 that is 1108. Every other
        // node falls back to its first variant, so group 115 uses 1115.
        if ((index == count || index == 0)) {
            if (count == 1000) id = Sticker.makeId(108, 1);
            else if (count == 2000) id = Sticker.makeId(130, 1);
            else if (count == 3000) id = Sticker.makeGroupId(900, 7);
            else if (count == 4000) id = Sticker.makeGroupId(900, 23);
            else if (count == 5000) id = Sticker.makeGroupId(900, 2);
        }
        if (id == 0) id = Sticker.makeId(index, 1);
        // The two sparse arrays are passed to the catalog's cached lookup. A sticker that is not
        // found gives a null icon.
        Sticker st = (Sticker) cat.findItemCached(id, slots, groups);

        return st != null ? st.getBitmap() : null;
    }

    public String getTitle() {
        int count = getCount();
        return App.getStringByName(getGroupName(count, getIndex(count)));
    }

    public String getDisplayName() {
        String title = getTitle();
        // An empty group name, which shape groups have, falls back to the generic select-color
        // string.
        if (!title.equals(""))
            return title;
        return App.getStringRes(R.string.select_color);
    }
}
