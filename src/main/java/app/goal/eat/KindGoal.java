/*
 * Each subclass fixes a group, a FoodCategory id and a name string. Progress and completion walk
 * that category's ShopSlots and read each slot's Food.eatenCount from state.foods, so both take
 * every kind in the category into account.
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

/**
 * Eat goal over the slots of one FoodCategory: every slot must reach the target eat count. The
 * first id of a block (group + 1) is the one-time goal. Unlocks nothing.
 */
public abstract class KindGoal extends Goal {

    private SequenceCounter target;
    private int category;
    private int nameRes;

    protected KindGoal(int id, int group, int category, int nameRes, int targetValue, int rewardCoins) {
        super(id, group, rewardCoins);
        this.category = category;
        this.nameRes = nameRes;
        target = new SequenceCounter(targetValue);
    }

    @Override
    public String getDescription() {
        // The one-time text has no "#" count.
        boolean variantB = (id == group + 1);
        String text = App.getStringRes(variantB ? R.string.eat_each_kind_1_time : R.string.eat_each_kind_N_times);
        // "@" becomes the category's name string, in both texts.
        text = text.replace("@", App.getStringRes(nameRes));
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
        // Each slot counts at most the target, so one kind eaten often cannot make up for another.
        int unitPerSlot = target.getValue();
        ArrayList<ShopSlot> list = new FoodCategory(category).getItems();
        int totalValue = 0;
        for(ShopSlot slot : list) {
            Food match = (Food) state.foods.getOrCreate(slot);
            // With a target of 3 and four slots eaten 5, 0, 3 and 1 times, the total is 3+0+3+1 =
            // 7 of 12, about 0.58; the result never goes above 1.
            totalValue += Math.min(match.eatenCount.getValue(), unitPerSlot);
        }
        return (float) totalValue / ((float) (unitPerSlot * list.size()));
    }

    @Override
    public boolean isComplete(GameState state) {
        // Matches getProgress: the goal is complete exactly when every slot's capped count reaches
        // the target, which is a progress of 1.
        int unitPerSlot = target.getValue();
        ArrayList<ShopSlot> list = new FoodCategory(category).getItems();
        for(ShopSlot slot : list) {
            Food match = (Food) state.foods.getOrCreate(slot);
            // The first slot below the target ends the check; a category with no slots counts as
            // complete.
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
