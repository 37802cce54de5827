/*
 * Keeps the pet's feet color items and the selected one, saved as JSON. newItem wraps each shop
 * entry in a FeetColorSlot, which the casts to FeetColorSlot here and in the views rely on.
 */
package app.ixvezo;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import org.json.JSONObject;
import pets.AbstractPetKind;

public class FeetColorState extends ItemManager {

    public FeetColorSlot selected;

    public FeetColorState(PurchasableItem player) {
        super(new FeetColorCatalog(), player);
    }

    @Override
    protected PurchasableItem newItem(ShopSlot itemData) {
        return new FeetColorSlot(itemData, this);
    }

    @Override
    public void loadExtra(String original, int size, int itemSize) {
        if (!original.equals(""))
        {
            try {
                JSONObject json = new JSONObject(original);
                loadFromJson(json, size, itemSize);
                // The selected id sits under key "a", the same key toJson writes; a missing key
                // gives 0.
                selected = (FeetColorSlot) findById(json.optInt("a"));
            }
            catch (Exception e) {}
        }
        // Empty input or a parse failure leaves selected null, so reset chooses the default slot.
        if(selected == null)
            reset();
    }

    @Override
    public void reset()
    {
        selected = (FeetColorSlot) createById(((AbstractPetKind)player.gameState).getLevel());
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if(json != null)
        {
            try {
                json.put("a", selected.getId());
            } catch (Exception e) {}
        }
        return json;
    }
}
