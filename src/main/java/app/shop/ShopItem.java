/*
 * Base shop item whose ownership is a balance: copies earned plus copies bought, minus coins and
 * tokens spent. buy() chooses between a real-money purchase, a coin purchase and a free grant, and
 * reports completion through its callback. grant() adds one copy and asks the app to save. load()
 * and save() move these counters and the unlocked flag to and from a compact JSON object with
 * single-letter keys. An item whose level requirement is not 1 starts locked until loading finds a
 * positive balance or an unlocked flag.
 */
package app.shop;

import java.io.Serializable;

import app.minigame.IntCallback;
import app.overlay.Popup;
import app.shop2.ShopItemList;
import app.state.GameState;
import app.util2.SequenceCounter;
import billing.PurchaseCallback;
import callback.Callback;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import sound.SoundEffects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShopItem implements Serializable {
    public String name;
    public String productId;

    public int type, index, rank;
    public ShopItemList owner;

    public SequenceCounter levelReq;
    public SequenceCounter priceCoins;

    public SequenceCounter spentCoins;
    public SequenceCounter spentTokens;
    public SequenceCounter earnedCoins;
    public SequenceCounter boughtCoins;

    public boolean unlocked;
    public boolean locked;

    public static final int getMaxLevel() {
        return 1999;
    }

    public ShopItem(int type, int index, int rank, int price, int levelReq) {
        this.type = type;
        this.index = index;
        this.rank = rank;

        this.priceCoins = new SequenceCounter(price);
        this.levelReq = new SequenceCounter(levelReq);

        // This reads the constructor argument, which shadows the field, so only a requirement of
        // exactly 1 starts unlocked.
        this.locked = levelReq != 1;

        this.earnedCoins = new SequenceCounter();
        this.boughtCoins = new SequenceCounter();
        this.spentCoins = new SequenceCounter();
        this.spentTokens = new SequenceCounter();
    }

    public final void buy(App app, GameState state, AppView view, Popup parent, Callback onComplete) {
        // A locked item is not bought and onComplete does not run.
        if (locked) return;

        // A purchasable item that is already owned (positive balance) skips payment and grant and
        // only runs onComplete.
        if (!isPurchasable() || getBalance() <= 0) {
            // A price of 0 goes straight to grant, so the branches below see only non-zero prices
            // and a negative price means a cash item.
            if (priceCoins.getValue() != 0) {
                if (priceCoins.getValue() <= 0) {
                    // Cash item: the purchase finishes in the callback
                    app.startPurchase(productId, name, getSubtitle(), new PurchaseCallback() {
                        @Override
                        public boolean onPurchased() {
                            // If the item is already owned by the time the store reports back,
                            // this returns false and grants nothing.
                            if (isPurchasable() && getBalance() > 0) return false;
                            App.blockAdsFor(1500);
                            app.soundController.playSound(SoundEffects.buySound);
                            grant(app, state, view, true);
                            onComplete.run();
                            return true;
                        }
                    });
                    return;
                }

                // When coins run short, the dialog gets the shortfall (a price of 300 with 120
                // coins asks for 180) and onComplete does not run.
                if (state.coins.getCoins() < priceCoins.getValue()) {
                    if (view != null)
                        view.setOverlay(new NotEnoughCoinsScreen(
                                        app,
                                        state,
                                        view,
                                        parent,
                                        priceCoins.getValue() - state.coins.getCoins(),
                                        false,
                                        new IntCallback() {
                                            @Override
                                            public void onResult(int value) {
                                                // Whatever the coin dialog reports, control returns
                                                // to the popup that started the purchase.
                                                view.setOverlay(parent);
                                            }
                                        }
                                )
                        );
                    return;
                }

                // Payment is made by adding the price to the spent total before the copy is
                // granted below.
                state.coins.spent.add(priceCoins.getValue());
                if (view != null) view.updateCoinLabel();
                App.blockAdsFor(1500);
                app.soundController.playSound(SoundEffects.buySound);
            }

            grant(app, state, view, true);
        }
        onComplete.run();
    }

    public String getSubtitle() {
        return "";
    }

    public ShopItem getNext() {
        return owner.findNextInGroup(this);
    }

    public ShopItem getPrevious() {
        return owner.findPrevInGroup(this);
    }

    public boolean isPurchasable() {
        return type != 3 && type != 16;
    }

    public void load(JSONObject json, int mode, int version) {
        earnedCoins.setValue(json.optInt("g"));
        // Data saved at version 74 or later keeps bought copies under "b" and older data under
        // "o"; save() writes "b".
        if (version < 74) boughtCoins.setValue(json.optInt("o"));
        else boughtCoins.setValue(json.optInt("b"));

        spentCoins.setValue(json.optInt("s"));
        spentTokens.setValue(json.optInt("t"));

        // A positive balance clears the lock even when no unlocked flag is present.
        if (getBalance() > 0) locked = false;

        if (json.optInt("u") == 1) {
            unlocked = true;
            locked = false;
        }
    }

    public void grant(App app, GameState state, AppView view, boolean fromPurchase) {
        // Purchases count as bought and other grants as earned, and either one raises the balance
        // by one.
        SequenceCounter target = fromPurchase ? boughtCoins : earnedCoins;
        target.increment();
        app.saveStateThrottled();
    }

    /**
     * For example, earned 1, bought 2, spent coins 1 and spent tokens 0 give a balance of 2.
     */
    public int getBalance() {
        return earnedCoins.getValue() + boughtCoins.getValue()
                - spentCoins.getValue() - spentTokens.getValue();
    }

    public JSONObject save() {
        int earned = earnedCoins.getValue();
        int bought = boughtCoins.getValue();
        // Returns null for an item that was never earned, bought or unlocked, so spent counts
        // alone do not create an entry.
        if (!(earned > 0 || bought > 0 || unlocked)) return null;

        try {
            int spentC = spentCoins.getValue();
            int spentT = spentTokens.getValue();

            JSONObject data = new JSONObject();
            // Only non-zero values are written, and load() reads any missing key back as 0 through
            // optInt.
            data.put("i", index);
            if (earned > 0) data.put("g", earned);
            if (bought > 0) data.put("b", bought);
            if (spentC > 0) data.put("s", spentC);
            if (spentT > 0) data.put("t", spentT);
            if (unlocked) data.put("u", 1);
            return data;
        } catch (JSONException e) {
            return null;
        }
    }
}
