/*
 * Manages the eyeshadow cells for one player and remembers the selected cell, saving its id under
 * key a next to the base JSON.
 */
package eyeshadow;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

import org.json.JSONObject;

public class EyeshadowWardrobe extends ItemManager {

	public EyeshadowCell selected;

	public EyeshadowWardrobe(PurchasableItem player) {
		super(new EyeshadowCategory(), player);
	}

	@Override
	protected PurchasableItem newItem(ShopSlot slot) {
            return new EyeshadowCell(slot,this);
        }

	@Override
	public void loadExtra(String value, int stage, int level) {
		// An empty value skips loading entirely. Key a holds the selected id, and optInt gives 0
		// when it is absent. Any parse or cast failure is caught, which leaves whatever had loaded
		// so far.
		if (!value.equals("")) {
			try {
				JSONObject json = new JSONObject(value);
				this.loadFromJson(json, stage, level);
				selected = (EyeshadowCell) this.findById(json.optInt("a"));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void reset() {
	}

	@Override
	public JSONObject toJson() {
            JSONObject json = super.toJson();
            if (json == null)
	  	return null;
            try {
                // Key a is written only when a shade is selected.
                if (selected != null)
			json.put("a", selected.getId());
            } catch (Exception e) {
            }
            return json;
	}

}
