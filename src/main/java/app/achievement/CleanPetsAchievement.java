/*
 * Fixes the group, game and score-points text of a GameScoreAchievement. The caller supplies the
 * target and reward.
 */
package app.achievement;

import me.pou.app_prem.R;

/**
 * best score of game 32 (Connect 2) reaching the target; store id 780
 */
public class CleanPetsAchievement extends GameScoreAchievement {

	public CleanPetsAchievement(int setId, int goal, int reward){
		super(setId, 780, 32, R.string.score_N_points_game, goal, reward);
	}
}
