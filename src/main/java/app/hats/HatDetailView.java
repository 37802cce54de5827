/*
 * Detail dialog for one hat that shows it on the character through onAction and equips it after a
 * purchase.
 */
package app.hats;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class HatDetailView extends ItemDialog
{

	private HatContext context;

	public HatDetailView(App app, GameState state, AppView view, Popup prev, HatItem hatItem, HatContext hatContext)
	{
		super(app, state, view, prev, hatContext.items, hatItem, false);
		context = hatContext;
	}

	// === ItemDialog Overrides ===========================================================================================================

	public void dismiss()
	{
		// Puts the equipped hat back on the game so that a hat shown through onAction does not
		// stay on after the dialog closes.
		context.game.setHat(context.manager.equipped);
		super.dismiss();
	}

	protected String getTitle()
	{
		return ((HatItem)item).getHat().getDisplayName();
	}

	protected int getTitleOffset()
	{
		return 300;
	}

	protected void afterPurchase(boolean valid)
	{
		// Equips the item only when the adult block is off and it is not already equipped; the two
		// state flags are set only on such a change.
		if (!adultBlocked && context.manager.equipped != item)
		{
			context.manager.equipped = (HatItem)item;
			state.flagE = true;
			state.flagD = true;
		}

		if (!valid)
		{
			context.game.celebrate();
		}

		super.afterPurchase(valid);
	}

	protected boolean isAdultRequired()
	{
		return state.size < 1;
	}

	protected void onAction()
	{
		context.game.setHat((HatItem)item);
	}

}
