/*
 * One elrorix item inside a set. Its id is the set's hundred plus an index, so subtracting the
 * hundred recovers the index, which picks its color, label and tinted bitmap. Price and reward
 * depend only on the set.
 */
package app.elrorix;

import android.graphics.Bitmap;

import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

public class EyelashItem extends ShopSlot {
    public EyelashItem(ItemCategory group, int index) {
        // Set 200 with index 3 gets id 203.
        super(group, group.getCount() + index);
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public int getPriceFor(PurchasableItem entry) {
        switch (group.getCount()) {
            case 100: return 49;
            case 200: return 249;
            case 300: return 999;
            default: return 1;
        }
    }

    @Override
    public int getRewardFor(PurchasableItem entry) {
        switch (group.getCount()) {
            case 200: return 20;
            case 300: return 40;
            default: return 1;
        }
    }

    public Bitmap loadBitmap() {
        int offset = getRelativeIndex();
        // Relative index 6 returns the red asset as it is, without touching the cache.
        if (offset == 6) {
            return AppUtils.loadAssetBitmap("elrorix/" + group.getCount() + "/red.png");
        }
        // The cache key is the full id, for example "203", so the same color in different sets
        // gets separate entries.
        String key = "" + getProgress();
        Bitmap bitmap = App.loadCachedBitmap("elrorix", key);
        if (bitmap != null) {
            return bitmap;
        }

        bitmap = AppUtils.loadAssetBitmap("elrorix/" + group.getCount() + "/red.png");
        // Other indexes are tinted from the red source; a null result is returned without being
        // cached.
        bitmap = ResistorColors.adjustBitmap(bitmap, offset);
        if (bitmap != null) {
            App.saveBitmapToCache(bitmap, "elrorix", key);
        }
        return bitmap;
    }

    public int getSampleSize() {
        // Returns the ResistorColors color for the relative index, which EyelashItemButton uses as
        // its fill color.
        return ResistorColors.colorOf(getRelativeIndex());
    }

    public int getRelativeIndex() {
        // For example, id 215 in set 200 gives 15.
        return getProgress() - group.getCount();
    }

    public String getLabel() {
        return App.getStringByName(ResistorColors.getColorKey(getRelativeIndex()));
    }

    public int getOffset() {
        switch (group.getCount()) {
            case 100: return -35;
            case 200: return -31;
            case 300: return -34;
        }
        // Sets other than 100, 200 and 300 get no offset.
        return 0;
    }
}
