/*
 * Bedroom screen titled with the localized bedroom string. Its items are a pillow button followed
 * by a lamps button, and a new list is built on each call. The previous overlay passed in goes
 * straight to the base Screen.
 */
package bedroom;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import app.lamp.LampsButton;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.pillow.PillowButton;
import app.state.GameState;

public class BedroomView extends Screen {

    public BedroomView(App app, GameState state, AppView view, Popup previousOverlay) {
        super(app, state, view, previousOverlay, true, app.getString(R.string.bedroom));
    }

    @Override
    protected ArrayList<Widget> createItems() {
        final ArrayList<Widget> buttons = new ArrayList<>();
        buttons.add(new PillowButton(this));
        buttons.add(new LampsButton(this));

        return buttons;
    }
}
