package mustaches;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.shop2.ShopItemList;
import app.state.GameState;
import wardrobe.Outfit;

/**
 * The mustaches with the one worn, if any. Saved as JSON with "i" for the items and "a" for the
 * worn index.
 */
public class MustacheStore extends ShopItemList {

	public Outfit current;

	public MustacheStore(GameState state) {
		super(state);
		// Mustaches 101 to 112 in group 100.
		for (int i = 1; i <= 12; i++) {
			addItem(new Outfit(100, 100 + i, 999, 25));
		}
	}

	@Override
	public void loadSection(String data, int version, int lastVersion) {
		if (!data.equals("")) {
			try {
				JSONObject json = new JSONObject(data);
				loadFromJson(json, version, lastVersion);
				// A missing "a" reads as 0, which no mustache has, so none is worn.
				current = (Outfit) findById(json.optInt("a"));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public String getSaveKey() {
		try {
			JSONStringer stringer = new JSONStringer();
			stringer.object().key("i").value(toJsonArray());
			if (current != null) {
				stringer.key("a").value(current.index);
			}
			return stringer.endObject().toString();
		} catch (Exception e) {
			// loadSection reads an empty string as no saved data.
			return "";
		}
	}

	/**
	 * A fresh pet wears no mustache.
	 */
	public void resetSelection() {
		current = null;
	}
}
