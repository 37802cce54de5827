/*
 * A group-100 goal measured by the single statsBoard.foodEaten counter against a SequenceCounter
 * target; it has no reward text and unlocks nothing.
 */
package app.goal.eat;

import app.goal.Goal;
import app.state.GameState;
import app.util2.SequenceCounter;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

/**
 * Counts every serving eaten, of any food, from the stats board.
 */
public class EatGoal extends Goal {

    private SequenceCounter target;

    public EatGoal(int id, int targetValue, int rewardCoins) {
        super(id, 100, rewardCoins);
        target = new SequenceCounter(targetValue);
    }

    @Override
    public String getDescription() {
        // Id 101 is the first-time goal; its text carries no count.
        boolean variantB = (id == 101);
        String text = App.getStringByName(variantB ? "eat_1st_time" : "eat_N_times");
        if(!variantB) {
            text = text.replace("#", "" + target.getValue());
        }
        return text;
    }

    @Override
    public String getRewardText() {
        return null;
    }

    /**
     * 30 servings against a target of 50 give 0.6; OfferEvent caps the shown percentage at 100.
     */
    @Override
    public float getProgress(GameState state) {
        // Exceeds 1 once the servings pass the target.
        return (float) state.statsBoard.foodEaten.getValue() / (float) target.getValue();
    }

    @Override
    public boolean isComplete(GameState state) {
        // Same counter and target as getProgress, so the goal completes once that ratio is at
        // least 1.
        return state.statsBoard.foodEaten.getValue() >= target.getValue();
    }

    @Override
    public void unlock(GameState state, AppView view) {
    }
}
