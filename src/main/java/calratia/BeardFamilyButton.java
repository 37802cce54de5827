/*
 * A 440 by 110 button showing a family's name and style-2 preview. Touching it plays a click and
 * opens a BeardScreen for that family, passing on the character that pickers apply beards to.
 */
package calratia;

import app.overlay.Screen;
import app.overlay.TextImageItem;
import physics.Character;
import sound.SoundEffects;

public class BeardFamilyButton extends TextImageItem {
	
	private BeardFamily family;
	private Character pou;

	public BeardFamilyButton(Screen screen, BeardFamily family, Character pou) {
		super(screen, 440, 110, family.getName(), family.getBitmap(), true);
		
		this.family = family;
		this.pou = pou;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new BeardScreen(app, state, view, screen, family, pou));
	}
}
