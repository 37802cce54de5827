/*
 * Shop entry for one daltavan. Its id, read through getProgress, carries the category and the
 * color components. Prices, rewards, labels and draw offsets are chosen by category. getBitmap
 * builds the preview by loading per-category layer images, tinting each layer by a color
 * component, drawing a second layer over the first when there is one, and caching the result by
 * scale and id.
 */
package daltavan;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import drawing.CanvasDrawer;
import graphics.Sprite;
import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.util2.AppUtils;
import app.util2.ResistorColors;
import me.pou.app_prem.App;

/**
 * Shop entry for a single daltavan. Its id encodes the category and up to three color components.
 */
public class DaltavanItem extends ShopSlot {
    public DaltavanItem(ItemCategory category, int id) {
        super(category, id);
    }

    // Ids keep the category in the lowest three digits and the color components above it
    public static int packThree(int category, int first, int second) {
        // Scarves keep the second component in the last two digits: packThree(300, 6, 18) = 6318.
        // Other categories keep it from the hundred-thousands digit: packThree(401, 3, 18) =
        // 1803401.
        if (category == 300) {
            return category + 1000 * first + second;
        }
        return category + 1000 * first + 100000 * second;
    }

    public static int packTwo(int category, int first) {
        // Example: packTwo(400, 15) = 15400.
        return category + 1000 * first;
    }

    @Override
    public int getType() {
        // 0x1e is 30, the same value DaltavanCatalog passes to its superclass.
        return 0x1e;
    }

    @Override
    public int getPriceFor(PurchasableItem item) {
        int id = getProgress();
        int category = getCategory(id);
        switch (category) {
            case 100:
                return 4999;
            case 200:
                // Leis are priced by index: 201 and 202 cost 3999, 203 and 204 cost 4499, 205 and
                // 206 cost 4999. Any other index falls through to 0.
                switch (id - category) {
                    case 1:
                    case 2:
                        return 3999;
                    case 3:
                    case 4:
                        return 4499;
                    case 5:
                    case 6:
                        return 4999;
                    default:
                        break;
                }
                break;
            case 300:
                // Single-color scarves such as 3300 cost 1499. Two-color scarves such as 3318 cost
                // 2999.
                return getComponent(2, id) == 0 ? 1499 : 2999;
            case 400:
                return 1999;
            case 401:
                return 2499;
            case 402:
                return 2999;
            case 403:
                return 3999;
            default:
                break;
        }
        return 0;
    }

    @Override
    public int getRewardFor(PurchasableItem item) {
        int id = getProgress();
        int category = getCategory(id);
        switch (category) {
            case 100:
                return 80;
            case 200:
                return 60;
            case 300:
                return 20;
            case 400:
                return 30;
            case 401:
                return 50;
            case 402:
                return 60;
            case 403:
                return 70;
        }
        return 0;
    }

    public Bitmap getBitmap(float scale) {
        int id = getProgress();
        int category = getCategory(id);

        // Leis are whole, untinted assets picked by index; for example, 203 loads
        // neckwears/200/3.png. They are not cached here.
        if(category == 200) {
            Bitmap bitmap = AppUtils.loadAssetBitmap("neckwears/" + category +
                    "/" + (id - category) + ".png");
            if (scale == 1f) return bitmap;
            return AppUtils.scaleBitmap(bitmap, scale);
        }
        // Composed previews are cached once for each scale and id pair.
        String cacheKey = "neckwears/" + scale;
        String cacheSub = id + "";
        Bitmap result = App.loadCachedBitmap(cacheKey, cacheSub);
        if(result != null) return result;

        int component = getComponent(1, id);
        result = loadPart(id, category, 1, component, scale);
        int component2 = getComponent(2, id);
        // Pearls such as 118 have a second component of 0 and get a single layer. Ids such as
        // 505401 or 6318 get a second layer.
        if (component2 > 0 && result != null) {
            final Bitmap upper = result;
            final Bitmap lower = loadPart(id, category, 2, component2, scale);

            // Draw both onto bitmap
            result = AppUtils.drawToBitmap(lower.getWidth(),
                    lower.getHeight(), new CanvasDrawer() {
                        @Override
                        public void draw(Canvas c) {
                            new Sprite(upper).draw(c);
                            new Sprite(lower).draw(c);
                        }
                    });
        }
        App.saveBitmapToCache(result, cacheKey, cacheSub);
        return result;
    }

