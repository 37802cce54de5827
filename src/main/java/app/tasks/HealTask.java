/*
 * A goal that is met once the stats board's health refills reach the required count. Id 301 gets
 * fixed first-time text, there is no reward text, and unlock does nothing.
 */
package app.tasks;

import app.goal.Goal;
import app.state.GameState;
import app.util2.SequenceCounter;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class HealTask extends Goal {
    private SequenceCounter requirement;

    public HealTask(int id, int count, int energize) {
        super(id, 300, energize);
        requirement = new SequenceCounter(count);
    }

    @Override
    public void unlock(GameState state, AppView view) {
    }

    @Override
    public String getDescription() {
        // Any id other than 301 gets the required count in place of '#'.
        int type = (id == 301) ? 0 : 1;
        String raw = App.getStringRes(type == 0 ? R.string.heal_1st_time : R.string.heal_N_times);
        return (type == 0) ? raw : raw.replace("#", ""+requirement.getValue());
    }

    @Override
    public float getProgress(GameState state) {
        // Not clamped, so 12 refills against 10 gives 1.2.
        return (float)state.statsBoard.healthRefills.getValue() / (float)requirement.getValue();
    }

    @Override
    public String getRewardText() {
        return null;
    }

    @Override
    public boolean isComplete(GameState state) {
        return (state.statsBoard.healthRefills.getValue() >= requirement.getValue());
    }
}
