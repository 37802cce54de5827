/*
 * Defines the shop entry for a car model. Subclasses supply the driving figures: speed and
 * acceleration ranges, grip, weights, shapes and per-level curves. This class fixes the shop type
 * and builds the car's picture. getCarBitmap checks a per-model, per-color cache first. Only on a
 * miss does it load the chassis asset, recolor it, stack extra layer images for some model ids and
 * cache the result.
 */
package car;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import drawing.CanvasDrawer;
import org.jbox2d.common.Vec2;
import app.shop.ShopSlot;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import java.util.ArrayList;

import me.pou.app_prem.App;

import graphics.Sprite;

public abstract class BaseCar extends ShopSlot {
    public BaseCar(int id) {
        super(null, id);
    }

    public abstract int getSeats();

    public String getDescription2() {
        return "";
    }

    public abstract float getSpeedMin();

    public abstract float getSpeedMax();

    public abstract float getAccelMin();

    public abstract float getAccelMax();

    public abstract float getRaceBonus(CarData data);

    public abstract float getAccelBonus(CarData data);

    public abstract int getLevelRace(int level);

    public abstract float getHandling(CarData data);

    public abstract int getLevelAccel(int level);

    @Override
    public int getType() {
        // Shop type 33 is the same number CarModCategory passes to its ShopCatalog constructor, so
        // cars and their catalog share it.
        return 33;
    }

    public abstract float getWeight();

    public abstract float getPower();

    public Bitmap getCarBitmap(int color) {
        // getProgress supplies the number used both in the cache key and in the cars/<id>/ asset
        // folder; for example, id 2 with color 5 gives key "2_5".
        final int id = this.getProgress();
        String key = id + "_" + color;
        Bitmap cached = App.loadCachedBitmap("cars", key);
        if (cached != null) {
            return cached;
        }

        Bitmap chassis = AppUtils.loadAssetBitmap("cars/" + id + "/chassis.png");
        Bitmap bitmap;
        // Color 6 keeps the chassis exactly as loaded; every other color goes through
        // ResistorColors.adjustBitmap.
        if (color == 6) {
            bitmap = chassis;
        } else {
            bitmap = ResistorColors.adjustBitmap(chassis, color);
        }

        if (bitmap != null) {
            boolean hasUnderlayer;
            // Only model 4 gets a layer drawn beneath the body, and only models 1 and 3 get one
            // drawn above it; every other model keeps the single recolored chassis.
            if (id == 4) {
                hasUnderlayer = true;
            } else {
                hasUnderlayer = false;
            }

            boolean hasOverlayer;
            if (id != 1 && id != 3) {
                hasOverlayer = false;
            } else {
                hasOverlayer = true;
            }

            if (hasUnderlayer || hasOverlayer) {
                final boolean drawUnderlayer = hasUnderlayer;
                final boolean drawOverlayer = hasOverlayer;
                final Bitmap body = bitmap;
                // The composite takes the body's size, and layers are drawn in the order
                // underlayer, body, overlayer. The recolor reaches only the body, not the extra
                // layers.
                bitmap = AppUtils.drawToBitmap(body.getWidth(), body.getHeight(), new CanvasDrawer() {
                    @Override
                    public void draw(Canvas canvas) {
                        if (drawUnderlayer) {
                            (new Sprite(AppUtils.loadAssetBitmap("cars/" + id + "/underlayer.png"))).draw(canvas);
                        }
                        (new Sprite(body)).draw(canvas);
                        if (drawOverlayer) {
                            (new Sprite(AppUtils.loadAssetBitmap("cars/" + id + "/overlayer.png"))).draw(canvas);
                        }
                    }
                });
            }
        }

        // A null result is returned without caching, so the next call tries the load again.
        if (bitmap != null) {
            App.saveBitmapToCache(bitmap, "cars", key);
        }

        return bitmap;
    }

    public abstract ArrayList<Vec2> getShapes(float scale);

    public abstract float getGrip();

    public abstract int getDriveType();

    public abstract int getBodyType();

    /**
     * Default depth 101; CarModelItem packs it together with the body type to form a wheel id.
     */
    public int getRenderDepth() {
        return 101;
    }

    public abstract int getEngineValue(int level);

    public abstract float getWidth();

    public abstract float getLength();

    public abstract int getRearWeight();

    public abstract int getFrontWeight();
}
