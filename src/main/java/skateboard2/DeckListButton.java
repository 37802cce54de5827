/*
 * Shop button under the skateboard_deck key that plays the click sound and opens the top-level
 * DeckListScreen. It passes null for both the category and the category list, and bundles the deck
 * collection, the outside spinner and the character into a new DeckScreenContext for the screens
 * that follow.
 */
package skateboard2;

import app.overlay.Screen;
import app.shop2.ShopButton;
import me.pou.app_prem.outside.OutsideSpinner;
import physics.Character;
import sound.SoundEffects;

public class DeckListButton extends ShopButton {
    private OutsideSpinner outside;
    private Character character;


    public DeckListButton(Screen screen, OutsideSpinner os, Character ch) {
        super(screen, "skateboard_deck");
        outside = os;
        character = ch;
    }


    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new DeckListScreen(app, state, view, screen, null, null,
                new DeckScreenContext(state.decks, outside, character)));
    }
}
