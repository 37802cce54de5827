/*
 * Shop item for one wallpaper with an optional solid tint. titleFor maps a group code to that
 * group's title text or string key, and getBitmap and getLabel treat ranks 600, 620 and 640 as
 * color families whose color id is index minus rank.
 */
package app.wallpaper;

import android.graphics.Bitmap;

import app.shop.ShopItem;
import app.util2.AppUtils;
import app.util2.ResistorColors;
import me.pou.app_prem.App;

public class WallpaperItem extends ShopItem {

    public int tint;

    public WallpaperItem(int id, int type, int tint, int rank, int price) {
        // All wallpapers use shop category 17.
        super(17, type, id, rank, price);
        this.tint = tint;
    }

    public static String titleFor(int code) {
        String title;
        switch (code) {
            case 0:
                title = "colors";
                break;
            case 100:
                title = App.getStringByName("patterns") + " " + 1;
                break;
            case 200:
                title = App.getStringByName("patterns") + " " + 2;
                break;
            case 300:
                title = App.getStringByName("patterns") + " " + 3;
                break;
            case 400:
                title = App.getStringByName("patterns") + " " + 4;
                break;
            case 500:
                title = "christmas";
                break;
            case 600:
                title = "Brick";
                break;
            case 700:
                title = App.getStringByName("patterns") + " " + 5;
                break;
            case 620:
                title = "Wood";
                break;
            case 640:
                title = "Stone";
                break;
            case 800:
                title = "valentines";
                break;
            default:
                // Unknown codes give an empty title.
                title = "";
                break;
        }
        return title;
    }

    public Bitmap getBitmap(App app) {
        Bitmap bitmap;
        // Outside the three color families the picture is simply wallpapers/<index>.png.
        if(rank == 600 || rank == 620 || rank == 640) {
            int colorId = index - rank;
            // Color ids 1, 6, 18 and 19 have their own picture files, named by color key.
            if(colorId == 1 || colorId == 6 || colorId == 18 || colorId == 19)
                bitmap = AppUtils.loadAssetBitmap("wallpapers/" +rank+"/"+
                        ResistorColors.getColorKey(colorId) +".png");
            else {
                // other colors are tinted from the red image and cached
                String key = index + "";
                // The cache key is the item index: for rank 620 and index 625 the color id is 5,
                // and the tinted picture is stored under key 625 in the wallpapers cache.
                bitmap = App.loadCachedBitmap("wallpapers",
                        key);
                if(bitmap == null) {
                    Bitmap reference =
                            AppUtils.loadAssetBitmap(
                                    "wallpapers/" + rank + "/red.png");
                    // Color id 2 gets 0.5 as the last tint argument instead of 1; a null result is
                    // not cached.
                    bitmap = AppUtils.tint(reference, ResistorColors.getHueShift(colorId),
                            (colorId==2)? 0.5f: 1);
                    if(bitmap != null)
                        App.saveBitmapToCache(bitmap,
                                "wallpapers",key);
                }
            }
        }
        else
            bitmap = AppUtils.loadAssetBitmap("wallpapers/"+index+".png");
        return bitmap;
    }

    public String getLabel(App app) {
        int colorId;
        if(rank == 600 || rank == 620 || rank == 640) {
            colorId = index - rank;
            return app.getStringByName(ResistorColors.getColorKey(colorId));
        }
        // Wallpapers outside the color families have no color label.
        return "";
    }
}
