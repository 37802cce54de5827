/*
 * A join-game text button whose touch plays a click and replaces the current overlay with a
 * SearchingScreen. That screen gets the same game config, which every device button it creates
 * reuses.
 */
package app.multiplayer2;

import me.pou.app_prem.R;

import app.character.BaseCharacter;
import app.overlay.Screen;
import app.overlay.TextButton;

import sound.SoundEffects;

public class JoinGameButton extends TextButton {
    private BaseCharacter gameConfig;

    public JoinGameButton(Screen screen, BaseCharacter gameConfig) {
        super(screen, 440, 100, screen.app.getString(R.string.join_game), true);
        this.gameConfig = gameConfig;
    }

    @Override
    public void onTouch(float worldX, float worldY) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new SearchingScreen(app, state, view, screen, gameConfig));
    }
}
