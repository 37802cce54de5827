package app.dialogs;

import me.pou.app_prem.R;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.photo.PhotoGallery;
import app.util2.AppUtils;
import sound.SoundEffects;

public class PhotosButton extends ImageLabelItem {
    public PhotosButton(Screen screen) {
        super(screen, AppUtils.loadAssetBitmap("icons/phone/photos.png"), screen.app.getString(R.string.photos));
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        // Opens the gallery over this screen. InfoPanel offers this button only to the owner
        // outside a GameView.
        view.setOverlay(new PhotoGallery(app, state, view, screen));
    }
}
