/*
 * Screen offering six colour sets as ColorSwatch rows, each of which switches the game colours
 * when touched.
 */
package colors;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class ColorPickerScreen extends Screen {
	
	public ColorPickerScreen(App app, GameState state, AppView view, Popup parent) {
		super(app, state, view, parent, true, App.getStringRes(R.string.select_colors));
	}

	@Override
	protected ArrayList<Widget> createItems() {
		ArrayList<Widget> items = new ArrayList<>();
		
		items.add(new ColorSwatch(this, 1));
		items.add(new ColorSwatch(this, 2));
		items.add(new ColorSwatch(this, 3));
		items.add(new ColorSwatch(this, 4));
		// Set 6 is listed before set 5, so the rows are not in numeric order.
		items.add(new ColorSwatch(this, 6));
		items.add(new ColorSwatch(this, 5));
		
		return items;
	}
}
