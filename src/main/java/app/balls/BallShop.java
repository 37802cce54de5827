/*
 * Shows a list screen of ball categories. With no BallType, it lists the catalog's top-level
 * groups under the generic balls title; otherwise it lists the given categories under that type's
 * title.
 */
package app.balls;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.state.GameState;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class BallShop extends Screen {
    ArrayList<ItemCategory> ballList;
    BallType ballType;

    public BallShop(App context, GameState state, final AppView baseView, Popup parent, BallType ballType, ArrayList<ItemCategory> ballList) {
        super(context, state, baseView, parent, true, ballType != null?ballType.getTitle():context.getString(R.string.balls));

        this.ballType = ballType;
        this.ballList = ballList;
    }

    @Override
    public ArrayList<Widget> createItems() {
        final ArrayList<Widget> buttons = new ArrayList<>();
        ArrayList<ItemCategory> list;
        if (this.ballType != null) {
            list = this.ballList;
        }
        else {
            list = this.state.balls.app.getSubCategories();
        }
        for (ItemCategory sub : list) {
            // Every entry must be a BallType, or the cast throws.
            buttons.add(new BallShopItem(this, (BallType)sub));
        }
        // Preloading runs on a separate thread, so createItems returns before the items finish
        // loading.
        new Thread() {
            @Override public void run() {
                for (Widget button : buttons) {
                    ((BallShopItem)button).preload();
                }
            }
        }.start();
        return buttons;
    }
}
