/*
 * Jet Pou points achievement. Progress and completion both compare the high score stored for game
 * 25 with the target held in a SequenceCounter. There is no unlock action, and getRewardText
 * returns null.
 */
package app.achievement;

import app.goal.Goal;
import app.state.GameState;
import app.util2.SequenceCounter;
import game.GameSave;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class ScorePointsJetPouAchievement extends Goal {

	private SequenceCounter goal;

	public ScorePointsJetPouAchievement(int setId, int goal, int reward){
		super(setId, 730, reward);
		this.goal = new SequenceCounter(goal);
	}

	@Override
	public void unlock(GameState state, AppView view) {}

	@Override
	public String getDescription(){
		return App.getStringRes(R.string.score_N_points_game).replace("#", "" + goal.getValue()).replace("@", "Jet Pou");
	}
	
	@Override
	public float getProgress(GameState state){
		return (float)((GameSave)state.games.findById(25)).highScore.getValue() / (float)goal.getValue();
	}
	
	@Override
	public String getRewardText(){
		return null;
	}
	
	/**
	 * The check uses >=, so equality completes it. For example, a score of 500 with a target of
	 * 500 returns true.
	 */
	@Override
	public boolean isComplete(GameState state){
		return ((GameSave)state.games.findById(25)).highScore.getValue() >= goal.getValue();
	}
}
