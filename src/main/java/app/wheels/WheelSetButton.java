package app.wheels;

import android.graphics.Bitmap;
import android.util.SparseArray;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.shop.ItemCategory;
import app.shop.ShopSlot;

import java.util.ArrayList;

import sound.SoundEffects;

/***********************************************************************
 * Button that opens a wheel category
 ***********************************************************************/
public class WheelSetButton extends ImageLabelItem
{
  private WheelCategory wheelCategory;
  private WheelContext context;

  /*********************************************************************
   * @param screen
   * @param wheelCategory
   * @param context
  *********************************************************************/
  public WheelSetButton(Screen screen,
      WheelCategory wheelCategory, WheelContext context)
  {
    // The button starts without an image and with an empty label; loadPreview fills both in later.
    super(screen,null,"");
    this.wheelCategory=wheelCategory;
    this.context=context;
  }

  /*********************************************************************
  * Open the sub categories or the wheels of this category
  *********************************************************************/
  @Override
  public void onTouch(float x, float y)
  {
    Screen popup;

    // Determine if this button opens up a children menu or a leaf menu
    app.soundController.playSound(SoundEffects.clickSound);
    ArrayList<ItemCategory> children=wheelCategory.getChildren();
    if (children!=null)
    {
      // The children already computed are passed on, so the sub category list is not built twice.
      popup=new WheelSetListScreen(app,this.state,view,screen,
        wheelCategory,children,context);
    }
    else
    {
      // A null children list means a leaf, so the wheels themselves are listed. The same context
      // is passed down through every level.
      popup=new WheelSetScreen(app,this.state,view,screen,wheelCategory,context);
    }
    view.setOverlay(popup);
  }

  /*********************************************************************
   * Lazy load the preview
   *********************************************************************/
  public void loadPreview(
    SparseArray<ArrayList<ShopSlot>> itemLookupTable,
    SparseArray<ArrayList<ItemCategory>> categoryLookupTable)
  {
    // This is called from the preview thread of WheelSetListScreen; the store's app is used as the
    // catalog searched for the preview item.
    Bitmap preview;
    float previewScale;

    // Create preview image
    preview=wheelCategory.renderPreview(
      context.store.app,itemLookupTable,categoryLookupTable);
    setImage(preview);

    // Scale the preview
    if (image.height>100*scale)
    {
      // Only tall previews are shrunk, uniformly, so the height is capped at 100 scaled units;
      // e.g. height 150 at scale 1 gives a factor of about 0.67.
      previewScale=100*scale/image.height;
      image.setScale(previewScale,previewScale);
    }

    // Set label
    setText(wheelCategory.getShortName());
  }

}
