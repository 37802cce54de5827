/*
 * Shop screen for a lamp that previews it in the room while its description is built. On dismiss
 * it puts the room back on the current lamp. Both casts require the view to be a RoomView.
 */
package app.lamp;

import me.pou.app_prem.AppView;
import me.pou.app_prem.room.RoomView;

import app.overlay.Popup;

import app.shop.ShopItem;
import app.shop.ShopScreen;

import app.state.GameState;

import me.pou.app_prem.App;

public class LampEditScreen extends ShopScreen
{
	public LampEditScreen(App sp, GameState sb, AppView v, Popup p, LampItem l)
	{
		super(sp,sb,v,p,l,false);
	}
	
	@Override
	public void dismiss()
	{
		((RoomView)view).setLamp(state.lamps.current);
		super.dismiss();
	}
	
	@Override
	protected String getDescription(ShopItem s)
	{
		LampItem lamp=(LampItem)s;
		((RoomView)view).setLamp(lamp);
		return lamp.getLabel(app);
	}
	 
	@Override
	protected void finishPurchase(ShopItem lamp,boolean animQueued)
	{
		// A purchase makes this lamp current, so the restore in dismiss keeps the bought lamp
		// shown. The character celebrates only in a RoomView.
		if(state.lamps.current!=lamp) state.lamps.current=(LampItem)lamp;
		if (view instanceof RoomView)
		{
			RoomView rv=((RoomView)view);
			rv.character.celebrate();
		}
		
		super.finishPurchase(lamp,animQueued);
	}
}
