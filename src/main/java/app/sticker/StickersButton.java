/*
 * Shop button that opens the top-level sticker list. That list is the only one opened with the
 * remove entry allowed, and it has no parent group or preset children.
 */
package app.sticker;

import app.overlay.Screen;
import app.shop2.ShopButton;
import me.pou.app_prem.AppView;
import sound.SoundEffects;

public class StickersButton extends ShopButton {

    private StickerSession state11;

    public StickersButton(Screen s, StickerSession st) {
        super(s, "stickers");
        state11 = st;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        AppView v = view;
        v.setOverlay(new StickersListScreen(app, state, v, screen, true,
                null, null, state11));
    }
}
