/*
 * KindGoal under group 175 over FoodCategory 500, named by R.string.drinks; id 176 gets the
 * one-time text.
 */
package app.goal.eat;

import me.pou.app_prem.R;

/**
 * Eat each kind of FoodCategory(500) the target number of times.
 */
public class NoodleGoal extends KindGoal {

    public NoodleGoal(int id, int targetValue, int rewardCoins) {
        super(id, 175, 500, R.string.drinks, targetValue, rewardCoins);
    }
}
