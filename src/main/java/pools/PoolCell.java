/*
 * A shop list row for one pool, filling in ItemCell's two hooks. It loads the basin image through
 * PoolType and opens a PoolView when tapped.
 */
package pools;

import android.graphics.Bitmap;

import app.overlay.Popup;
import app.overlay.Screen;
import shopitems.ItemCell;

/**
 * Pool row: the basin at the left, fitted by its width.
 */
public class PoolCell extends ItemCell<PoolType> {

    public PoolCell(Screen owner, PoolType pool) {
        // false means the image is fitted by its width.
        super(owner, pool, PoolView.getName(pool), false);
    }

    @Override
    protected Bitmap loadBitmap() {
        return item.loadImage(app);
    }

    @Override
    protected Popup newView() {
        return new PoolView(app, state, view, screen, item);
    }
}
