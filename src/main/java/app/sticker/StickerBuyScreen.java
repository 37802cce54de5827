/*
 * Buy dialog for one sticker entry. It previews the sticker on the character while open and
 * restores the saved selection when closed. After a purchase it makes the bought sticker the
 * selected one and sets two game state flags; it celebrates when the flag passed in is false.
 */
package app.sticker;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class StickerBuyScreen extends ItemDialog {

    private StickerSession state10;

    public StickerBuyScreen(App app, GameState st, AppView v,
                            Popup p, StickerEntry si, StickerSession state9) {
        super(app, st, v, p, state9.items, si, false);
        state10 = state9;
    }

    @Override
    public void dismiss() {
        // Undoes the preview from onAction. With no selection, this sets the character's sticker
        // to null.
        state10.game.setSticker(state10.manager.selectedSticker);
        super.dismiss();
    }

    @Override
    protected String getTitle() {
        return ((StickerEntry)item).getSticker().getTitle();
    }

    @Override
    protected void onAction() {
        state10.game.setSticker((StickerEntry)item);
    }

    @Override
    protected boolean isAdultRequired() {
        return state.size < 1;
    }

    @Override
    protected void afterPurchase(boolean s) {
        if (!adultBlocked) {
            StickerManager sm = state10.manager;
            StickerEntry sti = sm.selectedSticker;
            if (sti != item) {
                sm.selectedSticker = (StickerEntry) item;
                state.flagD = true;
                state.flagE = true;
            }
        }
        if (!s)
            state10.game.celebrate();
        super.afterPurchase(s);
    }
}
