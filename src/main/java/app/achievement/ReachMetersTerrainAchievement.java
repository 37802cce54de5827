/*
 * Hill Drive distance achievement, judged by the high score stored for game 21 against a
 * SequenceCounter target. Two ids also carry a reward: unlock grants it and getRewardText
 * describes it, so the two switches must list the same ids.
 */
package app.achievement;

import app.goal.Goal;
import app.state.GameState;
import app.util2.SequenceCounter;
import game.GameSave;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class ReachMetersTerrainAchievement extends Goal {

	private SequenceCounter goal;

	public ReachMetersTerrainAchievement(int setId, int goal, int reward){
		super(setId, 690, reward);
		this.goal = new SequenceCounter(goal);
	}

	/**
	 * The switch runs on the inherited id. Only 691 and 692 act: each takes entry 2 or 3
	 * respectively from game 21's tracked state via getOrCreateById and calls onAdWatched on it.
	 * Any other id returns without effect.
	 */
	@Override
	public void unlock(GameState state, AppView view) {
		switch (this.id) {
		case 691:
			((GameSave)state.games.findById(21)).getTrackedState().getOrCreateById(2).onAdWatched(state, view);
			break;
		case 692:
			((GameSave)state.games.findById(21)).getTrackedState().getOrCreateById(3).onAdWatched(state, view);
			break;
		default:
			return;
		}
	}

	@Override
	public String getDescription(){
		return App.getStringRes(R.string.reach_N_meters_game).replace("#", "" + goal.getValue()).replace("@", "Hill Drive");
	}
	
	@Override
	public float getProgress(GameState state){
		return (float)((GameSave)state.games.findById(21)).highScore.getValue() / (float)goal.getValue();
	}
	
	/**
	 * The text is built as localized "unlocked: terrain > snow !" for 691 or "… > mud !" for 692.
	 * Every other id falls through to null.
	 */
	@Override
	public String getRewardText(){
		switch(id){
		case 691:
			return App.getStringRes(R.string.unlocked) + ": " + App.getStringRes(R.string.terrain) + " > " + App.getStringRes(R.string.terrain_snow) + " !";
		case 692:
			return App.getStringRes(R.string.unlocked) + ": " + App.getStringRes(R.string.terrain) + " > " + App.getStringRes(R.string.terrain_mud) + " !";
		}
		return null;
	}
	
	@Override
	public boolean isComplete(GameState state){
		return ((GameSave)state.games.findById(21)).highScore.getValue() >= goal.getValue();
	}
}
