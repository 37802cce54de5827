/*
 * Door set whose count value holds the set id. It offers 20 color variants and a preview drawn
 * with variant 2.
 */
package doors;

import android.graphics.Bitmap;

import app.shop.ItemCategory;
import app.shop.ShopSlot;

import java.util.ArrayList;

public class DoorSet extends ItemCategory {

    public DoorSet(int id) {
        super(id);
    }

    @Override
    public ArrayList<ShopSlot> getItems() {
        ArrayList<ShopSlot> items = new ArrayList<ShopSlot>();
        // Variants run from 1 to 20, giving packed ids from setId+1000 to setId+20000.
        for (int i=1;i<=20;i++) items.add(new DoorItem(this, i));
        return items;
    }

    @Override
    public ArrayList<ItemCategory> getChildren() {
        return null;
    }

    public Bitmap getPreview() {
        return DoorItem.loadDoorBitmap(getCount(), 2);
    }
}
