/*
 * Catalog for skateboard decks that is grouped rather than flat: getItemList() returns null,
 * getSubCategories() returns nine top-level DeckType categories, and getCategory() rebuilds a
 * DeckType from a product id.
 */
package skateboard2;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class DeckCatalog extends ShopCatalog {
    public DeckCatalog() { super(46); }

    @Override
    public boolean isEnabled() { return true; }

    /**
     * Always true, since isEnabled() always is.
     */
    @Override
    public boolean canUse(int version, int gameVersion) { return isEnabled(); }

    @Override
    public ArrayList<ItemCategory> getSubCategories() {
        ArrayList<ItemCategory> deckTypes = new ArrayList<>();
        deckTypes.add(new DeckType(1));
        deckTypes.add(new DeckType(2));
        deckTypes.add(new DeckType(3));
        deckTypes.add(new DeckType(4));
        deckTypes.add(new DeckType(5));
        deckTypes.add(new DeckType(6));
        deckTypes.add(new DeckType(7));
        deckTypes.add(new DeckType(8));
        deckTypes.add(new DeckType(9));

        return deckTypes;
    }

    @Override
    public ArrayList<ShopSlot> getItemList() { return null; }

    /**
     * Worked cases: 1234006 ends in 006, so the type is 1234006 % 10000000 = 1234006; 45002 ends
     * in 002, giving 45002 % 100000 = 45002; 7001 ends in 001, which takes the default and gives
     * 1. Negative ids keep their sign under % and also take the default.
     */
    @Override
    public ItemCategory getCategory(int productId) {
        // the number of id digits that belong to the category depends on its type
        switch (productId % 1000) {
            case 6:
            case 7:
            case 8:
            case 9:
                return new DeckType(productId % 10000000);

            case 2:
            case 3:
            case 4:
            case 5:
                return new DeckType(productId % 100000);
        }

        return new DeckType(productId % 1000);
    }

    @Override
    public String getKey() { return "sktbDk"; }

    @Override
    public String getLabel(int productId, int productName) { return getKey(); }
}
