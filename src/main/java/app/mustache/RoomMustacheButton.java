/*
 * An unlabelled tile of the same 215 by 170 size as the mustache tiles; on touch it plays the
 * click sound and opens the outfit shop dialog for the player, parented to this tile's screen.
 */
package app.mustache;

import app.overlay.Screen;

import ui.ActionButton;

import physics.Character;

import sound.SoundEffects;

import wardrobe.OutfitShopDialog;

public class RoomMustacheButton extends ActionButton {
	private Character player;
	
	public RoomMustacheButton(Screen screen, Character player) {
		super(screen, 215, 170);
		this.player = player;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new OutfitShopDialog(app, state, view, screen, false, player));
	}
}
