/*
 * Screen that lists outfit categories as cells, with an optional remove button on top. With no
 * category it lists the catalog's subcategories under the outfits title. With a category it lists
 * the supplied items, or the category's own children when none were given, under the category's
 * title. Cell previews are drawn afterwards on a background thread, so the list is returned before
 * its icons exist.
 */
package app.costume;

import java.util.ArrayList;

import app.eyes.EyeColorOption;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import physics.Character;

public class OutfitsScreen extends Screen {

    private Character game;
    private boolean showRemove;
    private Costume category;
    private ArrayList<ItemCategory> items;

    public OutfitsScreen(App app, GameState state, AppView view, Popup parent,
                         boolean showRemove, Costume category, ArrayList<ItemCategory> items, Character game) {
        super(app, state, view, parent, true, category == null ? App.getStringRes(R.string.outfits) : category.getTitle());
        this.showRemove = showRemove;
        this.category = category;
        this.items = items;
        this.game = game;
    }

    @Override
    public ArrayList<Widget> createItems() {
        final ArrayList<Widget> children = new ArrayList<>();
        // The remove button appears only when it was asked for and an outfit is currently worn.
        if (showRemove && state.outfits.selected != null) {
            children.add(new RemoveOutfitButton(this, game));
        }
        ArrayList<ItemCategory> items;
        if (category == null) {
            items = state.outfits.app.getSubCategories();
        } else if (this.items != null) {
            items = this.items;
        } else {
            items = category.getChildren();
        }
        for (ItemCategory cat2 : items) {
            // Only categories whose isSelectable() is false become cells; the rest are left out of
            // the list.
            if (!cat2.isSelectable()) {
                children.add(new Cell(this, (Costume) cat2, game));
            }
        }

        // Render the cell previews in the background on a neutral copy of the character
        Thread loadIcons = new Thread() {
            @Override
            public void run() {
                // The preview character uses a copy of the state with size, obesity and wellbeing
                // set to fixed values, the hunger, sleep, tiredness, health and dirt flags
                // cleared, and light on, so the icons do not follow the player's current
                // condition.
                GameState gs = state.copy();
                gs.size = 1.0f;
                gs.obesity = 0.0;
                gs.wellbeing = 80.0;
                gs.hungry = false;
                gs.sleeping = false;
                gs.tired = false;
                gs.lowHealth = false;
                gs.dirty = false;
                gs.light = true;
                Character game = new Character(app, gs);
                game.release();
                game.limbs.setEyeColor((EyeColorOption) gs.eyeColors.getOrCreateById(1));
                game.setScale(0.3f);
                // This is the same children list that createItems returns. It is declared final so
                // that the thread can capture it.
                for (Widget o : children) {
                    if (o instanceof Cell) {
                        ((Cell) o).updateIcon(game);
                    }
                }
            }
        };
        loadIcons.start();

        return children;
    }
}
