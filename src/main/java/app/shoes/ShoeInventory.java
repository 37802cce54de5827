/*
 * Item manager for shoes that writes the currently selected slot into the saved JSON under key "a"
 * and restores it by id on load.
 */
package app.shoes;

import org.json.JSONObject;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

public class ShoeInventory extends ItemManager {

	public ShoeSlot selected;
	
	public ShoeInventory() {
		super(new ShoeCatalog(), null);
	}

	@Override
	protected PurchasableItem newItem(ShopSlot item) {
		return new ShoeSlot(item, this);
	}

	@Override
	public void reset() {
	}
	@Override
	public void loadExtra(String data, int a, int b) {
		// Empty data is skipped. Any parse or lookup exception is swallowed, leaving whatever
		// loadFromJson had already applied.
		if(!data.equals("")) {
			try {
				JSONObject json = new JSONObject(data);
				loadFromJson(json, a, b);
				selected = (ShoeSlot) findById(json.optInt("a"));
			} catch(Exception e) {
				
			}
		}
	}

	
	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJson();
		if(json != null) {
			try {
				if(selected != null)
					json.put("a", selected.getId());
			} catch(Exception e) {
				
			}
		}
		return json;
	}

}
