/*
 * Wheel set category identified by the number given to its constructor. It yields twenty CarWheel
 * slots, indexes 1 to 20, and a preview image.
 */
package app.cars;

import android.graphics.Bitmap;

import app.shop.ItemCategory;
import app.shop.ShopSlot;

import app.util2.AppUtils;

import java.util.ArrayList;

public class WheelSet extends ItemCategory {

    public WheelSet(int setId) {
        super(setId);
    }

    @Override
    public ArrayList<ShopSlot> getItems() {
        ArrayList<ShopSlot> items = new ArrayList<>();
        int maxCarLevel = 20;
        // Each index becomes a CarWheel set id, packed with this category's getCount() as the car
        // level.
        for (int i=1; i<=maxCarLevel; ++i) {
            items.add(new CarWheel(this, i));
        }
        return items;
    }

    @Override
    public ArrayList<ItemCategory> getChildren() {
        return null;
    }

    public Bitmap getPreviewBitmap() {
        // Uses the same asset that CarWheel tints, left untinted here.
        return AppUtils.loadAssetBitmap("cars/wheels/"+getCount()+".png");
    }

}
