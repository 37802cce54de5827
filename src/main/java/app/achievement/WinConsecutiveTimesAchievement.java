/*
 * Pool achievement. The high score stored for game 18 is compared with the SequenceCounter target,
 * both as a progress fraction and as a >= completion test. There is no unlock action or reward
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

public class WinConsecutiveTimesAchievement extends Goal {

	private SequenceCounter goal;

	public WinConsecutiveTimesAchievement(int setId, int goal, int reward){
		super(setId, 660, reward);
		this.goal = new SequenceCounter(goal);
	}

	@Override
	public void unlock(GameState state, AppView view) {}

	@Override
	public String getDescription(){
		return App.getStringRes(R.string.win_N_consecutive_times_game).replace("#", "" + goal.getValue()).replace("@", "Pool");
	}
	
	/**
	 * The ratio is not clamped, and a target of 0 makes the float division give infinity or NaN.
	 */
	@Override
	public float getProgress(GameState state){
		return (float)((GameSave)state.games.findById(18)).highScore.getValue() / (float)goal.getValue();
	}
	
	@Override
	public String getRewardText(){
		return null;
	}
	
	@Override
	public boolean isComplete(GameState state){
		return ((GameSave)state.games.findById(18)).highScore.getValue() >= goal.getValue();
	}
}
