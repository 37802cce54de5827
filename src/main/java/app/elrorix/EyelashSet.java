/*
 * One elrorix set, identified by its hundred, that builds its 20 items and gives the three known
 * sets display names.
 */
package app.elrorix;

import app.shop.ItemCategory;
import app.shop.ShopSlot;

import java.util.ArrayList;

public class EyelashSet extends ItemCategory {
    public EyelashSet(int n) {
        super(n);
    }

    @Override
    public ArrayList<ShopSlot> getItems() {
        ArrayList<ShopSlot> items = new ArrayList<ShopSlot>();
        // Indexes start at 1, so set 100 yields items 101 through 120.
        for (int i = 1; i <= 20; i++) {
            items.add(new EyelashItem(this, i));
        }
        return items;
    }

    @Override
    public ArrayList<ItemCategory> getChildren() {
        return null;
    }

    public String getDisplayName() {
        switch (getCount()) {
            case 100: return "Lilly";
            case 200: return "Rachel";
            case 300: return "Amanda";
        }
        // Any other set gets an empty title.
        return "";
    }
}
