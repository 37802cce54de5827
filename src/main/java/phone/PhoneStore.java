/*
 * Holds the phone items and the selected phone, and saves and loads both as JSON with key "i" for
 * the items and "a" for the current phone's index.
 */
package phone;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.shop2.ShopItemList;
import app.state.GameState;

public class PhoneStore extends ShopItemList {

    public PhoneItem currentPhone;

    public PhoneStore(GameState state) {
        super(state);
        // Creates 18 phones in category 100 with indexes 101 to 118, each priced 3999 coins and
        // needing level 60.
        for (int i = 1; i <= 18; i++) {
            addItem(new PhoneItem(100, i + 100, 3999, 60));
        }
    }

    @Override
    public String getSaveKey() {
        try {
            JSONStringer builder = new JSONStringer();
            // Any exception while building, such as a null currentPhone, ends with the empty
            // string instead.
            builder.object()
                    .key("i")
                    .value(toJsonArray())
                    .key("a")
                    .value(currentPhone.index)
                    .endObject();
            return builder.toString();
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    public void loadSection(String sVal, int version, int lastVersion) {
        if (!sVal.equals("")) {
            try {
                JSONObject json = new JSONObject(sVal);
                loadFromJson(json, version, lastVersion);

                // Saves from before version 98 also get the default phone unlocked and owned, but
                // "a" below still decides which phone is current.
                if (lastVersion < 98)
                    selectDefault();

                // A missing "a" reads as 0 through optInt.
                currentPhone = (PhoneItem) findById(json.optInt("a"));
            } catch (Exception e) {

            }
        }
        // Runs after an empty section, a parse failure, or an "a" that findById returns null for.
        if (currentPhone == null) {
            selectDefault();
        }
    }

    public void selectDefault() {
        // Phone 106 becomes current, owned and unlocked; this assumes the constructor created it.
        currentPhone = (PhoneItem) findById(106);
        currentPhone.earnedCoins.setValue(1);
        currentPhone.locked = false;
    }
}
