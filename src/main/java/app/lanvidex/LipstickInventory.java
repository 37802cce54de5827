/*
 * Holds the lipstick items and the selected one, which may be null, and converts both to and from
 * a saved JSON string. The constructor adds 33 items: ids 102 to 117 in group 100, and 201 to 217
 * in group 200.
 */
package app.lanvidex;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.shop2.ShopItemList;
import app.state.GameState;

public class LipstickInventory extends ShopItemList {

    public LipstickItem selected;

    public LipstickInventory(GameState state) {
        super(state);

        addItem(new LipstickItem(200,  201, 299, 40));

        for(int index = 2; index < 18; index++) {
            addItem(new LipstickItem(100, 100+index, 99, 20));
            addItem(new LipstickItem(200, 200+index, 299, 40));
        }
    }

    @Override
    public void loadSection(String data, int version, int count) {
        if(!data.equals("")) {
            try {
                JSONObject src = new JSONObject(data);

                loadFromJson(src, version, count);
                // No fallback follows, so selected is whatever findById returns for the saved id,
                // which is 0 when the key is absent.
                selected = (LipstickItem) findById(src.optInt("a"));
            } catch (Exception e) {}
        }
    }

    @Override
    public String getSaveKey() {
        try {
            JSONStringer s = new JSONStringer();
            s.object().key("i").value(toJsonArray());
            // Omitted when nothing is selected, as after the remove button is used.
            if(selected != null) s.key("a").value(selected.index);
            s.endObject();
            return s.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public void setDefault() {

    }
}
