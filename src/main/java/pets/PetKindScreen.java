/*
 * Lets the player choose a pet kind. It builds one PetButton per catalog kind, then lays out their
 * preview panels on a background thread.
 */
package pets;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopSlot;
import app.state.GameState;
import preview.PanelView;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class PetKindScreen extends Screen
{
	/**
	 * Shadows Screen's state field, so the GameState has to be read through super.state.
	 */
	private PanelView state;

	public PetKindScreen(App a_app, GameState a_state, AppView a_view,
			Popup a_parent, PanelView state)
	{
		super(a_app, a_state, a_view, a_parent, true, a_app.getString(R.string.select_kind));
		this.state = state;
	}

	@Override
	public ArrayList<Widget> createItems()
	{
		final ArrayList<Widget> widgets = new ArrayList<>();

		// Gets or creates a pet for each kind, so every kind has a PetInstance once the screen is
		// built.
		for (ShopSlot kind: super.state.pets.app.getItemList())
			widgets.add(new PetButton(this, (PetInstance)super.state.pets.getOrCreate(kind),
					this.state));

		// Every widget is a PetButton, so the cast holds. The panels appear once each layoutPanel
		// finishes.
		new Thread()
		{
			@Override
			public void run()
			{
				for (Widget w: widgets)
					((PetButton)w).layoutPanel();
			}
		}.start();

		return widgets;
	}
}
