/*
 * A purchasable soap whose color index is index minus rank, used to name it and build its icons.
 * Colors 1, 6 and 18 load their own images. Every other color is a hue-shifted tint of the red
 * image, cached under a key so the tint is computed only once. getFolder and getName give results
 * only for category or rank 100.
 */
package soap;

import android.graphics.Bitmap;

import app.shop.ShopItem;
import app.util2.AppUtils;
import app.util2.ResistorColors;
import me.pou.app_prem.App;

public class Soap extends ShopItem
{
    public Soap(int category, int itemId, int productId, int requiredLevel)
    {
        // Every soap is created with type 19, whatever category is passed.
        super(19, itemId, category, productId, requiredLevel);
    }

    public static String getFolder(int category)
    {
        switch(category)
        {
            case 100:
                return "soaps";

            default:
                return "";
        }
    }

    public Bitmap getIcon(App app)
    {
        // Example: index 113 with rank 100 gives color 13.
        int colorInd = this.index - this.rank;
        // these colors have their own images, the others are tinted from the red one
        if(colorInd == 1 || colorInd == 6 || colorInd == 18)
        {
            return AppUtils.loadAssetBitmap("soaps/" + rank + "/" + ResistorColors.getColorKey(colorInd) + ".png");
        }

        // The soap icon cache is keyed by the full index, while bubbles below are keyed by color
        // index alone, so soaps of the same color share one cached bubble.
        String soapKey = this.index + "";
        Bitmap bitmap = App.loadCachedBitmap("soaps", soapKey);
        if(bitmap != null)
            return bitmap;

        Bitmap bitmapR = AppUtils.loadAssetBitmap("soaps/" + rank + "/red.png");
        // Color 2 passes 0.5 as the second tint factor; all other colors pass 1.
        Bitmap bitmapRR = AppUtils.tint(bitmapR, ResistorColors.getHueShift(colorInd), colorInd == 2 ? 0.5F : 1);

        // A failed tint isn't cached, so the next call tries again.
        if(bitmapRR != null)
            App.saveBitmapToCache(bitmapRR, "soaps", soapKey);

        return bitmapRR;
    }


    public Bitmap getBubbleIcon(App app)
    {
        int colorInd = this.index - this.rank;
        if(colorInd == 1 || colorInd == 6 || colorInd == 18)
        {
            return AppUtils.loadAssetBitmap("soaps/bubble/" + ResistorColors.getColorKey(colorInd) + ".png");
        }

        String colorKey = colorInd + "";
        Bitmap bitmap = App.loadCachedBitmap("bubbles", colorKey);
        if(bitmap != null)
            return bitmap;

        Bitmap bitmapR = AppUtils.loadAssetBitmap("soaps/bubble/red.png");
        Bitmap bitmapRR = AppUtils.tint(bitmapR, ResistorColors.getHueShift(colorInd), colorInd == 2 ? 0.5F : 1);

        if(bitmapRR != null)
            App.saveBitmapToCache(bitmapRR, "bubbles", colorKey);

        return bitmapRR;
    }

    public String getName(App app)
    {
        switch(this.rank)
        {
            case 100:
                return app.getStringByName(ResistorColors.getColorKey(index - rank));

            default:
                return "";
        }
    }
}
