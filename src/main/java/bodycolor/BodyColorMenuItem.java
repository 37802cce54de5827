/*
 * Shop menu entry under the body_colors key that plays the click sound on touch and opens
 * BodyColorListScreen, passing the character along so later screens can preview colors on it.
 */
package bodycolor;

import app.overlay.Screen;
import app.shop2.ShopButton;
import physics.Character;
import sound.SoundEffects;

public class BodyColorMenuItem extends ShopButton {
    private Character menu;


    public BodyColorMenuItem(Screen scr, Character m) {
        super(scr, "body_colors");
        menu = m;
    }


    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new BodyColorListScreen(app, state, view, screen, menu));
    }
}
