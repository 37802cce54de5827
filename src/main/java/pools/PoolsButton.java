/*
 * The playground shop button for pools. A touch plays the click, changes the playground view's
 * state and opens a titled list screen, with one PoolCell per pool in state.pools. The rows are
 * returned at once, and their images are filled in later by a background thread.
 */
package pools;

import java.util.ArrayList;

import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopItem;
import app.shop2.ShopButton;
import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;
import sound.SoundEffects;

/**
 * Playground shop entry for the pools: goes to the pool and lists the pools.
 */
public class PoolsButton extends ShopButton {

    public PoolsButton(Screen screen) {
        super(screen, "pools");
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        ((OutsideView) view).setState(4, 2);
        // The anonymous Screen builds its rows through createItems, which its parent class calls.
        view.setOverlay(new Screen(app, state, view, screen, true, App.getStringByName("pools")) {
            @Override
            protected ArrayList<Widget> createItems() {
                // final so the loader thread below can read the same list.
                final ArrayList<Widget> cells = new ArrayList<Widget>();
                for (ShopItem item : state.pools) {
                    // Every entry of state.pools is cast to PoolType, so the store must hold only
                    // pools.
                    cells.add(new PoolCell(this, (PoolType) item));
                }
                // The basins load off the calling thread, so the list opens at once.
                new Thread() {
                    @Override
                    public void run() {
                        // Loads one row after another, in list order.
                        for (Widget cell : cells) {
                            ((PoolCell) cell).loadIcon();
                        }
                    }
                }.start();
                return cells;
            }
        });
    }
}
