/*
 * Tire store for one car. It keeps the equipped wheel in current and saves its id under key "a"
 * next to the base item data. When nothing valid was loaded, it falls back to a default wheel
 * matching the car.
 */
package app.cars;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.SavedItem;
import app.shop.ShopSlot;
import car.BaseCar;

import org.json.JSONObject;

public class WheelStore extends ItemManager {

    public PurchasableItem current;

    @Override
    protected PurchasableItem newItem(ShopSlot slot) {
        return new SavedItem(slot, this);
    }

    public WheelStore(PurchasableItem currentItem) {
        super(new WheelCatalog(), currentItem);
    }

    @Override
    public void loadExtra(String mapData, int playerLevel, int minLevel) {
        // An empty string skips parsing. Exceptions are dropped, so a damaged save falls through
        // to the null check below.
        if (!mapData.equals("")) {
            try {
                JSONObject spriteData = new JSONObject(mapData);
                loadFromJson(spriteData, playerLevel, minLevel);

                // optInt gives 0 when "a" is missing.
                int id = spriteData.optInt("a");
                current = findById(id);
            } catch (Exception e) {}
        }
        if (current == null) {
            reset();
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject saveObject = super.toJson();
        if (saveObject != null) {
            try {
                saveObject.put("a", current.getId());
            } catch (Exception e) {}
        }
        return saveObject;
    }

    @Override
    public void reset() {
        // The default wheel comes from the car: render depth is the car level and body type is the
        // set id, so depth 101 and body type 6 select id 6101.
        int carLevel = ((BaseCar) player.gameState).getRenderDepth();
        int setId = ((BaseCar) player.gameState).getBodyType();
        ShopSlot defaultSlot = app.findItem(CarWheel.packId(carLevel, setId));
        current = createItem(defaultSlot);
    }

}
