/*
 * Outfit list for one Costume group. createItems wraps each slot in its saved OutfitItem and
 * builds one OutfitPanel per item, all sharing the full list. It then starts a background thread
 * that redraws every panel's icon on a single neutral character. show refreshes the labels when
 * the screen is already visible and then delegates.
 */
package app.costume;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import physics.Character;

/**
 * Lists the outfits of one group, one row each, for trying on and buying.
 */
public class OutfitListScreen extends Screen {

    private Costume costume;
    private Character game;

    public OutfitListScreen(App app, GameState state, AppView view, Popup parent, Costume costume, Character game) {
        super(app, state, view, parent, true, costume.getTitle());
        this.costume = costume;
        this.game = game;
    }

    /**
     * Coming back from the item dialog, the rows show what was bought meanwhile.
     */
    @Override
    public void show() {
        // Labels are refreshed only while visible is set; the cast requires every widget to be an
        // OutfitPanel.
        if (visible) {
            for (Widget w : widgets) {
                ((OutfitPanel) w).updateLabels();
            }
        }
        super.show();
    }

    @Override
    public ArrayList<Widget> createItems() {
        final ArrayList<Widget> panels = new ArrayList<>();
        // The rows share one list so that the item dialog pages through the whole group.
        ArrayList<PurchasableItem> items = new ArrayList<>();
        for (ShopSlot slot : costume.getItems()) {
            // getOrCreate gives each slot its saved entry, so the rows reflect what the state
            // already owns.
            items.add(state.outfits.getOrCreate(slot));
        }
        for (PurchasableItem item : items) {
            panels.add(new OutfitPanel(this, items, (OutfitItem) item, game));
        }

        // The icons are drawn in the background on a neutral copy, never on the pet itself.
        new Thread() {
            @Override
            public void run() {
                // One copy serves every panel in turn, each redressing it for its own icon.
                Character copy = Option.createNeutralCharacter(app, state);
                for (Widget w : panels) {
                    ((OutfitPanel) w).refresh(copy);
                }
            }
        }.start();
        return panels;
    }
}
