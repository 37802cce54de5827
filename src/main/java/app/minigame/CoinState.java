/*
 * Holds the player's coin balance as fifteen separate SequenceCounter values, together with the
 * list of coin packs for sale. The balance is coins plus bonusCoins plus tokens plus the ten boost
 * counters, minus spent and discount; getCoins floors that at zero. loadSection reads the counters
 * from a JSON string, choosing keys and migration steps by escapeCount. getSaveKey writes them
 * back together with the item array and the boost total.
 */
package app.minigame;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import app.shop2.ShopItemList;
import app.state.GameState;
import app.util2.SequenceCounter;

public class CoinState extends ShopItemList {

    /**
     * Each field is stored independently and none is derived from the others. boostI is also
     * compared with getBankCap by CoinShopPage.
     */
    public SequenceCounter coins, bonusCoins, tokens, discount, spent,
            boostA, boostB, boostC, boostD, boostE, boostF, boostG, boostH, boostI, boostJ;

    public CoinState(GameState parent) {
        super(parent);

        coins = new SequenceCounter();
        bonusCoins = new SequenceCounter();
        tokens = new SequenceCounter();
        discount = new SequenceCounter();
        spent = new SequenceCounter();
        boostA = new SequenceCounter();
        boostB = new SequenceCounter();
        boostC = new SequenceCounter();
        boostD = new SequenceCounter();
        boostE = new SequenceCounter();
        boostF = new SequenceCounter();
        boostG = new SequenceCounter();
        boostH = new SequenceCounter();
        boostI = new SequenceCounter();
        boostJ = new SequenceCounter();

        // Arguments are pack index, coin amount, label, short code, bonus percent, store id and
        // in-stock flag. The two packs built with false are placed in group 2 and so are left out
        // of the shop page.
        addItem(new CoinPack(1, 2000, "2,000", "2FC", 0, "me.pou.coins.two_thousand", true));
        addItem(new CoinPack(5, 4800, "4,800", "4FC", 16, "me.pou.coins.pack_4800", false));
        addItem(new CoinPack(2, 6000, "6,000", "5FC", 16, "me.pou.coins.six_thousand", true));
        addItem(new CoinPack(3, 15000, "15,000", "10FC", 33, "me.pou.coins.fifteen_thousand", true));
        addItem(new CoinPack(6, 48000, "48,000", "14FC", 50, "me.pou.coins.pack_48000", false));
        addItem(new CoinPack(4, 50000, "50,000", "15FC", 50, "me.pou.coins.fifty_thousand", true));
        addItem(new CoinPack(7, 125000, "125,000", "20FC", 60, "me.pou.coins.pack_125k", true));
    }

    /**
     * Fixed limits returned as constants; getBankCap is read by CoinShopPage.
     */
    public static final int getStockCap() {
        return 500;
    }

    public static final int getBankCap() {
        return 500;
    }

    public static final int getReserve() {
        return 30;
    }

