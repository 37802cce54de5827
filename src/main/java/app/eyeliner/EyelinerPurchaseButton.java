package app.eyeliner;

import veltaza.EyelinerMenu;
import veltaza.EyelinerState;

import app.overlay.Screen;

import physics.Character;

import ui.ActionButton;

import sound.SoundEffects;

public class EyelinerPurchaseButton extends ActionButton {
	
	private Character c;
	public EyelinerPurchaseButton(Screen screen, Character character) {
		super(screen, 215, 170);
		c=character;
	}
	
	@Override
	public void onTouch(float x, float y) { 
		app.soundController.playSound(SoundEffects.clickSound);
		// Opens the eyeliner menu over this view, with a new EyelinerState built from the eyeliners
		// and this character's limbs.
		view.setOverlay(new EyelinerMenu(app,state,view,screen,false,new EyelinerState(state.eyeliners,c.limbs,true,c)));
	}

}
