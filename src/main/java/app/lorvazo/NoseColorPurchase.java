/*
 * Purchase dialog for one nose color, built over the pet selection's item list. Using the option
 * sets it as the pet's nose. Buying it makes it the manager's selected option and sets flagD when
 * the selection changes. Closing the dialog reapplies whichever option is selected.
 */
package app.lorvazo;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.state.GameState;
import pets.PetSelection;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class NoseColorPurchase extends ItemDialog{

	private PetSelection petState;

	public NoseColorPurchase(App app, GameState state, AppView view, Popup parent,
							 NoseColorOption toyOption, PetSelection petState){
		super(app, state, view, parent, petState.items, toyOption, false);
		this.petState = petState;
	}

	@Override
	public void dismiss(){
		PetSelection p = petState;
		// The nose is set from the manager's selection on every close, so it reflects any
		// selection change made in afterPurchase.
		p.state.setNose(p.pet.getWalkModule().selected);
		super.dismiss();
	}

	@Override
	protected String getTitle(){
		return ((NoseColor)item.gameState).getColorName();
	}

	@Override
	protected void afterPurchase(boolean gotUpgrades){
		// Select the bought color if it is not selected yet.
		LorvaZoSaver itemManager = petState.pet.getWalkModule();
		NoseColorOption option = itemManager.selected;
		// This is a reference comparison; buying the option that is already selected leaves flagD
		// untouched.
		if (option != item){
			itemManager.selected = (NoseColorOption)item;
			state.flagD = true;
		}

		// Notify the listener when the selection changed.
		if (petState.hasGame())
			petState.game.celebrate();
		super.afterPurchase(gotUpgrades);
	}

	@Override
	protected void onAction(){
		petState.state.setNose((NoseColorOption)item);
	}
	
}
