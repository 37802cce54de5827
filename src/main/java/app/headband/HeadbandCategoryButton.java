/*
 * Shop button that plays a click and hands the current overlay to an alvazo list screen bound to
 * the same character.
 */
package app.headband;

import app.overlay.Screen;

import app.shop2.ShopButton;

import physics.Character;

import sound.SoundEffects;

public class HeadbandCategoryButton extends ShopButton
{
	private Character person;
	public HeadbandCategoryButton(Screen s,Character p)
	{
		super(s,"alvazo");
		person=p;
	}
	
	@Override
	public void onTouch(float x, float y)
	{
		app.soundController.playSound(SoundEffects.clickSound);
		// Opens the list of owned alvazo for the same character.
		view.setOverlay(new HeadbandListScreen(app,state,view,screen,person));
	}

}
