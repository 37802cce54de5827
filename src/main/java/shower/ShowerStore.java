package shower;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.shop2.ShopItemList;
import app.state.GameState;

/**
 * The shower heads plus the one in use. Saved as JSON with "i" for the items and "a" for the
 * index in use.
 */
public class ShowerStore extends ShopItemList {

	public ShowerItem current;

	public ShowerStore(GameState state) {
		super(state);
		// Shower heads 101 to 110 in group 100.
		for (int i = 1; i <= 10; i++) {
			addItem(new ShowerItem(100, 100 + i, 1499, 20));
		}
	}

	@Override
	public void loadSection(String data, int version, int lastVersion) {
		if (!data.equals("")) {
			try {
				JSONObject json = new JSONObject(data);
				loadFromJson(json, version, lastVersion);
				current = (ShowerItem) findById(json.optInt("a"));
			} catch (Exception e) {
			}
		}
		// A missing or unknown index gives the default head.
		if (current == null) resetSelection();
	}

	@Override
	public String getSaveKey() {
		try {
			JSONStringer stringer = new JSONStringer();
			stringer.object()
				.key("i").value(toJsonArray())
				.key("a").value(current.index)
				.endObject();
			return stringer.toString();
		} catch (Exception e) {
			// loadSection reads an empty string as no saved data.
			return "";
		}
	}

	/**
	 * Head 101 is the default and is always owned and unlocked.
	 */
	public void resetSelection() {
		current = (ShowerItem) findById(101);
		current.earnedCoins.setValue(1);
		current.locked = false;
	}
}
