/*
 * Wig screen for a character: it adds a remove button when a wig is selected, a WigItem for each
 * owned wig in owned-list order, and a RoomWigButton only when shown over a RoomView.
 */
package wigs;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;

import app.shop.PurchasableItem;

import app.state.GameState;

import app.wig.RemoveWigButton;
import app.wig.WigContext;
import app.wig.WigItemRef;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.RoomView;

import physics.Character;

import java.util.ArrayList;

public class WigsMenu extends Screen
{
	private Character profile;
	public WigsMenu(App a, GameState s, AppView v, Popup p, Character player)
	{
		super(a, s, v, p, true, a.getString(R.string.wigs));
		profile = player;
	}

	@Override
	public ArrayList<Widget> createItems() 
	{
		ArrayList<Widget> items = new ArrayList<Widget>();
		
		// The single-type import makes this the app.wig remove button, which takes a WigContext,
		// and it shadows the RemoveWigButton in this package.
		if (state.wigs.selected != null) items.add(new RemoveWigButton(this, new WigContext(state.wigs, profile)));
		
		ArrayList<PurchasableItem> ws = state.wigs.getOwnedItems();
		
		for (int i = 0; i < ws.size(); i++) items.add(new WigItem(this, (WigItemRef)ws.get(i), profile));
		
		// Only room views get the extra button that opens WigListScreen.
		if (view instanceof RoomView) items.add(new RoomWigButton(this, profile));
		
		return items;
	}
}
