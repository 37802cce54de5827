/*
 * Lists hat categories as buttons, optionally led by a remove button. With no category it shows
 * the top-level categories from the manager. With a category it shows the supplied list, or the
 * category's children if no list is given. Button images load on a background thread after the
 * widgets are built.
 */
package app.hats;

import android.util.SparseArray;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class HatListView extends Screen
{

	private HatContext context;
	private boolean showRemove;
	private HatCategory selectedHat;
	private ArrayList<ItemCategory> hatList;

	public HatListView(App app, GameState state, AppView view, Popup prev, boolean showRemove, HatCategory category, ArrayList<ItemCategory> list, HatContext context)
	{
		super(app, state, view, prev, true, category == null ? App.getStringByName("hats") : category.getBaseName());
		this.showRemove = showRemove;
		selectedHat = category;
		hatList = list;
		this.context = context;
	}

	// === Screen Overrides ===========================================================================================================

	public ArrayList<Widget> createItems()
	{
		ArrayList<Widget> widgets = new ArrayList<Widget>();

		// offer a remove button while a hat is equipped
		if (showRemove)
		{
			if (context.manager.equipped != null)
				widgets.add(new RemoveHatButton(this, context));
		}

		// get list of hat categories/items to display
		ArrayList<ItemCategory> items;
		// Every entry must be a HatCategory, because each one is cast when its button is made
		// below.
		if (selectedHat == null)
			items = context.manager.app.getSubCategories();
		else
			items = hatList == null ? selectedHat.getChildren() : hatList;

		// add all hat category/item buttons
		for (ItemCategory item : items)
		{
			widgets.add(new HatCategoryButton(this, (HatCategory)item, context));
		}

		// grab image for all items
		new Thread() {
			public void run()
			{
				SparseArray<ArrayList<ShopSlot>> slotCache = new SparseArray<ArrayList<ShopSlot>>();
				SparseArray<ArrayList<ItemCategory>> categoryCache = new SparseArray<ArrayList<ItemCategory>>();
				for (Widget w : widgets)
				{
					if (w instanceof HatCategoryButton)
						((HatCategoryButton)w).updateImage(slotCache, categoryCache);
				}
			}
		}.start();

		return widgets;
	}

}
