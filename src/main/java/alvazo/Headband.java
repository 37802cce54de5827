/*
 * Renders and prices one headband shop item whose progress value packs a base id (below 1000) and
 * up to three two-digit color indices above it. renderHeadband unpacks that value, loads the first
 * part's asset recolored through ResistorColors, and for bases 3 to 5 layers a recolored second
 * part on top. Finished bitmaps and recolored parts go through App's bitmap cache, keyed by a path
 * and a modifier string. Price, reward, vertical offset and part count depend only on the base id,
 * while getName13 turns the color digits into a localized name.
 */
package alvazo;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import me.pou.app_prem.App;

import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import drawing.CanvasDrawer;

import graphics.Sprite;

public class Headband extends ShopSlot {

    public Headband(ItemCategory category, int id){
        super(category, id);
    }

    /**
     * The base id is the lowest three decimal digits, e.g. 1412003 gives 3.
     */
    private int getBaseId(int count){
        return count % 1000;
    }
    // Color indices are packed above the base id, two digits per part
    private int getPartValue(int count, int part){
        if(part == 1){
            return (count / 1000) % 100;
        }
        else if(part == 2){
            return (count / 100000) % 100;
        }
        return (count / 10000000);
    }
    /**
     * Returns one part's bitmap recolored to value; value 6 skips recoloring and returns whatever
     * loadBitmap gives. Other values are cached under the asset path (with a previews/ prefix in
     * preview mode) plus the value as modifier, so a repeated part and color comes from the cache
     * instead of being recolored again.
     */
    private Bitmap loadPartBitmap(int baseId, int part, int value, boolean preview){
        String imagePath = baseId + "/l" + part;
        if(value == 6){
            return loadBitmap(imagePath, preview);
        }
        String path = "alvazo/" + (preview ? "previews/" : "") + imagePath;
        String mod = "" + value;

        Bitmap bitmap = App.loadCachedBitmap(path, mod);
        if(bitmap != null){
            return bitmap;
        }

        // On a cache miss, the uncolored asset (already fitted when preview) is recolored and then
        // stored.
        Bitmap b1 = loadBitmap(imagePath, preview);
        bitmap = ResistorColors.adjustBitmap(b1, value);

        App.saveBitmapToCache(bitmap, path, mod);

        return bitmap;
    }
    /**
     * Bases 3, 4 and 5 have a second layer; every other base id is drawn from a single image.
     */
    private int getPartCount(int baseId){
        if(baseId == 3 ||
                baseId == 4 ||
                baseId == 5){
            return 2;
        }
        return 1;
    }

    @Override
    public int getType(){
        return 10;
    }

    @Override
    public int getPriceFor(PurchasableItem item){
        // The price is chosen from this slot's own progress, not from the item argument; base ids
        // outside 1 to 5 cost 0.
        int id = getBaseId(getProgress());
        if(id == 1){
            return 399;
        }
        else if(id == 2){
            return 499;
        }
        else if(id == 3){
            return 699;
        }
        else if(id == 4){
            return 999;
        }
        else if(id == 5){
            return 1199;
        }
        return 0;
    }

    @Override
    public int getRewardFor(PurchasableItem item){
        // Same base-id lookup as the price, with 0 for unknown bases.
        int id = getBaseId(getProgress());
        if(id == 1){
            return 30;
        }
        else if(id == 2){
            return 35;
        }
        else if(id == 3){
            return 45;
        }
        else if(id == 4){
            return 50;
        }
        else if(id == 5){
            return 55;
        }
        return 0;
    }

    /**
     * Preview mode fits the asset into 140 by 110 units, both scaled by App.scaleX, and caches it
     * under modifier "6"; full-size loads read the asset on every call.
     */
    private Bitmap loadBitmap(String path, boolean preview){
        if(preview) {
            String p = "alvazo/previews/" + path;
            String mod = "6";

            Bitmap bitmap = App.loadCachedBitmap(p, mod);
            if(bitmap != null){
                return bitmap;
            }

            bitmap = AppUtils.loadAssetBitmap("alvazo/" + path + ".png");
            bitmap = AppUtils.fitToBounds(bitmap, 140 * App.scaleX, 110 * App.scaleX);

            App.saveBitmapToCache(bitmap, p, mod);

            return bitmap;
        }
        return AppUtils.loadAssetBitmap("alvazo/" + path + ".png");
    }
    /**
     * The whole-headband cache key is "alvazo" or "alvazo/options" plus the full progress value,
     * so each color combination gets its own entry and preview and full-size renders are kept
     * apart.
     */
    public Bitmap renderHeadband(boolean preview){
        final int count = getProgress();
        final int baseId = getBaseId(count);
        String path = "alvazo" + (preview ? "/options" : "");
        String mod = "" + getProgress();

        Bitmap bitmap = App.loadCachedBitmap(path, mod);

        if(bitmap != null){
            return bitmap;
        }

        final int level1 = getPartValue(count, 1);
        final int partCount = getPartCount(baseId);
        Bitmap b1 = loadPartBitmap(baseId, 1, level1, preview);

        // Multi-part alvazo are layered onto the first part's bitmap; if that part failed to
        // load, bitmap stays null.
        if(partCount > 1){
            if(b1 != null) {
                bitmap = drawLayers(b1, count, baseId, partCount, preview);
            }
        }
        else{
            bitmap = b1;
        }

        App.saveBitmapToCache(bitmap, path, mod);

        return bitmap;
    }
    /**
     * Makes a canvas the size of the first part, draws that part, then draws part 2, recolored
     * with its own digits, over it; later draws cover earlier ones.
     */
    private Bitmap drawLayers(final Bitmap b1, final int count, final int baseId, final int partCount, final boolean preview){
        return AppUtils.drawToBitmap(b1.getWidth(), b1.getHeight(), new CanvasDrawer() {
            @Override
            public void draw(Canvas canvas) {
                new Sprite(b1).draw(canvas);
                int level2 = getPartValue(count, 2);
                new Sprite(loadPartBitmap(baseId, 2, level2, preview)).draw(canvas);
                if(partCount > 2){
                    new Sprite(loadPartBitmap(baseId, 3, getPartValue(count, 3), preview)).draw(canvas);
                }
            }
        });
    }

    /**
     * Drops the base id, then reads two digits per color. Progress 1412003 becomes 1412, giving
     * colors 12 and 14 and no third, so the result is the names for 12 and 14 joined by a hyphen.
     * With no first color, the name is empty.
     */
    public String getName13(){
        int count = getProgress() / 1000;

        int level1 = count % 100;
        if(level1 == 0){
            return "";
        }
        String name = ResistorColors.getLocalizedName(level1);
        int level2 = (count / 100) % 100;
        if(level2 == 0){
            return name;
        }
        int level3 = (count / 10000) % 100;
        if(level3 == 0){
            return name + "-" + ResistorColors.getLocalizedName(level2);
        }
        return ResistorColors.getLocalizedName(level3);
    }

    public int getOffsetX(){
        return 0;
    }
    /**
     * Vertical placement per base id; unknown bases are not shifted.
     */
    public int getOffsetY(){
        int baseId = getBaseId(getProgress());
        if(baseId == 1){
            return -120;
        }
        else if(baseId == 2){
            return -126;
        }
        else if(baseId == 3){
            return -125;
        }
        else if(baseId == 4){
            return -127;
        }
        else if(baseId == 5){
            return -125;
        }
        return 0;
    }
}
