/*
 * Holds every roof for sale and the selected one. The constructor adds 560 roofs: for each of
 * seven shapes, 20 variants in each of four categories, with level requirements 1, 20, 40 and 60
 * and a different payment value for category 0. Loading restores the list from JSON and finds the
 * selection by id. reset falls back to roof 1006.
 */
package app.roofs;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.shop2.ShopItemList;
import app.state.GameState;

public class RoofState extends ShopItemList {

    public Roof selected;

    public RoofState(GameState parent) {
        super(parent);
        GameState.maxLevel.getValue();
        for (int category = 1000; category <= 7000; category += 1000) {
            for (int number = 1; number <= 20; number++) {
                // The group is shape plus category, and the index adds the number. For example,
                // shape 2000, category 200 and number 5 give group 2200 and index 2205.
                addItem(new Roof(category + 0, category + 0 + number, 1999, 1));
                addItem(new Roof(category + 100, category + 100 + number, 2999, 20));
                addItem(new Roof(category + 200, category + 200 + number, 2999, 40));
                addItem(new Roof(category + 300, category + 300 + number, 2999, 60));
            }
        }
    }

    @Override
    public void loadSection(String input, int version, int escapeCount) {
        // Saves below 111 are not read at all, and the state starts from the default selection.
        if (escapeCount < 111) {
            reset();
        } else if (!input.equals("")) {
            try {
                JSONObject json = new JSONObject(input);
                loadFromJson(json, version, escapeCount);
                // If the id matches no roof, selected becomes null and the check below falls back
                // to reset. An exception before this line leaves selected as it was.
                selected = (Roof) findById(json.optInt("a"));
            } catch (Exception ignored) {
            }
        }
        if (selected == null) {
            reset();
        }
    }

    @Override
    public String getSaveKey() {
        try {
            JSONStringer stringer = new JSONStringer();
            stringer.object();
            stringer.key("i").value(toJsonArray());
            if (selected != null) {
                stringer.key("a").value(selected.index);
            }
            stringer.endObject();
            return stringer.toString();
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Selects roof 1006 (shape 1000, category 0, variant 6), sets its earnedCoins to 1 and unlocks
     * it.
     */
    public void reset() {
        this.selected = (Roof) findById(1006);
        this.selected.earnedCoins.setValue(1);
        this.selected.locked = false;
    }
}
