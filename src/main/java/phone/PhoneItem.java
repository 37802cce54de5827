/*
 * Shop item for a phone colour variant. It builds its image and its display name from the
 * difference between its index and rank, looked up through ResistorColors.
 */
package phone;

import android.graphics.Bitmap;

import app.shop.ShopItem;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

public class PhoneItem extends ShopItem {
    public PhoneItem(int category, int index, int priceCoins, int levelReq) {
        super(20, index, category, priceCoins, levelReq);
    }

    public static String categoryName(int category) {
        switch (category) {
            case 100:
                return "phones";
        }
        return "";
    }

    public Bitmap loadImage(App app) {
        // Variants 1, 2, 6, 18 and 19 have their own asset files. Every other variant is made by
        // hue-shifting the red asset.
        int variant = index - rank;
        if (variant == 1 || variant == 2 || variant == 6 || variant == 18 || variant == 19)
            return AppUtils.loadAssetBitmap("phones/" + rank + "/" + ResistorColors.getColorKey(variant) + ".png");

        // Tinted images are cached by index, so the second request for the same phone is read from
        // the cache instead of being tinted again.
        String sKey = index + "";
        Bitmap bmp = App.loadCachedBitmap("phones", sKey);
        if (bmp != null)
            return bmp;

        bmp = AppUtils.tintConditional(AppUtils.loadAssetBitmap("phones/" + rank + "/red.png"), ResistorColors.getHueShift(variant), 1f, true);
        // The bitmap is cached only when tinting produced one; a null result is returned as it is.
        if (bmp != null)
            App.saveBitmapToCache(bmp, "phones", sKey);

        return bmp;
    }


    public String getName(App app) {
        // Only rank 100 has names; any other rank gives an empty string.
        switch (rank) {
            case 100:
                return app.getStringByName(ResistorColors.getColorKey(index - rank));
        }
        return "";
    }
}
