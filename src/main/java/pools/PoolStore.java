package pools;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.shop2.ShopItemList;
import app.state.GameState;

/**
 * The garden pools plus the one in use. Saved as JSON with "i" for the items and "a" for the
 * index in use.
 */
public class PoolStore extends ShopItemList {

	public PoolType current;

	public PoolStore(GameState state) {
		super(state);
		// Pools 101 to 106 in group 100.
		for (int i = 1; i <= 6; i++) {
			addItem(new PoolType(100, 100 + i, 2999, 30));
		}
	}

	@Override
	public void loadSection(String data, int version, int lastVersion) {
		if (!data.equals("")) {
			try {
				JSONObject json = new JSONObject(data);
				loadFromJson(json, version, lastVersion);
				current = (PoolType) findById(json.optInt("a"));
			} catch (Exception e) {
			}
		}
		// A missing or unknown index gives the default pool.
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
	 * Pool 101 is the default and is always owned and unlocked.
	 */
	public void resetSelection() {
		current = (PoolType) findById(101);
		current.earnedCoins.setValue(1);
		current.locked = false;
	}
}
