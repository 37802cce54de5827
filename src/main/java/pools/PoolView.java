package pools;

import app.overlay.Popup;
import app.shop.ShopItem;
import app.shop.ShopScreen;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.outside.OutsideView;

/**
 * Preview and purchase of a pool, tried in the playground while the dialog is open.
 */
public class PoolView extends ShopScreen {

    public PoolView(App app, GameState state, AppView view, Popup parent, PoolType pool) {
        super(app, state, view, parent, pool, false);
        enabled = false;
    }

    public static String getName(PoolType pool) {
        return App.getStringByName("pool") + " " + (pool.index - pool.rank);
    }

    @Override
    public void dismiss() {
        // Puts the chosen pool back, undoing the preview.
        ((OutsideView) view).setPool(state.floaters.current);
        super.dismiss();
    }

    @Override
    protected String getDescription(ShopItem item) {
        PoolType pool = (PoolType) item;
        ((OutsideView) view).setPool(pool);
        return getName(pool);
    }

    @Override
    protected void finishPurchase(ShopItem item, boolean owned) {
        // Buying a pool also puts it in use.
        if (state.floaters.current != item) {
            state.floaters.current = (PoolType) item;
            state.flagD = true;
        }
        ((OutsideView) view).pou.celebrate();
        super.finishPurchase(item, owned);
    }
}
