/*
 * The "pet" shop button that opens PetScreen.
 */
package pets;

import app.overlay.Screen;
import app.shop2.ShopButton;
import preview.PanelView;
import sound.SoundEffects;

import me.pou.app_prem.outside.OutsideView;

public class PetButton2 extends ShopButton
{
	private PanelView state22;

	public PetButton2(Screen a_screen, PanelView a_state22)
	{
		super(a_screen, "pet");
		this.state22 = a_state22;
	}

	@Override
	public void onTouch(float localX, float localY)
	{
		this.app.soundController.playSound(SoundEffects.clickSound);

		// On the outside view, the view's state is set to (2, 0) before the overlay opens. Other
		// views skip this.
		if (super.view instanceof OutsideView)
			((OutsideView)super.view).setState(2, 0);

		super.view.setOverlay(new PetScreen(super.app, super.state, super.view,
				super.screen, this.state22));
	}
}
