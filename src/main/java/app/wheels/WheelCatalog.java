/*
 * Tells the shop how the skateboard wheel catalog is built: its key, its five top-level
 * categories, and how a stored item code maps back to the category that lists it. Item codes are
 * read in decimal, with the category in the lowest three digits and the first color in the next
 * two, the same layout WheelCategory and WheelItem decode.
 */
package app.wheels;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

import java.util.ArrayList;

/***********************************************************************
 * Catalog of skateboard wheels
 ***********************************************************************/
public class WheelCatalog extends ShopCatalog
{

  /*********************************************************************
   * Constructor
   *********************************************************************/
  public WheelCatalog()
  {
    // The 47 matches the type that WheelItem.getType reports for every wheel item.
    super(47);
  }

  /*********************************************************************
   * @see app.shop2.ShopCatalog#getLabel(int, int)
   *********************************************************************/
  @Override
  public String getLabel(int categoryType, int categoryValue)
  {
    // Each category gets the same label, the catalog key, whatever the arguments are.
    return getKey();
  }

  /*********************************************************************
   * @see app.shop2.ShopCatalog#getSubCategories()
   *********************************************************************/
  @Override
  public ArrayList<ItemCategory> getSubCategories()
  {
    ArrayList<ItemCategory> catalog;

    // Create options
    catalog=new ArrayList<>();
    // A new list of the top-level categories 1 to 5 is built on every call; these are the category
    // values that WheelItem prices.
    catalog.add(new WheelCategory(1));
    catalog.add(new WheelCategory(2));
    catalog.add(new WheelCategory(3));
    catalog.add(new WheelCategory(4));
    catalog.add(new WheelCategory(5));
    return catalog;
  }

  /*********************************************************************
   * @see app.shop2.ShopCatalog#getItemList()
   *********************************************************************/
  @Override
  public ArrayList<ShopSlot> getItemList()
  {
    return null;
  }

  /*********************************************************************
   * @see app.shop2.ShopCatalog#getKey()
   *********************************************************************/
  @Override
  public String getKey()
  {
    return "sktbWl";
  }

  /*********************************************************************
   * @see app.shop2.ShopCatalog#getCategory(int)
   *********************************************************************/
  @Override
  public ItemCategory getCategory(int itemCode)
  {
    int stateType;

    // Determine how many color elements this wheel should have
    stateType=itemCode%1000;
    // For two-color categories the parent also keeps the first color: code 1805003 gives 3 here,
    // then 1805003%100000 = 5003, a category 3 entry whose first color is 5.
    switch (stateType)
    {
      case 2: case 3: case 4: case 5:
        return new WheelCategory(itemCode%100000);
    }
    // Other values, such as 1 for single colors, map straight to their top-level category: 7001
    // gives WheelCategory(1).
    return new WheelCategory(stateType);
  }

  /*********************************************************************
   * @see app.shop2.ShopCatalog#canUse(int, int)
   *********************************************************************/
  @Override
  public boolean canUse(int gender, int location)
  {
    // Gender and location are ignored; the result is isEnabled, which is always true.
    return isEnabled();
  }

  /*********************************************************************
   * @see app.shop2.ShopCatalog#isEnabled()
   *********************************************************************/
  @Override
  public boolean isEnabled()
  {
    return true;
  }

}
