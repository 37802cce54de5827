/*
 * Button for one flower slot, labelled with the localized flower word and the slot number counted
 * from one, so index 0 shows as 1. A touch opens the flower shop for that slot.
 */
package flowers;

import me.pou.app_prem.outside.OutsideView;

import app.overlay.Screen;
import app.overlay.TextImageItem;
import sound.SoundEffects;

public class FlowerChoiceButton extends TextImageItem {

    private int index;

    public FlowerChoiceButton(Screen screen, int index) {
        super(screen, 440, 100, screen.app.getStringByName("flower") + " " + (index + 1), null, true);
        this.index = index;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new FlowerShopView(app, state, (OutsideView) view, screen, index));
    }
}
