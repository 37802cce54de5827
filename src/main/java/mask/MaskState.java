/*
 * Item manager for masks over a new MaskCategory. It tracks the selected mask and saves it in JSON
 * under key "a" alongside the base data.
 */
package mask;

import org.json.JSONObject;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

public class MaskState extends ItemManager {
    public MaskItemRef selected;

    public MaskState(PurchasableItem p) {
        super(new MaskCategory(), p);
    }

    @Override
    public void reset() {
    }

    @Override
    protected PurchasableItem newItem(ShopSlot item) {
        return new MaskItemRef(item, this);
    }

    @Override
    public void loadExtra(String data, int progress, int levelProgress) {
        // Empty data loads nothing; any parse or lookup failure is swallowed and leaves selected
        // unchanged.
        if (!data.equals("")) {
            try {
                JSONObject json = new JSONObject(data);
                loadFromJson(json, progress, levelProgress);
                selected = (MaskItemRef) findById(app.resolveId(json.optInt("a"), progress, levelProgress));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (json != null) {
            try {
                if (selected != null) {
                    // With no selection the key is left out, and on load optInt then reads it as
                    // 0.
                    json.put("a", selected.getId());
                }
            } catch (Exception ignored) {
            }
        }
        return json;
    }
}
