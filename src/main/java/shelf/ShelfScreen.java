/*
 * Screen titled with the shelf string that lists one RoomButton for each entry of state.feedTask,
 * followed by a MoreButton.
 */
package shelf;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import java.util.ArrayList;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.CountedHandle;

public class ShelfScreen extends Screen {

    public ShelfScreen(App app, GameState state, AppView view, Popup parent) {
        super(app, state, view, parent, true, app.getString(R.string.shelf));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Rebuilding after dismissal makes the next showing reflect what feedTask holds at that
        // time.
        rebuildItems();
    }

    @Override
    protected ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<>();

        ArrayList shop = state.feedTask;
        for (int i = 0; i < shop.size(); i++) {
            // Every entry must be a CountedHandle, because the raw list is cast element by
            // element.
            CountedHandle item = (CountedHandle) shop.get(i);
            RoomButton button = new RoomButton(ShelfScreen.this, item);
            items.add(button);
        }
        items.add(new MoreButton(ShelfScreen.this));
        return items;
    }
}
