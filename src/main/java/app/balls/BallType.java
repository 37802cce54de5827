/*
 * Turns a ball-category code into its contents. getItems lists the BallItems of a leaf code and
 * getChildren the sub-codes of a grouping code. Each returns null for the other kind, and
 * BallShopItem and getPreviewBall rely on that to choose. Item ids are derived from the code:
 * plain families add a colour index, two-colour groups add the second colour times 100000, flags
 * go through BallItem.makeId with 501, and patterns are the ids BallCatalog files under the code.
 * getTitle maps the same codes to string resources.
 */
package app.balls;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.util2.CountryFlags;
import app.util2.ResistorColors;
import me.pou.app_prem.App;

/**
 * A family of balls, by the codes BallCatalog.getCategory gives: plain colours (100, 150, 400,
 * 480), themed balls (200, 700), two colours (300, then one group per first colour, code
 * colour*1000+300), and the soccer balls (500) with their plain colours (480), flags by tier
 * (510 to 512) and patterns (600 to 602).
 */
public class BallType extends ItemCategory {

    // Themed balls: the name is both the string and the image under balls/<family>/.
    private static final String[] THEMES = {"beach", "snow", "candy", "halloween", "christmas"};
    /**
     * The special balls are named in the same way as THEMES, with ids 701 to 708.
     */
    private static final String[] SPECIALS = {"pumpkin", "ghost", "ladybug", "panda", "tiger", "frog", "penguin", "chick"};

    public BallType(int code) {
        super(code);
    }

    @Override
    public ArrayList<ShopSlot> getItems() {
        // getCount holds the code given to the constructor.
        int code = getCount();
        ArrayList<ShopSlot> balls = new ArrayList<>();
        switch (code) {
            case 100:
            case 150:
            case 400:
            case 480:
                // One ball per colour: the family plus the colour index.
                for (int i = 1; i <= 20; i++) {
                    // For example, code 150 gives ids 151 to 170.
                    balls.add(new BallItem(this, code + i, null));
                }
                return balls;
            case 200:
                for (int i = 0; i < THEMES.length; i++) {
                    // Ids run from 201 to 205, in THEMES order.
                    balls.add(new BallItem(this, 201 + i, THEMES[i]));
                }
                return balls;
            case 700:
                for (int i = 0; i < SPECIALS.length; i++) {
                    balls.add(new BallItem(this, 701 + i, SPECIALS[i]));
                }
                return balls;
            case 510:
            case 511:
            case 512:
                // The flags of this tier, in the order the flag list keeps.
                for (int flag : CountryFlags.filterCountries(null)) {
                    // Tier 1 belongs to 510, tier 2 to 511, and tier 3 to 512.
                    if (510 + CountryFlags.getFlagTier(flag) - 1 == code) {
                        balls.add(new BallItem(this, BallItem.makeId(501, flag), null));
                    }
                }
                return balls;
            case 600:
            case 601:
            case 602:
                // The pattern ids BallCatalog.getCategory files under this code.
                for (int id = 601; id <= 664; id++) {
                    // A new BallCatalog is built for each of the 64 ids. Ids filed under another
                    // code are skipped.
                    if (new BallCatalog().getCategory(id).getCount() == code) {
                        balls.add(new BallItem(this, id, getPatternName(id)));
                    }
                }
                return balls;
        }
        // code > 300 leaves out 300 itself, which has groups instead.
        if (code % 1000 == 300 && code > 300) {
            // The second colour goes in the hundred-thousands.
            for (int i = 1; i <= 20; i++) {
                // For example, group 5300 gives ids 105300 up to 2005300.
                balls.add(new BallItem(this, code + i * 100000, null));
            }
            return balls;
        }
        // 300, 500 and unknown codes return null, so callers use getChildren instead.
        return null;
    }

    @Override
    public ArrayList<ItemCategory> getChildren() {
        ArrayList<ItemCategory> groups = new ArrayList<>();
        switch (getCount()) {
            case 300:
                for (int i = 1; i <= 20; i++) {
                    // Codes 1300 to 20300, one for each first colour.
                    groups.add(new BallType(i * 1000 + 300));
                }
                return groups;
            case 500:
                // The soccer family's groups: plain colours, the three flag tiers, then the three
                // pattern groups.
                int[] codes = {480, 510, 511, 512, 600, 601, 602};
                for (int code : codes) {
                    groups.add(new BallType(code));
                }
                return groups;
        }
        // Null marks a leaf code, which has balls instead of groups.
        return null;
    }

    // Two colours for each pattern, e.g. "red-white": each part is a colour name.
    private static String getPatternName(int id) {
        // first cycles from 1 to 20 over every 20 ids.
        int first = (id - 601) % 20 + 1;
        // Each row of 20 shifts second by 7. id 601 gives 1 and 11, and id 621 gives 1 and 18. For
        // ids 601 to 664, second never equals first.
        int second = ((id - 601) / 20 * 7 + first + 9) % 20 + 1;
        return ResistorColors.getColorKey(first) + "-" + ResistorColors.getColorKey(second);
    }

    public String getTitle() {
        int code = getCount();
        switch (code) {
            case 100:
            case 480:
                return App.getStringByName("colors");
            case 150:
                return App.getStringByName("shiny");
            case 200:
                return App.getStringByName("themes");
            case 300:
                return App.getStringByName("two_colors");
            case 400:
                return App.getStringByName("big");
            case 500:
                return App.getStringByName("soccer");
            case 510:
            case 511:
            case 512:
                // Codes 510 to 512 are numbered 1 to 3 after the shared word, and so are codes 600
                // to 602.
                return App.getStringByName("countries") + " " + (code - 509);
            case 600:
            case 601:
            case 602:
                return App.getStringByName("patterns") + " " + (code - 599);
            case 700:
                return App.getStringByName("special");
        }
        // A two-colour group is named after its first colour.
        return ResistorColors.getLocalizedName(code / 1000);
    }

    /**
     * The first ball of the family, or of its first group, for the family's button.
     */
    public BallItem getPreviewBall() {
        ArrayList<ShopSlot> balls = getItems();
        // An empty list counts as none. A flag tier with no flags falls through to getChildren,
        // which is null for it, so the result is null.
        if (balls != null && balls.size() > 0) {
            return (BallItem) balls.get(0);
        }
        ArrayList<ItemCategory> groups = getChildren();
        // For 500, the first group is 480, whose first ball is 481. For 300, it is ball 101300 of
        // group 1300.
        return groups != null ? ((BallType) groups.get(0)).getPreviewBall() : null;
    }
}
