/*
 * Remove option on the top-level headband screen. It clears both the stored selection and the
 * character's headband, because the select dialog restores the character from the stored selection
 * on dismiss. It then closes the overlay.
 */
package alvazo;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.util2.AppUtils;

import sound.SoundEffects;

public class RemoveButton extends ImageLabelItem {

    private HeadbandContext context;

    public RemoveButton(Screen screen, HeadbandContext context){
        super(screen, AppUtils.loadAssetBitmap("icons/remove.png"), "");
        this.context = context;
    }

    @Override
    public void onTouch(float x,float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        context.state.selected = null;
        context.game.setHairBand(null);
        view.clearOverlay();
    }
}
