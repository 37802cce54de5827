/*
 * Shows one headband set's items as rows. createItems turns each slot into its saved entry through
 * the shared state and records the entries in the context for the select dialog. It then renders
 * the rows off the calling thread. show recomputes each row's status when it is called while the
 * screen is already visible.
 */
package alvazo;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;

/**
 * Leaf screen listing the 20 alvazo of one fully chosen set.
 */
public class HeadbandListScreen extends Screen {

    private HeadbandSet headbandSet;
    private HeadbandContext context;

    public HeadbandListScreen(App app, GameState state, AppView view, Popup parent, HeadbandSet headbandSet, HeadbandContext context){
        super(app, state, view, parent, true, headbandSet.getTitle());
        this.headbandSet = headbandSet;
        this.context = context;
    }

    @Override
    public void show()
    {
        // The cast holds because createItems adds only HeadbandItemView rows; the rows keep their
        // bitmaps and only recompute status.
        if(visible) {
            for (final Widget w : widgets) {
                ((HeadbandItemView) w).updateStatus();
            }
        }
        super.show();
    }

    @Override
    public ArrayList<Widget> createItems(){
        final ArrayList<Widget> items = new ArrayList<>();

        // Replaced on every build, so the dialog sees exactly this set's entries, in row order.
        context.items = new ArrayList<>();
        for(ShopSlot slot : headbandSet.getItems()){
            PurchasableItem item = context.state.getOrCreate(slot);
            context.items.add(item);
            items.add(new HeadbandItemView(this, (HeadbandEntry) item, context));
        }

        // Rendering runs on a separate thread; rows draw nothing until their refresh finishes.
        new Thread(){
            public void run(){
                for(Widget w : items) {
                    ((HeadbandItemView)w).refresh();
                }
            }
        }.start();

        return items;
    }
}
