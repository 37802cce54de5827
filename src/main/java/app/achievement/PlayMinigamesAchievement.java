/*
 * Fixes the group, game and score-points text of a GameScoreAchievement. The caller supplies the
 * target and reward.
 */
package app.achievement;

import me.pou.app_prem.R;

/**
 * best score of game 4 (Color Match) reaching the target; store id 530
 */
public class PlayMinigamesAchievement extends GameScoreAchievement {

	public PlayMinigamesAchievement(int setId, int goal, int reward){
		super(setId, 530, 4, R.string.score_N_points_game, goal, reward);
	}
}
