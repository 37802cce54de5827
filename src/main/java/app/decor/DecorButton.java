/*
 * Hub button that, on touch, plays the click sound, switches the room view to section 2 and opens
 * a titled overlay with one ShowerCell per entry in state.showers. A background thread then loads
 * each cell's icon, so the cells start without one.
 */
package app.decor;

import java.util.ArrayList;

import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopItem;
import app.shop2.ShopButton;
import app.shop2.ShopView;
import me.pou.app_prem.App;
import me.pou.app_prem.room.RoomView;
import shower.ShowerCell;
import shower.ShowerItem;
import sound.SoundEffects;

/**
 * The bathroom's own shop in the hub: goes to the bathroom and lists the shower heads.
 */
public class DecorButton extends ShopButton {

    public DecorButton(ShopView screen) {
        super(screen, "showers");
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        ((RoomView) view).changeSection(2);
        // The cast above requires the shop's view to be a RoomView; the section changes before the
        // overlay is set.
        view.setOverlay(new Screen(app, state, view, screen, true, App.getStringByName("showers")) {
            @Override
            protected ArrayList<Widget> createItems() {
                final ArrayList<Widget> cells = new ArrayList<Widget>();
                for (ShopItem item : state.showers) {
                    // Every showers entry must be a ShowerItem for this cast to succeed.
                    cells.add(new ShowerCell(this, (ShowerItem) item));
                }
                // The heads load off the calling thread, so the list opens at once.
                new Thread() {
                    @Override
                    public void run() {
                        for (Widget cell : cells) {
                            ((ShowerCell) cell).loadIcon();
                        }
                    }
                }.start();
                return cells;
            }
        });
    }
}
