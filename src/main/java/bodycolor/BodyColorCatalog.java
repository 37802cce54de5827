/*
 * Lists the body colors offered in the shop as one flat catalog with no subcategories, each entry
 * a BodyColor built from an id and a color value. BodyColorListScreen walks getItemList() in order
 * to build its buttons, so the order of the add calls is the order on screen, not the id order.
 */
package bodycolor;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class BodyColorCatalog extends ShopCatalog {
    public BodyColorCatalog() { super(2); }

    @Override
    public boolean isEnabled() { return true; }
    /**
     * Usable only when the second argument is at least 160; 159 is refused and 160 accepted.
     */
    @Override
    public boolean canUse(int productId, int productName) { return productName >= 160; }
    /**
     * Returns null both here and from getCategory(), since colors are not grouped.
     */
    @Override
    public ArrayList<ItemCategory> getSubCategories() { return null; }
    @Override
    public ItemCategory getCategory(int productId) { return null; }
    @Override
    public String getKey() { return "bodyColors"; }
    @Override
    public String getLabel(int productId, int productName) { return getKey(); }


    @Override
    public ArrayList<ShopSlot> getItemList() {
        // Each call builds a new list and new BodyColor objects; the 22 ids are all distinct but
        // not in numeric order.
        ArrayList<ShopSlot> items = new ArrayList<>();

        items.add(new BodyColor(1, 13869403));
        items.add(new BodyColor(5, 16777024));
        items.add(new BodyColor(6, 4259648));
        items.add(new BodyColor(2, 4243455));
        items.add(new BodyColor(3, 16734296));
        items.add(new BodyColor(4, 16750899));
        items.add(new BodyColor(7, 16734608));
        items.add(new BodyColor(16, 16734664));
        items.add(new BodyColor(17, 15817215));
        items.add(new BodyColor(18, 13130239));
        items.add(new BodyColor(9, 9525759));
        items.add(new BodyColor(20, 4227071));
        items.add(new BodyColor(19, 3735551));
        items.add(new BodyColor(12, 3735485));
        items.add(new BodyColor(22, 11796250));
        items.add(new BodyColor(21, 16744597));
        items.add(new BodyColor(10, 16744789));
        items.add(new BodyColor(11,  11980059));
        items.add(new BodyColor(13,  15187481));
        items.add(new BodyColor(8,  16777215));
        items.add(new BodyColor(15,  0));
        items.add(new BodyColor(14,  11908533));

        return items;
    }
}
