/*
 * Shop button labelled "outfits" that plays the click sound and opens the top-level OutfitsScreen,
 * with the remove option on and no category or item list, and passes the character on.
 */
package app.costume;

import app.overlay.Screen;
import app.shop2.ShopButton;
import physics.Character;
import sound.SoundEffects;

public class OutfitsButton extends ShopButton {

    private Character game;

    public OutfitsButton(Screen screen, Character game) {
        super(screen, "outfits");
        this.game = game;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new OutfitsScreen(app, state, view, screen,
                true, null, null, game));
    }
}
