/*
 * KindGoal under group 145 over FoodCategory 100, named by R.string.candy; id 146 gets the
 * one-time text.
 */
package app.goal.eat;

import me.pou.app_prem.R;

/**
 * Eat each kind of FoodCategory(100) the target number of times.
 */
public class PastaGoal extends KindGoal {

    public PastaGoal(int id, int targetValue, int rewardCoins) {
        super(id, 145, 100, R.string.candy, targetValue, rewardCoins);
    }
}
