package app.wheels;

import android.util.SparseArray;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.state.GameState;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

/***********************************************************************
 * Screen listing wheel categories
 ***********************************************************************/
public class WheelSetListScreen extends Screen
{
  private WheelCategory wheelCategory;
  private WheelContext context;
  private ArrayList<ItemCategory> categories;

  /*********************************************************************
   * @param app - pointer to the main game engine
   * @param state - object that spawned this popup
   * @param view - view where to place this popup
   * @param parent - parent popup
   * @param wheelCategory - category to list, null for the top level
   * @param categories - sub categories, null to compute them
   * @param context - shared wheel context
   *********************************************************************/
  public WheelSetListScreen(App app, GameState state, AppView view, Popup parent,
    WheelCategory wheelCategory, ArrayList<ItemCategory> categories,
    WheelContext context)
  {
    // A null category means the top level, titled with the generic "select design" text.
    super(app,state,view,parent,true,wheelCategory==null ?
      App.getStringRes(R.string.select_design):wheelCategory.getFullName());
    this.wheelCategory=wheelCategory;
    this.categories=categories;
    this.context=context;
  }

  /*********************************************************************
   * Create page contents
   * @return Array of widgets
   *********************************************************************/
  @Override
  public ArrayList<Widget> createItems()
  {
    ArrayList<ItemCategory> children;
    ArrayList<Widget> widgets;
    SparseArray<ArrayList<ShopSlot>> itemLookupTable;
    SparseArray<ArrayList<ItemCategory>> categoryLookupTable;

    // Create child widgets for this menu
    widgets=new ArrayList<>();
    // The top level lists the catalog's five categories; deeper levels reuse the children passed
    // in, or compute them when none were given.
    if (wheelCategory==null)
      children=context.store.app.getSubCategories();
    else
      children=categories!=null ? categories:wheelCategory.getChildren();
    for (ItemCategory item:children)
    {
      widgets.add(new WheelSetButton(this,(WheelCategory)item,context));
    }

    // Process the previews in a separate thread
    itemLookupTable=new SparseArray<>();
    // Both tables are shared by every preview in this screen, so findItemCached can reuse lookups
    // across buttons.
    categoryLookupTable=new SparseArray<>();
    new Thread() { @Override public void run()
    {
      // This runs on a worker thread; buttons stay blank until their preview is loaded.
      for (Widget widget:widgets)
      {
        if (widget instanceof WheelSetButton)
          ((WheelSetButton)widget).loadPreview(itemLookupTable,categoryLookupTable);
      }
    }}.start();

    // All done
    return widgets;
  }

}
