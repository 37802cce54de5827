/*
 * Pou Sounds achievement, judged by the high score stored for game 6 against a target. Id 565 also
 * carries a reward: unlock grants it and getRewardText names it. The two switches therefore have
 * to stay in step.
 */
package app.achievement;

import android.util.SparseArray;

import app.goal.Goal;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.state.GameState;
import app.util2.SequenceCounter;
import game.GameSave;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class WinRoundsAchievement extends Goal {

	private SequenceCounter goal;

	public WinRoundsAchievement(int setId, int goal, int reward){
		super(setId, 560, reward);
		this.goal = new SequenceCounter(goal);
	}

	/**
	 * Only id 565 acts. It builds two new empty SparseArrays and passes the same pair to both
	 * getOrCreateFromLists calls, first for 511 and then for 512. It calls onAdWatched on each
	 * result in that order. Any other id returns with no effect.
	 */
	@Override
	public void unlock(GameState state, AppView view) {
		switch (this.id) {
		case 565:
			SparseArray<ArrayList<ShopSlot>> items = new SparseArray<>();
			SparseArray<ArrayList<ItemCategory>> categories = new SparseArray<>();
			state.outfits.getOrCreateFromLists(511, items, categories).onAdWatched(state, view);
			state.outfits.getOrCreateFromLists(512, items, categories).onAdWatched(state, view);
			break;
		default:
			return;
		}
	}

	@Override
	public String getDescription(){
		return App.getStringRes(R.string.win_N_rounds_game).replace("#", "" + goal.getValue()).replace("@", "Pou Sounds");
	}
	
	@Override
	public float getProgress(GameState state){
		return (float)((GameSave)state.games.findById(6)).highScore.getValue() / (float)goal.getValue();
	}
	
	/**
	 * For id 565 the text is built as localized "unlocked: outfits > bee !". All other ids give
	 * null.
	 */
	@Override
	public String getRewardText(){
		switch(id){
		case 565:
			return App.getStringRes(R.string.unlocked) + ": " + App.getStringRes(R.string.outfits) + " > " + App.getStringRes(R.string.bee) + " !";
		}
		return null;
	}
	
	/**
	 * The test uses >=, so a high score equal to the target completes. For example, 5 rounds
	 * against a target of 5 passes.
	 */
	@Override
	public boolean isComplete(GameState state){
		return ((GameSave)state.games.findById(6)).highScore.getValue() >= goal.getValue();
	}
}
