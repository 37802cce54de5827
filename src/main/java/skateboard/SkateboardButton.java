/*
 * Shop button keyed "skateboard" that plays a click, puts an OutsideView into state 5, 4, and then
 * opens SkateboardScreen.
 */
package skateboard;

import app.overlay.Screen;
import app.shop2.ShopButton;
import me.pou.app_prem.outside.OutsideView;
import sound.SoundEffects;

public class SkateboardButton extends ShopButton {

    public SkateboardButton(Screen screen) {
        super(screen, "skateboard");
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);

        // Other views skip the state change, but SkateboardScreen casts the view to OutsideView
        // when it builds its items.
        if (view instanceof OutsideView) {
            ((OutsideView)view).setState(5, 4);
        }

        view.setOverlay(new SkateboardScreen(app, state, view, screen));
    }
}
