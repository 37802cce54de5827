/*
 * Tile showing one roof outline image. A tap plays a click and opens RoofsPage for that shape; the
 * shape value is also the image number, e.g. 3000 loads house/roofs/s3000.png.
 */
package app.roofs;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.util2.AppUtils;
import sound.SoundEffects;

import me.pou.app_prem.outside.OutsideView;

public class RoofShapeButton extends ImageLabelItem {
    private int shape;

    public RoofShapeButton(Screen screen, int index) {
        super(screen, AppUtils.loadAssetBitmap("house/roofs/s" + index + ".png"), "");
        this.shape = index;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new RoofsPage(this.app, this.state, (OutsideView) this.view, this.screen, this.shape));
    }
}
