/*
 * KindGoal under group 120 over FoodCategory 300, named by R.string.fruits; id 121 gets the
 * one-time text.
 */
package app.goal.eat;

import me.pou.app_prem.R;

/**
 * Eat each kind of FoodCategory(300) the target number of times.
 */
public class FruitGoal extends KindGoal {

    public FruitGoal(int id, int targetValue, int rewardCoins) {
        super(id, 120, 300, R.string.fruits, targetValue, rewardCoins);
    }
}
