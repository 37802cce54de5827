/*
 * KindGoal under group 180 over FoodCategory 200, named by R.string.fast_food; id 181 gets the
 * one-time text.
 */
package app.goal.eat;

import me.pou.app_prem.R;

/**
 * Eat each kind of FoodCategory(200) the target number of times.
 */
public class PizzaGoal extends KindGoal {

    public PizzaGoal(int id, int targetValue, int rewardCoins) {
        super(id, 180, 200, R.string.fast_food, targetValue, rewardCoins);
    }
}
