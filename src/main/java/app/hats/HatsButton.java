/*
 * Shop button that opens the top-level hat list for the given character profile.
 */
package app.hats;

import app.overlay.Screen;
import app.shop2.ShopButton;
import physics.Character;
import sound.SoundEffects;

public class HatsButton extends ShopButton
{

	private Character profile;

	public HatsButton(Screen scr, Character profile)
	{
		super(scr, "hats");
		this.profile = profile;
	}

	// === Widget Overrides ===========================================================================================================

	@Override
	public void onTouch(float x, float y)
	{
		app.soundController.playSound(SoundEffects.clickSound);
		// Each touch builds a new HatContext from the saved hat manager and opens the list with
		// the remove option on.
		view.setOverlay(new HatListView(app, state, view, screen, true, null, null, new HatContext(state.hats, profile)));
	}

}
