/*
 * Loads every bitmap the swap game draws into public fields that cells and pieces read. Eight food
 * images come from the shop catalog by item id. Scaled copies and tinted stripe and splash
 * variants are built from base images by one pattern: look in the bitmap cache under a short name,
 * and on a miss build the variant and save it there. The scale given to the constructor is kept so
 * that cells can offset their overlay sprites.
 */
package me.pou.app_prem.game.foodswap;

import android.graphics.Bitmap;
import android.util.SparseArray;

import app.food.PictureDetails;
import app.food.PictureLoader;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import java.util.ArrayList;

import me.pou.app_prem.App;

public class SwapBitmaps {

    public Bitmap selectedBitmap;
    public Bitmap singleBitmap;
    public Bitmap doubleBitmap;
    public Bitmap lockBitmap;
    public Bitmap unlockedBitmap;
    public Bitmap iceBitmap;
    public Bitmap iceBrokenBitmap;
    public Bitmap ringBitmap;
    public Bitmap starsBitmap;
    public Bitmap stripesBitmap;
    public Bitmap stripesHBitmap;
    public Bitmap stripesVBitmap;
    public Bitmap stripesExplBitmap;
    public Bitmap stripesExplHBitmap;
    public Bitmap stripesExplVBitmap;
    public Bitmap bombBitmap;
    public Bitmap coinBitmap;
    public Bitmap lazerBitmap;

    /**
     * Indexed by piece index; scaledFoodBitmaps[i] is the 0.65-scaled copy of foodBitmaps[i].
     */
    public Bitmap[] splashBitmaps;
    public Bitmap[] foodBitmaps;
    public Bitmap[] scaledFoodBitmaps;

    /**
     * Offset that cells add to their x and y when centring lock, ice and jelly sprites.
     */
    public float scale;

    public SwapBitmaps(float scale) {

        String dir = "games/foodswap/";

        this.scale = scale;
        selectedBitmap = AppUtils.loadAssetBitmap(dir + "selected.png");
        singleBitmap = AppUtils.loadAssetBitmap(dir + "single.png");
        doubleBitmap = AppUtils.loadAssetBitmap(dir + "double.png");
        lockBitmap = AppUtils.loadAssetBitmap(dir + "lock.png");
        unlockedBitmap = AppUtils.loadAssetBitmap(dir + "unlocked.png");
        iceBitmap = AppUtils.loadAssetBitmap(dir + "ice.png");
        iceBrokenBitmap = AppUtils.loadAssetBitmap(dir + "ice_b.png");
        ringBitmap = AppUtils.loadAssetBitmap(dir + "ring.png");
        starsBitmap = AppUtils.loadAssetBitmap(dir + "stars.png");

        ShopCatalog catalog = new PictureLoader();
        // One pair of caches is passed to all eight lookups below.
        SparseArray<ArrayList<ShopSlot>> categoryCache = new SparseArray<>();
        SparseArray itemCache = new SparseArray<>();

        foodBitmaps = new Bitmap[8];
        // Each result is cast to PictureDetails for its bitmap. The ids are fixed, so the food set
        // and its order are the same on every run.
        foodBitmaps[0] = ((PictureDetails) catalog.findItemCached(353, categoryCache, itemCache)).getBitmap();
        foodBitmaps[1] = ((PictureDetails) catalog.findItemCached(501, categoryCache, itemCache)).getBitmap();
        foodBitmaps[2] = ((PictureDetails) catalog.findItemCached(351, categoryCache, itemCache)).getBitmap();
        foodBitmaps[3] = ((PictureDetails) catalog.findItemCached(211, categoryCache, itemCache)).getBitmap();
        foodBitmaps[4] = ((PictureDetails) catalog.findItemCached(146, categoryCache, itemCache)).getBitmap();
        foodBitmaps[5] = ((PictureDetails) catalog.findItemCached(355, categoryCache, itemCache)).getBitmap();
        foodBitmaps[6] = ((PictureDetails) catalog.findItemCached(101, categoryCache, itemCache)).getBitmap();
        foodBitmaps[7] = ((PictureDetails) catalog.findItemCached(108, categoryCache, itemCache)).getBitmap();

        // Scaled copies are cached as fd0 to fd7. The name depends only on the index, so a cached
        // file under that name is returned as it is, whatever the base image.
        scaledFoodBitmaps = new Bitmap[foodBitmaps.length];
        for (int i = 0; i < foodBitmaps.length; i++) {
            scaledFoodBitmaps[i] = loadScaled(dir, i, foodBitmaps[i], 0.65f);
        }

        stripesBitmap = AppUtils.loadAssetBitmap(dir + "stripes.png");
        // Hue 3 gives the horizontal stripe and hue 14 the vertical one. The st and se prefixes
        // keep the stripe and explosion sets from colliding in the same directory.
        stripesHBitmap = loadStripes(dir, stripesBitmap, 3);
        stripesVBitmap = loadStripes(dir, stripesBitmap, 14);
        stripesExplBitmap = AppUtils.loadAssetBitmap(dir + "stripes_expl.png");
        stripesExplHBitmap = loadStripesExpl(dir, stripesExplBitmap, 3);
        stripesExplVBitmap = loadStripesExpl(dir, stripesExplBitmap, 14);

        bombBitmap = AppUtils.loadAssetBitmap(dir + "bomb.png");

        Bitmap splashBase = AppUtils.loadAssetBitmap(dir + "splash.png");

        // Entries 1 and 4 come from their own files, while 2, 3 and 5 are tints of the base cached
        // as sp plus the hue.
        splashBitmaps = new Bitmap[6];
        splashBitmaps[0] = splashBase;
        splashBitmaps[1] = AppUtils.loadAssetBitmap(dir + "splash_w.png");
        splashBitmaps[2] = loadSplash(dir, splashBase, 126, 0.51f);
        splashBitmaps[3] = loadSplash(dir, splashBase, 31, 0.83f);
        splashBitmaps[4] = AppUtils.loadAssetBitmap(dir + "splash_p.png");
        splashBitmaps[5] = loadSplash(dir, splashBase, 47, 1.0f);

        coinBitmap = AppUtils.loadAssetBitmap("coin/coin_xtiny.png");
        lazerBitmap = AppUtils.loadAssetBitmap(dir + "lazer.png");
    }

