/*
 * Holds the eighteen goal items and the currently chosen one, and saves both as one JSON object:
 * "i" holds the item array and "a" holds the chosen index. Loading restores the items and the
 * choice, and falls back to index 102 when no choice is restored.
 */
package app.goals;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.shop2.ShopItemList;
import app.state.GameState;

public class GoalManager extends ShopItemList {

	public GoalItem current;

	public GoalManager(GameState state) {
		super(state);
		for (int i=1; i<=18; i++){
			// This creates indices 101 to 118 in group 100, each priced 1999 with a level
			// requirement of 30.
			addItem(new GoalItem(100, 100+i, 1999, 30));
		}
	}

	@Override
	public void loadSection(String saveStr, int section, int sectionCount) {
		if (!saveStr.equals("")){
			try {
				JSONObject json = new JSONObject(saveStr);
				loadFromJson(json, section, sectionCount);
				// A missing "a" key gives optInt 0; any parse error is swallowed, leaving current
				// unset for the fallback below.
				current = (GoalItem) findById(json.optInt("a"));
			} catch (Exception e) {
			}
		}
		// Fall back to the default goal
		if (current == null){
			resetSelection();
		}
	}

	@Override
	public String getSaveKey() {
		try {
			// If current is null, reading its index throws, and the catch then makes the method
			// return an empty string.
			JSONStringer jw = new JSONStringer();
			jw.object()
				.key("i").value(toJsonArray())
				.key("a").value(current.index)
				.endObject();
			return jw.toString();
		} catch (Exception e) {
		}
		return "";
	}

	public void resetSelection() {
		// Index 102 is the default goal, and it is also given earnedCoins 1 and unlocked.
		current = (GoalItem) findById(102);
		current.earnedCoins.setValue(1);
		current.locked = false;
	}

}
