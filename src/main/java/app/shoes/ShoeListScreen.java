/*
 * Screen of shoe category buttons showing either the catalog's root models (when category is null)
 * or the children of one category. A remove button leads the list only when the caller asked for
 * it and some shoes are selected. Button icons are prepared on a background thread that shares two
 * lookup caches across all buttons.
 */
package app.shoes;

import android.util.SparseArray;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.state.GameState;

public class ShoeListScreen extends Screen {
	/**
	 * Shadows the inherited game state; here state is the shoe save state.
	 */
	private ShoeSaveState state;
	private ShoeCategory category;
	private ArrayList<ItemCategory> items;
	private boolean showRemoveButton;

	public ShoeListScreen(App app, GameState state, AppView view, Popup screen, boolean showRemoveButton, ShoeCategory category, ArrayList<ItemCategory> items, ShoeSaveState saveState) {
		super(app, state, view, screen, true, category == null ? App.getStringRes(R.string.shoes) : category.getDisplayName());
		this.showRemoveButton = showRemoveButton;
		this.category = category;
		this.items = items;
		this.state = saveState;
	}
	
	@Override
	public ArrayList<Widget> createItems() {
		final ArrayList<Widget> elements = new ArrayList<>();
		
		if(showRemoveButton && state.inventory.selected != null)
			elements.add(new RemoveButton(this, state));
		
		ArrayList<ItemCategory> list;
		
		/*
		 * If category is null, we'll use all root categories in the catalog instead.
		 */
		if(category == null) {
			list = state.inventory.app.getSubCategories();
		} else {
			// A child list passed in by ShoeCategoryButton is reused; otherwise the children are
			// derived again from the category.
			list = items != null ? items : category.getChildren();
		}
		
		/*
		 * Create a button for each category in the list.
		 * The ShoeCategoryButton class uses the category to determine what
		 * should happen when the user taps on the button.
		 */
		for(ItemCategory child : list) {
			ShoeCategoryButton cb = new ShoeCategoryButton(this, (ShoeCategory) child, state);
			elements.add(cb);
		}
		new Thread() {
			@Override
			public void run() {
				// Created once per screen, so the findItemCached lookups of later buttons can
				// reuse what earlier buttons loaded.
				final SparseArray<ArrayList<ShopSlot>> categories = new SparseArray<ArrayList<ShopSlot>>();
				final SparseArray<ArrayList<ItemCategory>> items = new SparseArray<ArrayList<ItemCategory>>();
				for(Widget wi : elements) {
					if(wi instanceof ShoeCategoryButton) {
						((ShoeCategoryButton) wi).prepareItems(categories, items);
					}
				}
			}
		}.start();
		return elements;
	}
	

}
