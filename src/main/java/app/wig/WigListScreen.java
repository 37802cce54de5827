/*
 * A scrolling list of wig style buttons. At the top level it shows the catalog's ten base styles,
 * plus a remove button when a wig is worn and showRemove is set. At a deeper level it shows the
 * ponytail colour sub-styles. The widgets are returned straight away, and their previews are
 * filled in later on a background thread.
 */
package app.wig;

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

public class WigListScreen extends Screen {
	private boolean showRemove;
	private WigStyle style;
	private ArrayList<ItemCategory> wigs;
	private WigContext context;

	public WigListScreen(App app, GameState state, AppView view, Popup parent, boolean showRemove, WigStyle style, ArrayList<ItemCategory> wigs, WigContext context) {
		super(app, state, view, parent, true, style == null ? App.getStringByName("wigs") : style.getLabel());
		this.showRemove = showRemove;
		this.style = style;
		this.wigs = wigs;
		this.context = context;
	}

	@Override
	public ArrayList<Widget> createItems() {
		final ArrayList<Widget> list = new ArrayList<>();

		if (showRemove) {
			if (context.state.selected != null) {
				list.add(new RemoveWigButton(this, context));
			}
		}

		// With no style, this shows the catalog's base styles. Otherwise it uses the given
		// children, or asks the style for them when none were given.
		ArrayList<ItemCategory> categories = style == null ? context.state.app.getSubCategories() : (wigs != null ? wigs : style.getChildren());

		for (ItemCategory category : categories) {
			list.add(new WigStyleButton(this, (WigStyle)category, context));
		}

		new Thread() {
			public void run() {
				// These two lookup caches are shared by every button in this one pass, so
				// findItemCached can reuse lists it has already built.
				SparseArray<ArrayList<ShopSlot>> itemLists = new SparseArray<>();
				SparseArray<ArrayList<ItemCategory>> categoryLists = new SparseArray<>();

				for (Widget w : list) {
					if (w instanceof WigStyleButton) {
						((WigStyleButton)w).loadWigs(itemLists, categoryLists);
					}
				}
			}
		}.start();

		return list;
	}
}
