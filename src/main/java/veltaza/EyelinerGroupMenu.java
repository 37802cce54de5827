/*
 * Screen that lists one group's eyeliner options as buttons, titled with the group's display name.
 */
package veltaza;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;

import app.shop.PurchasableItem;
import app.shop.ShopSlot;

import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class EyelinerGroupMenu extends Screen
{
	private EyelinerGroup group;
	private EyelinerState eyelinerState;
	public EyelinerGroupMenu(App app, GameState s, AppView v, Popup p, EyelinerGroup sg, EyelinerState t)
	{
		super(app, s, v, p, true, sg.getDisplayName());
		group = sg;
		eyelinerState = t;
	}
	@Override
	public ArrayList<Widget> createItems() 
	{
		ArrayList<Widget> items = new ArrayList<Widget>();

		// Replaces the shared items list with this group's options, in slot order, so a chooser
		// opened from any button here works on this group's list.
		eyelinerState.items = new ArrayList<PurchasableItem>();
		ArrayList<ShopSlot> slots = group.getItems();
		for (int i = 0; i < slots.size(); i++)
		{
			PurchasableItem opt = eyelinerState.data.getOrCreate(slots.get(i));
			eyelinerState.items.add(opt);
			items.add(new EyelinerItemButton(this, (EyelinerOption)opt, eyelinerState));
		}
		return items;
	}
	@Override
	public void show()
	{
		// When the screen is already visible, each button refreshes its icon and price, so a
		// purchase made in the chooser shows on return; the cast relies on createItems adding only
		// EyelinerItemButton widgets.
		if (visible)
		{
			for (Widget w : widgets)
			{
				EyelinerItemButton x = (EyelinerItemButton)w;
				x.refresh();
			}
		}
		super.show();
	}
}
