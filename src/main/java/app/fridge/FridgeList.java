/*
 * A counted list built from a food inventory's owned items: reload clears it, then adds one
 * CountedRef per owned item in the inventory's iteration order.
 */
package app.fridge;

import java.util.Iterator;

import food.FoodInventory;

import app.shop.CountedItem;
import app.shop.PurchasableItem;

import me.pou.app_prem.room.CountedRef;
import me.pou.app_prem.room.CountedRefList;

public class FridgeList extends CountedRefList {

  private FoodInventory source;

  public FridgeList(FoodInventory source) {
    this.source = source;
  }

  public void reload() {
    clear();
    Iterator<PurchasableItem> iter = source.getOwnedItems().iterator();
    while (iter.hasNext()) {
      PurchasableItem c = iter.next();
      // Each owned item must be a CountedItem, or this cast throws.
      add(new CountedRef((CountedItem)c));
    }
  }
}
