package eyes;

import app.eyes.EyeColorState;
import app.eyes.EyeColorsMenu;
import app.overlay.Screen;
import ui.ActionButton;
import physics.Character;
import sound.SoundEffects;

/**
 * Opens the eye colour menu. It is only added by EyeColorsScreen when the view is a RoomView.
 */
public class EyeColorsButton extends ActionButton {
	
	private Character pou;
	
    public EyeColorsButton(Screen screen, Character pou) {
        super(screen, 215, 170);
        this.pou = pou;
    }
    
    @Override
	public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        // The menu gets fresh state on each touch, built on the same eye colour data and limbs that
        // the eye items change.
        view.setOverlay(new EyeColorsMenu(app, state, view, screen, new EyeColorState(state.eyeColors, pou.limbs, true, pou)));
    }
}
