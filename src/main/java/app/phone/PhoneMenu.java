/*
 * Builds the phone screen, titled with the phone string resource, as a list of PhoneMenuItem
 * entries whose ids decide what each one opens.
 */
package app.phone;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideView;

public class PhoneMenu extends Screen {
	public PhoneMenu(App app, GameState state, OutsideView view, Popup parent) {
		super(app, state, view, parent, true, app.getString(R.string.phone));
	}

	@Override
	protected ArrayList<Widget> createItems() {
		// The order is fixed: 1, 9, then 2–4 only when App.firstLaunch is false, then 5, 7, 8, and
		// 6 only when App.soundEnabled is false. A first launch with sound enabled shows five
		// items, and a later launch with sound disabled shows all nine.
		ArrayList<Widget> items = new ArrayList<Widget>();
		items.add(new PhoneMenuItem(this, 1));
		items.add(new PhoneMenuItem(this, 9));
		if(!App.firstLaunch) {
			items.add(new PhoneMenuItem(this, 2));
			items.add(new PhoneMenuItem(this, 3));
			items.add(new PhoneMenuItem(this, 4));
		}
		items.add(new PhoneMenuItem(this, 5));
		items.add(new PhoneMenuItem(this, 7));
		items.add(new PhoneMenuItem(this, 8));
		if(!App.soundEnabled) {
			items.add(new PhoneMenuItem(this, 6));
		}
		return items;
	}
}
