/*
 * Star Popper points achievement. Both progress and completion read the high score stored for game
 * 29 and measure it against the SequenceCounter target. Unlock is empty and the reward text is
 * null.
 */
package app.achievement;

import app.goal.Goal;
import app.state.GameState;
import app.util2.SequenceCounter;
import game.GameSave;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class ScorePointsStarPopperAchievement extends Goal {

	private SequenceCounter goal;

	public ScorePointsStarPopperAchievement(int setId, int goal, int reward){
		super(setId, 760, reward);
		this.goal = new SequenceCounter(goal);
	}

	@Override
	public void unlock(GameState state, AppView view) {}

	@Override
	public String getDescription(){
		return App.getStringRes(R.string.score_N_points_game).replace("#", "" + goal.getValue()).replace("@", "Star Popper");
	}
	
	/**
	 * The float casts keep the fraction. A score of 75 against a target of 300 yields 0.25, not 0.
	 */
	@Override
	public float getProgress(GameState state){
		return (float)((GameSave)state.games.findById(29)).highScore.getValue() / (float)goal.getValue();
	}
	
	@Override
	public String getRewardText(){
		return null;
	}
	
	@Override
	public boolean isComplete(GameState state){
		return ((GameSave)state.games.findById(29)).highScore.getValue() >= goal.getValue();
	}
}
