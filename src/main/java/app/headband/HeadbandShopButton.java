package app.headband;

import app.overlay.Screen;

import alvazo.HeadbandContext;
import alvazo.HeadbandSetListScreen;

import ui.ActionButton;

import physics.Character;

import sound.SoundEffects;

public class HeadbandShopButton extends ActionButton
{
	private Character person;
	public HeadbandShopButton(Screen s,Character p)
	{
		super(s,215,170);
		person=p;
	}
	
	@Override
	public void onTouch(float x, float y)
	{
		app.soundController.playSound(SoundEffects.clickSound);
		// Opens the headband set list with a context bound to state.headbands and this character.
		view.setOverlay(new HeadbandSetListScreen(app,state,view,screen,false,null,null,new HeadbandContext(state.headbands,person)));
	}

}
