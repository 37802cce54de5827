/*
 * Keeps the owned balls and the selected one, restoring both from a JSON string and writing the
 * selection back under key "a".
 */
package app.balls;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

import org.json.JSONObject;

public class BallInventory extends ItemManager {
	public BallEntry selected;

	public BallInventory() {
		super(new BallCatalog(), null);
	}
	
	@Override
	protected PurchasableItem newItem(ShopSlot slot){
		return new BallEntry(slot, this);
	}
	
	/**
	 * Every exception is swallowed, so a malformed string, a missing item or a failed cast leaves
	 * selected null and falls back to reset. A missing "a" reads as 0.
	 */
	@Override
	public void loadExtra(String s, int gemLevel, int playerLevel) {
		if (!s.equals("")) {
			try {
				JSONObject jSONObject = new JSONObject(s);
				loadFromJson(jSONObject, gemLevel, playerLevel);
				if (playerLevel < 74) {
					// Below level 74, 101 resolves to 118, the same ball that reset creates.
					PurchasableItem item = findById(app.resolveId(101, gemLevel, playerLevel));
					item.clearGems();
					item.refillCoins();
				}
				selected = (BallEntry) findById(app.resolveId(jSONObject.optInt("a"), gemLevel, playerLevel));
			} catch (Exception e) {}
		}
		if (selected == null) {
			reset();
		}
	}
	
	@Override
	public void reset() {
		selected = (BallEntry) createById(118);
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJson();
		if (json != null) {
			try {
				json.put("a", selected.getId());
			} catch (Exception e) {}
		}
		return json;
	}
}
