/*
 * Lists one button per window category taken from state.windows.app and returns them at once,
 * while a separate thread loads each button's preview bitmap. Touching a button opens the color
 * menu for that category.
 */
package app.window;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideBackground;

public class WindowDesignMenu extends Screen {
	private OutsideBackground outside;
	
	public WindowDesignMenu(App app, GameState state, AppView view, Popup parent, OutsideBackground outside) {
		super(app, state, view, parent, true, app.getString(R.string.select_design));
		this.outside = outside;
	}
	
	@Override
	public ArrayList<Widget> createItems() {
		final ArrayList<Widget> widgets = new ArrayList<>();
		for (ItemCategory group : state.windows.app.getSubCategories()) {
			// The cast holds only while every sub-category is a WindowDesign, as WindowCatalog
			// builds them.
			widgets.add(new WindowDesignButton(this, (WindowDesign)group, outside));
		}
		// previews are prepared on a background thread
		new Thread() {
			@Override
			public void run() {
				for (Widget w : widgets) {
					((WindowDesignButton)w).showPreview();
				}
			}
		}.start();
		return widgets;
	}
}
