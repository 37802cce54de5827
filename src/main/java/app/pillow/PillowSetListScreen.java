/*
 * Screen showing one button per pillow set and loading their previews on a background thread. With
 * no parent set it asks the catalog for the top-level sets; otherwise it uses the list passed in,
 * or the parent's children when that list is null.
 */
package app.pillow;

import android.util.SparseArray;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.state.GameState;

public class PillowSetListScreen extends Screen {

	private PillowSet pillowSet;
	private ArrayList<ItemCategory> pillowSets;
	private PillowState state;

	public PillowSetListScreen(App app, GameState gameState, AppView view, Popup popup, PillowSet pillowSet, ArrayList<ItemCategory> pillowSets, PillowState state) {
		// Without a parent set, the title is looked up by the resource name "pillows".
		super(app,gameState,view,popup,true,(pillowSet==null ? App.getStringByName("pillows") : pillowSet.getTitle()));
		this.pillowSet = pillowSet;
		this.pillowSets = pillowSets;
		this.state = state;
	}

	@Override
	public ArrayList<Widget> createItems() {
		final ArrayList<Widget> items = new ArrayList<>();

		ArrayList<ItemCategory> sets;
		if (pillowSet == null) {
			sets = state.collection.app.getSubCategories();
		} else {
			sets = pillowSets != null ? pillowSets : pillowSet.getChildren();
		}

		for (ItemCategory s : sets) {
			items.add(new PillowSetButton(this, (PillowSet)s, state));
		}
		// The thread can still be running after createItems returns, so buttons draw without
		// images until their preloadPreview finishes.
		new Thread() {
			@Override
			public void run() {
				// Created once per thread and passed to every button in this list, so the catalog
				// lookups for sibling sets share the same caches.
				SparseArray<ArrayList<ShopSlot>> cache1 = new SparseArray<>();
				SparseArray<ArrayList<ItemCategory>> cache2 = new SparseArray<>();
				for (Widget w : items) {
					if (w instanceof PillowSetButton) {
						((PillowSetButton)w).preloadPreview(cache1, cache2);
					}
				}
			}
		}.start();

		return items;
	}
}
