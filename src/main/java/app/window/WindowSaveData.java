/*
 * Saved window state: the bought items handled by ItemManager, plus the current window stored by
 * its id under key "a".
 */
package app.window;

import org.json.JSONObject;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

public class WindowSaveData extends ItemManager {
	public WindowItem currentWindow;
	
	public WindowSaveData() {
		super(new WindowCatalog(), null);
	}

	@Override
	protected PurchasableItem newItem(ShopSlot slot) {
		return new WindowItem(slot, this);
	}

	@Override
	public void loadExtra(String data, int playerLevel, int playerDistance) {
		// An empty string skips parsing and any parse error is swallowed; either way a null
		// current window falls back to reset().
		if (!data.equals("")) {
			try {
				JSONObject json = new JSONObject(data);
				loadFromJson(json, playerLevel, playerDistance);
				PurchasableItem winItem = findById(json.optInt("a"));
				currentWindow = (WindowItem)winItem;
			} catch (Exception e) {}
		}
		if (currentWindow == null) {
			reset();
		}
	}

	@Override
	public void reset() {
		// The default is design 6 at level 10, id 6010, which loadWindowBitmap draws without color
		// adjustment.
		currentWindow = (WindowItem)createById(HouseWindow.packId(10, 6));
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJson();
		if (json != null) {
			try {
				// A null currentWindow throws here and the catch swallows it, so the JSON goes out
				// without "a".
				json.put("a", currentWindow.getId());
			} catch (Exception e) {}
		}
		return json;
	}
}
