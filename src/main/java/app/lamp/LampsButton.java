/*
 * Room menu button: on a RoomView it first switches to section 5, and on any view it then opens
 * the lamp list.
 */
package app.lamp;

import me.pou.app_prem.room.RoomView;

import app.overlay.Screen;

import app.shop2.ShopButton;

import sound.SoundEffects;

public class LampsButton extends ShopButton
{
	public LampsButton(Screen s)
	{
		super(s,"lamps");
	}
	
	@Override
	public void onTouch(float x, float y)
	{
		app.soundController.playSound(SoundEffects.clickSound);
		if(view instanceof RoomView)
		{
			RoomView r=(RoomView)view;
			r.changeSection(5);
		}
		view.setOverlay(new LampListScreen(app,state,view,screen));
	}

}
