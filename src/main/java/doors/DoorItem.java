/*
 * Door item that packs its set id and color variant into one id and builds the door's bitmap. The
 * bitmap comes from the cache, or else from the set's red image recolored by variant plus, for
 * most sets, an overlay, and is then cached. The price is fixed, and the reward depends on the
 * set.
 */
package doors;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

import drawing.CanvasDrawer;

import graphics.Sprite;

public class DoorItem extends ShopSlot {
    // the variant sits in the thousands, the set id below
    public static int packId(int setId, int variant) {
        // Example: set 21 with variant 4 gives 4021. This works only while setId stays below 1000.
        return setId + variant * 1000;
    }

    public static int unpackSetId(int packed) {
        // Recovers the set part of a packed id: 4021 % 1000 is 21.
        return packed % 1000;
    }

    public static Bitmap loadDoorBitmap(final int setId, int variant) {
        String key = setId + "_" + variant;
        Bitmap cached;
        // The cache key is setId_variant (for example "21_4"), so each set and color pair is built
        // once and then read back.
        if ((cached = App.loadCachedBitmap("doors", key)) != null) return cached;
        final Bitmap base = AppUtils.loadAssetBitmap("house/doors/" + setId + "/red.png");
        final Bitmap b;
        // Variant 6 keeps the base image unchanged, while any other variant is recolored by
        // ResistorColors.
        if (variant != 6) b = ResistorColors.adjustBitmap(base, variant);
        else b = base;

        Bitmap res = b;
        // every set except 10 and 20 gets its overlay drawn on top
        if (b != null && setId != 10 && setId != 20) {
            res = AppUtils.drawToBitmap(b.getWidth(), b.getHeight(), new CanvasDrawer() {
                @Override
                public void draw(Canvas canvas) {
                    new Sprite(b).draw(canvas);
                    new Sprite(AppUtils.loadAssetBitmap("house/doors/"+setId+"/overlayer.png")).draw(canvas);
                }
            });
        }
        // A null result is not cached, so a missing asset is tried again on the next call.
        if (res != null) App.saveBitmapToCache(res, "doors", key);
        return res;
    }

    public DoorItem(ItemCategory vtype, int variant) {
        // vtype.getCount() serves as the set id, the same value getSetId returns.
        super(vtype, packId(vtype.getCount(), variant));
    }

    @Override
    public int getType() {
        return 37;
    }

    @Override
    public int getPriceFor(PurchasableItem pi) {
        return 1999;
    }

    @Override
    public int getRewardFor(PurchasableItem pi) {
        // Rewards rise by 20 per set group: 10 and 11 give 20, up to set 40 giving 80. Any other
        // set gives 0.
        switch (getSetId()) {
            case 10:
            case 11:
                return 20;
            case 20:
            case 21:
                return 40;
            case 30:
            case 31:
                return 60;
            case 40:
                return 80;
        }
        return 0;
    }

    public Bitmap getBitmap() {
        return loadDoorBitmap(getSetId(), getVariant());
    }

    public int getTier() {
        return ResistorColors.colorOf(getVariant());
    }

    public int getVariant() {
        // Divides by 1000 to drop the set part, so 4021 gives variant 4.
        return getProgress() / 1000;
    }
    public int getSetId() { return group.getCount(); }

    public String getName14() {
        return App.getStringByName(ResistorColors.getColorKey(getVariant()));
    }
}
