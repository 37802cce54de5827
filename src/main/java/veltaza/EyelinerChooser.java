/*
 * Purchase dialog for one eyeliner option: onAction previews the option on the character, a
 * purchase makes it the selected option and sets state flags, and dismissing puts the selected
 * eyeliner back on the character.
 */
package veltaza;

import app.overlay.Popup;

import app.shop.ItemDialog;

import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class EyelinerChooser extends ItemDialog
{
	private EyelinerState t;
	public EyelinerChooser(App app, GameState s, AppView v, Popup p, EyelinerOption sh, EyelinerState st)
	{
		super(app, s, v, p, st.items, sh, false);
		t = st;
	}
	
	@Override
	public void dismiss()
	{
		//This sets the eyeliner but doesn't save it.
		t.item.setEyeliner(t.data.selected);
		super.dismiss();
	}
	
	@Override
	protected String getTitle()
	{
		return ((EyelinerOption)item).getItem().getColorName();
	}
	
	@Override
	protected void afterPurchase(boolean dismiss)
	{
		// Only a change of selection sets flagD, and flagE is set only when the state is equipped;
		// buying the current selection again changes no flags.
		if (t.data.selected != item)
		{
			t.data.selected = (EyelinerOption)item;
			state.flagD = true;
			if (t.equipped) state.flagE = true;
		}
		// A new purchase makes the character celebrate, when there is one.
		if (!dismiss && t.hasGame()) t.game.celebrate();
		super.afterPurchase(dismiss);
	}
	
	@Override
	protected void onAction()
	{
		// Previews without touching data.selected, so dismiss reverts the preview unless a
		// purchase changed the selection.
		t.item.setEyeliner((EyelinerOption)item);
	}
	
}
