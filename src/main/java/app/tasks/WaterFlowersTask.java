/*
 * A goal that is met once the stats board's flower count reaches a required number. Completing ids
 * 802 to 806 unlocks three flowers each, and getRewardText announces an unlock for exactly those
 * ids. Id 801 uses fixed first-time text.
 */
package app.tasks;

import app.goal.Goal;
import app.state.GameState;
import app.util2.SequenceCounter;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class WaterFlowersTask extends Goal {
    private SequenceCounter requirement;

    public WaterFlowersTask(int id, int count, int energize) {
        super(id, 800, energize);
        requirement = new SequenceCounter(count);
    }

    @Override
    public void unlock(GameState state, AppView view) {
        // Each id unlocks the next three flower ids, from 2–4 for 802 up to 14–16 for 806, and
        // other ids unlock nothing. The result of findById is used directly, so these flowers must
        // exist.
        switch (id) {
            case 802:
                state.flowers.findById(2).locked = false;
                state.flowers.findById(3).locked = false;
                state.flowers.findById(4).locked = false;
                break;
            case 803:
                state.flowers.findById(5).locked = false;
                state.flowers.findById(6).locked = false;
                state.flowers.findById(7).locked = false;
                break;
            case 804:
                state.flowers.findById(8).locked = false;
                state.flowers.findById(9).locked = false;
                state.flowers.findById(10).locked = false;
                break;
            case 805:
                state.flowers.findById(11).locked = false;
                state.flowers.findById(12).locked = false;
                state.flowers.findById(13).locked = false;
                break;
            case 806:
                state.flowers.findById(14).locked = false;
                state.flowers.findById(15).locked = false;
                state.flowers.findById(16).locked = false;
                break;
        }
    }

    @Override
    public String getDescription() {
        // Id 801 picks the one-time text, and other ids put the count in place of '#'.
        int type = (id == 801) ? 0 : 1;
        String raw = App.getStringRes(type == 0 ? R.string.water_flowers_1_time : R.string.water_flowers_N_times);
        return (type == 0) ? raw : raw.replace("#", ""+requirement.getValue());
    }

    @Override
    public float getProgress(GameState state) {
        // Flower count over the requirement as a float, not clamped.
        return (float)state.statsBoard.getFlowerCount() / (float)requirement.getValue();
    }

    @Override
    public String getRewardText() {
        // Must list the same ids as unlock, since this text announces their unlocks.
        switch (id) {
            case 802:
            case 803:
            case 804:
            case 805:
            case 806:
                String unlocked = App.getStringRes(R.string.unlocked);
                // All five ids give the same text, which names flowers in general rather than
                // which ones were unlocked.
                return unlocked + ": " + App.getStringRes(R.string.flowers) + " !";
            default:
                return null;
        }
    }

    @Override
    public boolean isComplete(GameState state) {
        return (state.statsBoard.getFlowerCount() >= requirement.getValue());
    }
}
