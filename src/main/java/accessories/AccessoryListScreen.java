/*
 * A scrolling list of eyeglasses entries: colour groups (Eyeglasses) and sub-categories
 * (EyeglassesCategory), plus an optional remove button. createItems builds the widgets
 * synchronously, then lays them out on a background thread after the list is returned.
 */
package accessories;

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
import me.pou.app_prem.R;

public class AccessoryListScreen extends Screen
{
	private boolean allowRemove;
	private ArrayList<ItemCategory> items;
	private AccessoryState state;
	private EyeglassesCategory kind;

	public AccessoryListScreen(App a_app, GameState a_state, AppView a_view,
			Popup a_parent, boolean a_allowRemove, EyeglassesCategory a_kind,
			ArrayList<ItemCategory> a_items, AccessoryState s)
	{
		// With no kind the title falls back to the generic eyeglasses string; otherwise it uses
		// the category's name.
		super(a_app, a_state, a_view, a_parent, true,
				(a_kind == null) ? App.getStringRes(R.string.eyeglasses) :
					a_kind.getName());
		this.allowRemove = a_allowRemove;
		this.kind = a_kind;
		this.items = a_items;
		this.state = s;
	}

	@Override
	public ArrayList<Widget> createItems()
	{
		final boolean withCategories;
		boolean useCategories = false;
		final ArrayList<Widget> widgets = new ArrayList<>();

		// The remove button appears only when removal is allowed and the manager already stores
		// glasses.
		if (this.allowRemove && this.state.accessories.glasses != null)
			widgets.add(new RemoveAccessoryButton(this, this.state));

		ArrayList<ItemCategory> list;
		// With no kind, the list is the top-level sub-categories from the manager's catalog. With
		// a kind, an explicitly passed list takes precedence over the kind's children.
		if (this.kind == null)
			list = this.state.accessories.app.getSubCategories();
		else
			list = (this.items != null) ? this.items : this.kind.getChildren();

		for (ItemCategory c: list)
		{
			// Eyeglasses extends EyeglassesCategory, so this test must come first. Otherwise every
			// colour group would be built as a category button.
			if (c instanceof Eyeglasses)
				widgets.add(new EyeglassesItem2(this, (Eyeglasses)c, this.state));
			else
			{
				if (!useCategories)
					useCategories = true;

				widgets.add(new EyeglassesButton(this, (EyeglassesCategory)c,
						this.state));
			}
		}

		// Copied to a final local so the anonymous thread can read it.
		withCategories = useCategories;
		// Lays out the widgets off the calling thread. The two inventories are created only when
		// at least one category button exists; otherwise refresh receives null for both.
		new Thread()
		{
			@Override
			public void run()
			{
				SparseArray<ArrayList<ShopSlot>> itemInventory = null;
				SparseArray<ArrayList<ItemCategory>> categoryInventory = null;

				if (withCategories)
				{
					itemInventory = new SparseArray<>();
					categoryInventory = new SparseArray<>();
				}

				for (Widget w: widgets)
				{
					if (w instanceof EyeglassesButton)
						((EyeglassesButton)w).refresh(itemInventory, categoryInventory);
					else if (w instanceof EyeglassesItem2)
						((EyeglassesItem2)w).layout();
				}
			}
		}.start();

		return widgets;
	}
}
