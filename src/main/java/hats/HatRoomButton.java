/*
 * Extra 215 by 170 tile on the room's hat list. A touch plays the click sound and opens the
 * imported app.hats list screen, not the same-named screen in this package, because a single-type
 * import takes precedence over the package's own class.
 */
package hats;

import app.hats.HatContext;
import app.hats.HatListView;
import app.overlay.Screen;
import physics.Character;
import ui.ActionButton;
import sound.SoundEffects;

public class HatRoomButton extends ActionButton {

    private Character character;

    public HatRoomButton(Screen screen, Character character) {
        super(screen, 215, 170);
        this.character = character;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        // The shop context is built from the current hats state and this character.
        view.setOverlay(new HatListView(app, state, view, screen, false, null, null, new HatContext(state.hats, character)));
    }
}
