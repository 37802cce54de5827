/*
 * Sprite of a randomly hue-shifted image with two eyes that can turn toward a point. Eye size,
 * centre and limits scale with App.scaleX. draw paints the eyes after the image, in coordinates
 * moved to the eye centre.
 */
package poop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.util2.AppUtils;

import me.pou.app_prem.App;

import graphics.Sprite;

public class PoopSprite extends Sprite {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float leftEyeX, leftEyeY, rightEyeX, rightEyeY, eyeRadius;
    private float offsetX, offsetY, eyeSpacing, maxOffsetX, maxOffsetY;

    public PoopSprite() {
        // Math.random() * 360 truncates to a hue from 0 to 359.
        super(loadBitmap((int) (Math.random() * 360)));
        eyeRadius = 4 * App.scaleX;
        offsetX = halfWidth;
        offsetY = halfHeight + 6 * App.scaleX;
        eyeSpacing = 10 * App.scaleX;
        maxOffsetX = 5 * App.scaleX;
        maxOffsetY = 5 * App.scaleX;
        updateEyes(0, 0);
        prepare();
    }

    // Red poop image, hue-shifted unless the hue is 0
    private static Bitmap loadBitmap(int hue) {
        App.getInstance().getAssets();
        Bitmap b = AppUtils.loadAssetBitmap("poop/red.png");
        return hue == 0 ? b : AppUtils.tint(b, hue, 1);
    }

    // Eyes look towards the target point within a small offset; a 0 coordinate keeps them centred
    public void updateEyes(float targetX, float targetY) {
        // Each eye moves a tenth of the distance from the eye centre, clamped to the limit. E.g.
        // with App.scaleX 1, a target 100 to the right gives 10, clamped to 5, so the eyes sit at
        // -5 and 15.
        float moveX = (targetX == 0) ? 0 : (float) Math.max(-maxOffsetX, Math.min((targetX - (x + offsetX)) * 0.1, maxOffsetX));
        leftEyeX = moveX - eyeSpacing;
        rightEyeX = moveX + eyeSpacing;
        float moveY = (targetY == 0) ? 0 : (float) Math.max(-maxOffsetY, Math.min((targetY - (y + offsetY)) * 0.1, maxOffsetY));
        leftEyeY = rightEyeY = moveY;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // save and restore keep this translate and scale from affecting later drawing.
        canvas.save();
        canvas.translate(x + offsetX, y + offsetY);
        canvas.scale(scaleX, scaleY);
        canvas.drawCircle(leftEyeX, leftEyeY, eyeRadius, paint);
        canvas.drawCircle(rightEyeX, rightEyeY, eyeRadius, paint);
        canvas.restore();
    }
}
