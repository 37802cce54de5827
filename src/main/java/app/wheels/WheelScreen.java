package app.wheels;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

/***********************************************************************
 * Popup to manage wheels
 ***********************************************************************/
public class WheelScreen extends ItemDialog
{
  private WheelContext context;

  /*********************************************************************
   * @param app - pointer to the main game engine
   * @param state - object that spawned this dialog
   * @param view - view where to place this dialog
   * @param parent - parent popup
   * @param item - item being selected
   * @param context - shared wheel context with the items to page through
   *********************************************************************/
  public WheelScreen(App app, GameState state, AppView view, Popup parent,
    WheelDesignEntry item, WheelContext context)
  {
    // context.items is the list filled by the last WheelSetScreen.createItems, so the dialog pages
    // through that category's wheels.
    super(app,state,view,parent,context.items,item,false);
    this.context=context;
  }

  /*********************************************************************
  * Close the dialog
  *********************************************************************/
  @Override
  public void dismiss()
  {
    // Apply the selected wheels
    context.externalDesigns.setWheels(context.store.selectedDesign);
    // onAction applies whichever item is being viewed. On closing, the store's selected design is
    // applied again before the base dismiss, so only a selected item stays applied.
    super.dismiss();
  }

  /*********************************************************************
  * Get item title
  *********************************************************************/
  @Override
  protected String getTitle()
  {
    return ((WheelDesignEntry)item).getWheel().getDisplayName();
  }

  /*********************************************************************
   * After a purchase, update the store manager
   *********************************************************************/
  @Override
  protected void afterPurchase(boolean aborted)
  {
    WheelStore store;

    // When adultBlocked is set, the selection is left unchanged.
    if (!adultBlocked)
    {
      store=context.store;
      if (store.selectedDesign!=item)
      {
        // Select the current item
        store.selectedDesign=(WheelDesignEntry)item;
        // flagD is set only when the selection actually changes.
        state.flagD=true;
      }
    }

    // Notify the game if purchase wasn't canceled
    if (!aborted)
    {
      // The game is notified only for purchases that were not aborted, and only when a game is
      // attached.
      if (context.hasGame()) context.game.celebrate();
    }

    super.afterPurchase(aborted);
  }

  /*********************************************************************
   * On action
   *********************************************************************/
  @Override
  protected void onAction()
  {
    // Apply the current wheels
    context.externalDesigns.setWheels((WheelDesignEntry)item);
  }
}
