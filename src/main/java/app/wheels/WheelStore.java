package app.wheels;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

import org.json.JSONObject;

/***********************************************************************
 * Store dedicated to managing wheels
 ***********************************************************************/
public class WheelStore extends ItemManager
{
  /**
   * The currently selected design. toJson saves it under "a"; the wheel dialog applies it when
   * closed.
   */
  public WheelDesignEntry selectedDesign;

  /*********************************************************************
   * Constructor
   *********************************************************************/
  public WheelStore()
  {
    super(new WheelCatalog(),null);
  }

  /*********************************************************************
   * Create the saved entry of a wheel item
   *********************************************************************/
  @Override
  protected PurchasableItem newItem(ShopSlot item)
  {
    // Every entry of this store is a WheelDesignEntry, which the casts in the wheel screens rely
    // on.
    return new WheelDesignEntry(item,this);
  }

  /*********************************************************************
   * Load the saved wheels and the selected design
   *********************************************************************/
  @Override
  public void loadExtra(String prgs, int group, int section)
  {
    JSONObject json;

    // Load the saved state from JSON format
    if (!prgs.equals(""))
    {
      // An empty string, or any parse or lookup failure, leaves the defaults in place. A missing
      // "a" reads as 0 through optInt.
      try
      {
        json=new JSONObject(prgs);
        loadFromJson(json,group,section);
        selectedDesign=(WheelDesignEntry)findById(app.resolveId(
          json.optInt("a"),group,section));
      }
      catch (Exception ignore) { /* returns default */ }
    }

    // Check if there was no selected design
    if (selectedDesign==null) reset();
  }

  /*********************************************************************
   * Reset the items at this store to factory conditions
   *********************************************************************/
  @Override
  public void reset()
  {
    // The default selection is the first single color.
    selectedDesign=(WheelDesignEntry)createById(ShopSlot.packTwo(1,1));
  }

  /*********************************************************************
   * Serialize the store and the selected design
   *********************************************************************/
  @Override
  public JSONObject toJson()
  {
    JSONObject json;

    // Serialize the selected wheels into the JSON object
    json=super.toJson();
    if (json!=null)
    {
      try
      {
        // This is the value loadExtra reads back from "a". A null selectedDesign is swallowed, and
        // "a" is then left out.
        json.put("a",selectedDesign.getId());
      }
      catch (Exception ignore) { /* No selected design */ }
    }
    return json;
  }

}
