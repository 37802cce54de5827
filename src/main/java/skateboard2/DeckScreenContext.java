/*
 * Bundles the deck collection, the outside spinner and the character passed to the ItemList
 * parent, so DeckListScreen, DeckButton and DeckPickerScreen work from one shared set of
 * references.
 */
package skateboard2;

import app.shop.ItemList;
import me.pou.app_prem.outside.OutsideSpinner;
import physics.Character;

public class DeckScreenContext extends ItemList {
    public OutsideSpinner outside;
    public DeckCollection deckCollection;


    public DeckScreenContext(DeckCollection dc, OutsideSpinner outside, Character ss) {
        super(ss);

        this.outside = outside;
        this.deckCollection = dc;
    }
}
