/*
 * Shop item for an outside scene, built from a theme name and a numeric id. The id chooses the
 * image asset, the display label and the row height.
 */
package app.scenes;

import android.graphics.Bitmap;

import app.shop.ShopItem;
import app.util2.AppUtils;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class Scene extends ShopItem {
    public int color;
    private String theme;

    /**
     * The argument is ignored, so every scene type maps to the same "scenes" group key.
     */
    public static String getGroupKey(int type_) {
        return "scenes";
    }

    public Scene(int id_, String theme_, int color_, int priceCoins_, int level_) {
        super(22, id_, 1, priceCoins_, level_);
        color = color_;
        theme = theme_;
    }

    public Bitmap loadBitmap(App app) {
        // For example, forest with id 103 loads "scenes/forest_2_fall.png".
        return AppUtils.loadAssetBitmap("scenes/" + getImageName() + ".png");
    }

    public String getImageName() {
        switch (index) {
            case 101:
                return theme + "_1";
            case 102:
                return theme + "_2";
            case 103:
                return theme + "_2_fall";
        }
        // Ids without a variant, such as beach 201, use the bare theme name.
        return theme;
    }

    public String getLabel(App app) {
        switch (index) {
            case 101:
                return app.getStringByName(theme) + " 1";
            case 102:
                return app.getStringByName(theme) + " 2";
            case 103:
                return app.getStringByName(theme) + " 2 " + app.getString(R.string.season_fall);
            default:
                return app.getStringByName(theme);
        }
    }

    public float getRowHeight() {
        switch (index) {
            case 102:
                return 60f;
            case 103:
                return 60f;
            case 301:
                return 47f;
            case 401:
                return 60f;
            case 501:
                return 50f;
            case 601:
                return 50f;
        }
        // Ids not listed here, such as 101 and 201, get a row height of 0.
        return 0;
    }
}
