/*
 * Keeps the player's cars and which one is current. loadExtra parses the saved JSON, restores the
 * items and picks the current car by the "a" id. toJson writes that id back.
 */
package car;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

import org.json.JSONObject;

public class CarManager extends ItemManager {
    public CarData current;

    public CarManager() {
        super(new CarModCategory(), null);
    }

    @Override
    protected PurchasableItem newItem(ShopSlot shopSlot) {
        return new CarData(shopSlot, this);
    }

    @Override
    public void loadExtra(String str, int first, int second) {
        // An empty string, a parse failure or an unknown id all leave current null. The check
        // below then turns that into a fresh default car via reset.
        if (!str.equals("")) {
            try {
                JSONObject json = new JSONObject(str);
                this.loadFromJson(json, first, second);
                this.current = (CarData)this.findById(json.optInt("a"));
            } catch (Exception e) {
            }
        }

        if (this.current == null) {
            this.reset();
        }

    }

    @Override
    public void reset() {
        // The default car is created from the slot that app.findItem returns for 3.
        this.current = (CarData)this.createItem(app.findItem(3));
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (json != null) {
            try {
                json.put("a", this.current.getId());
            } catch (Exception e) {
            }
        }

        return json;
    }
}
