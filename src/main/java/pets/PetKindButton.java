/*
 * The button that opens the pet-kind picker.
 */
package pets;

import app.overlay.Screen;
import app.shop2.ShopButton;
import preview.PanelView;
import sound.SoundEffects;

public class PetKindButton extends ShopButton
{
	private PanelView state21;

	public PetKindButton(Screen a_screen, PanelView a_state21)
	{
		super(a_screen, "pet_kinds");
		this.state21 = a_state21;
	}

	@Override
	public void onTouch(float localX, float localY)
	{
		this.app.soundController.playSound(SoundEffects.clickSound);
		// The picker uses this screen as its parent and shares the same preview panel.
		this.view.setOverlay(new PetKindScreen(this.app, this.state, this.view,
				this.screen, this.state21));
	}
}
