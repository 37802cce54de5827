package app.wheels;

import android.graphics.Bitmap;
import android.util.SparseArray;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;
import app.util2.ResistorColors;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

/***********************************************************************
 * Category of skateboard wheels
 ***********************************************************************/
public class WheelCategory extends ItemCategory
{

  /*********************************************************************
   * @param code
   *********************************************************************/
  public WheelCategory(int code)
  {
    super(code);
  }

  /*********************************************************************
   * Extract the category from code
   *********************************************************************/
  private int getCategory(int code)
  {
    // Code layout: lowest three digits are the category, the next two are the first color, the
    // next two are the second color. E.g. 705002 is category 2, color 5, design 7.
    return code%1000;
  }

  /*********************************************************************
   * Extract color from code
   *********************************************************************/
  private int getCodePart(int code, int digit)
  {
    // Digit 1 reads the thousands pair and digit 2 the hundred-thousands pair; the divisors 1000
    // and 100000 line up with the packDigits positions 3 and 5 used below.
    switch (digit)
    {
      case 1:
        return (code/1000)%100;
      case 2:
        return (code/100000)%100;
    }
    // Any other digit value returns everything from the ten-millions up.
    return code/10000000;
  }

  /*********************************************************************
   * Get all available states at this category
   *********************************************************************/
  @Override
  public ArrayList<ShopSlot> getItems()
  {
    ArrayList<ShopSlot> results;
    WheelItem newItem;
    int code,category;
    int selectedColor;

    // Stop at leaves
    results=null;
    code=getCount();
    category=getCategory(code);
    // Category 1 is a single color, so its 20 items are listed directly and it has no sub
    // categories.
    if (category==1)
    {
      // Color category - list 20 single colors
      results=new ArrayList<>();
      for (int i=1; i<=20; i++)
      {
        newItem=new WheelItem(this,ShopSlot.packDigits(code,i,3));
        results.add(newItem);
      }
    }
    else if ((category==2)||(category==3)||(category==4)||(category==5))
    {
      // Check if this is the first or second color
      selectedColor=getCodePart(code,1);
      // For categories 2-5, items exist only after the first color is chosen and before a second
      // one is. At the top level, and once both colors are set, the result stays null.
      if ((selectedColor!=0)&&(getCodePart(code,2)==0))
      {
        // Color design category - list other colors
        results=new ArrayList<>();
        for (int i=1; i<=20; i++)
        {
          if (i!=selectedColor)
          {
            // The first color is skipped, so this lists 19 items and the two colors always differ.
            newItem=new WheelItem(this,ShopSlot.packDigits(code,i,5));
            results.add(newItem);
          }
        }
      }
    }
    // A null result means this category lists no items.
    return results;
  }

  /*********************************************************************
   * Get all available categories
   *********************************************************************/
  @Override
  public ArrayList<ItemCategory> getChildren()
  {
    ArrayList<ItemCategory> results;
    WheelCategory newCategory;
    int code,category;

    // Stop at leaves
    code=getCount();
    category=getCategory(code);
    // This is a leaf, returning null, for category 1 or once a first color is set. A caller treats
    // null as "open the item list instead".
    if ((category==1)||(getCodePart(code,1)!=0)) return null;

    // Create sub categories
    results=new ArrayList<>();
    // One sub category for each first color, 1 to 20.
    for (int i=1; i<=20; i++)
    {
      newCategory=new WheelCategory(ShopSlot.packDigits(code,i,3));
      results.add(newCategory);
    }
    return results;
  }

  /*********************************************************************
   * Pick a visual representation for the category
   * @param catalog - pointer to catalog of items
   * @return Pointer to small view to represent the category
   *********************************************************************/
  public Bitmap renderPreview(ShopCatalog catalog,
    SparseArray<ArrayList<ShopSlot>> itemLookupTable,
    SparseArray<ArrayList<ItemCategory>> categoryLookupTable)
  {
    WheelItem previewWheels;
    int previewItem;
    int code;
    int category;
    int selectedColor,selectedDesign;

    // Pick a preview item
    previewItem=0;
    code=getCount();
    category=getCategory(code);
    // This holds only when no color digits are set, e.g. code 3 but not 5003.
    if (code==category)
    {
      // Single colors have a single fixed preview
      switch (code)
      {
        // Top-level categories use a fixed preview color; categories 2-5 also need a fixed second
        // color.
        case 1: previewItem=ShopSlot.packTwo(code,6); break;
        case 2:
        case 3:
        case 4:
        case 5: previewItem=ShopSlot.packThree(code,6,3); break;
      }
    }
    else
    {
      // Pick any wheel item belonging to this group
      selectedColor=getCodePart(code,1);
      selectedDesign=getCodePart(code,2);
      // When no design is chosen yet, a design different from the color is picked, because
      // getItems never lists an item whose two colors are equal.
      if (selectedDesign==0) selectedDesign=selectedColor!=18 ? 18:1;
      previewItem=ShopSlot.packThree(category,selectedColor,selectedDesign);
    }

    // Load preview item
    previewWheels=null;
    // previewItem stays 0 for codes outside categories 1-5; no lookup is made and the preview is
    // null.
    if (previewItem!=0)
    {
      previewWheels=(WheelItem)catalog.findItemCached(previewItem,
        itemLookupTable,categoryLookupTable);
    }

    // Render shape
    return previewWheels!=null ? previewWheels.renderScaled(1):null;
  }

  /*********************************************************************
   * Short name for this wheel
   *********************************************************************/
  public String getShortName()
  {
    int code,color,design;
    String name;

    // Determine which color or pattern to use
    code=getCount();
    color=getCodePart(code,1);
    // Returns an empty name until a color is chosen; once set, the design name takes precedence
    // over the color name.
    if (color==0) return "";
    design=getCodePart(code,2);
    name=ResistorColors.getLocalizedName((design!=0)?design:color);

    // Return it
    return name;
  }

  /*********************************************************************
   * Full name of this category
   *********************************************************************/
  public String getFullName()
  {
    int code;
    String name;
    int color,design;

    // All done
    code=getCount();
    color=getCodePart(code,1);
    if (color==0) return App.getStringRes(R.string.select_color);
    name=ResistorColors.getLocalizedName(color);
    design=getCodePart(code,2);
    // When both are set, the result reads as "color-design" using the localized names.
    if (design!=0)
    {
      name+="-"+ResistorColors.getLocalizedName(design);
    }
    return name;
  }

}
