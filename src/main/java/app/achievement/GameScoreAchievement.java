/*
 * Compares one game's saved high score against a fixed target. The state's games list is looked up
 * by game id on each call, so progress and completion always reflect the latest save. Subclasses
 * only pick the store id, game and text resource. The target is held in a SequenceCounter and read
 * back through getValue.
 */
package app.achievement;

import app.goal.Goal;
import app.state.GameState;
import app.util2.SequenceCounter;
import game.GameSave;
import game.GameType;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

/**
 * goal met once the best score saved for one game reaches the target; the group is that game's
 * store id, so its game-over screen checks and shows it. unlock does nothing and there is no
 * reward text. Several subclass names (Sleep, PlayHours, SpendCoins, ...) do not tell what they
 * count: their blocks are the store ids of the games GameType.getStoreId maps to them.
 */
public abstract class GameScoreAchievement extends Goal {

	/**
	 * The target. Progress divides by its value, and completion compares against it.
	 */
	private SequenceCounter goal;
	private int game;
	private int textRes;

	protected GameScoreAchievement(int setId, int group, int game, int textRes, int goal, int reward){
		super(setId, group, reward);
		this.game = game;
		this.textRes = textRes;
		this.goal = new SequenceCounter(goal);
	}

	@Override
	public void unlock(GameState state, AppView view) {}

	@Override
	public String getDescription(){
		// Every "#" becomes the target's value and every "@" the title of game number game. With a
		// target of 60, "#" reads 60.
		return App.getStringRes(textRes).replace("#", "" + goal.getValue()).replace("@", new GameType(game).getTitle());
	}
	
	/**
	 * not clamped, e.g. 30 against a target of 60 gives 0.5, 90 gives 1.5
	 */
	@Override
	public float getProgress(GameState state){
		// The division is done in float, so 25 against 30 gives about 0.83 rather than 0.
		return (float)((GameSave)state.games.findById(game)).highScore.getValue() / (float)goal.getValue();
	}
	
	@Override
	public String getRewardText(){
		return null;
	}
	
	@Override
	public boolean isComplete(GameState state){
		// Equality counts as reached, so a best of exactly 60 against 60 completes.
		return ((GameSave)state.games.findById(game)).highScore.getValue() >= goal.getValue();
	}
}
