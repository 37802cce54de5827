/*
 * Binds a saved ball slot to its manager and exposes the stored gameState cast to BallItem.
 */
package app.balls;

import app.shop.ItemManager;
import app.shop.ShopSlot;
import app.shop.SavedItem;

public class BallEntry extends SavedItem {
    public BallEntry(ShopSlot slot, ItemManager manager) {
        super(slot, manager);
    }

    public BallItem getBall() {
        return (BallItem) this.gameState;
    }
}
