/*
 * Item manager for stickers that also keeps which sticker is selected, saved under key "a" beside
 * the base JSON. loadExtra skips an empty string, reads the base data, and then resolves the saved
 * number through the catalog. Any exception raised during that is caught and ignored.
 */
package app.sticker;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import org.json.JSONObject;

public class StickerManager extends ItemManager {

    public StickerEntry selectedSticker;

    public StickerManager() {
        super(new StickerCategories(), null);
    }

    @Override
    protected PurchasableItem newItem(ShopSlot slot) {
        return new StickerEntry(slot, this);
    }

    @Override
    public void reset() {

    }

    @Override
    public void loadExtra(String user, int size, int tier) {
        if (user.equals("")) return;
        try {
            JSONObject obj = new JSONObject(user);
            loadFromJson(obj, size, tier);
            selectedSticker = (StickerEntry) findById(
                    app.resolveId(obj.optInt("a"), size, tier));
        } catch (Exception e) {}
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // Nothing is added when there is no selection or when the base object is null.
            if (obj != null && selectedSticker != null)
                obj.put("a", selectedSticker.getId());
        } catch (Exception e) {}
        return obj;
    }
}
