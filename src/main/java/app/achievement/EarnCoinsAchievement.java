/*
 * Fixes the group, game and reach-meters text of a GameScoreAchievement. The caller supplies the
 * target and reward.
 */
package app.achievement;

import me.pou.app_prem.R;

/**
 * best score of game 17 (Cliff Jump) reaching the target; store id 650
 */
public class EarnCoinsAchievement extends GameScoreAchievement {

	public EarnCoinsAchievement(int setId, int goal, int reward){
		super(setId, 650, 17, R.string.reach_N_meters_game, goal, reward);
	}
}
