/*
 * Describes one sticker slot whose number packs a local id in its lower three digits and a variant
 * or country number above them. Local ids below 900 are coloured shapes: the shape asset for the
 * local id is recoloured by the variant and cached. Local id 900 marks a country flag, looked up
 * by the upper part. Price, level reward, title and label height all come from that same number.
 */
package app.sticker;

import android.graphics.Bitmap;

import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.util2.AppUtils;
import app.util2.CountryFlags;
import app.util2.ResistorColors;
import me.pou.app_prem.App;

public class Sticker extends ShopSlot {

    public Sticker(ItemCategory cat, int id) {
        super(cat, id);
    }

    // the lower three digits hold the local id, the rest the variant
    public static final int makeId(int i, int c) {
        return c*1000 + i;
    }

    public static final int makeGroupId(int i, int c) {
        return c*1000 + i;
    }

    private int getLocalId(int id) {
        return id % 1000;
    }

    private int getGroupId(int id) {
        return id / 1000;
    }

    /**
     * Drops the local id and, for part 1, returns the two lowest remaining digits, so 3108 gives
     * variant 3. Other parts take higher digit groups.
     */
    private int getPart(int count, int part) {
        count /= 1000;
        if (part == 1) return count % 100;
        else if (part == 2) return count / 1000 % 100;
        return count / 100000;
    }

    private boolean isBasicId(int id) {
        return id < 900;
    }

    @Override
    public int getType() {
        return 21;
    }

    @Override
    public int getPriceFor(PurchasableItem item) {
        // Only local ids 100 to 200 cost 999 and flags (local id 900) cost 1999. Every other local
        // id yields 0.
        int price = 0;
        int id = getLocalId(getProgress());
        if (id >= 100 && id <= 200)
            price = 999;
        else if (id == 900)
            price = 1999;
        return price;
    }

    @Override
    public int getRewardFor(PurchasableItem item) {
        int level = 0;
        // Thresholds are checked in order, so 3110 has local id 110 and gets 50. Any local id up
        // to 107 other than 101 gets 30, and ids above 135 get 0 unless they equal 900.
        int id = getLocalId(getProgress());
        if (id == 101) level = 20;
        else if (id <= 107) level = 30;
        else if (id <= 116) level = 50;
        else if (id <= 129) level = 70;
        else if (id <= 135) level = 90;
        else if (id == 900) level = 50;
        return level;
    }

    public Bitmap getBitmap() {
        Bitmap bmp = null;
        int count = getProgress();
        int id = getLocalId(count);
        if (isBasicId(id)) {
            // The cache key is the whole number, so each colour variant of a shape is stored
            // separately.
            String key = "" + count;
            bmp = App.loadCachedBitmap("stickers", key);
            if (bmp != null) return bmp;
            bmp = AppUtils.loadAssetBitmap("stickers/shapes/" + id + ".png");
            bmp = ResistorColors.adjustBitmap(bmp, getPart(count, 1));
            if (bmp != null)
                App.saveBitmapToCache(bmp, "stickers", key);
        } else {
            // Flags are loaded by the country number, so 7900 loads flag 7, without using the
            // bitmap cache.
            int gid = getGroupId(count);
            bmp = CountryFlags.loadFlag(gid);
        }
        return bmp;
    }

    public String getTitle() {
        String title;
        int count = getProgress();
        if (isBasicId(getLocalId(count)))
            title = ResistorColors.getLocalizedName(
                    getPart(count, 1));
        else {
            int id = getGroupId(count);
            title = CountryFlags.getFlagName(id);
        }
        return title;
    }

    public int getLabelY() {
        return getLocalId(getProgress()) == 900 ? 83 : 85;
    }

    public int getLabelOffset() {
        return -10;
    }
}
