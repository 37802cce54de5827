/*
 * Garden menu screen titled with the garden string resource, listing a flowers button and a cloud
 * shop button in that order.
 */
package garden;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import app.clouds.CloudShopButton;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;

import flowers.FlowersButton;

public class GardenScreen extends Screen {

    public GardenScreen(App app, GameState state, AppView view, Popup parent){
        super(app, state, view, parent, true, app.getString(R.string.garden));
    }

    @Override
    protected ArrayList<Widget> createItems(){
        // A fresh list per call, so each build gets new button instances.
        ArrayList<Widget> items = new ArrayList<>();
        items.add(new FlowersButton(this));
        items.add(new CloudShopButton(this));
        return items;
    }
}
