package daltavan;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

/**
 * Saved ownership record whose slot is always a DaltavanItem.
 */
public class DaltavanSelection extends SavedItem {
    public DaltavanSelection(ShopSlot slot, ItemManager catalog) {
        super(slot, catalog);
    }

    public DaltavanItem getItem() {
        // The cast fails if the record was created for some other slot type.
        return (DaltavanItem) gameState;
    }
}
