/*
 * Session item listener: on any item it calls loadGames with the screen's game and 1, passing a
 * ChoiceCallback that opens the resulting GameScreen overlay.
 */
package me.pou.app_prem.game;

import app.data2.ItemEntry;
import data.ItemListener;
import app.overlay.Popup;

class RewardAdListener implements ItemListener {
    final GameOverScreen screen;
    final Popup popup;

    RewardAdListener(GameOverScreen screen, Popup popup) {
        this.screen = screen;
        this.popup = popup;
    }

    @Override
    public void onItem(ItemEntry item) {
        screen.app.session.loadGames(screen.game, 1, new ChoiceCallback(this));
    }
}
