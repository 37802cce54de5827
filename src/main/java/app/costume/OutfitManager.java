/*
 * Keeps the outfit items built from OutfitCatalog and tracks the worn one in selected. The
 * selection is saved under key "a" beside the base JSON and restored on load.
 */
package app.costume;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

import org.json.JSONObject;

public class OutfitManager extends ItemManager {

    public OutfitItem selected;

    public OutfitManager() {
        super(new OutfitCatalog(), null);
    }

    @Override
    protected PurchasableItem newItem(ShopSlot entry) {
        return new OutfitItem(entry, this);
    }

    @Override
    public void reset() {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        // "a" is added only when the base class produced an object; a null from super is returned
        // as it is.
        if (json != null) {
            try {
                // "a" holds the currently worn outfit
                if (selected != null) {
                    json.put("a", selected.getId());
                }
            } catch (Exception e) {
            }
        }
        return json;
    }

    @Override
    public void loadExtra(String json, int adultness, int wellbeing) {
        if (!json.equals("")) {
            try {
                JSONObject outfits = new JSONObject(json);
                loadFromJson(outfits, adultness, wellbeing);
                // The item list is filled by loadFromJson first, so the stored id can be found
                // afterwards. That id goes through app.resolveId before the lookup, and a missing
                // "a" key gives 0 from optInt.
                int sel = app.resolveId(outfits.optInt("a"),
                        adultness, wellbeing);
                selected = (OutfitItem) findById(sel);
            } catch (Exception e) {
            }
        }
    }
}
