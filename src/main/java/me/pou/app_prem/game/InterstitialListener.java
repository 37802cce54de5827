/*
 * Session item listener: on any item it asks the session to fetch friends and passes a
 * ConfirmCallback, which then opens the scores overlay.
 */
package me.pou.app_prem.game;

import app.data2.ItemEntry;
import data.ItemListener;
import app.overlay.Popup;

class InterstitialListener implements ItemListener {
    final GameOverScreen screen;
    final Popup popup;

    InterstitialListener(GameOverScreen screen, Popup popup) {
        this.screen = screen;
        this.popup = popup;
    }

    @Override
    public void onItem(ItemEntry item) {
        screen.app.session.fetchFriends(new ConfirmCallback(this));
    }
}
