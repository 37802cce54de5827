/*
 * Achievement met once the high score saved for game 23 reaches a target count. The progress
 * fraction and the completion test both read that same stored score. There is no unlock action and
 * no reward text.
 */
package app.achievement;

import app.goal.Goal;
import app.state.GameState;
import app.util2.SequenceCounter;
import game.GameSave;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class FindWordsAchievement extends Goal {

	private SequenceCounter goal;

	public FindWordsAchievement(int setId, int goal, int reward){
		super(setId, 710, reward);
		this.goal = new SequenceCounter(goal);
	}

	@Override
	public void unlock(GameState state, AppView view) {}

	@Override
	public String getDescription(){
		return App.getStringRes(R.string.find_N_words_game).replace("#", "" + goal.getValue()).replace("@", "Pou Words");
	}
	
	/**
	 * Progress is not clamped. A high score of 30 against a target of 20 gives 1.5, and a target
	 * of 0 makes the float division give infinity or NaN.
	 */
	@Override
	public float getProgress(GameState state){
		return (float)((GameSave)state.games.findById(23)).highScore.getValue() / (float)goal.getValue();
	}
	
	@Override
	public String getRewardText(){
		return null;
	}
	
	@Override
	public boolean isComplete(GameState state){
		return ((GameSave)state.games.findById(23)).highScore.getValue() >= goal.getValue();
	}
}
