/*
 * Row widget for one wheel entry in a wheel list: it shows the rendered wheels, their name, a
 * status icon and a price or owned text, and opens a WheelScreen for the entry when touched. The
 * slow bitmap work is in prepareContent, which WheelSetScreen runs on a background thread, and
 * draw shows nothing until that sets ready. refreshPrice recomputes the icon and text from the
 * entry and is run again when the list screen is shown.
 */
package app.wheels;

import android.graphics.Canvas;
import android.graphics.Color;

import graphics.Sprite;
import graphics.TextLabel;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemDialog;
import app.shop2.ShopItemList;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import sound.SoundEffects;

/***********************************************************************
 * Item to show wheels
 ***********************************************************************/
public class WheelItemView extends Widget
{
  private WheelDesignEntry entry;
  private WheelContext context;
  private Sprite wheelImage;
  /**
   * Set last in prepareContent so draw skips the row until image, name and price are all in place.
   */
  private boolean ready;
  private TextLabel nameLabel;
  private Sprite ownedIcon;
  private TextLabel priceLabel;

  /*********************************************************************
   * @param screen parent menu
   * @param entry wheels to show
   * @param context shared wheel context
   *********************************************************************/
  public WheelItemView(Screen screen, WheelDesignEntry entry, WheelContext context)
  {
    super(screen,440f,110f);
    this.entry=entry;
    this.context=context;
    wheelImage=new Sprite(null);
    nameLabel=new TextLabel("",30f,-1,6f,Color.BLACK,screen.app.font,255*scale);
    ownedIcon=new Sprite(null);
    priceLabel=new TextLabel("",25f,-1,4f,Color.BLACK,app.font);
  }

  /*********************************************************************
   * Draw the widget once its contents are loaded
   *********************************************************************/
  @Override
  public void draw(Canvas canvas)
  {
    if (ready)
    {
      wheelImage.draw(canvas);
      nameLabel.draw(canvas);
      ownedIcon.draw(canvas);
      priceLabel.draw(canvas);
    }
  }

  /*********************************************************************
   * Nothing to update
   *********************************************************************/
  @Override
  public void update(double deltaTime)
  {
  }

  /*********************************************************************
   * Open the detail dialog of these wheels
   *********************************************************************/
  @Override
  public void onTouch(float x, float y)
  {
    ItemDialog popup;

    // View this in detail
    app.soundController.playSound(SoundEffects.clickSound);
    // The dialog gets the shared context, so it can page through context.items and apply wheels
    // through its spinner.
    popup=new WheelScreen(app,state,view,screen,entry,context);
    view.setOverlay(popup);
  }

  /*********************************************************************
   * Load widget contents
   *********************************************************************/
  public void prepareContent()
  {
    WheelItem wheel;

    // Set-up the visual
    wheel=entry.getWheel();
    // Rendered at scale 1; renderScaled returns the cached bitmap when one was saved for this
    // code.
    wheelImage.setBitmap(wheel.renderScaled(1));
    // The image is inset 15 scaled units and centered vertically, which reads its height, so
    // setBitmap must come first.
    wheelImage.setPosition(scale*15f,height/2f-wheelImage.height/2f);

    // Set-up the label
    nameLabel.setText(wheel.getDisplayName());
    // The name starts 20 scaled units right of the image and 10 above the row middle; refreshPrice
    // places the icon under it, so this position has to be set before refreshPrice runs.
    nameLabel.setPosition(wheelImage.x+wheelImage.width+20f*scale,
      height/2f-10f*scale);

    // Set the price
    refreshPrice();

    // All done
    ready=true;
  }

  /**
   * Update the status icon and price
   */
  public void refreshPrice()
  {
    int price,requiredLevel;
    StringBuilder priceText;

    // Set the status icon and price
    price=entry.getPrice();
    // An entry with something remaining counts as owned; the rest get a lock, a cash price or a
    // coin price.
    if (!entry.hasRemaining())
    {
      // Not owned: show lock, cash price or coin price
      if (entry.isUnlockable(state))
      {
        ownedIcon.setBitmap(ShopItemList.getLockIcon());
        requiredLevel=entry.getLevelRequirement();
        // A required level above GameState.maxLevel is shown as the special text instead of a
        // level number.
        if (requiredLevel>GameState.maxLevel.getValue())
        {
          priceLabel.setText(App.getStringRes(R.string.special));
        }
        else
        {
          priceText=new StringBuilder();
          priceText.append(App.getStringRes(R.string.level));
          priceText.append(" ");
          priceText.append(requiredLevel);
          priceLabel.setText(priceText.toString());
        }
      }
      else
      {
        // A negative price selects the cash icon; zero or more is shown as a coin count, so a
        // price of 349 gives the text 349.
        if (price<0)
        {
          // Cash price
          ownedIcon.setBitmap(ShopItemList.getCashIcon());
          priceLabel.setText(entry.gameState.getImagePath());
        }
        else
        {
          // Price in coins
          ownedIcon.setBitmap(ShopItemList.getCoinIcon());
          priceText=new StringBuilder();
          priceText.append(price);priceText.append("");
          priceLabel.setText(priceText.toString());
        }
      }
    }
    else
    {
      // Owned
      ownedIcon.setBitmap(ShopItemList.getOwnedIcon());
      priceLabel.setText(App.getStringRes(R.string.owned));
    }

    // Position icon and price label
    ownedIcon.setPosition(nameLabel.x,nameLabel.y+20f*scale);
    // The price sits 5 scaled units right of the icon with its y near the icon's bottom edge, so
    // the icon bitmap must be set before this line for its width and height to count.
    priceLabel.setPosition(
      ownedIcon.x+ownedIcon.width+5f*scale,
      ownedIcon.y+ownedIcon.height-2f*scale);
  }

}
