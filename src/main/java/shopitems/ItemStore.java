/*
 * Keeps a shop's item list together with the item in use and stores both in one JSON save section.
 * loadSection has the base list read the items first, then looks up the saved index in that list,
 * and getSaveKey writes both back. Whatever the load finds, it ends with resetSelection when no
 * item was found.
 */
package shopitems;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.shop.ShopItem;
import app.shop2.ShopItemList;
import app.state.GameState;

/**
 * A shop's items plus the one in use, if any. Saved as JSON with "i" for the items and "a" for the
 * index in use.
 */
public abstract class ItemStore<T extends ShopItem> extends ShopItemList {

	/**
	 * Item in use. ItemView reads it to undo a preview and sets it when a purchase finishes.
	 */
	public T current;

	public ItemStore(GameState state) {
		super(state);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void loadSection(String data, int version, int lastVersion) {
		// Empty data skips parsing, so the items keep the state the subclass constructor gave
		// them.
		if (!data.equals("")) {
			try {
				JSONObject json = new JSONObject(data);
				loadFromJson(json, version, lastVersion);
				// Runs after loadFromJson so the lookup sees the loaded list. If parsing throws
				// earlier, current keeps whatever it held before the call.
				current = (T) findById(json.optInt("a"));
			} catch (Exception e) {
			}
		}
		// A missing or unknown index gives the default.
		if (current == null) resetSelection();
	}

	@Override
	public String getSaveKey() {
		try {
			JSONStringer stringer = new JSONStringer();
			stringer.object().key("i").value(toJsonArray());
			// Without an item in use "a" is left out; it reads back as 0, which no item has.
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
	 * Item 101 is the default and is always owned and unlocked.
	 */
	@SuppressWarnings("unchecked")
	public void resetSelection() {
		// Called from loadSection when nothing valid was loaded. It changes the default item
		// itself, so that item also counts as owned everywhere else the list is used.
		current = (T) findById(101);
		current.earnedCoins.setValue(1);
		current.locked = false;
	}
}
