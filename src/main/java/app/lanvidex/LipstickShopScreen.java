/*
 * Builds one LipstickCard per item in the screen's group, with a title from LipstickItem.keyFor,
 * so type 100 uses the thin string and 200 the thick one.
 */
package app.lanvidex;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopItem;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import physics.Character;

/**
 * Lists the lanvidex of one rank, either 100 or 200. The character is passed on so each pick
 * previews on its face.
 */
public class LipstickShopScreen extends Screen {

    private Character c;
    private int type;

    public LipstickShopScreen(App app, GameState state, AppView view, Popup screen, int type, Character c) {
        super(app, state, view, screen, true, app.getStringByName(LipstickItem.keyFor(type)));
        this.type = type;
        this.c = c;
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<Widget>();

        ArrayList<ShopItem> weaponList = state.lipsticks.findByGroup(type);
        // Each card gets the same c, so its picker previews on that face; every listed item must
        // be a LipstickItem for the cast.
        for(int index = 0, len = weaponList.size(); index < len; index++) {
            items.add(new LipstickCard(this, (LipstickItem) weaponList.get(index), c));
        }

        return items;
    }
}
