/*
 * Purchase-and-wear dialog for one headband entry over the context's item list. onAction puts the
 * entry on the character, and dismiss puts back the stored selection, so a try-on lasts only if
 * afterPurchase made the entry selected.
 */
package alvazo;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.state.GameState;

public class HeadbandSelectScreen extends ItemDialog {
    private HeadbandContext context;

    public HeadbandSelectScreen(App app, GameState state, AppView view, Popup parent, HeadbandEntry item, HeadbandContext context){
        super(app, state, view, parent, context.items, item, false);
        this.context = context;
    }

    @Override
    public void dismiss(){
        context.game.setHairBand(context.state.selected);
        super.dismiss();
    }
    @Override
    protected String getTitle(){
        return ((Headband)((HeadbandEntry) item).getHeadband()).getName13();
    }

    @Override
    protected void onAction(){
        context.game.setHairBand((HeadbandEntry)item);
    }

    @Override
    protected boolean isAdultRequired(){
        return state.size < 1;
    }

    @Override
    protected void afterPurchase(boolean act){
        // A new selection is stored and both state flags are raised only when the dialog was not
        // adult-blocked and the selected entry actually changes.
        if(!adultBlocked) {
            if (context.state.selected != item) {
                context.state.selected = (HeadbandEntry)item;
                state.flagE = true;
                state.flagD = true;
            }
        }
        // Without the action, the character celebrates the purchase.
        if(!act){
            context.game.celebrate();
        }
        super.afterPurchase(act);
    }
}
