/*
 * Lists one CloudCard per cloud item in a given group, with a title taken from the string that
 * CloudItem.keyFor gives for that group.
 */
package app.clouds;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopItem;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;

public class CloudShopScreen extends Screen {

    private int type;

    public CloudShopScreen(App app, GameState state, OutsideView view, Popup screen, int type) {
        // For type 100 the title comes from the string named clouds; any other type looks up an
        // empty name.
        super(app, state, view, screen, true, app.getStringByName(CloudItem.keyFor(type)));
        this.type = type;
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<Widget>();

        for(ShopItem it : state.clouds.findByGroup(type)) {
            items.add(new CloudCard(this, (CloudItem) it));
        }

        return items;
    }
}
