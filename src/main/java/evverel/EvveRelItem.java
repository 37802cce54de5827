package evverel;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

public class EvveRelItem extends SavedItem
{
    public EvveRelItem(ShopSlot colorSlot, ItemManager costumeModule)
    {
        super(colorSlot, costumeModule);
    }

    public EvveRel getBodyColor()
    {
        // Throws ClassCastException if gameState is not a EvveRel.
        return (EvveRel) gameState;
    }
}
