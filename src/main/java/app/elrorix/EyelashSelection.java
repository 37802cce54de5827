/*
 * Saved elrorix entry whose getEyelash casts its slot to EyelashItem, so it must wrap an
 * EyelashItem.
 */
package app.elrorix;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

public class EyelashSelection extends SavedItem {
    public EyelashSelection(ShopSlot slot, ItemManager data) {
        super(slot, data);
    }

    public EyelashItem getEyelash() {
        return (EyelashItem) gameState;
    }
}
