/*
 * Shop item for a flower, plus static helpers keyed by flower type. Types 40 and 60 are variant
 * families: the item's index minus the type picks a color. loadBitmap either loads a per-color
 * asset or tints the family's red image by a hue shift and caches the result. Other types load a
 * single image named by index. The offset helpers shift where type 40 images sit.
 */
package flowers;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import me.pou.app_prem.App;

import app.shop.ShopItem;
import app.util2.AppUtils;
import app.util2.ResistorColors;

public class Flower extends ShopItem {

    public Flower(int type, int code, int coins, int levelReq) {
        super(24, code, type, coins, levelReq);
    }

    public static Bitmap loadPreviewBitmap(int type, AssetManager assets) {
        return AppUtils.loadAssetBitmap("flowers/" + type + "/red.png");
    }

    public static String getFlowerFolder(int type) {
        // Unknown types give an empty folder name.
        switch(type) {
            case 40:
                return "tulips";
            case 60:
                return "roses";
            default:
                return "";
        }
    }

    public static int getOffsetX(int type) {
        switch (type) {
            case 40:
                return -8;
            default:
                return 0;
        }
    }

    public static int getOffsetY(int type) {
        switch (type) {
            case 40:
                return 12;
            default:
                return 0;
        }
    }

    public Bitmap loadBitmap(App app) {
        final String path;
        if (rank == 40 || rank == 60) {
            // Example: index 47 in family 40 gives color 7, which is tinted from red; index 46
            // gives color 6, which has its own image.
            int color = index - rank;
            if (color == 6 || color == 18 || color == 19) { // Uses image
                String colorName = ResistorColors.getColorKey(color);
                path = "flowers/" + rank + "/" + colorName + ".png";
                return AppUtils.loadAssetBitmap(path);
            }
            else { // Uses a shifted red image
                // The cache key is the index alone, so later loads of the same variant read the
                // cache instead of tinting again.
                String key = "" + index;
                Bitmap bitmap = App.loadCachedBitmap("flowers", key);
                if (bitmap != null)
                    return bitmap;
                Bitmap redTemplate = AppUtils.loadAssetBitmap("flowers/" + rank + "/red.png");
                bitmap = AppUtils.tint(redTemplate, ResistorColors.getHueShift(color), 1f);

                // A failed tint is not cached, so the next load tries again.
                if (bitmap != null)
                    App.saveBitmapToCache(bitmap, "flowers", key);

                return bitmap;
            }
        }
        else { // No variants
            path = "flowers/" + index + ".png";
        }

        return AppUtils.loadAssetBitmap(path);
    }
}
