/*
 * Category tile drawn from lamps/c<category>.png. A tap plays a click and opens the
 * LampCategoryScreen for that category number.
 */
package app.lamp;

import app.overlay.BitmapItem;
import app.overlay.Screen;

import app.util2.AppUtils;

import sound.SoundEffects;

public class LampCategoryButton extends BitmapItem
{
	private int category;
	public LampCategoryButton(Screen s,int c)
	{
		super(s,440,110,AppUtils.loadAssetBitmap("lamps/c"+c+".png"),false);
		category=c;
	}
	
	@Override
	public void update(double d)
	{

	}
	
	@Override
	public void onTouch(float x, float y)
	{
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new LampCategoryScreen(app,state,view,screen,category));
	}

}
