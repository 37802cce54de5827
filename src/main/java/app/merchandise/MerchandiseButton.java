/*
 * Asks the user to confirm a merchandise request and, if they accept, renders the character to a
 * PNG and uploads it. The string returned by the upload callback is then opened as a URL.
 */
package app.merchandise;

import android.graphics.Bitmap;

import app.overlay.Screen;
import app.shop2.ShopButton;
import app.util2.AppUtils;

import callbacks.BooleanCallback;
import callbacks.ErrorCallback;

import java.io.ByteArrayOutputStream;

import me.pou.app_prem.R;

import physics.Character;

import sound.SoundEffects;

public class MerchandiseButton extends ShopButton {
    public MerchandiseButton(Screen screen) {
        super(screen, "merchandise");
    }

    @Override
    public void onTouch(float x_, float y_) {
        app.soundController.playSound(SoundEffects.clickSound);

        app.showConfirmDialogLater(app.getString(R.string.merchandise),
                app.getString(R.string.pou_store_text),
                new BooleanCallback() {
                    @Override
                    public void onResult(boolean value) {
                        if (value) {
                            // The bitmap is twice the leg width by twice the leg height. For
                            // example, a width of 40 gives 80 pixels.
                            int sizeW = Character.getLegWidth() * 2;
                            int sizeH = Character.getLegHeight() * 2;
                            // Render the image that is sent to the store as PNG
                            Bitmap bm = AppUtils.renderToBitmap(state, sizeW, sizeH, 1, sizeW / 2f, sizeH * 0.7f);

                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                            app.session.uploadImage(out.toByteArray(), new ErrorCallback() {
                                @Override
                                public void onError(String url) {
                                    // The string handed to this callback is passed straight to
                                    // openUrl.
                                    app.openUrl(url);
                                }
                            });
                        }
                    }
                });
    }
}
