/*
 * Shop item for one mask variant, whose id packs the base mask in its lowest three digits and up
 * to three colour codes above them. Price, reward and vertical offset depend on the base id alone.
 * renderBitmap builds the image from per-layer PNG assets, recolours each layer by its colour
 * code, and caches the scaled, recoloured and finished bitmaps through App's bitmap cache.
 * getLayerCount returns 1, so only layer 1 is drawn.
 */
package mask;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.shop.ItemCategory;
import app.util2.AppUtils;
import app.util2.ResistorColors;
import drawing.CanvasDrawer;
import me.pou.app_prem.App;
import graphics.Sprite;

public class MaskItem extends app.shop.ShopSlot {
    public MaskItem(ItemCategory category, int itemId) {
        super(category, itemId);
    }

    @Override
    public int getType() {
        // Same type number that MaskCategory passes to its catalog constructor.
        return 48;
    }

    // Helper: get base ID from encoded ID
    private int getBaseId(int id) {
        return id % 1000;
    }

    // Helper: extracts color part from encoded ID
    private int getPart(int id, int part) {
        if (part == 1)
            return (id / 1000) % 100;
        if (part == 2)
            return (id / 100000) % 100;
        return id / 10000000;
    }

    public String getName10() {
        // Drops the base digits; e.g. id 1203002 gives 1203, so byte1 = 3 and byte2 = 12.
        int id10s = getProgress() / 1000;
        String name = "";
        int byte1 = id10s % 100;
        if (byte1 != 0) {
            name += ResistorColors.getLocalizedName(byte1);
            int byte2 = (id10s / 100) % 100;
            if (byte2 != 0) {
                int byte3 = (id10s / 10000) % 100;
                // When a third colour is set, the name becomes that colour alone and replaces the
                // first.
                if (byte3 != 0) {
                    name = ResistorColors.getLocalizedName(byte3);
                } else {
                    name += "-" + ResistorColors.getLocalizedName(byte2);
                }
            }
        }
        return name;
    }

    @Override
    public int getPriceFor(app.shop.PurchasableItem manager) {
        int baseId = getBaseId(getProgress());
        if (baseId == 1)
            return 999;
        else if (baseId == 2)
            return 1299;
        else if (baseId == 3)
            return 1599;
        else
            return 0;
    }

    @Override
    public int getRewardFor(app.shop.PurchasableItem manager) {
        // Rewards rise with the base id in the same way prices do: 50, 60 and 70 for bases 1 to 3,
        // and 0 for any other base.
        int baseId = getBaseId(getProgress());
        if (baseId == 1)
            return 50;
        else if (baseId == 2)
            return 60;
        else if (baseId == 3)
            return 70;
        else
            return 0;
    }

    public int getYOffset() {
        int baseId = getBaseId(getProgress());
        if (baseId == 2)
            return -3;
        else if (baseId == 3)
            return -17;
        else
            return 0;
    }

    private int getLayerCount(int baseId) {
        return 1;
    }

    private Bitmap loadMask(String name, float scale) {
        // Scale 1 loads the asset directly with no caching. Other scales are cached under
        // "masks/s<scale>/<name>" with tag "6", and on a miss the asset is scaled again.
        if (scale == 1.0f) {
            return AppUtils.loadAssetBitmap("masks/" + name + ".png");
        }
        String texId = "masks/s" + scale + "/" + name;
        Bitmap bitmap = App.loadCachedBitmap(texId, "6");
        if (bitmap == null) {
            bitmap = AppUtils.scaleBitmap(AppUtils.loadAssetBitmap("masks/" + name + ".png"), scale);
            App.saveBitmapToCache(bitmap, texId, "6");
        }
        return bitmap;
    }

    // Colour 6 uses the unrecoloured layer
    private Bitmap loadLayers(int code, int layer, int color, float scale) {
        // E.g. base 2, layer 1 gives "2/l1", which loads masks/2/l1.png.
        String textureId = code + "/l" + layer;
        // loadMask caches under tag "6", the same key this method would build for colour 6, so
        // that colour reads the plain scaled layer.
        if (color == 6)
            return loadMask(textureId, scale);
        String texId = "masks/s" + scale + "/" + textureId;
        String abbr = "" + color;
        Bitmap bitmap = App.loadCachedBitmap(texId, abbr);
        if (bitmap == null) {
            bitmap = loadMask(textureId, scale);
            bitmap = ResistorColors.adjustBitmap(bitmap, color);
            App.saveBitmapToCache(bitmap, texId, abbr);
        }
        return bitmap;
    }

    public Bitmap renderBitmap(final float scale) {
        final int id = getProgress();
        final int baseId = getBaseId(id);
        String texId = "masks/s" + scale;
        String abbr = "" + id;
        // The finished image is cached by scale and full id; e.g. scale 0.7 and id 3002 use
        // "masks/s0.7" with tag "3002".
        Bitmap bitmap = App.loadCachedBitmap(texId, abbr);
        if (bitmap == null) {
            int color1 = getPart(id, 1);
            final int layers = getLayerCount(baseId);
            Bitmap layer = loadLayers(baseId, 1, color1, scale);
            if (layers > 1) {
                if (layer != null) {
                    final Bitmap mainLayer = layer;
                    // Layers 2 and 3 are drawn over layer 1 on a canvas the size of layer 1, each
                    // in its own colour part.
                    bitmap = AppUtils.drawToBitmap(layer.getWidth(), layer.getHeight(), new CanvasDrawer() {
                        @Override
                        public void draw(Canvas canvas) {
                            new Sprite(mainLayer).draw(canvas);

                            Bitmap layerBitmap2 = loadLayers(baseId, 2, getPart(id, 2), scale);
                            new Sprite(layerBitmap2).draw(canvas);

                            if (layers > 2) {
                                Bitmap layerBitmap3 = loadLayers(baseId, 3, getPart(id, 3), scale);
                                new Sprite(layerBitmap3).draw(canvas);
                            }
                        }
                    });
                }
            } else {
                bitmap = layer;
            }
            App.saveBitmapToCache(bitmap, texId, abbr);
        }
        return bitmap;
    }
}
