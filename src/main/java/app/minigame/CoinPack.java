/*
 * Describes one coin bundle sold in the shop. It holds the coin amount, a display label and a
 * bonus percent, and it supplies the subtitle text and icon that the shop row shows. On grant it
 * adds its coin amount to the player's coin counters, refreshes the on-screen coin label, runs the
 * base grant and then saves settings. The storeId argument is kept in productId, while the short
 * code passed as productId is kept in name, which CoinPackButton shows as the price text.
 */
package app.minigame;

import android.graphics.Bitmap;

import app.shop.ShopItem;
import app.state.GameState;
import app.util2.AppUtils;
import app.util2.SequenceCounter;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class CoinPack extends ShopItem {

    public int bonusPercent;
    private String label;
    public SequenceCounter price;

    public CoinPack(int packIndex, int priceValue, String displayName, String productId, int percent, String storeId, boolean inStock) {
        // Item type 3. The third argument is 1 when the pack is in stock and 2 otherwise, so packs
        // built with inStock false are left out of the group 1 that CoinShopPage lists.
        super(3, packIndex, inStock ? 1 : 2, -1, 1);
        this.price = new SequenceCounter(priceValue);
        this.name = productId;
        this.bonusPercent = percent;
        this.productId = storeId;
        this.label = displayName;
    }

    @Override
    public String getSubtitle() {
        String text = App.getStringRes(R.string.N_coins).replace("#", this.label);
        // Falls back to a fixed English form when the resource string is empty, e.g. label "2,000"
        // gives "2,000 Coins".
        if (text.equals("")) {
            return this.label + " Coins";
        }
        return text;
    }

    @Override
    public void grant(App app, GameState gameState, AppView appView, boolean isSpecial) {
        CoinState coinState = gameState.coins;
        // A special grant credits bonusCoins instead of coins and sets the app's daily-award flag.
        // Both counters feed the same total in CoinState.getCoins.
        if (isSpecial) {
            coinState.bonusCoins.add(this.price.getValue());
            if (!app.dailyAwardGiven) {
                app.dailyAwardGiven = true;
            }
        } else {
            coinState.coins.add(this.price.getValue());
        }
        // appView may be null, and then the label refresh is skipped while the grant and save
        // still run.
        if (appView != null) {
            appView.updateCoinLabel();
        }
        super.grant(app, gameState, appView, isSpecial);
        app.saveSettings(true, false, true, false, null);
    }


    /**
     * Maps the pack index to one of five icon files. Index 1 and any unlisted index share pack1,
     * and e.g. index 5 loads coin/pack2.png.
     */
    public Bitmap getIcon() {
        int i;
        switch (this.index) {
            case 2:
            case 5:
                i = 2;
                break;
            case 3:
                i = 3;
                break;
            case 4:
            case 6:
                i = 4;
                break;
            case 7:
                i = 5;
                break;
            default:
                i = 1;
                break;
        }
        return AppUtils.loadAssetBitmap("coin/pack" + i + ".png");
    }
}
