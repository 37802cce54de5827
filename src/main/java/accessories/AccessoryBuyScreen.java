/*
 * A purchase dialog for one pair of glasses. It previews the glasses on the wearer when acted on,
 * and records them in the manager after a purchase. When closed, it puts the manager's stored
 * glasses back on.
 */
package accessories;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class AccessoryBuyScreen extends ItemDialog
{
	private AccessoryState state16;

	public AccessoryBuyScreen(App a_app, GameState a_state, AppView a_view,
			Popup a_parent, EyeglassesItemView a_pet, AccessoryState s)
	{
		super(a_app, a_state, a_view, a_parent, s.items, a_pet, false);
		this.state16 = s;
	}

	@Override
	public void dismiss()
	{
		// Undoes any preview from onAction. The glasses are reset to whatever the manager stores,
		// which is this item only if afterPurchase recorded it.
		this.state16.item.setEyeglasses(this.state16.accessories.glasses);
		super.dismiss();
	}

	@Override
	protected String getTitle()
	{
		return ((EyeglassesItemView)this.item).getGlasses().getDisplayName();
	}

	@Override
	protected void afterPurchase(boolean tryBuy)
	{
		// A reference comparison. flagD is raised only when the stored glasses actually change,
		// and flagE only if the state is also equipped.
		if (this.state16.accessories.glasses
				!= this.item)
		{
			this.state16.accessories.glasses = (EyeglassesItemView)this.item;
			this.state.flagD = true;

			if (this.state16.equipped)
				this.state.flagE = true;
		}

		// The wearer celebrates only a new purchase.
		if (!tryBuy && this.state16.hasGame())
			this.state16.game.celebrate();

		super.afterPurchase(tryBuy);
	}

	@Override
	protected void onAction()
	{
		// Puts the viewed glasses on the wearer without storing them; dismiss reverts this.
		this.state16.item.setEyeglasses((EyeglassesItemView)this.item);
	}
}
