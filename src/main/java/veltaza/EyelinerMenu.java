/*
 * Top-level veltaza screen: it can offer a remove button, then adds one EyelinerGroupButton per
 * catalog subcategory, all sharing one EyelinerState.
 */
package veltaza;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;

import app.shop.ItemCategory;

import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class EyelinerMenu extends Screen
{
	private EyelinerState eyelinerState;
	private boolean showRemove;
	public EyelinerMenu(App a, GameState s, AppView v, Popup p, boolean rem, EyelinerState e)
	{
		super(a, s, v, p, true, a.getString(R.string.veltaza));
		showRemove = rem;
		eyelinerState = e;
	}

	@Override
	public ArrayList<Widget> createItems() 
	{
		ArrayList<Widget> items = new ArrayList<Widget>();

		// The remove button appears only when the caller asked for it and an eyeliner is currently
		// selected.
		if (showRemove && eyelinerState.data.selected != null) items.add(new RemoveEyelinerButton(this, eyelinerState));
		
		ArrayList<ItemCategory> subCats = eyelinerState.data.app.getSubCategories();
		
		for (int i = 0; i < subCats.size(); i++)
		{
			// The cast assumes every subcategory is an EyelinerGroup, which is what
			// EyelinerCategory supplies.
			items.add(new EyelinerGroupButton(this, (EyelinerGroup)subCats.get(i), eyelinerState));
		}
		
		return items;
	}
}
