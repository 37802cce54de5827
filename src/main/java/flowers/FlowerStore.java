/*
 * Catalog of all flowers plus five slots, each holding the flower shown there or null. The
 * constructor registers 19 base flowers and two families of 17, types 40 and 60, priced 1999 and
 * 2999 at levels 30 and 60. Slots are saved under key a as a JSON array of flower ids. A slot
 * equal to the last written flower becomes 0, and loading copies the last restored flower into
 * each later 0 entry.
 */
package flowers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import app.shop2.ShopItemList;
import app.state.GameState;

public class FlowerStore extends ShopItemList {

    private int slotCount;
    private ArrayList<Flower> slots;

    public FlowerStore(GameState state) {
        super(state);
        slotCount = 5;
        // Slots start as null, which getSaveKey writes as 0.
        slots = new ArrayList<>(slotCount);

        for (int i = 0; i < slotCount; i++) {
            slots.add(null);
        }

        // One above the max level, so base flowers cannot be unlocked by level and their tiles
        // show Spcl.
        int levelReq = GameState.maxLevel.getValue() + 1;
        for (int i = 1; i <= 19; i++) {
            addItem(new Flower(0, i, 1999, levelReq));
        }

        // Codes run 43 to 59 and 63 to 79, giving colors 3 to 19 once the type is subtracted.
        for (int i = 3; i <= 19; i++) {
            addItem(new Flower(40, i + 40, 1999, 30));
            addItem(new Flower(60, i + 60, 2999, 60));
        }
    }

    @Override
    public void loadSection(String str, int secLen, int version) {
        // Saves older than version 111 fill every slot with flower 1 instead of reading the
        // string.
        if (version < 111) { // Older save format
            clearSlots();
        }
        else if (!str.equals("")) {
            try {
                JSONObject json = new JSONObject(str);
                loadFromJson(json, secLen, version);

                try {
                    // The slot array is stored as a string inside the object, so it is parsed a
                    // second time.
                    JSONArray arr = new JSONArray(json.optString("a"));
                    Flower prac = null;

                    // Example: saved [5, 0, 0, 47, 0] restores slots 5, 5, 5, 47, 47. A leading 0
                    // or an unknown id leaves that slot as it was and does not change the carried
                    // flower.
                    for (int i = 0; i < slotCount; i++) {
                        int id = arr.optInt(i);
                        if (id == 0) { // Slot not filled or blank
                            if (prac != null)
                                slots.set(i, prac);
                        }
                        else {
                            Flower flower = (Flower) findById(id);
                            if (flower != null) {
                                slots.set(i, flower);
                                prac = flower;
                            }
                        }
                    }
                }
                catch (JSONException e) {}
            }
            catch(Exception e) { }
        }
    }

    @Override
    public String getSaveKey() {
        try {
            JSONStringer stringer = new JSONStringer();
            stringer.object();
            stringer.key("i").value(toJsonArray());

            Flower prac = null;

            // Save the slot data
            JSONArray arr = new JSONArray();
            for (int i = 0; i < slotCount; i++) {
                Flower slot = slots.get(i);
                // Null and a repeat of the last written flower both become 0; only a different,
                // non-null flower updates prac. For example, slots A, A, B, B, B save as [A, 0, B,
                // 0, 0].
                if (slot == null || slot == prac) {
                    arr.put(0);
                }
                else {
                    arr.put(slot.index);
                    prac = slot;
                }
            }
            stringer.key("a").value(arr.toString());
            stringer.endObject();

            return stringer.toString();
        }
        catch (Exception e) {
            // An empty string is what loadSection treats as nothing to load.
            return "";
        }
    }

    public Flower getFlowerAt(int slot) {
        // A slot past the end gives null; a negative slot throws from the list.
        return (slot < slots.size() ? slots.get(slot) : null);
    }

    public void clearSlots() {
        // Flower 1 is unlocked, its earnedCoins set to 1, and placed in every slot.
        Flower flower = (Flower) findById(1);
        flower.locked = false;
        flower.earnedCoins.setValue(1);
        for (int i = 0; i < slotCount; i++) {
            slots.set(i, flower);
        }
    }

    public void setFlowerAt(int slot, Flower flower) {
        // The slot must be from 0 to 4, the list's bounds.
        slots.set(slot, flower);
    }
}
