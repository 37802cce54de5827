/*
 * The list entry that takes the glasses off.
 */
package accessories;

import app.overlay.Screen;
import app.shop2.ShopRemoveButton;
import sound.SoundEffects;

public class RemoveAccessoryButton extends ShopRemoveButton
{
	private AccessoryState state19;

	public RemoveAccessoryButton(Screen a_screen, AccessoryState a_state)
	{
		super(a_screen, 110);
		this.state19 = a_state;
	}

	@Override
	public void onTouch(float localX, float localY)
	{
		this.app.soundController.playSound(SoundEffects.clickSound);
		// Clears both the stored glasses and the worn ones, so a later dismiss of a buy screen has
		// nothing to restore. It then closes the overlay.
		this.state19.accessories.glasses = null;
		this.state19.item.setEyeglasses(null);
		this.view.clearOverlay();
	}
}
