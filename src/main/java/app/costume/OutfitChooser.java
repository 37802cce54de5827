/*
 * Purchase dialog for one outfit that previews the outfit on the live character and, on closing,
 * puts back whatever outfit the state has selected. onAction puts the shown item on the character,
 * and afterPurchase makes it the selection unless the adult block applies. dismiss then re-applies
 * state.outfits.selected, so a preview that was never selected is undone.
 */
package app.costume;

import java.util.ArrayList;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.shop.PurchasableItem;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import physics.Character;

public class OutfitChooser extends ItemDialog {

    private Character game;

    public OutfitChooser(App app, GameState state, AppView view, Popup parent,
                         ArrayList<PurchasableItem> items, PurchasableItem item,
                         Character game) {
        super(app, state, view, parent, items, item, false);
        this.game = game;
    }

    @Override
    public void dismiss() {
        game.setBodySource(state.outfits.selected);
        super.dismiss();
    }


    @Override
    protected String getTitle() {
        return ((Option) item.gameState).getName();
    }

    @Override
    protected void afterPurchase(boolean purchased) {
        if (!adultBlocked) {
            // The two state flags are raised only when the selection actually changes, so
            // confirming the outfit already worn marks nothing.
            if (state.outfits.selected != item) {
                state.outfits.selected = (OutfitItem) item;
                state.flagE = true;
                state.flagD = true;
            }
        }
        if (!purchased) {
            game.celebrate();
        }
        super.afterPurchase(purchased);
    }

    @Override
    protected boolean isAdultRequired() {
        // The adult requirement holds while the state's size is below the minSize of the item's
        // option.
        return state.size <
                ((OutfitItem) item).getScreen().minSize;
    }

    @Override
    protected void onAction() {
        game.setBodySource((OutfitItem) item);
    }
}
