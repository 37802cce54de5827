/*
 * Item manager for neckwear that builds a DaltavanSelection for each shop slot. Alongside the
 * owned items the base class saves, it stores the worn piece's id under "a". That id is restored
 * after the items are loaded.
 */
package daltavan;

import org.json.JSONObject;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

/**
 * The owned neckwear and the piece worn, if any.
 */
public class DaltavanCollection extends ItemManager {

    public DaltavanSelection selected;

    public DaltavanCollection() {
        super(new DaltavanCatalog(), null);
    }

    @Override
    protected PurchasableItem newItem(ShopSlot slot) {
        return new DaltavanSelection(slot, this);
    }

    /**
     * An empty string leaves the selection unchanged; any parse error is swallowed, keeping
     * whatever was loaded before it.
     */
    @Override
    public void loadExtra(String json, int version, int editorVersion) {
        if (!json.equals("")) {
            try {
                JSONObject j = new JSONObject(json);
                // Items must load first so findById can find the worn piece. A wrong type fails
                // the cast and is swallowed too.
                loadFromJson(j, version, editorVersion);
                // A missing "a" reads as 0, so nothing is worn.
                selected = (DaltavanSelection) findById(app.resolveId(j.optInt("a"), version, editorVersion));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject j = super.toJson();

        if (j != null) {
            try {
                // Written only while a piece is worn.
                if (selected != null) {
                    j.put("a", selected.getId());
                }
            } catch (Exception e) {
            }
        }
        return j;
    }

    /**
     * A fresh pet wears no neckwear.
     */
    @Override
    public void reset() {
        // Only the worn piece is cleared in this method.
        selected = null;
    }
}
