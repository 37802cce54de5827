/*
 * A 143×143 "remove" button that clears the selected shoes in the game state and on the character,
 * then closes the overlay. ShoesScreen adds it only while some shoes are selected.
 */
package app.shoes2;

import app.overlay.Screen;

import ui.ActionButton;

import physics.Character;

import sound.SoundEffects;
import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class NoShoeItem extends ActionButton 
{
	private Character shoe;

	public NoShoeItem(Screen screen, Character shoe) 
	{
		super(screen, 143, 143);
		label.setText(App.getStringRes(R.string.remove));
		
		this.shoe = shoe;
	}

	@Override
	public void onTouch(float x, float y) 
	{
		app.soundController.playSound(SoundEffects.clickSound);
		state.shoes.selected = null;
		shoe.setShoes(null);
		view.clearOverlay();
	}
}
