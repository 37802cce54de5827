/*
 * Lists one group of floaters as FloaterItem tiles, with a title taken from the string named after
 * that group's folder.
 */
package floater;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopItem;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;

public class FloaterScreen extends Screen {
	
	private int type;
	
	public FloaterScreen(App app, GameState gs, OutsideView ov, Popup prev, int type) {
		super(app, gs, ov, prev, true, app.getStringByName(Floater.getFolder(type)));
		this.type = type;
	}
	
	@Override
	public ArrayList<Widget> createItems() {
		ArrayList<Widget> w = new ArrayList<Widget>();
		
		// Each item returned for type is cast to Floater, so the group must hold only Floater
		// items.
		for (ShopItem si : state.floaters.findByGroup(type)) {
			w.add(new FloaterItem(this, (Floater) si));
		}
		
		return w;
	}
	
}
