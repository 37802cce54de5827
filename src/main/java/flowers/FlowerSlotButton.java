/*
 * Button for a flower family: its image is the family's red preview and its label the family
 * folder name. A touch opens the picker for that family and carries through the slot the chosen
 * flower will fill.
 */
package flowers;

import me.pou.app_prem.outside.OutsideView;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import sound.SoundEffects;

public class FlowerSlotButton extends ImageLabelItem {

    private int slot;
    private int flowerIndex;

    public FlowerSlotButton(Screen screen, int id, int flowerIndex) {
        super(screen, Flower.loadPreviewBitmap(id, screen.assets), screen.app.getStringByName(Flower.getFlowerFolder(id)));

        // The slot field stores the family type passed as id; the target slot travels in
        // flowerIndex.
        slot = id;
        this.flowerIndex = flowerIndex;
        // The image is shifted by the type's offset; type 40 moves it -8 * scale across and
        // +12 * scale down.
        image.x += Flower.getOffsetX(id) * scale;
        image.y += Flower.getOffsetY(id) * scale;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new FlowerPickerView(app, state, (OutsideView) view, screen, slot, flowerIndex));
    }
}
