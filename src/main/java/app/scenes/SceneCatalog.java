/*
 * Holds the fixed list of outside scenes and tracks which one is in use. That choice is saved as a
 * JSON object: "i" holds the item list and "a" holds the current scene's index. Loading falls back
 * to the default scene whenever no current scene can be restored.
 */
package app.scenes;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.shop2.ShopItemList;
import app.state.GameState;

/**
 * SceneCatalog
 *
 * Collection of all outside scenes, keeping the currently selected one and saving and loading it.
 */

public class SceneCatalog extends ShopItemList {
    public Scene currentScene;

    public SceneCatalog(GameState state) {
        super(state);
        // The last three scenes require one level above the current maximum. SceneItem therefore
        // shows them as special rather than as a reachable level.
        int newLv = GameState.maxLevel.getValue() + 1;

        // theme, color, coins, level
        addItem(new Scene(101, "forest", 0x00B000,       0,    1));
        addItem(new Scene(102, "forest", 0x00c100,       7999, 50));
        addItem(new Scene(103, "forest", 0xBA7C00,       9999, 50));
        addItem(new Scene(201, "beach", 0xffc000,        7999, 80));
        addItem(new Scene(301, "snow", 0xffffff,         7999, 80));
        addItem(new Scene(401, "candy", 0xffffff,        11999, newLv));
        addItem(new Scene(501, "halloween", 0x000000,    11999, newLv));
        addItem(new Scene(601, "christmas", 0xffffff,    11999, newLv));
    }

    @Override
    public void loadSection(String s, int min, int max) {
        // An empty string is skipped, which includes the "" that getSaveKey returns on failure.
        if (!s.equals(""))
            try {
                JSONObject val = new JSONObject(s);
                loadFromJson(val, min, max);
                // A missing "a" key reads as 0 through optInt.
                currentScene = (Scene) findById(val.optInt("a"));
            } catch (Exception ex) {
            }
        // reset used scene to default if not loaded
        if (currentScene == null) {
            // A parse error is swallowed above, so this check is also what recovers from corrupt
            // data.
            resetToDefault();
        }
    }

    @Override
    public String getSaveKey() {
        try {
            JSONStringer value = new JSONStringer();
            value.object()
                    .key("i").value(toJsonArray())
                    .key("a").value(currentScene.index)
                    .endObject();
            return value.toString();
        } catch (Exception ex) {
            return "";
        }
    }

    public void resetToDefault() {
        // default scene
        currentScene = (Scene) findById(101);
        currentScene.earnedCoins.setValue(1);
        currentScene.locked = false;
    }
}
