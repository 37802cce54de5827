/*
 * Hub button that, on touch, plays the click sound, puts the outside view into state 4 with the
 * player's last score, and opens a titled overlay listing the goal, pool, floater and ball shops,
 * each given that overlay as its parent.
 */
package app.bath;

import java.util.ArrayList;

import app.balls.BallShopButton;
import app.goals.GoalMenuButton;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop2.ShopButton;
import app.shop2.ShopView;
import floater.FloaterButton;
import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;
import pools.PoolsButton;
import sound.SoundEffects;

/**
 * The playground's shop in the outside hub: goals, pools, floaters and balls.
 */
public class BathButton extends ShopButton {

    public BathButton(ShopView screen) {
        super(screen, "playground");
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        ((OutsideView) view).setState(4, app.lastPlayerScore);
        // The cast above requires the shop's view to be an OutsideView, and its state changes
        // before the overlay is set.
        view.setOverlay(new Screen(app, state, view, screen, true, App.getStringByName("playground")) {
            @Override
            protected ArrayList<Widget> createItems() {
                ArrayList<Widget> widgets = new ArrayList<Widget>();
                widgets.add(new GoalMenuButton(this));
                widgets.add(new PoolsButton(this));
                widgets.add(new FloaterButton(this));
                widgets.add(new BallShopButton(this));
                return widgets;
            }
        });
    }
}
