/*
 * Tile in the deck list screens that leads one level further down. While colours remain to choose,
 * touching it opens a new DeckListScreen of the group's children. Otherwise it opens a list of
 * DeckButtons, one per deck, and fills context.items for the picker. The picture and title come
 * from preload, which runs on DeckListScreen's loading thread.
 */
package skateboard2;

import android.util.SparseArray;

import java.util.ArrayList;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import sound.SoundEffects;

/**
 * Tile for a group of decks: opens its sub-groups, or the list of its decks once only the last
 * colour is left to choose.
 */
public class DeckCategoryButton extends ImageLabelItem {
    private DeckType deckType;
    private DeckScreenContext context;

    public DeckCategoryButton(DeckListScreen screen, DeckType deckType, DeckScreenContext context) {
        // The picture and the label come later from preload.
        super(screen, null, "");
        this.deckType = deckType;
        this.context = context;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        // getChildren returns null once only the last colour is left, and that switches between
        // the two screens.
        ArrayList<ItemCategory> children = deckType.getChildren();
        if (children != null) {
            view.setOverlay(new DeckListScreen(app, state, view, screen, deckType, children, context));
            return;
        }
        view.setOverlay(new Screen(app, state, view, screen, true, deckType.getTitle()) {
            // Prices are read again when the list comes back from the picker.
            @Override
            public void show() {
                // Only a screen that is already visible refreshes here. On the first show, the
                // thread started in createItems does the refreshing.
                if (visible) {
                    for (Widget widget : widgets) {
                        ((DeckButton) widget).refreshPrice();
                    }
                }
                super.show();
            }

            @Override
            protected ArrayList<Widget> createItems() {
                final ArrayList<Widget> widgets = new ArrayList<>();
                // The picker pages through the decks of this list only.
                context.items = new ArrayList<>();
                for (ShopSlot slot : deckType.getItems()) {
                    // getOrCreate gives the collection's entry for the slot. The cast to Deck
                    // below relies on that entry being a Deck.
                    PurchasableItem deck = context.deckCollection.getOrCreate(slot);
                    context.items.add(deck);
                    widgets.add(new DeckButton(this, (Deck) deck, context));
                }
                // The refreshes run on a separate thread, so createItems returns the widgets
                // before they finish.
                new Thread() {
                    @Override
                    public void run() {
                        for (Widget widget : widgets) {
                            ((DeckButton) widget).refresh();
                        }
                    }
                }.start();
                return widgets;
            }
        });
    }

    /**
     * Runs on DeckListScreen's thread: the picture is a deck of the group, its missing colours
     * filled in.
     */
    public void preload(SparseArray<ArrayList<ShopSlot>> slotLists, SparseArray<ArrayList<ItemCategory>> subCatLists) {
        // The preview code is the group's code with its missing colours filled in, resolved with
        // the lists DeckListScreen gathered. A null result leaves the tile without a picture but
        // still sets its title.
        DeckStats sample = (DeckStats) context.deckCollection.app.findItemCached(deckType.getPreviewCode(), slotLists, subCatLists);
        if (sample != null) {
            setImage(sample.getIcon(0.5f));
        }
        setText(deckType.getTitle());
    }
}
