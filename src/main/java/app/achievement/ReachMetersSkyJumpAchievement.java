/*
 * Sky Jump distance achievement, checked against the high score stored for game 2. Progress is
 * that score divided by the target, and completion is score >= target. Unlocking does nothing and
 * there is no reward text.
 */
package app.achievement;

import app.goal.Goal;
import app.state.GameState;
import app.util2.SequenceCounter;
import game.GameSave;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class ReachMetersSkyJumpAchievement extends Goal {

	private SequenceCounter goal;

	public ReachMetersSkyJumpAchievement(int setId, int goal, int reward){
		super(setId, 520, reward);
		this.goal = new SequenceCounter(goal);
	}

	@Override
	public void unlock(GameState state, AppView view) {}

	@Override
	public String getDescription(){
		return App.getStringRes(R.string.reach_N_meters_game).replace("#", "" + goal.getValue()).replace("@", "Sky Jump");
	}
	
	/**
	 * Both operands are cast to float before dividing. Without the casts the division would be
	 * integer-based, e.g. 50 / 200 would give 0 instead of 0.25.
	 */
	@Override
	public float getProgress(GameState state){
		return (float)((GameSave)state.games.findById(2)).highScore.getValue() / (float)goal.getValue();
	}
	
	@Override
	public String getRewardText(){
		return null;
	}
	
	@Override
	public boolean isComplete(GameState state){
		return ((GameSave)state.games.findById(2)).highScore.getValue() >= goal.getValue();
	}
}
