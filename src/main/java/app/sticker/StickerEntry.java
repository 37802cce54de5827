/*
 * Saved-item wrapper whose getSticker casts the gameState slot to a Sticker.
 */
package app.sticker;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

public class StickerEntry extends SavedItem {

    public StickerEntry(ShopSlot sl, ItemManager ma) {
        super(sl, ma);
    }

    public Sticker getSticker() {
        return (Sticker) gameState;
    }
}
