/*
 * Row of the shower shop list. It passes the shower and its numbered name to ItemCell, supplies
 * the head's image for the row, and opens a ShowerView for that shower.
 */
package shower;

import android.graphics.Bitmap;

import app.overlay.Popup;
import app.overlay.Screen;
import shopitems.ItemCell;

/**
 * Shower row: the head at the left, fitted by its height.
 */
public class ShowerCell extends ItemCell<ShowerItem> {

    public ShowerCell(Screen owner, ShowerItem shower) {
        super(owner, shower, ShowerView.getName(shower), true);
    }

    @Override
    protected Bitmap loadBitmap() {
        return item.getBitmap(app);
    }

    @Override
    protected Popup newView() {
        return new ShowerView(app, state, view, screen, item);
    }
}
