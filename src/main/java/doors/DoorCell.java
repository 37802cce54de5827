/*
 * Saved door entry whose stored game state is read back as a DoorItem through a plain cast.
 */
package doors;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

public class DoorCell extends SavedItem {
    public DoorCell(ShopSlot vtype, ItemManager manager) {
        super(vtype, manager);
    }

    public DoorItem getDoorItem() {
        return (DoorItem) gameState;
    }
}
