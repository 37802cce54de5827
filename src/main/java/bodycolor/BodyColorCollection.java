/*
 * Keeps the player's body color items and which one is selected, restoring both from saved JSON
 * and writing the selection back under key "a". An empty save, any error while reading, or an
 * unresolved id leaves the color with id 1 selected through reset().
 */
package bodycolor;

import org.json.JSONObject;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

public class BodyColorCollection extends ItemManager {
    public BodyColorItem selectedBodyColor;


    public BodyColorCollection() {
        super(new BodyColorCatalog(), null);
    }


    @Override
    protected PurchasableItem newItem(ShopSlot productItem) {
        // Every slot of this collection becomes a BodyColorItem, which the casts elsewhere in this
        // package rely on.
        return new BodyColorItem(productItem, this);
    }


    @Override
    public void loadExtra(String data, int gameVersion, int buildVersion) {
        if (!data.equals("")) {
            try {
                JSONObject obj = new JSONObject(data);

                loadFromJson(obj, gameVersion, buildVersion);

                if (buildVersion < 74) {
                    PurchasableItem di = findById(1);
                    di.clearGems();
                    di.refillCoins();
                }

                selectedBodyColor = (BodyColorItem) findById(obj.optInt("a"));

            } catch (Exception ex) { }
        }

        // Reached with a null selection for an empty save, a swallowed exception, or when findById
        // gives null for the stored id.
        if (selectedBodyColor == null) reset();
    }


    @Override
    public void reset() {
        selectedBodyColor = (BodyColorItem) createById(1);
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        if (obj == null) return null;

        try {
            // Only the selected id is added here; the rest of the object comes from the parent's
            // toJson().
            obj.put("a", selectedBodyColor.getId());
        } catch (Exception ex) { }

        return obj;
    }
}
