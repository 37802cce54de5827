package shower;

import app.overlay.Popup;
import app.shop.ShopItem;
import app.shop.ShopScreen;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.RoomView;

/**
 * Preview and purchase of a shower head, tried on the bathroom while the dialog is open.
 */
public class ShowerView extends ShopScreen {

    public ShowerView(App app, GameState state, AppView view, Popup parent, ShowerItem shower) {
        super(app, state, view, parent, shower, false);
        enabled = false;
    }

    public static String getName(ShowerItem shower) {
        return App.getStringRes(R.string.shower) + " " + (shower.index - shower.rank);
    }

    @Override
    public void dismiss() {
        // Puts the chosen head back, undoing the preview.
        ((RoomView) view).setShower(state.showers.current);
        super.dismiss();
    }

    @Override
    protected String getDescription(ShopItem item) {
        ShowerItem shower = (ShowerItem) item;
        ((RoomView) view).setShower(shower);
        return getName(shower);
    }

    @Override
    protected void finishPurchase(ShopItem item, boolean owned) {
        // Buying a head also puts it in use.
        if (state.showers.current != item) {
            state.showers.current = (ShowerItem) item;
            state.flagD = true;
        }
        ((RoomView) view).character.celebrate();
        super.finishPurchase(item, owned);
    }
}