    @Override
    public void loadSection(String input, int version, int escapeCount) {
        // An empty section leaves every counter untouched.
        if (input.equals("")) {
            return;
        }
        // Any parse failure is swallowed. Counters set before the failing step keep their new
        // values, and the later ones stay unchanged.
        try {
            JSONObject json = new JSONObject(input);
            // optInt yields 0 for a missing key, so an absent counter is set to 0 rather than
            // kept.
            this.coins.setValue(json.optInt("g"));
            this.bonusCoins.setValue(json.optInt("b"));
            this.tokens.setValue(json.optInt("x"));
            this.spent.setValue(json.optInt("s"));
            this.discount.setValue(json.optInt("t"));
            this.boostA.setValue(json.optInt("fL"));
            this.boostB.setValue(json.optInt("fA"));
            this.boostC.setValue(json.optInt("fT"));
            // Saves with escapeCount below 111 hold this counter under "fS". Newer ones use "fC",
            // the key that getSaveKey writes.
            this.boostD.setValue(json.optInt(escapeCount < 111 ? "fS" : "fC"));
            this.boostE.setValue(json.optInt("fP"));
            this.boostF.setValue(json.optInt("fG"));
            this.boostG.setValue(json.optInt("fF"));
            this.boostH.setValue(json.optInt("fFb"));
            this.boostI.setValue(json.optInt("fTw"));
            this.boostJ.setValue(json.optInt("fVA"));
            // Below 74, the "p" array is required: getJSONArray throws when it is missing, which
            // ends loading through the catch and skips every later step.
            if (escapeCount < 74) {
                // older saves keep the per-pack purchase counts in a separate array
                JSONArray packs = json.getJSONArray("p");
                int length = packs.length();
                for (int i2 = 0; i2 < length; i2++) {
                    JSONObject packJson = packs.optJSONObject(i2);
                    // Entries whose id matches no pack are skipped.
                    CoinPack coinPack = (CoinPack) findById(packJson.optInt("i"));
                    if (coinPack != null) {
                        coinPack.boughtCoins.setValue(packJson.optInt("o"));
                    }
                }
            } else {
                // Newer saves hand the whole object to the base list loader.
                loadFromJson(json, version, escapeCount);
            }
            // For saves below 62, coins restarts at 200, and each pack's bought count times its
            // coin amount is added to bonusCoins. For example, two 6,000 packs add 12,000.
            if (escapeCount < 62) {
                this.coins.setValue(200);
                Iterator it = iterator();
                while (it.hasNext()) {
                    CoinPack pack = (CoinPack) it.next();
                    this.bonusCoins.add(pack.boughtCoins.getValue() * pack.price.getValue());
                }
            }
            // Same sum as getCoins, but without the clamp at zero. For example, coins 200 and
            // spent 500 with every other counter at 0 gives -300.
            int spendable = ((((this.coins.getValue() + getBoostTotal()) + this.bonusCoins.getValue()) + this.tokens.getValue()) - this.spent.getValue()) - this.discount.getValue();
            // a negative balance is topped up through the token counter
            if (spendable < 0) {
                // Adding the deficit to tokens brings the sum to exactly zero, and coins then
                // gains 1. A spendable value of -300 therefore ends as a total of 1.
                this.tokens.add(-spendable);
                this.coins.add(1);
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    public String getSaveKey() {
        // Writes the item array under "i" and each counter under the key that loadSection reads,
        // plus "c" holding getBoostTotal. boostD always goes under "fC".
        try {
            JSONStringer stringer = new JSONStringer();
            stringer.object()
                    .key("i").value(toJsonArray())
                    .key("g").value(this.coins.getValue())
                    .key("b").value(this.bonusCoins.getValue())
                    .key("x").value(this.tokens.getValue())
                    .key("s").value(this.spent.getValue())
                    .key("t").value(this.discount.getValue())
                    .key("c").value(getBoostTotal())
                    .key("fL").value(this.boostA.getValue())
                    .key("fA").value(this.boostB.getValue())
                    .key("fT").value(this.boostC.getValue())
                    .key("fC").value(this.boostD.getValue())
                    .key("fP").value(this.boostE.getValue())
                    .key("fG").value(this.boostF.getValue())
                    .key("fF").value(this.boostG.getValue())
                    .key("fFb").value(this.boostH.getValue())
                    .key("fTw").value(this.boostI.getValue())
                    .key("fVA").value(this.boostJ.getValue())
                    .endObject();
            return stringer.toString();
        } catch (Exception ignored) {
            // On a writer error the section is saved as an empty string, which loadSection treats
            // as nothing to load.
            return "";
        }
    }

    public int getBoostTotal() {
        return this.boostA.getValue() + this.boostB.getValue() + this.boostC.getValue() + this.boostD.getValue() + this.boostE.getValue() + this.boostF.getValue() + this.boostG.getValue() + this.boostH.getValue() + this.boostI.getValue() + this.boostJ.getValue();
    }

    public int getCoins() {
        // This is the same sum that loadSection computes, floored here so that callers never get a
        // negative balance.
        return Math.max(0, (((((this.coins.getValue() + getBoostTotal()) + this.bonusCoins.getValue()) + this.tokens.getValue()) - this.spent.getValue()) - this.discount.getValue()));
    }

    /**
     * Only coins changes. The other counters keep their values, so the total becomes 200 plus
     * whatever they add.
     */
    public void resetCoins() {
        this.coins.setValue(200);
    }
}
