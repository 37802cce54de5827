/*
 * Keeps a saved item's state in three booleans, equipped and purchased2 declared here plus the
 * inherited purchased, and maps the generic coin and gem calls onto them. toJson writes the id
 * with a 1 for each flag that is set, and stores each non-empty sub-item manager's JSON as a
 * string under that manager's key. loadFromJson reads the same flags back and hands each manager
 * its string.
 */
package app.shop;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedItem extends PurchasableItem {
    public boolean equipped, purchased2;

    public SavedItem(ShopSlot model, ItemManager manager) {
        super(model, manager);
    }

    /**
     * clearCoins sets equipped and refillCoins clears it; clearGems sets purchased2, and nothing
     * in this class clears it.
     */
    @Override
    public void clearCoins() {
        equipped = true;
    }

    @Override
    public void clearGems() {
        purchased2 = true;
    }

    @Override
    public boolean hasCoins() {
        return equipped;
    }

    @Override
    public boolean hasGems() {
        return purchased2;
    }

    @Override
    public boolean hasRemaining() {
        // Either flag counts as owned; purchased alone does not.
        return purchased2 || equipped;
    }

    @Override
    public void refillCoins() {
        equipped = false;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jo = null;
        try {
            // With no flag set and no non-empty sub-manager, jo stays null and ItemManager skips
            // the item.
            if (purchased2 || equipped || purchased) {
                jo = new JSONObject();
                jo.put("i", getId());
                if (purchased2) {
                    jo.put("g", 1);
                }
                if (equipped) {
                    jo.put("b", 1);
                }
                if (purchased) {
                    jo.put("u", 1);
                }
            }
            if (subItems != null) {
                for (ItemManager manager : subItems) {
                    if (manager.size() > 0) {
                        if (jo == null) {
                            jo = new JSONObject();
                            jo.put("i", getId());
                        }
                        JSONObject subJo = manager.toJson();
                        if (subJo != null) {
                            // Written under getKey, while loadFromJson reads it under
                            // getLabel(version, editorVersion).
                            jo.put(manager.app.getKey(), subJo.toString());
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
        return jo;
    }

    @Override
    public void loadFromJson(JSONObject jo, int version, int editorVersion) {
        if (jo.optInt("g") > 0) {
            purchased2 = true;
        }
        // Saves with editorVersion below 74 keep the equipped flag under o, e.g. 73 reads o and 74
        // reads b.
        if (jo.optInt(editorVersion < 74 ? "o" : "b") > 0) {
            equipped = true;
        }
        // purchased needs exactly 1, while g and b accept any positive value.
        if (jo.optInt("u") == 1) {
            purchased = true;
        }

        if (subItems != null) {
            for (ItemManager manager : subItems) {
                // Every manager is called, getting optString's default when its label is absent
                // from the object.
                manager.loadExtra(jo.optString(manager.app.getLabel(version, editorVersion)), version, editorVersion);
            }
        }
    }
}
