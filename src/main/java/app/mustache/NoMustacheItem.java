/*
 * A tile labelled with the remove string that, on touch, clears the saved mustache and the
 * player's mustache together and closes the overlay.
 */
package app.mustache;

import app.overlay.Screen;

import ui.ActionButton;

import physics.Character;

import sound.SoundEffects;
import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class NoMustacheItem extends ActionButton {
	private Character player;
	
	public NoMustacheItem(Screen screen, Character player) {
		super(screen, 215, 170);
		label.setText(App.getStringRes(R.string.remove));
		this.player = player;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		state.mustaches.current = null;
		player.setMustache(null);
		view.clearOverlay();
	}
}