    /**
     * The cache name holds only the hue, so saturation plays no part in the lookup: a call with a
     * new saturation but an already cached hue gets the stored bitmap.
     */
    private Bitmap loadSplash(String dir, Bitmap base, int hue, float saturation) {

        String filename = "sp" + hue;
        Bitmap bitmap = App.loadCachedBitmap(dir, filename);

        if (bitmap == null) {
            bitmap = AppUtils.tint(base, hue, saturation);
            App.saveBitmapToCache(bitmap, dir, filename);
        }

        return bitmap;
    }

    /**
     * Same cache-or-build pattern as loadSplash, coloured with ResistorColors.adjustBitmap using
     * the hue number.
     */
    private Bitmap loadStripes(String dir, Bitmap base, int hue) {

        String filename = "st" + hue;
        Bitmap bitmap = App.loadCachedBitmap(dir, filename);

        if (bitmap == null) {
            bitmap = ResistorColors.adjustBitmap(base, hue);
            App.saveBitmapToCache(bitmap, dir, filename);
        }

        return bitmap;
    }

    /**
     * Matches loadStripes except for the se prefix, which keeps explosion variants apart from
     * stripe ones of the same hue.
     */
    private Bitmap loadStripesExpl(String dir, Bitmap base, int hue) {

        String filename = "se" + hue;
        Bitmap bitmap = App.loadCachedBitmap(dir, filename);

        if (bitmap == null) {
            bitmap = ResistorColors.adjustBitmap(base, hue);
            App.saveBitmapToCache(bitmap, dir, filename);
        }

        return bitmap;
    }

    /**
     * The cache name is fd plus the array index; the scale factor is not part of it.
     */
    private Bitmap loadScaled(String dir, int index, Bitmap base, float scale) {

        String filename = "fd" + index;
        Bitmap bitmap = App.loadCachedBitmap(dir, filename);

        if (bitmap == null) {
            bitmap = AppUtils.scaleBitmap(base, scale);
            App.saveBitmapToCache(bitmap, dir, filename);
        }

        return bitmap;
    }

    /**
     * Uses the same split as the piece flash sprite: 3 and 4 give the vertical image, 5 the plain
     * base, and anything else the horizontal one.
     */
    public Bitmap getExplosionBitmap(int behavior) {

        switch (behavior) {
            case 3:
            case 4:
                return stripesExplVBitmap;
            case 5:
                return stripesExplBitmap;
            default:
                return stripesExplHBitmap;
        }
    }
}
