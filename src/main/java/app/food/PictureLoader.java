/*
 * Food catalog that builds its eleven FoodCategory objects fresh on every getSubCategories call
 * and has no flat item list. getCategory maps a food id to a new FoodCategory for the highest base
 * strictly below it, or to null.
 */
package app.food;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

import java.util.ArrayList;

/**
 * The food catalog: eleven categories, each holding its foods.
 */
public class PictureLoader extends ShopCatalog {

    public PictureLoader() {
        super(1);
    }

    @Override
    public String getKey() {
        return "food";
    }

    @Override
    public String getLabel(int version, int sub) {
        // version and sub are ignored; the label is always the key.
        return getKey();
    }

    /**
     * The order added here is the order of the category buttons.
     */
    @Override
    public ArrayList<ItemCategory> getSubCategories() {
        ArrayList<ItemCategory> categories = new ArrayList<>();
        categories.add(new FoodCategory(150));
        categories.add(new FoodCategory(100));
        categories.add(new FoodCategory(120));
        categories.add(new FoodCategory(350));
        categories.add(new FoodCategory(300));
        categories.add(new FoodCategory(400));
        categories.add(new FoodCategory(450));
        categories.add(new FoodCategory(200));
        categories.add(new FoodCategory(500));
        categories.add(new FoodCategory(700));
        categories.add(new FoodCategory(600));
        return categories;
    }

    @Override
    public ArrayList<ShopSlot> getItemList() {
        // Returns null rather than an empty list, so callers must go through getSubCategories.
        return null;
    }

    /**
     * A food's category is the highest category id not above the food's id.
     */
    @Override
    public ItemCategory getCategory(int id) {
        int category = 0;
        for (ItemCategory c : getSubCategories()) {
            // The comparison is strict, so an id equal to a base is not in that category. Example:
            // 301 picks 300, 360 picks 350, and 100 or lower gives null.
            if (c.getCount() < id && c.getCount() > category) {
                category = c.getCount();
            }
        }
        return category == 0 ? null : new FoodCategory(category);
    }
}
