/*
 * Fixes the group, game and reach-meters text of a GameScoreAchievement. The caller supplies the
 * target and reward.
 */
package app.achievement;

import me.pou.app_prem.R;

/**
 * best score of game 16 (Cloud Pass) reaching the target; store id 640
 */
public class SpendCoinsAchievement extends GameScoreAchievement {

	public SpendCoinsAchievement(int setId, int goal, int reward){
		super(setId, 640, 16, R.string.reach_N_meters_game, goal, reward);
	}
}
