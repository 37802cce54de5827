/*
 * Builds the coin shop screen's list. It first adds a video promo when a rewarded ad is ready,
 * then one CoinPackButton for each pack in group 1 of the coin state, all sharing the callback
 * given to the constructor. With debugMode on, no packs are listed.
 */
package app.minigame;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.promo.TwitterPromo;
import app.promo.VideoPromo;
import app.shop.ShopItem;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class CoinShopPage extends Screen {
    private IntCallback onPurchased;


    public CoinShopPage(App app, GameState state, AppView appView, Popup parent, IntCallback callback) {
        super(app, state, appView, parent, true, app.getString(R.string.get_coins));
        this.onPurchased = callback;
    }


    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<>();

        if (app.isRewardedAdReady()) {
            items.add(new VideoPromo(this));
        }

        if (!App.hasRecentAds
                && state.coins.boostI.getValue() < CoinState.getBankCap()) {
            new TwitterPromo(this);
        }

        if (!App.debugMode) {
            // Group 1 holds the packs that CoinState built with inStock true, all of them CoinPack
            // instances, so the cast below holds for those.
            for (ShopItem item : state.coins.findByGroup(1)) {
                CoinPack pack = (CoinPack) item;
                items.add(new CoinPackButton(this, pack, onPurchased));
            }
        }
        return items;
    }
}
