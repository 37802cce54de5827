/*
 * Shop popup for one lipstick that previews each described item as c's face outline and restores
 * the saved one on close. Choosing an item makes it the selection, raising flagD and flagE only
 * when the selection changes. It then calls c.celebrate before the base purchase handling runs.
 */
package app.lanvidex;

import app.overlay.Popup;
import app.shop.ShopItem;
import app.shop.ShopScreen;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import physics.Character;

public class LipstickPickerScreen extends ShopScreen {

    private Character c;

    public LipstickPickerScreen(App app, GameState state, AppView view, Popup screen, LipstickItem item, Character c) {
        super(app, state, view, screen, item, false);
        this.c = c;
    }

    @Override
    public void dismiss() {
        // Undoes any preview from getDescription, passing null through when nothing is selected.
        c.faceView.setOutline((LipstickItem) state.lipsticks.selected);
        super.dismiss();
    }

    @Override
    protected void finishPurchase(ShopItem it, boolean fireworks) {

        if(state.lipsticks.selected != it) {
            state.lipsticks.selected = (LipstickItem) it;
            state.flagD = true;
            state.flagE = true;
        }
        c.celebrate();
        super.finishPurchase(it, fireworks);
    }

    @Override
    protected String getDescription(ShopItem it) {
        c.faceView.setOutline((LipstickItem) it);
        return ((LipstickItem) it).getLabel(app);
    }
}
