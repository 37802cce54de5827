/*
 * Shop screen for one roof. It previews each described roof on the house and shows the stored
 * selection again when dismissed. Finishing a purchase makes the item the selected roof and sets a
 * game-state flag if the selection changed. It also plays a celebration unless the purchase was a
 * refund, and then lets the base class finish.
 */
package app.roofs;

import app.overlay.Popup;
import app.shop.ShopItem;
import app.shop.ShopScreen;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.outside.OutsideView;

public class RoofSelectPage extends ShopScreen {

    public RoofSelectPage(App app, GameState state, OutsideView outsideView, Popup previousScreen, Roof item) {
        super(app, state, outsideView, previousScreen, item, false);
    }


    @Override
    public void dismiss() {
        ((OutsideView) this.view).houseView.setBackground(this.state.roofs.selected);
        super.dismiss();
    }


    @Override
    protected void finishPurchase(ShopItem item, boolean refund) {
        GameState gameState = this.state;
        RoofState roofState = gameState.roofs;
        Roof roof = roofState.selected;
        Roof chosen = (Roof) item;

        // flagD is set only when the selection actually changes, so choosing the current roof
        // again leaves it untouched.
        if (roof != chosen) {
            roofState.selected = chosen;
            gameState.flagD = true;
        }
        if (!refund) {
            AppView appView = this.view;
            if ((appView instanceof OutsideView)) {
                ((OutsideView) appView).pou.celebrate();
            }
        }
        super.finishPurchase(item, refund);
    }


    @Override
    protected String getDescription(ShopItem shopItem) {
        Roof roof = (Roof) shopItem;
        ((OutsideView) this.view).houseView.setBackground(roof);
        return roof.getName(this.app);
    }
}
