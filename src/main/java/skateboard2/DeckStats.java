/*
 * Shop slot for one deck whose getProgress value packs the design and colours as decimal digits.
 * The price and reward depend on how many colours the design has. The name lists those colours,
 * and the icon stacks one tinted layer per colour, cached by scale and id. The static heights
 * place the deck relative to the wheels' axle.
 */
package skateboard2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.util2.AppUtils;
import app.util2.ResistorColors;
import drawing.CanvasDrawer;
import graphics.Sprite;
import me.pou.app_prem.App;

/**
 * One skateboard deck: a design (the lowest three digits of the id) painted in up to three
 * colours (the thousands, hundred-thousands and ten-millions pairs).
 */
public class DeckStats extends ShopSlot {

    public DeckStats(ItemCategory group, int id) {
        super(group, id);
    }

    /**
     * Height of the deck's middle above the wheels' axle, in unscaled units.
     */
    public static float getDeckHeight() {
        return 22;
    }

    /**
     * Height of the deck's top, where the rider stands, above the wheels' axle.
     */
    public static float getSpacing() {
        return 32;
    }

    @Override
    public int getType() {
        // The id DeckCatalog passes to its base.
        return 46;
    }

    private int getDesign() {
        // For example, 31204007 is design 7, with colours 4, 12 and 3 in the following pairs.
        return getProgress() % 1000;
    }

    private int getColor(int part) {
        // Part 0 divides by 10^3, part 1 by 10^5 and part 2 by 10^7. For 31204007 these give 4, 12
        // and 3.
        return (getProgress() / (int) Math.pow(10, 3 + 2 * part)) % 100;
    }

    private int getColorCount() {
        int design = getDesign();
        // Any design up to 5 other than 1, including 0, has two colours. Every design above 5 has
        // three.
        return design == 1 ? 1 : (design <= 5 ? 2 : 3);
    }

    /**
     * The price depends only on the colour count, never on the item passed in.
     */
    @Override
    public int getPriceFor(PurchasableItem item) {
        switch (getColorCount()) {
            case 1:
                return 299;
            case 2:
                return 599;
            default:
                return 999;
        }
    }

    @Override
    public int getRewardFor(PurchasableItem item) {
        switch (getColorCount()) {
            case 1:
                return 5;
            case 2:
                return 10;
            default:
                return 20;
        }
    }

    /**
     * The colours, e.g. "red-blue-white".
     */
    public String getName() {
        String name = ResistorColors.getLocalizedName(getColor(0));
        // The loop starts at 1 because colour 0 opened the name, so a one-colour design gives a
        // single name.
        for (int part = 1; part < getColorCount(); part++) {
            name += "-" + ResistorColors.getLocalizedName(getColor(part));
        }
        return name;
    }

    /**
     * The deck's layers, one per colour, tinted and drawn over each other at the given scale.
     * Cached per scale and id.
     */
    public Bitmap getIcon(final float scale) {
        // The scale is part of the cache path and the whole id is the key, so each scale is cached
        // separately.
        String path = "skateboards/d/s" + scale;
        String key = "" + getProgress();
        Bitmap cached = App.loadCachedBitmap(path, key);
        if (cached != null) {
            return cached;
        }
        final Bitmap base = loadLayer(1, scale);
        // Without the first layer nothing is drawn or cached, and the caller gets null.
        if (base == null) {
            return null;
        }
        Bitmap result = AppUtils.drawToBitmap(base.getWidth(), base.getHeight(), new CanvasDrawer() {
            @Override
            public void draw(Canvas canvas) {
                new Sprite(base).draw(canvas);
                // Layers run from 2 up to the colour count, each drawn over the ones before.
                for (int layer = 2; layer <= getColorCount(); layer++) {
                    new Sprite(loadLayer(layer, scale)).draw(canvas);
                }
            }
        });
        // Later calls at this scale return this bitmap from the cache instead of drawing again.
        App.saveBitmapToCache(result, path, key);
        return result;
    }

    // Layer images are drawn in colour 6, which is used as it is.
    private Bitmap loadLayer(int layer, float scale) {
        Bitmap bitmap = AppUtils.loadAssetBitmap("skateboards/d/" + getDesign() + "/l" + layer + ".png");
        if (bitmap == null) {
            return null;
        }
        // Scaling is skipped at 1 and done before tinting.
        if (scale != 1) {
            bitmap = AppUtils.scaleBitmap(bitmap, scale);
        }
        // Layer n takes colour n-1, so layer 1 uses the thousands pair.
        int color = getColor(layer - 1);
        return color == 6 ? bitmap : ResistorColors.adjustBitmap(bitmap, color);
    }
}
