/*
 * The pet screen's eyeglasses shop button.
 */
package accessories;

import app.overlay.Screen;
import app.shop2.ShopButton;
import sound.SoundEffects;

public class EyeglassesButton2 extends ShopButton
{
	private AccessoryState state17;

	public EyeglassesButton2(Screen a_screen, AccessoryState a_state)
	{
		super(a_screen, "eyeglasses");
		this.state17 = a_state;
	}

	@Override
	public void onTouch(float localX, float localY)
	{
		this.app.soundController.playSound(SoundEffects.clickSound);
		// Opens the top-level list with removal allowed. Both the kind and the item list are null,
		// so the catalog's sub-categories are shown.
		this.view.setOverlay(new AccessoryListScreen(this.app, this.state, this.view, this.screen,
				true, null, null, this.state17));
	}
}
