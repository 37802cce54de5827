/*
 * Abstract base of goals. Subclasses supply the description, progress, completion test, unlock and
 * reward text, while onAchieved pays the fixed reward and then calls unlock. nameFor turns a list
 * id into a string name, trying the fixed cases first and then the store ids of games 1 to 32.
 */
package app.goal;

import app.state.GameState;

import game.GameType;

import me.pou.app_prem.AppView;

/**
 * One goal, task or achievement of OfferList. The id is its saved form; the group is the block it
 * belongs to (the id rounded down to its block, e.g. 520 for 521..526), which the per-game lists
 * and the unlock passes filter on; the reward is the coins paid once when it is completed.
 */
public abstract class Goal {

	public int id;
	public int group;
	public int reward;
	public boolean completed;

	public Goal(int id, int group, int reward) {
		this.id = id;
		this.group = group;
		this.reward = reward;
	}

	public int getId() {
		return id;
	}

	public abstract String getDescription();

	/**
	 * Share of the target reached; 1 or more once the goal can be completed.
	 */
	public abstract float getProgress(GameState state);

	public abstract boolean isComplete(GameState state);

	/**
	 * Grants what the goal unlocks (outfits, flowers, body colours, terrains). Also run again with
	 * a null view when a save is restored, so it must only grant, never pay coins.
	 */
	public abstract void unlock(GameState state, AppView view);

	/**
	 * The line shown under the description: what unlock grants, or a hint; null when there is none.
	 */
	public abstract String getRewardText();

	/**
	 * Runs once when the goal is completed: pays the reward coins, then grants the unlock. The view
	 * may be null.
	 */
	public void onAchieved(GameState state, AppView view) {
		// Coins are added before unlock runs, and the label is updated last so it shows the total
		// after payment.
		state.coins.boostB.add(reward);
		unlock(state, view);
		if (view != null) {
			view.updateCoinLabel();
		}
	}

	/**
	 * Name of a list, resolved with App.getStringByName: a string resource name, or a game's title
	 * for the blocks of game achievements (the blocks are the games' store ids). 0 is the top list,
	 * 1000 the eat goals, 5000 the game achievements, other values the block with that group.
	 */
	public static String nameFor(int id) {
		switch (id) {
		case 0:
			return "achievements";
		case 100:
		case 110:
		// 100, 110 and 1000 all map to the food list name.
		case 1000:
			return "food";
		case 5000:
			return "games";
		case 120:
			return "fruits";
		case 125:
			return "vegetables";
		case 130:
			return "snacks";
		case 140:
			return "sushi";
		case 145:
			return "candy";
		case 150:
			return "sea_food";
		case 160:
			return "desserts";
		case 170:
			return "breakfast";
		case 175:
			return "drinks";
		case 180:
			return "fast_food";
		case 190:
			return "soups";
		case 200:
			return "bathroom";
		case 300:
			return "lab";
		case 400:
			return "bedroom";
		case 800:
			return "garden";
		}
		// Builds a GameType for each game number 1 to 32; the first whose store id equals the id
		// supplies its title.
		for (int game = 1; game <= 32; ++game) {
			GameType type = new GameType(game);
			if (type.getStoreId() == id) {
				return type.getTitle();
			}
		}
		// An id matching no case and no game falls through to this result.
		return "";
	}
}
