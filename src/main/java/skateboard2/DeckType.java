/*
 * Node of the deck selection tree whose code is built up one colour at a time. A node with fewer
 * chosen colours than the design's count minus one yields 20 child nodes, one per next colour. A
 * node exactly one short yields the 20 DeckStats of the last colour. The title and preview code
 * read the same digit pairs.
 */
package skateboard2;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.util2.ResistorColors;
import me.pou.app_prem.App;
import me.pou.app_prem.R;

/**
 * A group of decks. The code holds the design in its lowest three digits and the colours chosen
 * so far in the thousands and hundred-thousands pairs: design 1 has one colour, designs 2 to 5
 * two and designs 6 to 9 three. The last colour picks the deck itself.
 */
public class DeckType extends ItemCategory {

    public DeckType(int code) {
        super(code);
    }

    private int getDesign() {
        return getCount() % 1000;
    }

    private int getColorCount() {
        int design = getDesign();
        return design == 1 ? 1 : (design <= 5 ? 2 : 3);
    }

    // How many colours the code holds already.
    private int getChosenCount() {
        int code = getCount();
        // The pairs are read in order, so a code with an empty first pair counts as 0 chosen even
        // if a later pair is set.
        if ((code / 1000) % 100 == 0) return 0;
        if ((code / 100000) % 100 == 0) return 1;
        return 2;
    }

    /**
     * Lists the 20 decks of the last colour once every other colour is chosen, and null before.
     */
    @Override
    public ArrayList<ShopSlot> getItems() {
        int chosen = getChosenCount();
        // Design 7 with first colour 4 (code 4007) has one chosen of three, so it gets children
        // instead. Code 1204007 has two chosen and lists its decks. Design 1 lists its decks at
        // once.
        if (chosen != getColorCount() - 1) return null;
        ArrayList<ShopSlot> decks = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            // The new colour i goes into the pair at 10^(3+2·chosen), the first pair still empty.
            decks.add(new DeckStats(this, ShopSlot.packDigits(getCount(), i, 3 + 2 * chosen)));
        }
        return decks;
    }

    /**
     * One group per colour while more than one colour is left to choose, and null after.
     */
    @Override
    public ArrayList<ItemCategory> getChildren() {
        int chosen = getChosenCount();
        // For code 4007, colour 12 packed at 10^5 gives child 1204007.
        if (chosen >= getColorCount() - 1) return null;
        ArrayList<ItemCategory> groups = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            groups.add(new DeckType(ShopSlot.packDigits(getCount(), i, 3 + 2 * chosen)));
        }
        return groups;
    }

    /**
     * "Select color" until a colour is chosen, then the chosen colours, e.g. "red-blue".
     */
    public String getTitle() {
        int code = getCount();
        int first = (code / 1000) % 100;
        // A group holds at most two chosen colours, so a third never appears in a title.
        if (first == 0) return App.getStringRes(R.string.select_color);
        int second = (code / 100000) % 100;
        String name = ResistorColors.getLocalizedName(first);
        if (second != 0) name += "-" + ResistorColors.getLocalizedName(second);
        return name;
    }

    /**
     * The code of a deck of this group, the missing colours filled in, for the group's picture.
     */
    public int getPreviewCode() {
        int code = getCount();
        // The entries are the fill colours for parts 0, 1 and 2. Only empty pairs within the
        // design's colour count get one. For example, 4007 becomes 121804007.
        int[] fill = {6, 18, 12};
        for (int part = 0; part < getColorCount(); part++) {
            int power = 3 + 2 * part;
            if ((code / (int) Math.pow(10, power)) % 100 == 0) {
                code = ShopSlot.packDigits(code, fill[part], power);
            }
        }
        return code;
    }
}
