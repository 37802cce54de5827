/*
 * Tile in the lanvidex list that draws its rank image and, when tapped, opens the shop for that
 * rank, passing c along.
 */
package app.lanvidex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.overlay.Screen;
import app.overlay.Widget;

import app.util2.AppUtils;

import physics.Character;

import sound.SoundEffects;

/**
 * Opens the shop for one lipstick rank. The index is that rank, 100 or 200, and also selects the
 * image lanvidex/c<index>.png.
 */
public class LipstickButton extends Widget {

    private Bitmap bitmap;
    private Paint paint;
    private int index;
    private Character c;

    public LipstickButton(Screen screen, int index, Character c) {
        super(screen, 440, 110);
        this.index = index;
        this.c = c;

        // Loaded once here; draw reuses it without reloading.
        bitmap = AppUtils.loadAssetBitmap("lanvidex/c" + index + ".png");
        paint = new Paint();
    }

    @Override
    public void update(double secs) {

    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn at 0, 0 with a default Paint and no scaling.
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new LipstickShopScreen(app, state, view, this.screen, index, c));

    }
}
