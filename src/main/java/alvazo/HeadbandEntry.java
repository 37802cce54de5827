/*
 * Saved headband entry; getHeadband casts the inherited gameState slot to Headband, so any other
 * slot type throws ClassCastException.
 */
package alvazo;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

public class HeadbandEntry extends SavedItem {

    public HeadbandEntry(ShopSlot slot, ItemManager manager){
        super(slot, manager);
    }

    public Headband getHeadband(){
        return (Headband)gameState;
    }
}
