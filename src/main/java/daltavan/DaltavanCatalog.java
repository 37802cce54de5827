/*
 * Shop catalog for type 30 under the key "neckwears", open from level 186. It gives the four root
 * categories and maps any item or node id back to a DaltavanCategory. getItemList returns null, so
 * items are reached only through categories.
 */
package daltavan;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

import java.util.ArrayList;

public class DaltavanCatalog extends ShopCatalog {
    public DaltavanCatalog() {
        super(30);
    }

    @Override
    public String getKey() {
        return "neckwears";
    }

    @Override
    public boolean canUse(int animal, int level) {
        // Daltavan is usable only from level 186.
        return level >= 186;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public ArrayList<ItemCategory> getSubCategories() {
        ArrayList<ItemCategory> result = new ArrayList<>();
        // Root order on screen: scarves, the chains group, leis, pearls.
        result.add(new DaltavanCategory(300));
        result.add(new DaltavanCategory(4000));
        result.add(new DaltavanCategory(200));
        result.add(new DaltavanCategory(100));
        return result;
    }

    @Override
    public String getLabel(int id, int color) {
        return getKey();
    }

    @Override
    public ItemCategory getCategory(int id) {
        // Example: id 118 gives 118 % 1000 = 118, which is below 400, so it maps to node 100. Id
        // 1203401 gives 401, which maps to node 1203401 % 100000 = 3401, the color-3 node of
        // design 401.
        int category = id % 1000;
        if(category < 400) {
            return new DaltavanCategory(id / 100 * 100);
        }
        switch(category) {
            case 400:
                return new DaltavanCategory(category);
            case 401: case 402: case 403:
                return new DaltavanCategory(id % 100000);
            default:
                return null;
        }
    }

    @Override
    public ArrayList<ShopSlot> getItemList() {
        return null;
    }
}
