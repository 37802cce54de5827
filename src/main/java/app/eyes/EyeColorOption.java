/*
 * Saved eye-colour item whose gameState field is cast back to the EyeColor slot it wraps.
 */
package app.eyes;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

public class EyeColorOption extends SavedItem {


    public EyeColorOption(ShopSlot slot, ItemManager manager) {
        super(slot, manager);
    }

    public EyeColor getEyeColor() {
        return (EyeColor) gameState;
    }
}
