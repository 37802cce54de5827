/*
 * Slot selection screen offering one button per flower slot, numbered 0 to 4, each opening the
 * shop for that slot.
 */
package flowers;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;

public class FlowerSelectView extends Screen {

    public FlowerSelectView(App app, GameState state, OutsideView view, Popup previousOverlay) {
        super(app, state, view, previousOverlay, true, app.getString(R.string.select_flower));
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> arr = new ArrayList<>();

        // Five matches the slot count FlowerStore keeps.
        for (int i = 0; i < 5; i++) {
            arr.add(new FlowerChoiceButton(this, i));
        }

        return arr;
    }
}
