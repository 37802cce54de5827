/*
 * Saved entry that WheelStore.newItem creates for each wheel item, adding only a typed accessor
 * for the wheel it stands for.
 */
package app.wheels;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

/***********************************************************************
 * Saved entry of a wheel item
 ***********************************************************************/
public class WheelDesignEntry extends SavedItem
{
  /*********************************************************************
   * @param design
   * @param manager
  *********************************************************************/
  public WheelDesignEntry(ShopSlot design, ItemManager manager)
  {
    super(design,manager);
  }

  /*********************************************************************
   * @return Cast to wheel object
   *********************************************************************/
  public WheelItem getWheel()
  {
    // The inherited gameState field is read as a WheelItem; any other object there would throw
    // ClassCastException, so entries built from other slot types must not reach this call.
    return (WheelItem)gameState;
  }

}
