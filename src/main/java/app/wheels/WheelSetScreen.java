package app.wheels;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

/***********************************************************************
 * Screen listing the wheels of a category
 ***********************************************************************/
public class WheelSetScreen extends Screen
{
  private WheelCategory wheelCategory;
  private WheelContext context;

  /*********************************************************************
   * @param app - pointer to the main game engine
   * @param state - object that spawned this popup
   * @param view - view where to place this popup
   * @param parent - parent popup
   * @param wheelCategory
   * @param context
  *********************************************************************/
  public WheelSetScreen(App app, GameState state, AppView view, Popup parent,
      WheelCategory wheelCategory, WheelContext context)
  {
    super(app,state,view,parent,
      true,wheelCategory.getFullName());
    this.wheelCategory=wheelCategory;
    this.context=context;
  }

  /*********************************************************************
  * Refresh the prices when shown again
  *********************************************************************/
  @Override
  public void show()
  {
    // Refresh the prices
    if (this.visible)
    {
      // This is only done when re-shown, e.g. after returning from the detail dialog where a
      // purchase may have changed ownership. Every widget here is a WheelItemView, as createItems
      // builds them.
      for (Widget widget:widgets)
      {
        ((WheelItemView)widget).refreshPrice();
      }
    }

    // Show dialog
    super.show();
  }

  /*********************************************************************
   * Create page contents
   * @return Array of widgets
   *********************************************************************/
  @Override
  public ArrayList<Widget> createItems()
  {
    ArrayList<ShopSlot> items;
    PurchasableItem newItem;

    // Create list of wheels
    final ArrayList<Widget> widgets=new ArrayList<>();
    // This replaces the shared list, so the detail dialog pages only through the wheels of this
    // category.
    context.items=new ArrayList<>();
    items=wheelCategory.getItems();
    for (ShopSlot item:items)
    {
      // The store returns its entry for the slot. The cast below relies on WheelStore.newItem
      // creating WheelDesignEntry objects.
      newItem=context.store.getOrCreate(item);
      context.items.add(newItem);
      widgets.add(new WheelItemView(this,(WheelDesignEntry)newItem,context));
    }

    // Load the previews in a separate thread
    new Thread() { @Override public void run()
    {
      // This runs on a worker thread so rendering the previews does not block the screen. Each
      // view draws nothing until its own prepareContent has finished.
      for (Widget widget:widgets)
      {
        ((WheelItemView)widget).prepareContent();
      }
    }}.start();

    return widgets;
  }
}
