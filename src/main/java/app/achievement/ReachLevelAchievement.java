/*
 * Fixes the group, game and score-points text of a GameScoreAchievement. The caller supplies the
 * target and reward.
 */
package app.achievement;

import me.pou.app_prem.R;

/**
 * best score of game 27 (Tumble) reaching the target; store id 750
 */
public class ReachLevelAchievement extends GameScoreAchievement {

	public ReachLevelAchievement(int setId, int goal, int reward){
		super(setId, 750, 27, R.string.score_N_points_game, goal, reward);
	}
}
