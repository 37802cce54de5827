/*
 * Saved shop item for an outfit, exposing its gameState cast to Option through getScreen.
 */
package app.costume;

import app.shop.ItemManager;
import app.shop.ShopSlot;
import app.shop.SavedItem;

public class OutfitItem extends SavedItem {

    public OutfitItem(ShopSlot slot, ItemManager owner) {
        super(slot, owner);
    }

    public Option getScreen() {
        return (Option) gameState;
    }
}
