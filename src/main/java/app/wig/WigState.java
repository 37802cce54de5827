/*
 * Keeps which wigs the player has and which one is selected. It saves them as JSON, with the
 * selected id stored under the key "a". Older ids are converted with the catalog's resolveId
 * before the lookup.
 */
package app.wig;

import org.json.JSONObject;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

public class WigState extends ItemManager {
	public WigItemRef selected;

	public WigState() {
		super(new WigCatalog(), null);
	}

	@Override
	protected PurchasableItem newItem(ShopSlot category) {
		return new WigItemRef(category, this);
	}

	@Override
	public void loadExtra(String extra, int versionCreated, int versionSaved) {
		// An empty extra string means there is nothing to load, so selected is left as it is.
		if (!extra.equals("")) {
			try {
				JSONObject jObj = new JSONObject(extra);
				loadFromJson(jObj, versionCreated, versionSaved);
				// If "a" is missing, optInt returns 0 and that is converted and looked up like any
				// other id. Any exception during loading leaves selected unchanged.
				selected = (WigItemRef)findById(app.resolveId(jObj.optInt("a"), versionCreated, versionSaved));
			}
			catch (Exception e) {

			}
		}
	}

	@Override
	public JSONObject toJson() {
		JSONObject jObj = super.toJson();

		if (jObj != null) {
			try {
				// The key is written only when a wig is selected, so a save with no selection has
				// no "a" key.
				if (selected != null) jObj.put("a", selected.getId());
			} catch (Exception e) {

			}
		}

		return jObj;
	}

	@Override
	public void reset() {

	}
}
