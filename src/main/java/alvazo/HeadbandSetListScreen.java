/*
 * Lists headband sets as buttons: the catalog's five base sets at the top level, or the children
 * of a chosen set below it. Top-level screens can also offer a remove button while a headband is
 * selected. Button previews are rendered on a background thread after createItems has returned the
 * widgets.
 */
package alvazo;

import android.util.SparseArray;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.state.GameState;

public class HeadbandSetListScreen extends Screen {

    private HeadbandSet set;
    private ArrayList<ItemCategory> alvazo;
    private boolean showRemove;
    private HeadbandContext context;

    public HeadbandSetListScreen(App app, GameState state, AppView view, Popup parent, boolean showRemove, HeadbandSet set, ArrayList<ItemCategory> alvazo, HeadbandContext context){
        // A null set marks the top level, which is titled with the headbands string; deeper
        // screens use the set's color title.
        super(app, state, view, parent, true, (set == null ? App.getStringByName("alvazo") : set.getTitle()));
        this.showRemove = showRemove;
        this.set = set;
        this.alvazo = alvazo;
        this.context = context;
    }

    @Override
    public ArrayList<Widget> createItems(){
        final ArrayList<Widget> items = new ArrayList<>();

        // Removal appears only at the top level, and only when something is selected.
        if(showRemove) {
            if (context.state.selected != null) {
                items.add(new RemoveButton(this, context));
            }
        }

        ArrayList<ItemCategory> categories;
        if(set == null){
            categories = context.state.app.getSubCategories();
        }
        else {
            // The child list passed in by HeadbandSetButton is reused; otherwise it is recomputed
            // from the set.
            categories = alvazo == null ? set.getChildren() : alvazo;
        }

        for(final ItemCategory category : categories) {
            // Every category is cast to HeadbandSet, so the catalog and getChildren must yield
            // only those.
            items.add(new HeadbandSetButton(this, (HeadbandSet)category, context));
        }

        // One pair of caches serves all buttons of this screen; the remove button is skipped
        // because it has no preview.
        new Thread(){
            public void run(){
                SparseArray<ArrayList<ShopSlot>> itemCache = new SparseArray<>();
                SparseArray<ArrayList<ItemCategory>> subcatCache = new SparseArray<>();
                for(final Widget w : items) {
                    if(w instanceof HeadbandSetButton) {
                        ((HeadbandSetButton) w).loadBitmaps(itemCache, subcatCache);
                    }
                }
            }
        }.start();

        return items;
    }
}
