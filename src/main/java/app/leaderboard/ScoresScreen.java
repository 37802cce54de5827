/*
 * Screen titled with the best scores string that offers one tab per leaderboard period for a given
 * game store.
 */
package app.leaderboard;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import game.GameSave;

public class ScoresScreen extends Screen {

    private GameSave scoreStore;

    public ScoresScreen(App app, GameState state, AppView view, Popup popup, GameSave scoreStore) {
        super(app, state, view, popup, true, app.getString(me.pou.app_prem.R.string.best_scores));
        this.scoreStore = scoreStore;
    }

    @Override
    protected ArrayList<Widget> createItems() {
        ArrayList<Widget> tabs = new ArrayList<>();
        // Each PeriodTab pairs the period value passed to loadScores with the string resource name
        // used for its title and for the list it opens.
        tabs.add(new PeriodTab(this, scoreStore, "today", "today"));
        tabs.add(new PeriodTab(this, scoreStore, "week", "this_week"));
        tabs.add(new PeriodTab(this, scoreStore, "month", "this_month"));
        tabs.add(new PeriodTab(this, scoreStore, "alltime", "all_time"));
        return tabs;
    }
}
