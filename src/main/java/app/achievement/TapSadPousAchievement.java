/*
 * Sad Tap achievement, judged by the high score stored for game 5 against the target. One id
 * carries a reward: unlock applies it and getRewardText describes it, so both switches must handle
 * the same id.
 */
package app.achievement;

import app.goal.Goal;
import app.state.GameState;
import app.util2.SequenceCounter;
import game.GameSave;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class TapSadPousAchievement extends Goal {

	private SequenceCounter goal;

	public TapSadPousAchievement(int setId, int goal, int reward){
		super(setId, 550, reward);
		this.goal = new SequenceCounter(goal);
	}

	/**
	 * Only id 555 acts, by calling onAdWatched on entry 15 taken from bodyColors via
	 * getOrCreateById. Any other id returns with no effect.
	 */
	@Override
	public void unlock(GameState state, AppView view) {
		switch (this.id) {
		case 555:
			state.bodyColors.getOrCreateById(15).onAdWatched(state, view);
			break;
		default:
			return;
		}
	}

	@Override
	public String getDescription(){
		return App.getStringRes(R.string.tap_N_sad_pous_game).replace("#", "" + goal.getValue()).replace("@", "Sad Tap");
	}
	
	@Override
	public float getProgress(GameState state){
		return (float)((GameSave)state.games.findById(5)).highScore.getValue() / (float)goal.getValue();
	}
	
	/**
	 * For id 555 the text is built as localized "unlocked: body colors > black !". Every other id
	 * gives null.
	 */
	@Override
	public String getRewardText(){
		switch(id){
		case 555:
			return App.getStringRes(R.string.unlocked) + ": " + App.getStringRes(R.string.body_colors) + " > " + App.getStringRes(R.string.black) + " !";
		}
		return null;
	}
	
	@Override
	public boolean isComplete(GameState state){
		return ((GameSave)state.games.findById(5)).highScore.getValue() >= goal.getValue();
	}
}
