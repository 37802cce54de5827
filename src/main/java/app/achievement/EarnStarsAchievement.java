/*
 * Fixes the group, game and reach-meters text of a GameScoreAchievement. The caller supplies the
 * target and reward.
 */
package app.achievement;

import me.pou.app_prem.R;

/**
 * best score of game 22 (Cliff Dash) reaching the target; store id 700
 */
public class EarnStarsAchievement extends GameScoreAchievement {

	public EarnStarsAchievement(int setId, int goal, int reward){
		super(setId, 700, 22, R.string.reach_N_meters_game, goal, reward);
	}
}
