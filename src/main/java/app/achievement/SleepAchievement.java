/*
 * Fixes the group, game and score-points text of a GameScoreAchievement. The caller supplies the
 * target and reward.
 */
package app.achievement;

import me.pou.app_prem.R;

/**
 * best score of game 1 (Food Drop) reaching the target; store id 510
 */
public class SleepAchievement extends GameScoreAchievement {

	public SleepAchievement(int setId, int goal, int reward){
		super(setId, 510, 1, R.string.score_N_points_game, goal, reward);
	}
}
