/*
 * Top lanvidex list: an optional remove button followed by one button each for ranks 100 and 200,
 * all given c.
 */
package app.lanvidex;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import physics.Character;

public class LipstickListScreen extends Screen {

    private Character c;
    private boolean enabled;

    public LipstickListScreen(App app, GameState state, AppView view, Popup screen, boolean enabled, Character c) {
        super(app, state, view, screen, true, app.getString(R.string.lanvidex));
        this.enabled = enabled;
        this.c = c;
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<Widget>();

        // The remove button appears only when enabled is set and a lipstick is selected, since it
        // clears that selection.
        if(enabled && state.lipsticks.selected != null) items.add(new LipstickRemoveButton(this, c));
        items.add(new LipstickButton(this, 100, c));
        items.add(new LipstickButton(this, 200, c));

        return items;
    }
}
