/*
 * Fixes the group, game and score-points text of a GameScoreAchievement. The caller supplies the
 * target and reward.
 */
package app.achievement;

import me.pou.app_prem.R;

/**
 * best score of game 30 (Food Swap) reaching the target; store id 770
 */
public class PlayStarsAchievement extends GameScoreAchievement {

	public PlayStarsAchievement(int setId, int goal, int reward){
		super(setId, 770, 30, R.string.score_N_points_game, goal, reward);
	}
}
