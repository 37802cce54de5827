/*
 * Keeps the pet's body-color items, backed by an EvveRelCatalog, and tracks which one is selected.
 * loadExtra reads the collection and the selected id from JSON, falling back to reset, and toJson
 * writes them back under the same "a" key. newItem makes the manager create EvveRelItem instances,
 * which the casts in this package rely on.
 */
package evverel;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import org.json.JSONObject;
import pets.AbstractPetKind;

public class EvveRelManager extends ItemManager
{
    public EvveRelItem selected;

    public EvveRelManager(PurchasableItem originItem)
    {
        super(new EvveRelCatalog(), originItem);
    }

    protected PurchasableItem newItem(ShopSlot itemData)
    {
        return new EvveRelItem(itemData, this);
    }

    public void loadExtra(String data, int loadVersion, int saveVersion)
    {
        // Empty data skips parsing. A parse failure is swallowed, leaving selected as it was, and
        // both cases end at the null check below.
        if(!data.equals(""))
        {
            try
            {
                JSONObject json = new JSONObject(data);

                // loading the color collection as well
                loadFromJson(json, loadVersion, saveVersion);

                // and loading the selected color now
                selected = (EvveRelItem) findById(json.optInt("a"));
            }
            catch(Exception ignored)
            {
            }
        }

        if(selected == null)
            reset();
    }

    public void reset()
    {
        // The default color id is the level of the kind stored in the player's game state.
        selected = (EvveRelItem) createById(((AbstractPetKind)player.gameState).getLevel());
    }

    public JSONObject toJson()
    {
        JSONObject json = super.toJson();

        try
        {
            if(json != null)
            {
                // The selected id is added only when the superclass produced an object, and it
                // uses the key that loadExtra reads.
                json.put("a", selected.getId());
            }
        }
        catch(Exception ignored)
        {
        }

        return json;
    }
}
