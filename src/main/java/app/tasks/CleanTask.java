/*
 * A goal that is met once the stats board's clean count reaches a required number, with progress
 * as that count over the number. Only id 201 has reward text, and unlock does nothing.
 */
package app.tasks;

import app.goal.Goal;
import app.state.GameState;
import app.util2.SequenceCounter;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class CleanTask extends Goal {
    private SequenceCounter requirement;

    public CleanTask(int id, int count, int energize) {
        super(id, 200, energize);
        requirement = new SequenceCounter(count);
    }

    @Override
    public void unlock(GameState state, AppView view) {
    }

    @Override
    public String getDescription() {
        // Id 201 is the first-time goal: fixed text with no count, and the only one with a
        // reward text (a hint).
        int type = (id == 201) ? 0 : 1;
        String raw = App.getStringRes(type == 0 ? R.string.clean_1st_time : R.string.clean_N_times);
        // For every other id, the '#' in the text is replaced by the required count.
        return (type == 0) ? raw : raw.replace("#", ""+requirement.getValue());
    }

    @Override
    public float getProgress(GameState state) {
        // Float division, so 3 cleans against 10 gives 0.3. The result is not clamped and can go
        // past 1.
        return (float)state.statsBoard.getCleanCount() / (float)requirement.getValue();
    }

    @Override
    public String getRewardText() {
        if (id == 201) {
            return App.getStringByName("tutorial_2");
        } else {
            return null;
        }
    }

    @Override
    public boolean isComplete(GameState state) {
        return (state.statsBoard.getCleanCount() >= requirement.getValue());
    }
}
