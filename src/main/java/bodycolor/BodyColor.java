/*
 * Describes one purchasable body color for the shop: each BodyColor holds an id and a color value
 * and, keyed on getProgress(), supplies a localized name, a coin price and a reward value. The
 * case labels cover 1 through 22, the same numbers BodyColorCatalog passes as ids. Entry 14
 * differs from the rest: it alone has a name, description and image path, and its price is
 * negative unless App.coinsOnly is set, which BodyColorButton then shows as a cash price.
 */
package bodycolor;

import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;
import me.pou.app_prem.App;

public class BodyColor extends ShopSlot {
    /**
     * A plain RGB number with no alpha byte; BodyColorButton subtracts 0x1000000 from it before
     * using it as the tile color.
     */
    public int colorValue;


    public BodyColor(int id, int cv) {
        super(null, id);
        colorValue = cv;
    }


    /**
     * Maps each progress value to a string-resource name; any value outside 1 to 22 falls through
     * to the default.
     */
    private String getColorKey() {
        switch (getProgress()) {
            case 1: return "brown";
            case 2: return "turquoise";
            case 3: return "red";
            case 4: return "orange";
            case 5: return "yellow";
            case 6: return "green";
            case 7: return "rose";
            case 8: return "white";
            case 9: return "violet";
            case 10: return "salmon";
            case 11: return "olive";
            case 12: return "aqua";
            case 13: return "gold";
            case 14: return "grey";
            case 15: return "black";
            case 16: return "fuschia";
            case 17: return "magenta";
            case 18: return "purple";
            case 19: return "cyan";
            case 20: return "blue";
            case 21: return "pink";
            case 22: return "lime";

            default: return "";
        }
    }


    public String getLocalizedName() {
        return App.getStringByName(getColorKey());
    }


    @Override
    public String getName() {
        // Only progress 14 gets a non-empty name, and the same test gates getDescription() and
        // getImagePath().
        return getProgress() == 14 ? "Grey Body Color" : "";
    }


    @Override
    public String getDescription() {
        return getProgress() == 14 ? "me.pou.bodycolor.grey" : "";
    }


    @Override
    public String getImagePath() {
        // BodyColorButton shows this text in place of a number when the price is negative, so only
        // entry 14 has text there.
        return getProgress() == 14 ? "2FC" : "";
    }


    /**
     * The same constant type code for every body color, matching the number BodyColorCatalog
     * passes to its parent.
     */
    @Override
    public int getType() { return 2; }


    /**
     * Unlisted ids cost 1. Id 14 returns -1 unless App.coinsOnly is set, and a negative price
     * makes the buttons show the cash icon with getImagePath().
     */
    @Override
    public int getPriceFor(PurchasableItem item) {
        switch (getProgress()) {
            case 1: return 199;
            case 2: return 199;
            case 3: return 199;
            case 4: return 299;
            case 5: return 199;
            case 6: return 199;
            case 7: return 299;
            case 8: return 999;
            case 9: return 299;
            case 10: return 499;
            case 11: return 499;
            case 12: return 399;
            case 13: return 699;
            case 14: return App.coinsOnly ? 2999 : -1;
            case 15: return 1999;
            case 16: return 299;
            case 17: return 299;
            case 18: return 299;
            case 19: return 399;
            case 20: return 299;
            case 21: return 399;
            case 22: return 399;

            default: return 1;
        }
    }


    @Override
    public int getRewardFor(PurchasableItem item) {
        switch (getProgress()) {
            case 4: return 8;
            case 7: return 8;
            case 9: return 8;
            // One above GameState.maxLevel, so the value exceeds every level up to that maximum;
            // BodyColorButton shows a level requirement above maxLevel as "special" rather than as
            // a number.
            case 8: return GameState.maxLevel.getValue() + 1;
            case 10: return 22;
            case 11: return 22;
            case 12: return 16;
            case 13: return 30;
            case 15: return GameState.maxLevel.getValue() + 1;
            case 16: return 8;
            case 17: return 8;
            case 18: return 8;
            case 19: return 16;
            case 20: return 8;
            case 21: return 16;
            case 22: return 16;

            // Progress values 1, 2, 3, 5, 6 and 14, and any value outside the cases, get 1.
            default: return 1;
        }
    }
}
