/*
 * KindGoal under group 170 over FoodCategory 600, named by R.string.breakfast; id 171 gets the
 * one-time text.
 */
package app.goal.eat;

import me.pou.app_prem.R;

/**
 * Eat each kind of FoodCategory(600) the target number of times.
 */
public class BreadGoal extends KindGoal {

    public BreadGoal(int id, int targetValue, int rewardCoins) {
        super(id, 170, 600, R.string.breakfast, targetValue, rewardCoins);
    }
}
