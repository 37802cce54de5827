/*
 * Saved record that wraps a mask slot under an ItemManager; getMask returns the stored slot as a
 * MaskItem.
 */
package mask;

import app.shop.ItemManager;
import app.shop.SavedItem;

public class MaskItemRef extends SavedItem {
    public MaskItemRef(app.shop.ShopSlot item, ItemManager manager) {
        super(item, manager);
    }

    public MaskItem getMask() {
        return (MaskItem) gameState;
    }
}
