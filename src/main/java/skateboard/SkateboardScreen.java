/*
 * Skateboard menu with two buttons, one for decks and one for wheels, both given the OutsideView's
 * skateboard and character.
 */
package skateboard;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import app.wheels.WheelCatalogButton;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideSpinner;
import me.pou.app_prem.outside.OutsideView;
import physics.Character;
import skateboard2.DeckListButton;

public class SkateboardScreen extends Screen {
    public SkateboardScreen(App app, GameState state, AppView view, Popup parent) {
        super(app, state, view, parent, true, app.getString(R.string.skateboard));
    }

    @Override
    protected ArrayList<Widget> createItems() {
        // The view must be an OutsideView, or these casts throw a ClassCastException when the
        // items are built.
        OutsideSpinner skateboard = ((OutsideView) view).getSkateboard();
        Character pou = ((OutsideView) view).getPou();

        ArrayList<Widget> items = new ArrayList<>();

        items.add(new DeckListButton(this, skateboard, pou));
        items.add(new WheelCatalogButton(this, skateboard, pou));

        return items;
    }
}
