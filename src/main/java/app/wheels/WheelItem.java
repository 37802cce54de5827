package app.wheels;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import drawing.CanvasDrawer;
import graphics.Sprite;
import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

/***********************************************************************
 * Skateboard wheels in a given color and design
 ***********************************************************************/
public class WheelItem extends ShopSlot
{
  /*********************************************************************
   * @param pattern - reference to the category this item belongs to
   * @param stateType
   *********************************************************************/
  public WheelItem(ItemCategory pattern,int stateType)
  {
    super(pattern,stateType);
  }

  /*********************************************************************
   * Load the base part of the wheel in the given color
   *********************************************************************/
  private Bitmap loadSprite(int color, float scale)
  {
    Bitmap result;
    String filePath,fileName;

    // Quick load - the image doesn't need to be recolored
    if (color==6)
    {
      // Color 6 uses the asset as drawn, so it needs no recoloring and no per-color cache entry.
      return loadScaledImage("b",scale);
    }

    // Check if this fixed image shape was previously cached
    filePath="skateboards/w/s"+scale+"/"+"b";
    // Recolored images are cached per scale and color, e.g. "skateboards/w/s1.5/b" with file "12".
    fileName=color+"";
    result=App.loadCachedBitmap(filePath,fileName);
    if (result!=null) return result;

    // Colors must be adjusted
    result=ResistorColors.adjustBitmap(loadScaledImage("b",scale),color);
    App.saveBitmapToCache(result,filePath,fileName);
    return result;
  }

  /*********************************************************************
   * Extract category from code
   *********************************************************************/
  private int getCategoryOf(int stateType)
  {
    // Same code layout as WheelCategory: category in the lowest three digits, first color in the
    // thousands pair, second color in the hundred-thousands pair.
    return stateType%1000;
  }

  /*********************************************************************
   * Extract color from code
   *********************************************************************/
  private int getPartOf(int stateType,int digit)
  {
    switch (digit)
    {
      case 1:
        return (stateType/1000)%100;
      case 2:
        return (stateType/100000)%100;
    }
    return stateType/10000000;
  }

  /*********************************************************************
   * Load one of the patterns of a colored wheel
   *********************************************************************/
  private Bitmap loadOverlay(int category, int color, float scale)
  {
    Bitmap result;
    String filePath,fileName;
    String assetPath;

    // The default color needs no adjustment
    assetPath=category+"/o";
    if (color==6)
    {
      return loadScaledImage(assetPath,scale);
    }

    // Check if this color was previously cached
    filePath="skateboards/w/s"+scale+"/"+assetPath;
    fileName=color+"";
    result=App.loadCachedBitmap(filePath,fileName);
    if (result!=null) return result;

    // Colors must be adjusted
    result=ResistorColors.adjustBitmap(loadScaledImage(assetPath,scale),color);
    App.saveBitmapToCache(result,filePath,fileName);
    return result;
  }

  /*********************************************************************
   * Load an asset's bitmap scaling it as necessary
   *********************************************************************/
  private Bitmap loadScaledImage(String path, float scale)
  {
    Bitmap source,result;
    String assetFile;
    // The scaled, unrecolored image is cached under the name "6", the same slot loadSprite and
    // loadOverlay use for color 6. This matches color 6 needing no adjustment.
    String filePath,fileName="6";

    // Check if no need to scale at all
    assetFile="skateboards/w/"+path+".png";
    // At scale 1 the asset is returned directly and never cached.
    if (scale==1) return AppUtils.loadAssetBitmap(assetFile);

    // Check if there is a cached version
    filePath="skateboards/w/s"+scale+"/"+path;
    result=App.loadCachedBitmap(filePath,fileName);
    if (result!=null) return result;

    // No, scale the asset image
    result=AppUtils.scaleBitmap(AppUtils.loadAssetBitmap(assetFile),scale);
    App.saveBitmapToCache(result,filePath,fileName);
    return result;
  }

  /*********************************************************************
   * Shop item type of the wheels
   *********************************************************************/
  @Override
  public int getType()
  {
    // This must match the type passed to the WheelCatalog constructor.
    return 47;
  }

  /*********************************************************************
  * Get price for this item
  * @return price for the item
  *********************************************************************/
  @Override
  public int getPriceFor(PurchasableItem design)
  {
    int category=getCategoryOf(getProgress());

    // Determine price category
    switch (category)
    {
      // Category 1 costs 299, 2-3 cost 349 and 4-5 cost 599; unknown categories cost 0.
      case 1: return 299;
      case 2:
      case 3: return 349;
      case 4:
      case 5: return 599;
    }
    return 0;
  }

  /*********************************************************************
   * Reward for purchasing this item
   *********************************************************************/
  @Override
  public int getRewardFor(PurchasableItem design)
  {
    int category=getCategoryOf(getProgress());

    // Determine reward category
    switch (category)
    {
      // The rewards follow the same tiers: 20, 40 and 60.
      case 1: return 20;
      case 2:
      case 3: return 40;
      case 4:
      case 5: return 60;
    }
    return 0;
  }

  /*********************************************************************
   * Render the wheels at the given scale, using the cache when possible
   *********************************************************************/
  public Bitmap renderScaled(float scale)
  {
    final Bitmap base;
    Bitmap result;
    final int category;
    final int code;
    String filePath,fileName;

    // Check if there is a previously saved version
    code=getProgress();
    category=getCategoryOf(code);
    // Finished renders are cached per scale, keyed by the full item code.
    filePath="skateboards/s"+scale;
    fileName=""+getProgress();
    result=App.loadCachedBitmap(filePath,fileName);
    if (result!=null) return result;

    // Load base part
    base=loadSprite(getPartOf(code,1),scale);
    // base, category and code are final so the drawing callback below can capture them.
    if (category!=1)
    {
      // For the other categories add the overlay
      if (base!=null)
      {
        result=AppUtils.drawToBitmap(base.getWidth(),base.getHeight(),
          new CanvasDrawer()
        {
          @Override
          public void draw(Canvas canvas)
          {
            new Sprite(base).draw(canvas);
            // The overlay is drawn on top of the base, recolored with the second color.
            new Sprite(loadOverlay(category,getPartOf(code,2),scale)).draw(canvas);
          }
        });
      }
    }
    else
    {
      // For category 1 only the base image is used
      result=base;
    }

    // Save the result and return
    App.saveBitmapToCache(result,filePath,fileName);
    return result;
  }

  /*********************************************************************
   * Get a readable color name
   * @return Item name to show to customer
   *********************************************************************/
  public String getDisplayName()
  {
    int code;
    String name;
    int color,design;

    // Determine which color or pattern to use
    code=getProgress()/1000;
    // Without a color the name is empty; with only a color it is that color's name.
    color=code%100;
    if (color==0) return "";
    name=ResistorColors.getLocalizedName(color);
    code/=100;
    design=code%100;
    if (design!=0)
    {
      // If digits above the design are non-zero, their color name alone is used. Otherwise the
      // name becomes "color-design", e.g. 705002 gives "<5>-<7>".
      code/=100;
      color=code%100;
      if (color!=0)
      {
        name=ResistorColors.getLocalizedName(color);
      }
      else
      {
        name+="-"+ResistorColors.getLocalizedName(design);
      }
    }

    // Return it
    return name;
  }

}
