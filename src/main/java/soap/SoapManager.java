/*
 * Holds the sixteen soaps, ids 103 to 118, and the selected one. loadSection restores the items
 * and the selected id from JSON and falls back to selectDefault, and getSaveKey writes the same
 * "i" and "a" keys back. selectDefault picks soap 113, sets its earned coins to 1 and unlocks it.
 */
package soap;

import app.shop2.ShopItemList;
import app.state.GameState;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SoapManager extends ShopItemList
{
    public Soap selected;

    public SoapManager(GameState state)
    {
        super(state);

        // soaps
        addItem(new Soap(100, 118, 999, 20));

        for(int i = 3; i < 18; i++)
        {
            addItem(new Soap(100, i + 100, 999, 20));
        }
    }

    public void loadSection(String data, int loadVersion, int saveVersion)
    {
        if(!data.equals(""))
        {
            try
            {
                JSONObject json = new JSONObject(data);

                // loading the soap items
                loadFromJson(json, loadVersion, saveVersion);
                // Saves older than version 98 get the default soap marked owned and unlocked
                // before the stored selection is read.
                if(saveVersion < 98)
                    selectDefault();

                // and loading the selected soap now
                selected = (Soap) findById(json.optInt("a"));
            }
            catch(Exception e)
            {
            }
        }

        if(selected == null)
            selectDefault();
    }

    public String getSaveKey()
    {
        try
        {
            JSONStringer stringer = new JSONStringer();

            stringer.object();
            stringer.key("i").value(toJsonArray());
            // The saved value is the index, and loadSection looks it up with findById, so the
            // index serves as the id.
            stringer.key("a").value(selected.index);
            stringer.endObject();

            return stringer.toString();
        }
        catch(Exception e)
        {
        }

        // Any failure while writing gives an empty string, which loadSection treats as no data.
        return "";
    }

    public void selectDefault()
    {
        // findById must find 113, which the constructor always adds, or the next line fails.
        selected = (Soap) findById(100 + 13);
        selected.earnedCoins.setValue(1);
        selected.locked = false;
    }
}
