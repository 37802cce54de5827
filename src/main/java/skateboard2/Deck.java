/*
 * Entry of the player's deck collection. getStats hands back the base's gameState cast to
 * DeckStats.
 */
package skateboard2;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

/**
 * A deck in the player's collection.
 */
public class Deck extends SavedItem {

    public Deck(ShopSlot slot, ItemManager manager) {
        super(slot, manager);
    }

    public DeckStats getStats() {
        return (DeckStats) gameState;
    }
}
