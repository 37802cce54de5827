/*
 * Color chooser for one window design, with one tile per slot in the design, each backed by the
 * item state.windows returns for that slot. When show runs while the menu is already visible,
 * every tile refreshes its owned, locked or price status before the parent's show.
 */
package app.window;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideBackground;

public class WindowColorMenu extends Screen {
	private WindowDesign design;
	private OutsideBackground outside;
	
	public WindowColorMenu(App app, GameState state, AppView view, Popup parent, WindowDesign design, OutsideBackground outside) {
		super(app, state, view, parent, true, app.getString(R.string.select_color));
		this.design = design;
		this.outside = outside;
	}
	
	@Override
	public void show() {
		if (visible) {
			for (Widget widget : widgets) {
				// The cast holds because createItems adds only WindowColorItem widgets.
				WindowColorItem item = (WindowColorItem)widget;
				item.refreshLabels();
			}
		}
		super.show();
	}

	@Override
	public ArrayList<Widget> createItems() {
		ArrayList<Widget> widgets = new ArrayList<>();
		// One list is shared by all tiles and filled as the loop runs, so once it ends each tile's
		// reference holds every item.
		ArrayList<PurchasableItem> selection = new ArrayList<>();
		for (ShopSlot slot : design.getItems()) {
			PurchasableItem mine = state.windows.getOrCreate(slot);
			selection.add(mine);
			widgets.add(new WindowColorItem(this, selection, mine, outside));
		}
		return widgets;
	}
}
