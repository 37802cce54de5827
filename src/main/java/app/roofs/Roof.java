/*
 * A roof item whose index encodes three things: the thousands pick the outline shape, the hundreds
 * digit picks the texture category, and the last two digits pick the colour variant. getCategory,
 * getVariant and isDarkRoof decode those parts, and getPath builds the outline for the shape.
 * getBitmap loads the category's texture, tinting a red base to the variant's colour and caching
 * the result under the index.
 */
package app.roofs;

import android.graphics.Bitmap;
import android.graphics.Path;

import app.shop.ShopItem;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

public class Roof extends ShopItem {

    public Roof(int category, int index, int paymentType, int level) {
        // Item type 23. The category argument becomes the item's group, which RoofState sets to
        // shape plus category and RoofCategoryPage looks up the same way.
        super(23, index, category, paymentType, level);
    }

    /**
     * Maps 0 to "colors", maps 100, 200 and 300 to the roof_tiles string with 1, 2 or 3 appended,
     * and maps anything else to an empty string. RoofCategoryButton and RoofCategoryPage pass the
     * result to App.getStringByName again.
     */
    public static String getCategoryName(int category) {
        if (category != 0) {
            if (category == 100) {
                return App.getStringByName("roof_tiles") + " 1";
            } else if (category == 200) {
                return App.getStringByName("roof_tiles") + " 2";
            } else if (category != 300) {
                return "";
            } else {
                return App.getStringByName("roof_tiles") + " 3";
            }
        }
        return "colors";
    }


    public Bitmap getBitmap(App app) {
        int variant = getVariant();
        // Variant 6 has its own asset file in each category, named by its colour key. It skips
        // both the tint and the cache.
        if (variant == 6) {
            return AppUtils.loadAssetBitmap("house/roofs/" + getCategory() + "/" + ResistorColors.getColorKey(variant) + ".png");
        }
        // Cache entries are keyed by the full index, e.g. "3215" for shape 3000, category 200,
        // variant 15.
        String str = "" + this.index;
        Bitmap cached = App.loadCachedBitmap("house/roofs", str);
        if (cached != null) {
            return cached;
        }
        // other colours are tinted from the red texture and cached
        Bitmap adjustBitmap = ResistorColors.adjustBitmap(AppUtils.loadAssetBitmap("house/roofs/" + getCategory() + "/red.png"), variant);
        // A null tint result is returned without being cached, so the next call tries again.
        if (adjustBitmap != null) {
            App.saveBitmapToCache(adjustBitmap, "house/roofs", str);
        }
        return adjustBitmap;
    }

    public int getCategory() {
        // Drops the shape digits, then truncates to hundreds: 3215 % 1000 = 215, and 215 / 100 *
        // 100 = 200.
        return (this.index % 1000) / 100 * 100;
    }

    public int getVariant() {
        // For example, 3215 gives 15.
        return this.index % 100;
    }


    public String getName(App app) {
        return app.getStringByName(ResistorColors.getColorKey(getVariant()));
    }

    public Path getPath() {
        Path path = new Path();
        float f;
        // The shape comes from the thousands: 3215 / 1000 * 1000 = 3000. Each outline starts at
        // the origin, spans from -f to f along the base, and rises into negative y. A shape
        // outside 1000 to 7000 returns an empty, unclosed path.
        switch ((this.index / 1000) * 1000) {
            case 1000:
                f = App.scaleX * 160.0f;
                path.lineTo(-f, 0.0f);
                path.lineTo(0.0f, -f);
                path.lineTo(f, 0.0f);
                break;
            case 2000:
                f = App.scaleX * 160.0f;
                path.lineTo(-f, 0.0f);
                path.lineTo(0.0f, -0.5f * f);
                path.lineTo(f, 0.0f);
                break;
            case 3000:
                f = App.scaleX * 160.0f;
                path.lineTo(-f, 0.0f);
                // One cubic curve from (-f, 0) to (f, 0), with both control points at height -f,
                // forms a rounded dome.
                path.cubicTo(-f, -f, f, -f, f, 0.0f);
                break;
            case 4000:
                f = App.scaleX * 160.0f;
                path.lineTo(-f, 0.0f);
                // Shapes 4000 and 5000 mirror each other: the peak is 0.8f high over the right end
                // for 4000 and over the left end for 5000.
                path.lineTo(1.0f * f, -0.8f * f);
                path.lineTo(f, 0.0f);
                break;
            case 5000:
                f = App.scaleX * 160.0f;
                path.lineTo(f, 0.0f);
                path.lineTo(-1.0f * f, -0.8f * f);
                path.lineTo(-f, 0.0f);
                break;
            case 6000:
                f = App.scaleX * 160.0f;
                path.lineTo(-f, 0.0f);
                path.lineTo(-0.8f * f, -0.9f * f);
                path.lineTo(0.8f * f, -0.9f * f);
                path.lineTo(f, 0.0f);
                break;
            case 7000:
                f = App.scaleX * 160.0f;
                path.lineTo(-f, 0.0f);
                path.lineTo(-0.8f * f, -0.5f * f);
                path.lineTo(0.8f * f, -0.5f * f);
                path.lineTo(f, 0.0f);
                break;
            default:
                return path;
        }
        path.close();
        return path;
    }

    public boolean isDarkRoof() {
        // Category-0 roofs give at most 20 here, so this is false for them. Tile categories give
        // at least 101, e.g. 1101, so this is true. RoofButton loads a texture only when this
        // returns true.
        return this.index % 1000 > 100;
    }
}
