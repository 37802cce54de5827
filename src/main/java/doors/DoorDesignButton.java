/*
 * Button for one door set that opens DoorColorScreen for that set on touch. It starts with no
 * image and an empty label, and loadPreview fills the image later.
 */
package doors;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;

import me.pou.app_prem.outside.OutsideBackground;

import sound.SoundEffects;

public class DoorDesignButton extends ImageLabelItem {

    private OutsideBackground outsideListener;
    private DoorSet doorSet;

    public DoorDesignButton(Screen parent, DoorSet doorSet, OutsideBackground outsideListener) {
        super(parent, null, "");
        this.doorSet = doorSet;
        this.outsideListener = outsideListener;
    }

    @Override
    public void onTouch(float dx, float dy) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new DoorColorScreen(app, state, view, screen, doorSet, outsideListener));
    }

    public void loadPreview() {
        // Loads or renders a bitmap, which may be slow, so DoorDesignScreen calls it off the
        // calling thread.
        setImage(doorSet.getPreview());
    }
}
