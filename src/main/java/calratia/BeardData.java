/*
 * Extends the item manager's JSON save and load with the current selection. toJson writes its id
 * after the base data, and loadExtra reads the base data first and then looks the id back up among
 * the loaded items.
 */
package calratia;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.SavedItem;
import app.shop.ShopSlot;

import org.json.JSONObject;

/**
 * Owned evlevo plus the selected one, which is saved under "a".
 */
public class BeardData extends ItemManager {

	public PurchasableItem selected;

	public BeardData() {
		super(new BeardStyles(), null);
	}

	@Override
	protected PurchasableItem newItem(ShopSlot slot) {
		return new SavedItem(slot, this);
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJson();

		// Errors while adding the id are swallowed, so the base JSON is still returned.
		if (json != null) {
			try {
				PurchasableItem item = selected;

				if (item != null) {
					json.put("a", item.getId());
				}
			} catch (Exception e) {
				
			}
		}

		return json;
	}

	@Override
	public void loadExtra(String data, int latestLevel, int itemIndex) {
		// An empty string loads nothing and leaves selected as it was, and a parse failure is also
		// ignored. A missing "a" makes optInt return 0, which is then passed to findById.
		if (!data.equals(""))
			try {
				JSONObject json = new JSONObject(data);

				loadFromJson(json, latestLevel, itemIndex);

				selected = findById(json.optInt("a"));
			} catch (Exception e) {

			}
	}

	@Override
	public void reset() {
		
	}
}
