/*
 * Owned-state entry for one body color: it wraps the BodyColor slot and, after a real purchase of
 * id 14, sets App's greyColorBought flag once.
 */
package bodycolor;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class BodyColorItem extends SavedItem {
    public BodyColorItem(ShopSlot productItem, ItemManager im) {
        super(productItem, im);
    }


    @Override
    public void finishUnlock(App a, GameState state, AppView v, boolean purchased) {
        super.finishUnlock(a, state, v, purchased);
        if (!purchased || a.greyColorBought || getId() != 14) return;

        a.greyColorBought = true;
    }


    public BodyColor getBodyColor() {
        // Casts the stored slot back to BodyColor; a slot of any other type would throw
        // ClassCastException.
        return (BodyColor) gameState;
    }
}
