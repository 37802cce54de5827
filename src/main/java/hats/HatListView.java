/*
 * Lists what can be worn on one character. A remove button comes first when a hat is equipped,
 * then one tile per owned hat in the order the hats state returns them. Only inside a room view is
 * a last tile added that opens the hat shop context.
 */
package hats;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.RoomView;

import app.hats.HatItem;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import physics.Character;

public class HatListView extends Screen {

    private Character character;

    public HatListView(App app, GameState state, AppView view, Popup previousOverlay, Character character) {
        super(app, state, view, previousOverlay, true, app.getString(R.string.hats));
        this.character = character;
    }

    @Override
    public ArrayList<Widget> createItems() {
        final ArrayList<Widget> buttons = new ArrayList<>();

        // With no hat equipped there is nothing to remove, so the button is left out.
        if (state.hats.equipped != null) {
            buttons.add(new NoHatButton(this, character));
        }

        ArrayList arrayList = state.hats.getOwnedItems();
        for (int i = 0, s = arrayList.size(); i < s; i++) {
            buttons.add(new HatSlotButton(this, (HatItem) arrayList.get(i), character));
        }

        if (view instanceof RoomView) {
            buttons.add(new HatRoomButton(this, character));
        }

        return buttons;
    }
}
