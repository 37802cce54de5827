/*
 * Capped-count eat goal over the items of FoodCategory(350). Progress sums each item's eaten count
 * up to the target and divides by target times item count, and completion needs every item at the
 * target. It has no reward text, and unlock grants nothing.
 */
package app.goal.eat;

import java.util.ArrayList;

import app.food.FoodCategory;
import food.Food;
import app.goal.Goal;
import app.shop.ShopSlot;
import app.state.GameState;
import app.util2.SequenceCounter;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class VegetableGoal extends Goal {

    private SequenceCounter target;

    public VegetableGoal(int id, int targetValue, int rewardCoins) {
        super(id, 125, rewardCoins);
        target = new SequenceCounter(targetValue);
    }

    @Override
    public String getDescription() {
        boolean variantB = (id == 126);
        // Id 126 picks the one-time string. Both strings get '@' replaced by the vegetables label,
        // and only the N-times string gets '#' replaced by the target.
        String text = App.getStringRes(variantB ? R.string.eat_each_kind_1_time : R.string.eat_each_kind_N_times);
        text = text.replace("@", App.getStringRes(R.string.vegetables));
        if(!variantB) {
            text = text.replace("#", "" + target.getValue());
        }
        return text;
    }

    @Override
    public String getRewardText() {
        return null;
    }

    @Override
    public float getProgress(GameState state) {
        int unitPerSlot = target.getValue();
        ArrayList<ShopSlot> list = new FoodCategory(350).getItems();
        int totalValue = 0;
        for(ShopSlot slot : list) {
            Food match = (Food) state.foods.getOrCreate(slot);
            // Capping means a target of 3 with counts 6 and 0 gives 3 / 6 = 0.5, not 6 / 6.
            totalValue += Math.min(match.eatenCount.getValue(), unitPerSlot);
        }
        return (float) totalValue / ((float) (unitPerSlot * list.size()));
    }

    @Override
    public boolean isComplete(GameState state) {
        int unitPerSlot = target.getValue();
        // The category is rebuilt on each call, so its items are fetched again for every check.
        ArrayList<ShopSlot> list = new FoodCategory(350).getItems();
        for(ShopSlot slot : list) {
            Food match = (Food) state.foods.getOrCreate(slot);
            if(match.eatenCount.getValue() < unitPerSlot) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void unlock(GameState state, AppView view) {
    }
}
