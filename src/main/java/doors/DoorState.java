/*
 * Door state: the item manager for the door catalog plus the currently selected door cell.
 * loadExtra reads the items and the selection, stored under key "a", from JSON, and toJson writes
 * the selection back.
 */
package doors;

import org.json.JSONObject;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

public class DoorState extends ItemManager {

    public DoorCell selected;

    public DoorState() {
        super(new DoorCatalog(), null);
    }

    @Override
    protected PurchasableItem newItem(ShopSlot vtype) {
        return new DoorCell(vtype, this);
    }

    @Override
    public void loadExtra(String json, int coins, int cash) {
        // An empty string skips parsing, and any parse error is swallowed, leaving selected as it
        // was.
        if (!json.equals("")) {
            try {
                JSONObject jobj = new JSONObject(json);
                loadFromJson(jobj, coins, cash);
                selected = (DoorCell) findById(jobj.optInt("a"));
            } catch (Exception e) {
            }
        }
        if (selected == null) {
            // With no selection loaded or found, reset picks the default door.
            reset();
        }

    }

    @Override
    public void reset() {
        // The default is set 10 with variant 6, the base image left unrecolored, packed as 6010.
        selected = (DoorCell) createById(DoorItem.packId(10, 6));
    }

    @Override
    public JSONObject toJson() {
        JSONObject jobj = super.toJson();
        if (jobj != null) {
            try {
                // A null selected throws here, and the swallowed exception leaves "a" out of the
                // JSON.
                jobj.put("a", selected.getId());
            } catch (Exception e) {
            }
        }
        return jobj;
    }
}
