/*
 * Sky Hop distance achievement. The target sits in a SequenceCounter, and both progress and
 * completion compare it with the high score stored for game 20. The description is a localized
 * template with two placeholders filled in.
 */
package app.achievement;

import app.goal.Goal;
import app.state.GameState;
import app.util2.SequenceCounter;
import game.GameSave;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class ReachMetersSkyHopAchievement extends Goal {

	private SequenceCounter goal;

	public ReachMetersSkyHopAchievement(int setId, int goal, int reward){
		super(setId, 680, reward);
		this.goal = new SequenceCounter(goal);
	}

	@Override
	public void unlock(GameState state, AppView view) {}

	/**
	 * String.replace swaps every literal occurrence. "#" becomes the target value and "@" becomes
	 * the fixed game name "Sky Hop".
	 */
	@Override
	public String getDescription(){
		return App.getStringRes(R.string.reach_N_meters_game).replace("#", "" + goal.getValue()).replace("@", "Sky Hop");
	}
	
	@Override
	public float getProgress(GameState state){
		return (float)((GameSave)state.games.findById(20)).highScore.getValue() / (float)goal.getValue();
	}
	
	@Override
	public String getRewardText(){
		return null;
	}
	
	/**
	 * The achievement counts as complete from the moment the stored high score is at least the
	 * target, so equal values pass.
	 */
	@Override
	public boolean isComplete(GameState state){
		return ((GameSave)state.games.findById(20)).highScore.getValue() >= goal.getValue();
	}
}
