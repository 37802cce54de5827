/*
 * Outfit layer that draws a badge over the character. Two copies of one bitmap sit mirror-wise
 * about x = 0 and shift by 40% of the character offset. Then come the base and the clip path, a
 * shrunk tinted copy of the path, and an outlined oval that follows the full character offset. The
 * extent getters widen the parent's bounds to cover the two images.
 */
package app.graphics.badge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import me.pou.app_prem.App;

import layers.OutfitLayer;
import app.state.GameState;
import graphics.Sprite;
import physics.Character;

public class BadgeSprite extends OutfitLayer {

    private Paint fillPaint;
    private Paint strokePaint;
    private Paint tintPaint;

    private Sprite mirrorImage;
    private Sprite image;

    private RectF bounds;

    // by density
    private float offsetY;

    public BadgeSprite(App app, Character centerCharacter, GameState state, int colorFill, int colorTint, Bitmap imageBitmap) {
        super(app, centerCharacter, state);

        // Calls the parent's setColor directly, because the override below writes to fillPaint,
        // which is still null here.
        super.setColor(colorFill);

        float size = 1.1f * Character.getChinHeight() * scale;
        float width = 2.3f * Character.getMouthHeight() * scale;

        // The oval is centred at x = 0 and y = -bodyHeight * scale, with a half-width of 2.3 mouth
        // heights and a half-height of 1.1 chin heights.
        bounds = new RectF(-width, -Character.getBodyHeight() * scale - size, width, -Character.getBodyHeight() * scale + size);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * scale);
        strokePaint.setColor(0xFF111111);
        tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tintPaint.setColor(colorTint);

        offsetY = 50f * scale;

        image = new Sprite(imageBitmap);
        image.setPosition(60f * scale, -175f * scale);
        image.prepare();

        // mirrored copy placed symmetrically on the other side
        mirrorImage = new Sprite(imageBitmap);
        mirrorImage.setScale(-1f, 1f);
        // The mirror's right edge lands at -image.x, so the pair is symmetric about x = 0, since
        // both copies use the same bitmap.
        mirrorImage.setPosition(-image.x - mirrorImage.width, -175f * scale);
        mirrorImage.prepare();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Images move by only 40% of the character offset, while the oval below moves by all of
        // it.
        canvas.translate(character.offsetX * 0.4f, character.offsetY * 0.4f);
        mirrorImage.draw(canvas);
        image.draw(canvas);
        canvas.restore();

        drawBase(canvas);

        canvas.drawPath(clipPath, bodyPaint);
        canvas.drawPath(clipPath, borderPaint);

        canvas.save();
        canvas.scale(0.75f, 0.6f);
        // The translate follows the scale, so it is in scaled units: the tint copy moves down by
        // 0.6 * 50 * scale = 30 * scale on screen.
        canvas.translate(0f, offsetY);
        canvas.drawPath(clipPath, tintPaint);
        canvas.restore();

        canvas.save();
        canvas.translate(character.offsetX, character.offsetY);
        canvas.drawOval(bounds, fillPaint);
        canvas.drawOval(bounds, strokePaint);
        canvas.restore();

        if(highlight > 0) {
            canvas.drawPath(clipPath, highlightPaint);
        }
    }

    @Override
    public float getMaxX() {
        return Math.max(super.getMaxX(), image.x + image.width);
    }

    @Override
    public float getMinX() {
        return Math.min(super.getMinX(), mirrorImage.x);
    }

    @Override
    public float getMinY() {
        // Both images share the same y, so the mirror's top also stands for the other image.
        return Math.min(super.getMinY(), mirrorImage.y);
    }

    @Override
    public void setColor(int color) {
        fillPaint.setColor(color);
    }
}
