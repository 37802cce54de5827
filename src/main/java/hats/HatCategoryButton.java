/*
 * Hats shop button holding the character that hats will be put on; a touch plays the click sound
 * and opens the hat list for that character.
 */
package hats;

import app.overlay.Screen;
import app.shop2.ShopButton;
import physics.Character;
import sound.SoundEffects;

public class HatCategoryButton extends ShopButton {

    private Character character;

    public HatCategoryButton(Screen screen, Character character) {
        super(screen, "hats");
        this.character = character;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new HatListView(app, state, view, screen, character));
    }
}
