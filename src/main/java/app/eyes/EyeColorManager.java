/*
 * Item manager for eye colours that restores options and the selected one from saved JSON, writes
 * the selection back under key a, and falls back to option 1.
 */
package app.eyes;

import org.json.JSONObject;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

public class EyeColorManager extends ItemManager {

	public EyeColorOption selected;

	public EyeColorManager(PurchasableItem item) {
		super(new EyeColorCatalog(), item);
	}

	@Override
	protected PurchasableItem newItem(ShopSlot slot) {
		return new EyeColorOption(slot, this);
	}

	@Override
	public void loadExtra(String str, int i, int i2) {
		JSONObject json;
		if (!str.equals("")) {
			try {
				json = new JSONObject(str);
				loadFromJson(json, i, i2);
				// For saves whose second number is below 74, option 1 has its gems cleared and
				// coins refilled.
				if (i2 < 74) {
					PurchasableItem item = findById(1);
					item.clearGems();
					item.refillCoins();
				}
				selected = (EyeColorOption) findById(json.optInt("a"));
			} catch (Exception ignored) {
			}
		}
		// If no selection is set, for example after empty input or a parse failure, reset picks
		// option 1.
		if (selected == null) {
			reset();
		}
	}


	@Override
	public void reset() {
		selected = (EyeColorOption) createById(1);
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJson();
		if (json != null) {
			try {
				json.put("a", selected.getId());
			} catch (Exception ignored) {
			}
		}
		return json;
	}
}
