/*
 * A list entry with the remove icon and label. Touching it clears the selected sticker in the
 * manager, clears the sticker shown on the character, and then closes the current overlay.
 */
package app.sticker;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.util2.AppUtils;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import sound.SoundEffects;

public class RemoveStickerButton extends ImageLabelItem {

    private StickerSession session;

    public RemoveStickerButton (Screen s, StickerSession su) {
        super(s, AppUtils.loadAssetBitmap("icons/remove.png"),
                App.getStringRes(R.string.remove));
        session = su;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        session.manager.selectedSticker = null;
        session.game.setSticker(null);
        view.clearOverlay();
    }
}
