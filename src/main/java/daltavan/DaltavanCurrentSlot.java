/*
 * Remove tile of the neckwear shop, showing the remove icon and a string-resource label.
 */
package daltavan;

import app.overlay.ImageLabelItem;
import app.util2.AppUtils;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import sound.SoundEffects;

/**
 * Tile for the piece being worn: touching it takes the piece off and closes the shop.
 */
public class DaltavanCurrentSlot extends ImageLabelItem {

    private DaltavanState daltavanState;

    public DaltavanCurrentSlot(DaltavanShopScreen screen, DaltavanState state) {
        super(screen, AppUtils.loadAssetBitmap("icons/remove.png"), App.getStringRes(R.string.remove));
        daltavanState = state;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        // Clears both the saved choice and the character's drawn necklace so the two stay in step.
        daltavanState.selection.selected = null;
        daltavanState.game.setNecklace(null);
        view.clearOverlay();
    }
}
