/*
 * Fixes the group, game and score-points text of a GameScoreAchievement. The caller supplies the
 * target and reward.
 */
package app.achievement;

import me.pou.app_prem.R;

/**
 * best score of game 12 (Color Tap) reaching the target; store id 600
 */
public class FeedPetsAchievement extends GameScoreAchievement {

	public FeedPetsAchievement(int setId, int goal, int reward){
		super(setId, 600, 12, R.string.score_N_points_game, goal, reward);
	}
}
