/*
 * Keeps one saved record per game from GameCatalog, each created through its GameType. On load, it
 * restores saved records, upgrades old saves, adds records for games missing from the save, and
 * tracks the highest pouIndex as maxProgress. Before saving, toJson rescales every pouIndex so the
 * highest value matches the record count. applyJsonState copies combo counts for games 1 to 7 from
 * a JSON string and adds every record's combo count into the coin state.
 */
package game;

import app.minigame.CoinState;
import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

import java.util.ArrayList;

import org.json.JSONObject;

public class GameState extends ItemManager {


    public int maxProgress;


    public GameState() {
        super(new GameCatalog(), null);
    }

    @Override
    protected PurchasableItem newItem(ShopSlot shopSlot) {
        return ((GameType) shopSlot).createState(this);
    }

    @Override
    public void loadExtra(String section, int version, int lastVersion) {
        // An empty section skips parsing. Parse errors are swallowed, so whatever loaded before
        // the failure is kept.
        if (!section.equals("")) {
            try {
                loadFromJson(new JSONObject(section), version, lastVersion);

                // Saves from before version 74 have gems cleared and coins refilled on every owned
                // record.
                if (lastVersion < 74) {
                    for (PurchasableItem item : getOwnedItems()) {
                        item.clearGems();
                        item.refillCoins();
                    }
                }
            } catch (Exception e) {

            }
        }

        //any new items need to be added
        for (ShopSlot shopSlot : app.getItemList()) {
            // The slot's getProgress value is used as the record id. Any slot without a record
            // gets one, so saves written before a game existed still end up with it.
            if (findById(shopSlot.getProgress()) == null)
                createItem(shopSlot);
        }

        for (PurchasableItem item : getOwnedItems()) {
            int index = ((GameSave) item).pouIndex;
            if (index > maxProgress)
                maxProgress = index;
        }
    }

    @Override
    public void reset() {
        for (ShopSlot game : app.getItemList()) {
            createItem(game);
        }
    }

    @Override
    public JSONObject toJson() {
        // Rescales by total/maxProgress. Example: 32 records with maxProgress 64 give r = 0.5, so
        // an index of 40 becomes 20, and maxProgress becomes 32. It is skipped when maxProgress is
        // 0.
        if (maxProgress > 0) {
            //recalculate max progress
            ArrayList<PurchasableItem> items = getOwnedItems();
            int total = items.size();
            float r = total / (float) maxProgress;
            for (PurchasableItem item : items) {
                GameSave game = (GameSave) item;
                game.pouIndex *= r;
            }

            maxProgress = total;
        }
        return super.toJson();
    }

    /**
     * Missing keys read as 0 through optInt. A bad JSON string or a missing record stops the
     * copying partway and is swallowed.
     */
    public void applyJsonState(CoinState coins, String sVal) {
        try {
            JSONObject json = new JSONObject(sVal);
            ((GameSave) findById(1)).comboCount.setValue(json.optInt("fFG"));
            ((GameSave) findById(2)).comboCount.setValue(json.optInt("fJG"));
            ((GameSave) findById(3)).comboCount.setValue(json.optInt("fFFG"));
            ((GameSave) findById(4)).comboCount.setValue(json.optInt("fMG"));
            ((GameSave) findById(5)).comboCount.setValue(json.optInt("fSG"));
            ((GameSave) findById(6)).comboCount.setValue(json.optInt("fG6"));
            ((GameSave) findById(7)).comboCount.setValue(json.optInt("fG7"));

            for (PurchasableItem item : getOwnedItems()) {
                GameSave save = (GameSave) item;
                coins.boostF.add(save.comboCount.getValue());
            }
        } catch (Exception e) {

        }
    }
}
