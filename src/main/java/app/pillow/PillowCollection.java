/*
 * Saved pillow ownership plus the currently selected pillow. toJson adds the selection's id under
 * "a" to the base data and loadExtra reads it back. Any load that leaves no selection falls back
 * to reset.
 */
package app.pillow;

import org.json.JSONObject;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

public class PillowCollection extends ItemManager {

	public PillowRef selected;

	public PillowCollection() {
		super(new PillowCategory(), null);
	}

	@Override
	protected PurchasableItem newItem(ShopSlot item) {
		return new PillowRef(item, this);
	}

	@Override
	public JSONObject toJson() {
		JSONObject data = super.toJson();
		if (data != null) {
			try {
				data.put("a", selected.getId());
			} catch (Exception ex) {}
		}
		return data;
	}

	@Override
	public void loadExtra(String data, int version, int extra) {
		// Empty data skips parsing. A parse or lookup failure is swallowed, and the selection is
		// then left to the fallback below.
		if (!data.equals("")) {
			try {
				JSONObject json = new JSONObject(data);
				loadFromJson(json, version, extra);
				selected = (PillowRef)findById(json.optInt("a"));
			} catch (Exception ex) {
			}
		}
		if (selected == null) {
			reset();
		}
	}

	@Override
	public void reset() {
		// Default pillow code 1818118, with all three components 18.
		selected = (PillowRef)createById(Pillow.encodeCode(100, 18, 18, 18));
	}

}
