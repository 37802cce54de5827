package daltavan;

import android.graphics.Bitmap;
import android.util.SparseArray;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import physics.Character;
import app.eyes.EyeColorOption;
import bodycolor.BodyColorItem;

import java.util.ArrayList;

/**
 * Category screen of the daltavan shop. It takes its subcategories from the catalog root, from a
 * list passed in, or from the category's children, in that order. It can put a slot for the
 * currently worn piece first. A background thread renders one neutral figure at 0.3 scale and asks
 * each DaltavanSlot to draw its preview, with lookup maps shared across all slots.
 */
public class DaltavanShopScreen extends Screen {
    private boolean showCurrent;
    private DaltavanCategory category;
    private ArrayList<ItemCategory> items;
    private DaltavanState state;

    public DaltavanShopScreen(App app, GameState gameState,
                              AppView view, Popup screen, boolean showCurrent,
                              DaltavanCategory category, ArrayList<ItemCategory> items, DaltavanState state) {
        // With no category this is the root screen, titled with the daltavan string.
        super(app, gameState, view, screen, true, category == null ? App.getStringRes(R.string.daltavan) :
                category.getName());
        this.showCurrent = showCurrent;
        this.category = category;
        this.items = items;
        this.state = state;
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<>();
        // The current-piece slot appears only on screens opened with showCurrent, and only when a
        // piece is selected.
        if(showCurrent) {
            if(state.selection.selected != null)
                items.add(new DaltavanCurrentSlot(this, state));
        }
        ArrayList<ItemCategory> subs;
        // A null category means the root, so the catalog gives the four root nodes. Otherwise a
        // list passed in wins over recomputing the children.
        if(category == null)
            subs = state.selection.app.getSubCategories();
        else if(this.items != null)
            subs = this.items;
        else
            subs = category.getChildren();
        for(ItemCategory i : subs)
            items.add(new DaltavanSlot(this, (DaltavanCategory) i, state));
        final ArrayList<Widget> widgets = items;
        new Thread() {
            @Override
            public void run() {
                // Uses the same neutral preview state as DaltavanListScreen, but renders at 0.3
                // scale to fit the slot tiles.
                GameState state = DaltavanShopScreen.super.state.copy();
                state.size = 1;
                state.obesity = 0;
                state.wellbeing = 80;
                state.hungry = false;
                state.sleeping = false;
                state.tired = false;
                state.lowHealth = false;
                state.dirty = false;
                state.light = true;

                Character character = new Character(app, state);
                character.release();
                character.setBodyStyle((BodyColorItem) state.bodyColors.getOrCreateById(1));
                character.limbs.setEyeColor((EyeColorOption) state.eyeColors.getOrCreateById(1));
                character.setScale(0.3f);
                Bitmap figure = character.captureForeground();

                // Both maps are created fresh on each run and passed to every slot, so
                // findItemCached can reuse lookups within one screen build.
                SparseArray<ArrayList<ShopSlot>> itemList = new SparseArray<>();
                SparseArray<ArrayList<ItemCategory>> links = new SparseArray<>();
                for(Widget w : widgets) {
                    if(w instanceof DaltavanSlot) {
                        ((DaltavanSlot) w).renderPreview(figure, 0.3f, itemList, links);
                    }
                }
            }
        }.start();
        return items;
    }
}
