/*
 * Lists deck categories as DeckCategoryButton rows, either at the top level or inside one
 * DeckType. With no DeckType it is titled with the select_design string and shows the collection's
 * subcategories; otherwise it uses the given category list or, if that is null, the DeckType's
 * children. createItems also starts a thread that preloads each category button's contents.
 */
package skateboard2;

import android.util.SparseArray;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.state.GameState;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class DeckListScreen extends Screen {
    private DeckType selectedDeck;
    private ArrayList<ItemCategory> decks;

    private DeckScreenContext context;


    public DeckListScreen(App a, GameState state, AppView v, Popup scr,
                          DeckType deck, ArrayList<ItemCategory> decks,
                          DeckScreenContext _context) {
        super(a, state, v, scr, true, deck == null ? App.getStringRes(R.string.select_design)
                                            : deck.getTitle());
        this.selectedDeck = deck;
        this.decks = decks;
        this.context = _context;
    }


    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> widgets = new ArrayList<>();
        // When selectedDeck is set, a caller-supplied decks list takes precedence over
        // selectedDeck.getChildren().
        ArrayList<ItemCategory> cats = selectedDeck == null ?
                context.deckCollection.app.getSubCategories() :
                (decks != null ? decks : selectedDeck.getChildren());

        for (ItemCategory cat : cats) {
            widgets.add(new DeckCategoryButton(this, (DeckType) cat, context));
        }

        // prepare the category contents in the background
        new Thread() {
            // Runs apart from the caller, so createItems returns the buttons without waiting;
            // widgets is effectively final, which lets this anonymous class read it.
            @Override
            public void run() {
                // The same two maps are made once per pass and handed to every button, and they
                // are dropped when the thread ends.
                SparseArray<ArrayList<ShopSlot>> slotLists = new SparseArray<>();
                SparseArray<ArrayList<ItemCategory>> subCatLists = new SparseArray<>();

                for (Widget w : widgets) {
                    if (w instanceof DeckCategoryButton) {
                        DeckCategoryButton b = (DeckCategoryButton) w;
                        b.preload(slotLists, subCatLists);
                    }
                }
            }
        }.start();

        return widgets;
    }
}
