/*
 * Turns one game's saved high score into an achievement. The target count is held in a
 * SequenceCounter and filled into a localized description. Progress and completion both read the
 * high score of game 15 and compare it with that target. There is no unlock action and no reward
 * text.
 */
package app.achievement;

import app.goal.Goal;
import app.state.GameState;
import app.util2.SequenceCounter;
import game.GameSave;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class ConsecutiveGoalsAchievement extends Goal {

	private SequenceCounter goal;

	public ConsecutiveGoalsAchievement(int setId, int goal, int reward){
		super(setId, 630, reward);
		this.goal = new SequenceCounter(goal);
	}

	@Override
	public void unlock(GameState state, AppView view) {}

	@Override
	public String getDescription(){
		return App.getStringRes(R.string.score_N_consecutive_goals).replace("#", "" + goal.getValue());
	}
	
	@Override
	public float getProgress(GameState state){
		// progress is the saved game's best score against the target
		return (float)((GameSave)state.games.findById(15)).highScore.getValue() / (float)goal.getValue();
	}
	
	@Override
	public String getRewardText(){
		return null;
	}
	
	/**
	 * The test uses >=, so a high score equal to the target already counts. For example, a score
	 * of 10 against a target of 10 completes.
	 */
	@Override
	public boolean isComplete(GameState state){
		return ((GameSave)state.games.findById(15)).highScore.getValue() >= goal.getValue();
	}
}
