/*
 * Screen that lists leaderboard entries, one EntryRow per ThumbnailRenderer, and fills in the
 * avatars after the rows are built.
 */
package app.leaderboard;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.data.ThumbnailRenderer;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import callback.Callback;
import app.util2.AppUtils;

public class EntryListScreen extends Screen {

    private ArrayList<ThumbnailRenderer> entries;

    public EntryListScreen(App app, GameState state, AppView view, Popup popup, String titleKey, ArrayList<ThumbnailRenderer> entries) {
        super(app, state, view, popup, true, app.getStringByName(titleKey));
        this.entries = entries;
    }

    @Override
    protected ArrayList<Widget> createItems() {
        // Declared final so the anonymous callback below can read it.
        final ArrayList<Widget> rows = new ArrayList<>();
        for (ThumbnailRenderer entry : entries) {
            rows.add(new EntryRow(this, entry));
        }
        // Avatar rendering is handed to AppUtils.runInBackground, so createItems returns the rows
        // without waiting. A row draws without an avatar until its loadAvatar sets one.
        AppUtils.runInBackground(new Callback() {
            @Override
            public void run() {
                for (Widget widget : rows) {
                    if (widget instanceof EntryRow) {
                        ((EntryRow) widget).loadAvatar();
                    }
                }
            }
        });
        return rows;
    }
}
