/*
 * Wide button showing a set's picture that opens that set's item screen on touch.
 */
package app.elrorix;

import app.overlay.BitmapItem;
import app.overlay.Screen;

import app.util2.AppUtils;

import sound.SoundEffects;

public class EyelashSetButton extends BitmapItem {
    private EyelashSet set;
    private EyelashSession session;

    public EyelashSetButton(Screen screen, EyelashSet set, EyelashSession session) {
        // The picture path comes from the set id; set 200 loads elrorix/c200.png, and loading
        // happens when the button is built.
        super(
            screen, 440, 110,
            AppUtils.loadAssetBitmap("elrorix/c" + set.getCount() + ".png"),
            false);
        this.set = set;
        this.session = session;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new EyelashSetMenu(app, state, view, screen, set, session));
    }
}
