/*
 * Fixes the group, game and score-points text of a GameScoreAchievement. The caller supplies the
 * target and reward.
 */
package app.achievement;

import me.pou.app_prem.R;

/**
 * best score of game 3 (Free Fall) reaching the target; store id 540
 */
public class PlayHoursAchievement extends GameScoreAchievement {

	public PlayHoursAchievement(int setId, int goal, int reward){
		super(setId, 540, 3, R.string.score_N_points_game, goal, reward);
	}
}
