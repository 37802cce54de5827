/*
 * Shared dialog for buying an item of an ItemStore. Each time the base screen asks for an item's
 * description, the item is previewed on the view behind. Dismissing puts the store's current item
 * back. Finishing a purchase sets that item as current, celebrates, then hands on to the base.
 * Subclasses supply the preview, the name and the celebration.
 */
package shopitems;

import app.overlay.Popup;
import app.shop.ShopItem;
import app.shop.ShopScreen;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

/**
 * Preview and purchase of an item of a store, tried on the view behind while the dialog is open.
 */
public abstract class ItemView<T extends ShopItem> extends ShopScreen {

    private ItemStore<T> store;

    public ItemView(App app, GameState state, AppView view, Popup parent, T item, ItemStore<T> store) {
        super(app, state, view, parent, item, false);
        // The store whose current item is read on dismiss and written on purchase.
        this.store = store;
        enabled = false;
    }

    /** Shows the item on the view behind the dialog. */
    protected abstract void preview(T item);

    protected abstract String nameOf(T item);

    protected abstract void celebrate();

    @Override
    public void dismiss() {
        // Puts the item in use back, undoing the preview.
        preview(store.current);
        super.dismiss();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected String getDescription(ShopItem item) {
        // The preview is a side effect of the description lookup, so every item the base asks
        // about is tried on.
        preview((T) item);
        return nameOf((T) item);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void finishPurchase(ShopItem item, boolean owned) {
        // Buying an item also puts it in use.
        if (store.current != item) {
            store.current = (T) item;
            // flagD is set only on a real change. Confirming the item already in use leaves it as
            // it was.
            state.flagD = true;
        }
        // The celebration runs before the base completes the purchase.
        celebrate();
        super.finishPurchase(item, owned);
    }
}
