/*
 * A goal that counts energy refills and full sleeps together against a required number. Id 401
 * uses fixed first-time text and other ids show the count. There is no reward text, and unlock
 * does nothing.
 */
package app.tasks;

import app.goal.Goal;
import app.state.GameState;
import app.util2.SequenceCounter;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class EnergizeTask extends Goal {
    private SequenceCounter requirement;

    public EnergizeTask(int id, int count, int energize) {
        super(id, 400, energize);
        requirement = new SequenceCounter(count);
    }

    @Override
    public void unlock(GameState state, AppView view) {
    }

    @Override
    public String getDescription() {
        // Id 401 picks the fixed first-time text, and any other id gets the count in place of '#'.
        int type = (id == 401) ? 0 : 1;
        String raw = App.getStringRes(type == 0 ? R.string.energize_1st_time : R.string.energize_N_times);
        return (type == 0) ? raw : raw.replace("#", ""+requirement.getValue());
    }

    @Override
    public float getProgress(GameState state) {
        // Energy refills and full sleeps count together: 3 + 2 against 10 gives 0.5.
        int energizeCount = state.statsBoard.energyRefills.getValue() + state.statsBoard.fullSleeps.getValue();
        return (float)energizeCount / (float)requirement.getValue();
    }

    @Override
    public String getRewardText() {
        return null;
    }

    @Override
    public boolean isComplete(GameState state) {
        // Uses the same sum as getProgress, so completion coincides with progress reaching 1.
        return (state.statsBoard.energyRefills.getValue() + state.statsBoard.fullSleeps.getValue() >= requirement.getValue());
    }
}
