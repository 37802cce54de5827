/*
 * Describes one food category, identified only by the integer count passed to the constructor, and
 * maps that code to a title, an image file name and an ordered list of item slots. FoodButton uses
 * getImageName and getName to draw the category tile, and FoodScreen turns each slot from getItems
 * into a food entry. The eleven recognized codes are 100, 120, 150, 200, 300, 350, 400, 450, 500,
 * 600 and 700. All three switches cover this same set, and any other code falls through to a
 * default in each.
 */
package app.food;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import java.util.ArrayList;
import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class FoodCategory extends ItemCategory {

    /**
     * The count is the only state; every lookup below switches on getCount() instead of storing a
     * name or image.
     */
    public FoodCategory(int count) {
        super(count);
    }

    /**
     * Returns the string resource id for the category title, e.g. 450 maps to R.string.sea_food.
     */
    private int getNameResId() {
        switch (getCount()) {
            case 150: return R.string.snacks;
            case 100: return R.string.candy;
            case 120: return R.string.desserts;
            case 350: return R.string.vegetables;
            case 300: return R.string.fruits;
            case 400: return R.string.sushi;
            case 450: return R.string.sea_food;
            case 200: return R.string.fast_food;
            case 500: return R.string.drinks;
            case 700: return R.string.soups;
            case 600: return R.string.breakfast;
        }
        // Codes outside the eleven handled values yield 0 instead of a resource id, and getName
        // passes that to App.getStringRes unchanged.
        return 0;
    }

    /**
     * The title is looked up again on every call; nothing is cached.
     */
    public final String getName() {
        return App.getStringRes(getNameResId());
    }

    /**
     * Gives the picture's base name without folder or extension; FoodButton adds the food/ prefix
     * and the .png suffix.
     */
    public final String getImageName() {
        switch (getCount()) {
            case 100: return "jelly_beans";
            case 120: return "strawberry_cupcake";
            case 150: return "honey_cracker";
            case 200: return "pizza";
            case 300: return "apple";
            case 350: return "broccoli";
            case 400: return "salmon_maki";
            case 450: return "sardine";
            case 500: return "milkshake";
            case 600: return "pancakes";
            case 700: return "pumpkin_soup";
        }
        // Unmatched codes get an empty name rather than null.
        return "";
    }

    /**
     * Food categories are leaves with no sub-categories, and null is returned rather than an empty
     * list, so callers must check for null.
     */
    @Override
    public ArrayList<ItemCategory> getChildren() {
        return null;
    }

    /**
     * Builds a new list of new PictureDetails slots on every call, so a caller can change the
     * result without affecting later calls; list position is the display position in FoodScreen.
     */
    @Override
    public ArrayList<ShopSlot> getItems() {
        // Stays null for an unknown code, and then getItems returns null instead of a list.
        ArrayList<ShopSlot> items = null;

        // Every id under a case is larger than that case's code, e.g. code 350 holds 351 to 358;
        // ids are not always ascending, because list order decides display order.
        switch (getCount()) {
            case 150:
                items = new ArrayList<>();
                items.add(new PictureDetails(this, 151));
                items.add(new PictureDetails(this, 152));
                items.add(new PictureDetails(this, 153));
                items.add(new PictureDetails(this, 154));
                items.add(new PictureDetails(this, 155));
                items.add(new PictureDetails(this, 156));
                items.add(new PictureDetails(this, 157));
                break;
            case 100:
                items = new ArrayList<>();
                items.add(new PictureDetails(this, 101));
                items.add(new PictureDetails(this, 102));
                items.add(new PictureDetails(this, 103));
                items.add(new PictureDetails(this, 104));
                items.add(new PictureDetails(this, 105));
                items.add(new PictureDetails(this, 106));
                items.add(new PictureDetails(this, 107));
                items.add(new PictureDetails(this, 108));
                break;
            // Twelve dessert slots in runs 121 to 123, 131 to 133 and 145 to 147, with 141 to 143
            // placed last, out of numeric order.
            case 120:
                items = new ArrayList<>();
                items.add(new PictureDetails(this, 121));
                items.add(new PictureDetails(this, 122));
                items.add(new PictureDetails(this, 123));
                items.add(new PictureDetails(this, 131));
                items.add(new PictureDetails(this, 132));
                items.add(new PictureDetails(this, 133));
                items.add(new PictureDetails(this, 145));
                items.add(new PictureDetails(this, 146));
                items.add(new PictureDetails(this, 147));
                items.add(new PictureDetails(this, 141));
                items.add(new PictureDetails(this, 142));
                items.add(new PictureDetails(this, 143));
                break;
            // Vegetable ids 351 to 358, with 351 moved to fourth place after 352, 353 and 354.
            case 350:
                items = new ArrayList<>();
                items.add(new PictureDetails(this, 352));
                items.add(new PictureDetails(this, 353));
                items.add(new PictureDetails(this, 354));
                items.add(new PictureDetails(this, 351));
                items.add(new PictureDetails(this, 355));
                items.add(new PictureDetails(this, 356));
                items.add(new PictureDetails(this, 357));
                items.add(new PictureDetails(this, 358));
                break;
            // Thirteen fruit slots use each id from 301 to 313 once, in a chosen order starting
            // 308, 309, 304.
            case 300:
                items = new ArrayList<>();
                items.add(new PictureDetails(this, 308));
                items.add(new PictureDetails(this, 309));
                items.add(new PictureDetails(this, 304));
                items.add(new PictureDetails(this, 302));
                items.add(new PictureDetails(this, 313));
                items.add(new PictureDetails(this, 310));
                items.add(new PictureDetails(this, 305));
                items.add(new PictureDetails(this, 301));
                items.add(new PictureDetails(this, 303));
                items.add(new PictureDetails(this, 311));
                items.add(new PictureDetails(this, 312));
                items.add(new PictureDetails(this, 306));
                items.add(new PictureDetails(this, 307));
                break;
            // Ten sushi slots in three runs: 401 to 403, 411 to 414 and 421 to 423.
            case 400:
                items = new ArrayList<>();
                items.add(new PictureDetails(this, 401));
                items.add(new PictureDetails(this, 402));
                items.add(new PictureDetails(this, 403));
                items.add(new PictureDetails(this, 411));
                items.add(new PictureDetails(this, 412));
                items.add(new PictureDetails(this, 413));
                items.add(new PictureDetails(this, 414));
                items.add(new PictureDetails(this, 421));
                items.add(new PictureDetails(this, 422));
                items.add(new PictureDetails(this, 423));
                break;
            case 450:
                items = new ArrayList<>();
                items.add(new PictureDetails(this, 451));
                items.add(new PictureDetails(this, 452));
                items.add(new PictureDetails(this, 453));
                items.add(new PictureDetails(this, 454));
                items.add(new PictureDetails(this, 455));
                items.add(new PictureDetails(this, 456));
                items.add(new PictureDetails(this, 457));
                break;
            // Fast food mixes 202, 201 and 204 with one id from each of the 210s to 250s; 203 is
            // not listed.
            case 200:
                items = new ArrayList<>();
                items.add(new PictureDetails(this, 202));
                items.add(new PictureDetails(this, 201));
                items.add(new PictureDetails(this, 204));
                items.add(new PictureDetails(this, 241));
                items.add(new PictureDetails(this, 221));
                items.add(new PictureDetails(this, 211));
                items.add(new PictureDetails(this, 231));
                items.add(new PictureDetails(this, 251));
                break;
            // Drinks are the unbroken run 501 to 512 in ascending order.
            case 500:
                items = new ArrayList<>();
                items.add(new PictureDetails(this, 501));
                items.add(new PictureDetails(this, 502));
                items.add(new PictureDetails(this, 503));
                items.add(new PictureDetails(this, 504));
                items.add(new PictureDetails(this, 505));
                items.add(new PictureDetails(this, 506));
                items.add(new PictureDetails(this, 507));
                items.add(new PictureDetails(this, 508));
                items.add(new PictureDetails(this, 509));
                items.add(new PictureDetails(this, 510));
                items.add(new PictureDetails(this, 511));
                items.add(new PictureDetails(this, 512));
                break;
            // Soups hold five slots, 701 to 705.
            case 700:
                items = new ArrayList<>();
                items.add(new PictureDetails(this, 701));
                items.add(new PictureDetails(this, 702));
                items.add(new PictureDetails(this, 703));
                items.add(new PictureDetails(this, 704));
                items.add(new PictureDetails(this, 705));
                break;
            // Breakfast has the most slots, fourteen, covering 601 to 614 in a non-sequential
            // order.
            case 600:
                items = new ArrayList<>();
                items.add(new PictureDetails(this, 601));
                items.add(new PictureDetails(this, 602));
                items.add(new PictureDetails(this, 609));
                items.add(new PictureDetails(this, 607));
                items.add(new PictureDetails(this, 608));
                items.add(new PictureDetails(this, 610));
                items.add(new PictureDetails(this, 611));
                items.add(new PictureDetails(this, 603));
                items.add(new PictureDetails(this, 604));
                items.add(new PictureDetails(this, 612));
                items.add(new PictureDetails(this, 613));
                items.add(new PictureDetails(this, 614));
                items.add(new PictureDetails(this, 605));
                items.add(new PictureDetails(this, 606));
                break;
        }

        return items;
    }

}
