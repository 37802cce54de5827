/*
 * Builds the garage screen as two rows: a car button for the OutsideView's current car and a
 * skateboard button.
 */
package app.garage;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import car.CarButton;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideView;
import skateboard.SkateboardButton;

public class GarageScreen extends Screen {
    public GarageScreen(App app, GameState gameState, AppView view, Popup parentScreen)
    {
        super(app,gameState,view,parentScreen,true,app.getString(R.string.garage));
    }

    @Override
    protected ArrayList<Widget> createItems() {
        // The view is assumed to be the OutsideView
        OutsideView outsideView = (OutsideView) view;

        // The cast above throws ClassCastException for any other view, so this screen must only be
        // opened over an OutsideView. The car for the first row comes from its getCar.
        ArrayList<Widget> rows = new ArrayList<Widget>();
        rows.add(new CarButton(this,outsideView.getCar()));
        rows.add(new SkateboardButton(this));
        return rows;
    }

}
