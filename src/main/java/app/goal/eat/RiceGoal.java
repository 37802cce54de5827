/*
 * KindGoal under group 130 over FoodCategory 150, named by R.string.snacks; id 131 gets the
 * one-time text.
 */
package app.goal.eat;

import me.pou.app_prem.R;

/**
 * Eat each kind of FoodCategory(150) the target number of times.
 */
public class RiceGoal extends KindGoal {

    public RiceGoal(int id, int targetValue, int rewardCoins) {
        super(id, 130, 150, R.string.snacks, targetValue, rewardCoins);
    }
}
