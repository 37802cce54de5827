/*
 * A shop button under the "mustaches" key that, when touched, plays the click sound and opens the
 * mustache menu for the player it was built with, parented to this button's screen.
 */
package app.mustache;

import app.overlay.Screen;
import app.shop2.ShopButton;

import physics.Character;

import sound.SoundEffects;

public class MustacheCategoryButton extends ShopButton {
	private Character player;
	
	public MustacheCategoryButton(Screen screen, Character player) {
		super(screen, "mustaches");
		this.player = player;
	}
	
	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new MustacheMenu(app, state, view, screen, player));
	}
}
