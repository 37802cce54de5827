/*
 * Fixes the group, game and win-rounds text of a GameScoreAchievement. The caller supplies the
 * target and reward.
 */
package app.achievement;

import me.pou.app_prem.R;

/**
 * best score of game 14 (Connect) reaching the target; store id 620
 */
public class TakeShowersAchievement extends GameScoreAchievement {

	public TakeShowersAchievement(int setId, int goal, int reward){
		super(setId, 620, 14, R.string.win_N_rounds_game, goal, reward);
	}
}
