package app.hats;

import java.util.ArrayList;
import java.util.Iterator;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;

public class HatListScreen extends Screen {
    private HatCategory category;
    private HatContext model;

    public HatListScreen(App app, GameState gameState, AppView appView, Popup popup, HatCategory hatCategory, HatContext hatContext) {
        super(app, gameState, appView, popup, true, hatCategory.getBaseName());
        this.category = hatCategory;
        this.model = hatContext;
    }

    @Override // app.overlay.Screen
    public void show() {
        if (this.visible) {
            Iterator it = this.widgets.iterator();
            while (it.hasNext()) {
                ((HatCard) ((Widget) it.next())).refreshStatus();
            }
        }
        super.show();
    }

    @Override // app.overlay.Screen
    public ArrayList<Widget> createItems() {
        // model.items is rebuilt in list order, one item per shop slot. getItems must not be
        // null here; the button opens this screen only for categories without children. Cards are
        // returned before their background refresh finishes.
        final ArrayList<Widget> arrayList = new ArrayList<>();
        this.model.items = new ArrayList<>();
        Iterator<ShopSlot> it = this.category.getItems().iterator();
        while (it.hasNext()) {
            PurchasableItem item = this.model.manager.getOrCreate(it.next());
            this.model.items.add(item);
            arrayList.add(new HatCard(this, (HatItem) item, this.model));
        }
        // Load the card contents in the background
        new Thread() {
            @Override
            public void run() {
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    ((HatCard) ((Widget) it2.next())).refresh();
                }
            }
        }.start();
        return arrayList;
    }
}
