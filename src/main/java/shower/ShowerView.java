/*
 * Shower version of ItemView. Previews and celebrations go to the RoomView behind the dialog, and
 * the store is the game state's shower list.
 */
package shower;

import app.overlay.Popup;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.RoomView;
import shopitems.ItemView;

/**
 * Preview and purchase of a shower head, tried on the bathroom while the dialog is open.
 */
public class ShowerView extends ItemView<ShowerItem> {

    public ShowerView(App app, GameState state, AppView view, Popup parent, ShowerItem shower) {
        // state.showers is the store whose current head is restored on dismiss and replaced on
        // purchase.
        super(app, state, view, parent, shower, state.showers);
    }

    public static String getName(ShowerItem shower) {
        // The number is the index minus the rank, so an index of 103 with a rank of 100 shows as
        // 3.
        return App.getStringRes(R.string.shower) + " " + (shower.index - shower.rank);
    }

    @Override
    protected String nameOf(ShowerItem shower) {
        return getName(shower);
    }

    /**
     * The view must be a RoomView; any other view makes this cast throw ClassCastException.
     */
    @Override
    protected void preview(ShowerItem shower) {
        ((RoomView) view).setShower(shower);
    }

    @Override
    protected void celebrate() {
        ((RoomView) view).character.celebrate();
    }
}
