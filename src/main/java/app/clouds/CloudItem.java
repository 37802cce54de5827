/*
 * Describes one cloud shop item and loads its image, deriving a color stage as index minus rank.
 * Three stages load their own image file. The rest are tinted from the rank's red image and saved
 * to a cache keyed by index, so later calls try the cache first.
 */
package app.clouds;

import android.graphics.Bitmap;

import app.shop.ShopItem;

import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

public class CloudItem extends ShopItem {

    public CloudItem(int group, int id, int price, int level) {
        super(26, id, group, price, level);
    }

    public Bitmap loadBitmap(App app) {
        int stage = getStage();
        // Stages 6, 18 and 19 have dedicated files named by their color key and never touch the
        // cache.
        if (stage == 6 || stage == 18 || stage == 19) {
            return AppUtils.loadAssetBitmap("clouds/" + rank + "/" + ResistorColors.getColorKey(stage) + ".png");
        }
        // other colours are tinted from the red image and cached by item index
        String cacheKey = String.valueOf(index);
        Bitmap bitmap = App.loadCachedBitmap("clouds", cacheKey);
        if (bitmap != null) return bitmap;
        Bitmap background = AppUtils.loadAssetBitmap("clouds/" + rank + "/red.png");
        int hue = ResistorColors.getHueShift(stage);
        // Stage 2 passes 0.5 as the last tint argument; every other tinted stage passes 1.
        Bitmap image = AppUtils.tint(background, hue, stage == 2 ? .5f : 1f);
        if (image != null) App.saveBitmapToCache(image, "clouds", cacheKey);
        return image;
    }

    public int getStage() {
        // E.g. index 118 with rank 100 gives stage 18.
        return index - rank;
    }

    public String getLabel(App app) {
        switch (rank) {
            case 100:
                return app.getStringByName(ResistorColors.getColorKey(index - rank));
        }
        return "";
    }

    public static String keyFor(int rank) {
        switch (rank) {
            case 100:
                return "clouds";
        }
        return "";
    }
}
