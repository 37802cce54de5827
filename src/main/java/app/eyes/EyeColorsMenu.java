/*
 * Screen listing every catalog slot as an EyeColorCard, fetching or creating each option through
 * the manager.
 */
package app.eyes;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopSlot;
import app.state.GameState;

public class EyeColorsMenu extends Screen {

	private EyeColorState state;

	public EyeColorsMenu(App app, GameState gameState, AppView view, Popup popup, EyeColorState state) {
		super(app, gameState, view, popup, true, app.getString(R.string.eye_colors));
		this.state = state;
	}

	@Override
	public ArrayList<Widget> createItems() {
		ArrayList<Widget> result = new ArrayList<>();
		// The option list is rebuilt here and kept in the shared state, where selectors read it in
		// the same order as the cards.
		state.items = new ArrayList<>();
		for (ShopSlot i : state.manager.app.getItemList()) {
			EyeColorOption opt = (EyeColorOption) state.manager.getOrCreate(i);
			state.items.add(opt);
			result.add(new EyeColorCard(this, opt, state));
		}
		return result;
	}

	@Override
	public void show() {
		// When already visible, each card refreshes its labels so ownership and prices reflect
		// purchases; createItems adds only cards, which the cast relies on.
		if (visible) {
			for (Widget widget : widgets) {
				((EyeColorCard) widget).refreshLabels();
			}
		}
		super.show();
	}
}
