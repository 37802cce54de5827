/*
 * Saved, owned copy of a feet color shop entry, which getFeetColor returns cast back to
 * FeetColorItem.
 */
package app.ixvezo;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

public class FeetColorSlot extends SavedItem {

    public FeetColorSlot(ShopSlot itemData, ItemManager holder) {
        super(itemData, holder);
    }

    public FeetColorItem getFeetColor() {
        return (FeetColorItem) gameState;
    }
}
