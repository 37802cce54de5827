/*
 * KindGoal under group 160 over FoodCategory 120, named by R.string.desserts; id 161 gets the
 * one-time text.
 */
package app.goal.eat;

import me.pou.app_prem.R;

/**
 * Eat each kind of FoodCategory(120) the target number of times.
 */
public class CakeGoal extends KindGoal {

    public CakeGoal(int id, int targetValue, int rewardCoins) {
        super(id, 160, 120, R.string.desserts, targetValue, rewardCoins);
    }
}
