/*
 * Fixes the group, game and reach-meters text of a GameScoreAchievement. The caller supplies the
 * target and reward.
 */
package app.achievement;

import me.pou.app_prem.R;

/**
 * best score of game 19 (Water Hop) reaching the target; store id 670
 */
public class BuyItemsAchievement extends GameScoreAchievement {

	public BuyItemsAchievement(int setId, int goal, int reward){
		super(setId, 670, 19, R.string.reach_N_meters_game, goal, reward);
	}
}
