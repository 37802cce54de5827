/*
 * Button that plays a click sound and opens the scene list for scene type 1.
 */
package app.scenes;

import app.overlay.Screen;
import app.shop2.ShopButton;

import me.pou.app_prem.outside.OutsideView;

import sound.SoundEffects;

public class ScenesButton extends ShopButton {
    public ScenesButton(Screen screen) {
        super(screen, "scenes");
    }

    @Override
    public void onTouch(float x_, float y_) {
        app.soundController.playSound(SoundEffects.clickSound);

        view.setOverlay(new SceneListPage(app, state, (OutsideView) view, screen, 1));
    }
}
