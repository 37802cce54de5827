/*
 * Settings screen whose rows depend on where it opens: inside a game view it leaves out the extra
 * menu. The colour picker is always added last so that replaceLast can swap it.
 */
package app.settings;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;

import app.birthdate.BirthYearButton;
import app.extra.ExtraMenu;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import colors.ColorPickerButton;

public class SettingsMenu extends Screen {

    public SettingsMenu(App app, GameState state, AppView view, Popup popup) {
        super(app, state, view, popup, true, App.getStringRes(R.string.settings));
    }

    @Override
    protected ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<>();
        // A GameView host means the menu was opened from within a game.
        boolean inGame = view instanceof GameView;

        if (!inGame) {
            // Instance is created but not added to the list.
            new BirthYearButton(this);
        }
        items.add(new SoundToggle(this));
        items.add(new MusicToggle(this));
        items.add(new NotificationsToggle(this));
        if (!inGame) {
            items.add(new ExtraMenu(this));
        }
        items.add(new ColorPickerButton(this));

        return items;
    }

    /**
     * Assumes the last widget is the colour picker, as createItems ensures, and replaces it with a
     * freshly built one.
     */
    public void replaceLast() {
        removeWidget(widgets.size()-1);
        addWidget(new ColorPickerButton(this));
    }

}
