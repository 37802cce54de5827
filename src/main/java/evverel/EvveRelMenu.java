package evverel;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;
import java.util.ArrayList;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import pets.PetSelection;

public class EvveRelMenu extends Screen
{
    private PetSelection petData;

    public EvveRelMenu(App app, GameState state, AppView view, Popup parent, PetSelection petData)
    {
        super(app, state, view, parent, true, app.getString(R.string.pet_body_colors));
        this.petData = petData;
    }

    public void show()
    {
        // Cells exist only once ready is set, so labels are refreshed before the base refresh
        // runs.
        if(visible)
        {
            for(Widget cell : this.widgets)
            {
                ((EvveRelCell)cell).refreshLabels();
            }
        }

        super.show();
    }

    public ArrayList<Widget> createItems()
    {
        ArrayList<Widget> result = new ArrayList<Widget>();
        // Rebuilt on each call so that petData.items stays in the same order as the cells;
        // EvveRelView passes this list on to ItemDialog.
        petData.items = new ArrayList<PurchasableItem>();

        ItemManager costumeModule = petData.pet.getCostumeModule();
        for(ShopSlot itemData : costumeModule.app.getItemList())
        {
            // getOrCreate keeps one item per slot. The cast holds because the manager's newItem
            // returns EvveRelItem.
            PurchasableItem playerSlot = costumeModule.getOrCreate(itemData);
            petData.items.add(playerSlot);
            result.add(new EvveRelCell(this, (EvveRelItem) playerSlot, petData));
        }

        return result;
    }
}
