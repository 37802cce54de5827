/*
 * Fixes the group, game and win-rounds text of a GameScoreAchievement. The caller gives the set
 * id, target and reward.
 */
package app.achievement;

import me.pou.app_prem.R;

/**
 * best score of game 10 (the find-the-pet cups game) reaching the target; store id 580
 */
public class BrushTeethAchievement extends GameScoreAchievement {

	public BrushTeethAchievement(int setId, int goal, int reward){
		super(setId, 580, 10, R.string.win_N_rounds_game, goal, reward);
	}
}
