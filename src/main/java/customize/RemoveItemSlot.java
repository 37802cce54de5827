package customize;

import app.overlay.Screen;

import ui.ActionButton;

import physics.Character;

import sound.SoundEffects;
import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class RemoveItemSlot extends ActionButton {
	private Character pou;

	public RemoveItemSlot(Screen screen, Character pou) {
		super(screen, 215, 215);
		label.setText(App.getStringRes(R.string.remove));
		this.pou = pou;
	}
	
	/**
	 * Clears both the saved choice and the worn item, marks the look changed, then closes the menu.
	 */
	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		state.necklaces.selected = null;
		state.flagE = true;
		state.flagD = true;
		pou.setNecklace(null);
		view.clearOverlay();
	}
}
