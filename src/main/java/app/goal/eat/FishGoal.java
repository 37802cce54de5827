/*
 * KindGoal under group 150 over FoodCategory 450, named by R.string.sea_food; id 151 gets the
 * one-time text.
 */
package app.goal.eat;

import me.pou.app_prem.R;

/**
 * Eat each kind of FoodCategory(450) the target number of times.
 */
public class FishGoal extends KindGoal {

    public FishGoal(int id, int targetValue, int rewardCoins) {
        super(id, 150, 450, R.string.sea_food, targetValue, rewardCoins);
    }
}
