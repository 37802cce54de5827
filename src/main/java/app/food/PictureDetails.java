/*
 * Food item whose id sits above its category base: getCategoryId reads that base from the owning
 * FoodCategory, and getNumber is the offset from it. Price, level, fullness, health, fun and
 * quickness all come from switches on the base, and only the level also rises with the number. The
 * picture is loaded from an asset named after the full id.
 */
package app.food;

import android.graphics.Bitmap;

import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.util2.AppUtils;

/**
 * One food of the catalog. Its id lies above its category's id, e.g. 301 is the first fruit; what
 * eating it gives, its price and its level follow from the category.
 */
public class PictureDetails extends ShopSlot {

    public PictureDetails(FoodCategory category, int id) {
        super(category, id);
    }

    private int getCategoryId() {
        // The category's getCount serves as its base id; the cast requires the group to be a
        // FoodCategory.
        return ((FoodCategory) group).getCount();
    }

    /**
     * Position inside the category, starting at 1.
     */
    private int getNumber() {
        // Example: id 303 in category 300 is number 3.
        return getProgress() - getCategoryId();
    }

    /**
     * Food is eaten up, so it is never kept as an owned item and is bought again each time.
     */
    @Override
    public int getType() {
        return 8;
    }

    @Override
    public int getPriceFor(PurchasableItem item) {
        switch (getCategoryId()) {
            case 100: return 10;
            case 120: return 25;
            case 150: return 15;
            case 200: return 40;
            case 300: return 15;
            case 350: return 20;
            case 400: return 35;
            case 450: return 45;
            case 500: return 20;
            case 600: return 30;
            case 700: return 30;
        }
        // Unlisted bases cost 10, the same as base 100.
        return 10;
    }

    /**
     * The level the food unlocks at: the category's first level, one more for each food after
     * the first.
     */
    @Override
    public int getRewardFor(PurchasableItem item) {
        int level;
        switch (getCategoryId()) {
            case 120: level = 5; break;
            case 500: level = 3; break;
            case 350: level = 8; break;
            case 200: level = 12; break;
            case 600: level = 15; break;
            case 700: level = 20; break;
            case 400: level = 25; break;
            case 450: level = 30; break;
            default: level = 1; break;
        }
        // Example: food 503 in base 500 starts at level 3 and is the third item, so 3 + 3 - 1 = 5;
        // bases such as 100, 150 and 300 start at 1.
        return level + getNumber() - 1;
    }

    @Override
    public String getName() {
        // Example: number 3 gives the category's name followed by " 3".
        return ((FoodCategory) group).getName() + " " + getNumber();
    }

    public Bitmap getBitmap() {
        return AppUtils.loadAssetBitmap("food/" + getProgress() + ".png");
    }

    /**
     * Fullness points one serving gives.
     */
    public int getFullness() {
        switch (getCategoryId()) {
            case 100: return 5;
            case 120: return 10;
            case 150: return 8;
            case 200: return 25;
            case 300: return 10;
            case 350: return 12;
            case 400: return 15;
            case 450: return 20;
            case 500: return 5;
            case 600: return 20;
            case 700: return 15;
        }
        return 5;
    }

    /**
     * Health points, negative for sweets and fast food.
     */
    public int getHealth() {
        switch (getCategoryId()) {
            case 100: return -2;
            case 120: return -2;
            case 200: return -3;
            case 300: return 2;
            case 350: return 3;
            case 400: return 1;
            case 450: return 2;
            case 700: return 3;
        }
        // Bases 150, 500 and 600, like unlisted ones, give 0.
        return 0;
    }

    /**
     * Fun points; only drinks give any.
     */
    public int getFun() {
        return getCategoryId() == 500 ? 5 : 0;
    }

    /**
     * Fullness gain as the percent text of the food list.
     */
    public String getBonusPercent() {
        // Only the number is returned; the percent sign is left to the caller.
        return String.valueOf(getFullness());
    }

    /**
     * Drinks and candy go down at once; the pet chews everything else longer.
     */
    public boolean isQuick() {
        return getCategoryId() == 500 || getCategoryId() == 100;
    }
}
