/*
 * Handles the game list returned for a replay request: on result it sets the view's overlay to a
 * GameScreen built from the listener's screen, its popup and the returned results.
 */
package me.pou.app_prem.game;

import java.util.ArrayList;

import app.game.GameEntry;
import app.game.GameScreen;
import app.game.GamesCallback;

class ChoiceCallback implements GamesCallback {
    final RewardAdListener listener;

    ChoiceCallback(RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(ArrayList<GameEntry> results, int rank, int total, int you) {
        GameOverScreen screen = listener.screen;
        screen.view.setOverlay(new GameScreen(screen.app, screen.state, screen.view, listener.popup, screen.game, results));
    }
}
