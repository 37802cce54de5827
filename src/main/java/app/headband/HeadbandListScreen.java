/*
 * Builds the alvazo picker from state.headbands. It offers a remove button, one slot per owned
 * headband and, in the room only, a shop entry, all bound to one character.
 */
package app.headband;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.RoomView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;

import app.shop.PurchasableItem;

import app.state.GameState;

import alvazo.HeadbandEntry;

import physics.Character;

public class HeadbandListScreen extends Screen
{
	private Character person;
	
	/**
	 * Costruttore
	 */
	public HeadbandListScreen(App sp, GameState sb,AppView v, Popup p, Character pe)
	{
		super(sp,sb,v,p,true,sp.getString(R.string.alvazo));
		person=pe;
	}
	
	/**
	 * Costruisc gli elementi
	 */
	@Override
	public ArrayList<Widget> createItems()
	{
		ArrayList<Widget> sh= new ArrayList<Widget>();
		
		// The remove button is listed only while a headband is selected, so it always comes first
		// when present.
		if(state.headbands.selected!=null)sh.add(new NoHeadbandButton(this,person));
		
		
		ArrayList<PurchasableItem> inventory=state.headbands.getOwnedItems();
		
		for(int r=0;r<inventory.size();r++)
		{
				// The cast throws ClassCastException if any owned item is not a HeadbandEntry.
				sh.add(new HeadbandSlot(this,(HeadbandEntry)inventory.get(r),person));
		}
		// The shop entry is added only when the host view is a RoomView.
		if(view instanceof RoomView)sh.add(new HeadbandShopButton(this,person));

		return sh;
	}
}
