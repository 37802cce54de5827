/*
 * Screen listing the lipstick choices for one character. createItems builds the tiles in a fixed
 * order: a remove tile only while a lipstick is selected, then one colour tile per available
 * lipstick, then a buy tile only when the screen belongs to a RoomView.
 */
package app.lipstick;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.RoomView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopItem;
import app.state.GameState;

import physics.Character;

public class LipstickShop extends Screen {

	private Character character;

	public LipstickShop(App app, GameState gameState, AppView view, Popup popup, Character character) {
		super(app,gameState,view,popup,true,app.getString(R.string.lanvidex));
		this.character = character;
	}

	@Override
	public ArrayList<Widget> createItems() {
		ArrayList<Widget> items = new ArrayList<>();
		if (state.lipsticks.selected != null) {
			items.add(new UnequipLipstickItem(this, character));
		}
		ArrayList<ShopItem> refs = state.lipsticks.getAvailable();
		int len = refs.size();
		for (int i = 0; i < len; i++) {
			// The available list is typed as ShopItem, so each entry is cast to the lanvidex
			// LipstickItem that the tile needs.
			items.add(new LipstickItem(this, (app.lanvidex.LipstickItem) refs.get(i), character));
		}
		if (view instanceof RoomView) {
			items.add(new LipstickBuyItem(this, character));
		}
		return items;
	}
}
