/*
 * Fills ItemView's hooks for pools, with the pool store (state.pools) as the source of balances.
 * preview and celebrate act on the current view, which they cast to OutsideView, so the dialog
 * must be opened from the playground.
 */
package pools;

import app.overlay.Popup;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.outside.OutsideView;
import shopitems.ItemView;

/**
 * Preview and purchase of a pool, tried in the playground while the dialog is open.
 */
public class PoolView extends ItemView<PoolType> {

    public PoolView(App app, GameState state, AppView view, Popup parent, PoolType pool) {
        super(app, state, view, parent, pool, state.pools);
    }

    public static String getName(PoolType pool) {
        // The number shown is index minus rank, after the localized "pool" string and a space.
        return App.getStringByName("pool") + " " + (pool.index - pool.rank);
    }

    @Override
    protected String nameOf(PoolType pool) {
        return getName(pool);
    }

    @Override
    protected void preview(PoolType pool) {
        ((OutsideView) view).setPool(pool);
    }

    @Override
    protected void celebrate() {
        ((OutsideView) view).pou.celebrate();
    }
}
