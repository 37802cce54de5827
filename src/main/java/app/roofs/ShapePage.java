/*
 * First step of roof picking. It lists seven RoofShapeButtons for shapes 1000 to 7000, the same
 * thousands values that Roof.getPath switches on and that RoofState uses to build its groups.
 */
package app.roofs;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideView;

public class ShapePage extends Screen {

    public ShapePage(App app, GameState state, OutsideView outsideView, Popup previousScreen) {
        super(app, state, outsideView, previousScreen, true, app.getString(R.string.select_shape));
    }


    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<>();
        items.add(new RoofShapeButton(this, 1000));
        items.add(new RoofShapeButton(this, 2000));
        items.add(new RoofShapeButton(this, 3000));
        items.add(new RoofShapeButton(this, 4000));
        items.add(new RoofShapeButton(this, 5000));
        items.add(new RoofShapeButton(this, 6000));
        items.add(new RoofShapeButton(this, 7000));
        return items;
    }
}
