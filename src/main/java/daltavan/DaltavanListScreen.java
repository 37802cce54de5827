/*
 * List screen for one leaf category. Each item becomes a DaltavanSelection stored in the shared
 * DaltavanState and a DaltavanItemButton row. A background thread then renders one neutral figure
 * and hands it to every row through updatePreview.
 */
package daltavan;

import android.graphics.Bitmap;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopSlot;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import physics.Character;
import app.eyes.EyeColorOption;
import bodycolor.BodyColorItem;

import java.util.ArrayList;

public class DaltavanListScreen extends Screen {
    private DaltavanCategory category;
    private DaltavanState state;

    public DaltavanListScreen(App app, GameState gameState, AppView view, Popup screen,
                              DaltavanCategory category, DaltavanState state) {
        super(app, gameState, view, screen, true, category.getName());
        this.category = category;
        this.state = state;
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> widgets = new ArrayList<>();
        // The list is replaced each time widgets are built, so the buy dialog steps only through
        // this screen's items.
        state.items = new ArrayList<>();
        for(ShopSlot i : category.getItems()) {
            DaltavanSelection selection = (DaltavanSelection)
                    state.selection.getOrCreate(i);
            state.items.add(selection);
            widgets.add(new DaltavanItemButton(this, selection, state));
        }
        final ArrayList<Widget> widgets2 = widgets;
        new Thread() {
            @Override
            public void run() {
                // Works on a copy, so resetting size, mood and flags for a neutral preview leaves
                // the live state untouched.
                GameState state = DaltavanListScreen.super.state.copy();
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
                // Body style and eye color id 1 are forced, so every preview uses the same figure.
                character.setBodyStyle((BodyColorItem) state.bodyColors.getOrCreateById(1));
                character.limbs.setEyeColor((EyeColorOption) state.eyeColors.getOrCreateById(1));
                // 0.48 must match the scale passed to updatePreview, so that item offsets line up
                // with the figure.
                character.setScale(0.48f);
                Bitmap figure = character.captureForeground();

                // updatePreview runs on this background thread, not the thread that built the
                // widgets.
                for(Widget w : widgets2) {
                    if(w instanceof DaltavanItemButton) {
                        ((DaltavanItemButton) w).updatePreview(figure, 0.48f);
                    }
                }
            }
        }.start();
        return widgets;
    }
}
