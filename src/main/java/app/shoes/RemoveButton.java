package app.shoes;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.util2.AppUtils;
import sound.SoundEffects;

/**
 * A button on the shoe list screen that unselects the currently selected shoes.
 * The shoes are only unselected, not removed from the inventory.
 */
public class RemoveButton extends ImageLabelItem {

	private ShoeSaveState state2;

	public RemoveButton(Screen screen, ShoeSaveState state2) {
		super(screen, AppUtils.loadAssetBitmap("icons/remove.png"), "");
		this.state2 = state2;
	}

	@Override
	public void onTouch(float x, float y) {
		
		/*
		 * When clicked, unselect the currently selected shoes.
		 */
		
		app.soundController.playSound(SoundEffects.clickSound);
		
		ShoeSaveState ss2 = state2;
		// Clearing the selection and passing null to setShoes keeps the saved choice and the
		// character's worn shoes in step. The item itself stays in the inventory.
		ss2.inventory.selected = null;
		ss2.game.setShoes(null);
		view.clearOverlay();
	}
}
