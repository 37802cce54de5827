/*
 * Builds the eyeliner screen's widgets in a fixed order. A remove button comes first, but only
 * while an eyeliner is selected. Next comes one EyelinerItem tile for each owned eyeliner, in the
 * owned-list order. A purchase button comes last, but only in a room. The one character is passed
 * to every widget, so they all change the same limbs.
 */
package app.eyeliner;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.RoomView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;

import app.shop.PurchasableItem;

import app.state.GameState;

import veltaza.EyelinerOption;
import veltaza.EyelinerState;
import veltaza.RemoveEyelinerButton;

import physics.Character;

public class EyelinerShopView extends Screen {
	private Character c;

	public EyelinerShopView(App app, GameState state, AppView view, Popup parent, Character character) {
		super(app, state, view, parent, true, app.getString(R.string.veltaza));
		c=character;
	}

	@Override
	public ArrayList<Widget> createItems() {
		ArrayList<Widget> widgets=new ArrayList<Widget>();
	    if (state.eyeliners.selected!=null) widgets.add(new RemoveEyelinerButton(this,new EyelinerState(state.eyeliners,c.limbs,true,c)));
		// Every eyeliners item is cast to EyelinerOption, so any other item type throws
		// ClassCastException.
		for (PurchasableItem item:state.eyeliners.getOwnedItems()) widgets.add(new EyelinerItem(this,(EyelinerOption)item,c));
		// When the host view is not a RoomView, no purchase button is added.
		if (view instanceof RoomView) widgets.add(new EyelinerPurchaseButton(this,c));
		return widgets;
	}

}
