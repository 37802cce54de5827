/*
 * Keeps the player's elrorix entries and the current selection. It restores both from a saved JSON
 * string and writes the selection's id back under key "a" beside the base data.
 */
package app.elrorix;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

import org.json.JSONObject;

public class EyelashData extends ItemManager {
    public EyelashSelection selected;

    public EyelashData(PurchasableItem player) {
        super(new EyelashCategory(), player);
    }

    @Override
    protected PurchasableItem newItem(ShopSlot slot) {
        return new EyelashSelection(slot, this);
    }

    @Override
    public void loadExtra(String name, int version, int profile) {
        // An empty saved string means there is no data yet, so only the default item 101 is
        // created.
        if (name.equals("")) {
            reset();
            return;
        }

        // Any parse or cast failure is swallowed, which leaves whatever loadFromJson had already
        // applied.
        try {
            JSONObject root = new JSONObject(name);
            loadFromJson(root, version, profile);

            // Saves from profiles below 74 get item 101 reset, with gems cleared and coins
            // refilled.
            if (profile < 74) {
                PurchasableItem item = findById(101);
                item.clearGems();
                item.refillCoins();
            }

            // The selection is stored under "a" from getId(). A missing key reads as 0.
            selected = (EyelashSelection) findById(root.optInt("a"));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void reset() {
        createById(101);
    }

    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        if (root != null) {
            try {
                // A null selection writes no "a" key, which reads back as 0 on load.
                if (selected != null) {
                    root.put("a", selected.getId());
                }
            } catch (Exception ignored) {}
        }
        return root;
    }
}
