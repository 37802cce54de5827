/*
 * Dialog for browsing and choosing decks from the context's item list, previewing each on the
 * outside spinner. onAction() centers the shown deck, afterPurchase() makes it the selected deck,
 * and dismiss() recenters the spinner on the selected deck, undoing a preview that was never
 * chosen.
 */
package skateboard2;

import app.overlay.Popup;
import app.shop.ItemDialog;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class DeckPickerScreen extends ItemDialog {
    private DeckScreenContext context;


    public DeckPickerScreen(App a, GameState gs, AppView v, Popup po,
                            Deck b, DeckScreenContext _context) {
        super(a, gs, v, po, _context.items, b, false);
        context = _context;
    }


    @Override
    public void dismiss() {
        context.outside.setCenter(context.deckCollection.selectedDeck);
        super.dismiss();
    }


    @Override
    protected String getTitle() {
        return ((Deck) item).getStats().getName();
    }


    @Override
    protected void afterPurchase(boolean softDismiss) {
        // While adultBlocked is set the selection stays unchanged, and only an actual change sets
        // flagD.
        if (!adultBlocked && context.deckCollection.selectedDeck != item) {
            context.deckCollection.selectedDeck = (Deck) item;
            state.flagD = true;
        }

        // Celebrates only when the context has a game and the dismissal is not soft.
        if (!softDismiss && context.hasGame()) context.game.celebrate();

        super.afterPurchase(softDismiss);
    }


    @Override
    protected void onAction() {
        context.outside.setCenter((Deck) item);
    }
}
