/*
 * List entry that unequips the current hat.
 */
package app.hats;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import sound.SoundEffects;
import app.util2.AppUtils;
import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class RemoveHatButton extends ImageLabelItem
{

	private HatContext context;

	public RemoveHatButton(Screen scr, HatContext context)
	{
		super(scr, AppUtils.loadAssetBitmap("icons/remove.png"), App.getStringRes(R.string.remove));
		this.context = context;
	}

	// === Widget Overrides ===========================================================================================================

	public void onTouch(float x, float y)
	{
		app.soundController.playSound(SoundEffects.clickSound);
		// Clears the hat both in the manager, whose equipped value is what toJson saves, and on
		// context.game. clearOverlay then closes the overlay instead of going back to the list.
		context.manager.equipped = null;
		context.game.setHat(null);
		view.clearOverlay();
	}

}
