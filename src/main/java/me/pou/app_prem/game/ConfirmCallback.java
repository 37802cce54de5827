/*
 * Runs when the session's friends fetch completes and replaces the view's overlay with a
 * ScoresScreen built from the listener's game-over screen, popup and game.
 */
package me.pou.app_prem.game;

import app.leaderboard.ScoresScreen;
import callback.Callback;

class ConfirmCallback implements Callback {
    final InterstitialListener listener;

    ConfirmCallback(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        GameOverScreen screen = listener.screen;
        screen.view.setOverlay(new ScoresScreen(screen.app, screen.state, screen.view, listener.popup, screen.game));
    }
}
