/*
 * Shop dialog for one phone that previews it on the outside view while open. Completing it makes
 * that phone the current one and makes the pet celebrate; dismissing it restores the current phone
 * on the view.
 */
package phone;

import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;

import app.overlay.Popup;
import app.shop.ShopItem;
import app.shop.ShopScreen;
import app.state.GameState;

public class PhoneSelector extends ShopScreen {

    public PhoneSelector(App app, GameState state, OutsideView view, Popup parent, PhoneItem item) {
        super(app, state, view, parent, item, false);
    }

    @Override
    protected String getDescription(ShopItem item) {
        // Building the description also puts this phone on the outside view as a preview.
        PhoneItem pItem = (PhoneItem) item;

        ((OutsideView) view).setPhone(pItem);

        return pItem.getName(app);
    }

    @Override
    protected void finishPurchase(ShopItem item, boolean purchase) {
        PhoneStore phones = state.phones;
        PhoneItem old = phones.currentPhone;
        PhoneItem pItem = (PhoneItem) item;
        // Only the store's current phone changes here; the purchase itself is left to the parent
        // class.
        if (old != pItem) {
            phones.currentPhone = pItem;
        }

        ((OutsideView) view).pou.celebrate();
        super.finishPurchase(item, purchase);
    }

    @Override
    public void dismiss() {
        ((OutsideView) view).setPhone(state.phones.currentPhone);
        super.dismiss();
    }
}
