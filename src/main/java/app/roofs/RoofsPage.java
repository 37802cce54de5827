/*
 * Second step of roof picking. For the shape chosen on ShapePage, it lists one RoofCategoryButton
 * for each category 0, 100, 200 and 300, and each button carries that shape on to its
 * RoofCategoryPage.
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

public class RoofsPage extends Screen {
    private int shape;


    /**
     * roofSize is the shape value, from 1000 to 7000, supplied by RoofShapeButton.
     */
    public RoofsPage(App app, GameState state, OutsideView outsideView, Popup previousScreen, int roofSize) {
        super(app, state, outsideView, previousScreen, true, app.getString(R.string.roofs));
        this.shape = roofSize;
    }


    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<>();
        items.add(new RoofCategoryButton(this, 0, this.shape));
        items.add(new RoofCategoryButton(this, 100, this.shape));
        items.add(new RoofCategoryButton(this, 200, this.shape));
        items.add(new RoofCategoryButton(this, 300, this.shape));
        return items;
    }
}
