/*
 * Screen listing every feet color as a FeetColorButton. createItems rebuilds the pet selection's
 * item list from the pet's feet color manager, and the purchase dialogs read that same list. When
 * the screen is shown while already visible, show first refreshes each button's labels, so a color
 * bought in a dialog shows as owned.
 */
package app.ixvezo;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import pets.PetSelection;

public class FeetColorsView extends Screen {

    private PetSelection petSelection;

    public FeetColorsView(App app, GameState state, AppView view, Popup parent,
                          PetSelection pet) {
        super(app, state, view, parent, true,
                app.getString(R.string.pet_feet_colors));
        petSelection = pet;
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<Widget>();

        petSelection.items = new ArrayList<PurchasableItem>();
        ItemManager holders = petSelection.pet.getToyModule();

        for(ShopSlot itemData : holders.app.getItemList()) {
            // getOrCreate yields the manager's slot for this entry, which the cast below depends
            // on.
            PurchasableItem item = holders.getOrCreate(itemData);
            petSelection.items.add(item);
            items.add(new FeetColorButton(this, (FeetColorSlot) item, petSelection));
        }

        return items;
    }

    @Override
    public void show() {
        if(visible) {
            for(Widget widget : widgets) {
                FeetColorButton cell = (FeetColorButton) widget;
                cell.refreshLabels();
            }
        }
        super.show();
    }
}
