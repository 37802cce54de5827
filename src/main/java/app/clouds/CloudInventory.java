/*
 * Holds the cloud items and the selected one, and converts both to and from a saved JSON string.
 * The constructor adds 17 items to group 100: id 118, then 103 to 117, then 119. Loading falls
 * back to item 118 when no selection can be restored.
 */
package app.clouds;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.shop2.ShopItemList;
import app.state.GameState;

public class CloudInventory extends ShopItemList {

    public CloudItem selected;

    public CloudInventory(GameState state) {
        super(state);

        addItem(new CloudItem(100, 118, 1999, 45));
        for(int index = 3; index < 18; index++) {
            addItem(new CloudItem(100, 100 + index, 1999, 45));
        }
        addItem(new CloudItem(100, 119, 1999, 45));
    }

    @Override
    public void loadSection(String data, int version, int count) {
        if(!data.equals("")) {
            try {
                JSONObject src = new JSONObject(data);

                loadFromJson(src, version, count);
                selected = (CloudItem) findById(src.optInt("a"));
            } catch (Exception e) {}
        }
        // Reached on empty data, a swallowed parse error or a saved id that findById does not
        // resolve; getSaveKey needs selected to be set.
        if(selected == null) {
            setDefault();
        }
    }

    @Override
    public String getSaveKey() {
        try {
            JSONStringer s = new JSONStringer();
            s.object().key("i").value(toJsonArray()).key("a").value(selected.index).endObject();
            return s.toString();
        } catch (Exception e) {
            // An empty result makes loadSection skip parsing and fall back to the default.
            return "";
        }
    }

    public void setDefault() {
        selected = (CloudItem) findById(118);
        selected.earnedCoins.setValue(1);
        selected.locked = false;
    }
}
