/*
 * Tab button for one leaderboard period. A touch plays a click, asks app.session for that period's
 * scores for the game store's id, and opens an EntryListScreen with the results.
 */
package app.leaderboard;

import java.util.ArrayList;

import app.data.ThumbnailCallback;
import app.data.ThumbnailRenderer;
import app.overlay.Screen;
import app.overlay.TextButton;
import game.GameSave;
import sound.SoundEffects;

public class PeriodTab extends TextButton {

    private GameSave scoreStore;
    private String period;
    private String titleKey;

    public PeriodTab(Screen screen, GameSave scoreStore, String period, String titleKey) {
        super(screen, 440, 100, screen.app.getStringByName(titleKey), true);
        this.scoreStore = scoreStore;
        this.period = period;
        this.titleKey = titleKey;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        app.session.loadScores(scoreStore.getId(), period, new ThumbnailCallback() {
            @Override
            public void onLoaded(ArrayList<ThumbnailRenderer> thumbnails, int rank) {
                // The current screen is passed as the new screen's popup, and the same titleKey
                // titles both the tab and the list.
                view.setOverlay(new EntryListScreen(app, state, view, screen, titleKey, thumbnails));
            }
        });
    }
}
