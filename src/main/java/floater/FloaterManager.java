/*
 * Holds the 19 floaters of group 100 and the selected one. It saves them as JSON, with the item
 * array under i and the selected index under a.
 */
package floater;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.shop2.ShopItemList;
import app.state.GameState;

public class FloaterManager extends ShopItemList {
	
	public Floater selected;

	public FloaterManager(GameState gs) {
		super(gs);
		
		for (int i = 1; i <= 19; i++)
			addItem(new Floater(100, 100 + i, 999, 30));
	}
	
	@Override
	public void loadSection(String json, int level, int year) {
		if (!json.equals("")) {
			try {
				JSONObject o = new JSONObject(json);
				
				loadFromJson(o, level, year);
				
				selected = (Floater) findById(o.optInt("a"));
			} catch (Exception ex) {
				
			}
		}
		
		// If nothing was restored, whether the data was empty or unreadable, the default selection
		// applies.
		if (selected == null) resetSelection();
	}
	
	@Override
	public String getSaveKey() {
		try {
			JSONStringer stringer = new JSONStringer();
			
			stringer.object()
				.key("i").value(toJsonArray())
				.key("a").value(selected.index)
			.endObject();

			return stringer.toString();
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Defaults to index 103, which is stage 3, and marks it owned and unlocked.
	 */
	public void resetSelection() {
		selected = (Floater) findById(103);
		selected.earnedCoins.setValue(1);
		selected.locked = false;
	}

}