    public int getCategory(int id) {
        id = id % 1000;
        if (id < 400)
            return 100 * (id / 100);

        return id;
    }

    private Bitmap loadImage(String file, float scale) {
        // Full-size assets are loaded directly. Scaled copies are cached per scale and file path.
        if (scale == 1f) {
            return AppUtils.loadAssetBitmap("neckwears/" + file + ".png");
        }
        String cacheKey = "neckwears/" + scale + "/" + file;
        String cacheSub = "6";
        Bitmap result = App.loadCachedBitmap(cacheKey, cacheSub);
        if(result != null) return result;
        result = AppUtils.loadAssetBitmap("neckwears/" + file + ".png");
        result = AppUtils.scaleBitmap(result, scale);
        App.saveBitmapToCache(result, cacheKey, cacheSub);
        return result;
    }

    private Bitmap loadPart(int id, int category, int imageId, int colorId, float scale) {
        // All four design categories share the first-layer image 400/l1.
        if(imageId == 1) switch(category) {
            case 400:
            case 401:
            case 402:
            case 403:
                category = 400;
                break;
        }
        String imagePath = category + "/l" + imageId;
        // Second layers of designs 401 to 403 live under 400. For example, category 402 gives
        // 400/402/l2.
        if(imageId == 2) switch(category) {
            case 401:
            case 402:
            case 403:
                imagePath = "400/" + imagePath;
                break;
        }
        // Color 6 uses the asset untinted. loadImage caches under sub key "6", the same slot a
        // color-6 part would use below.
        if(colorId == 6) {
            return loadImage(imagePath, scale);
        }
        String cacheKey = "neckwears/" + scale + "/" + imagePath;
        String cacheSub = colorId + "";
        Bitmap result = App.loadCachedBitmap(cacheKey, cacheSub);
        if(result != null) return result;

        // Pearls pass true as the tint flag; every other category passes false.
        result = ResistorColors.adjustBitmapWithFlag(
                loadImage(imagePath, scale), colorId,
                category == 100);
        App.saveBitmapToCache(result, cacheKey, cacheSub);
        return result;
    }

    public int getComponent(int index, int id) {
        int category = id % 1000;
        if (category < 400) {
            // Unlike DaltavanCategory.getComponent, index 2 of a scarf returns the last two digits
            // explicitly. Index 3 still falls through to the general formula.
            if (category >= 300) {
                if (index == 1)
                    return id / 1000;
                else if (index == 2)
                    return id % 100;
            } else if (index == 1)
                return id % 100;
        }
        if (index == 1)
            return (id / 10 / 100) % 100;
        else if (index == 2)
            return (id / 1000 / 100) % 100;
        return (id / 10000000);
    }

    public String getLabel() {
        int id = getProgress();
        int category = getCategory(id);
        if (category == 200) {
            // Example: 202 gives "Lei 2".
            return "Lei " + (id - category);
        }
        int color = getComponent(1, id);
        // One component gives one color name, and two give both names joined by a hyphen. When a
        // third component, id/10000000, is nonzero, only that color's name is returned.
        if (color != 0) {
            String result = ResistorColors.getLocalizedName(color);
            int secondColor = getComponent(2, id);
            if (secondColor != 0) {
                int thirdColor = getComponent(3, id);
                if (thirdColor != 0)
                    return ResistorColors.getLocalizedName(thirdColor);
                return result + "-" + ResistorColors.getLocalizedName(secondColor);
            }
            return result;
        }
        return "";
    }

    public int getOffsetY() {
        int id = getProgress();
        int category = getCategory(id);
        // Vertical draw offsets in unscaled units. Callers multiply them by the widget scale and
        // the render scale.
        switch (category) {
            case 100:
                return -11;
            case 200:
                return -32;
            case 300:
                return -24;
            case 400:
            case 401:
            case 402:
            case 403:
                return -20;
            default:
                return 0;
        }
    }

    public int getOffsetX() {
        return 0;
    }
}
