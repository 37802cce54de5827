/*
 * Keeps the owned skateboard decks and the selected one, loading them from saved JSON and writing
 * the selection under key "a". The stored selection id goes through app.resolveId with the save's
 * versions before the lookup. An empty save, any error or an unresolved id leaves the default deck
 * from reset() selected.
 */
package skateboard2;

import org.json.JSONObject;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

public class DeckCollection extends ItemManager {

    public Deck selectedDeck;


    public DeckCollection() {
        super(new DeckCatalog(), null);
    }


    @Override
    protected PurchasableItem newItem(ShopSlot productItem) {
        return new Deck(productItem, this);
    }


    @Override
    public void loadExtra(String data, int gameVersion, int appVersion) {
        if (!data.equals("")) {
            try {
                JSONObject obj = new JSONObject(data);

                loadFromJson(obj, gameVersion, appVersion);

                // Unlike BodyColorCollection, the saved id is passed through resolveId with both
                // versions before findById.
                selectedDeck = (Deck) findById(app.resolveId(obj.optInt("a"),
                        gameVersion, appVersion));

            } catch (Exception e) {}
        }

        if (selectedDeck == null) reset();
    }


    @Override
    public void reset() {
        selectedDeck = (Deck) createById(ShopSlot.packTwo(1, 6));
    }


    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        if (obj == null) return null;

        try {
            obj.put("a", selectedDeck.getId());

        } catch (Exception e) {}

        return obj;
    }
}
