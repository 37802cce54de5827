/*
 * An outfit layer that dresses the character as a devil, with two horns, a tail and a filled oval
 * on the body, all coloured from a hue code and a style code. The constructor loads or tints the
 * horn and tail bitmaps once and places every sprite. draw paints the horns and tail first, then
 * the base body over them, then the body path and the oval, which moves with the character.
 * getMinX and getMinY widen the layer's bounds to take in the tail and horns.
 */
package app.outfit.devil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

import layers.OutfitLayer;

import physics.Character;

import graphics.Sprite;

import app.state.GameState;

public class DevilOutfit extends OutfitLayer {
    private Paint fillPaint, strokePaint;
    private Sprite leftHorn, rightHorn, tail;
    private RectF bounds;

    public DevilOutfit(App app, Character character, GameState state, int hue, int style) {
        super(app, character, state);
        // A hue of 0 falls back to 6, and a style of 0 then copies the hue, so passing (0, 0)
        // gives hue 6 and style 6.
        if (hue == 0)
            hue = 6;
        if (style == 0)
            style = hue;
        String key = ResistorColors.getColorKey(style);
        // setColor is overridden below to recolour only fillPaint, so super is called directly to
        // set the layer colour in OutfitLayer.
        super.setColor(ResistorColors.colorOf(hue));

        float eyeWidth = Character.getMouthHeight() * 2.3f * scale;
        float eyeHeight = Character.getChinHeight() * 1.1f * scale;

        float eyeY = -Character.getBodyHeight() * scale;

        // The oval is centred at x 0 and y eyeY, and spans 2·eyeWidth across and 2·eyeHeight down.
        bounds = new RectF(-eyeWidth, eyeY - eyeHeight, eyeWidth, eyeY + eyeHeight);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * scale);
        strokePaint.setColor(0xFF111111);

        Bitmap hornsBmp;
        // Styles 1, 6 and 18 have their own horn images. Every other style tints the red horn by
        // the style's hue shift, and the tinted result is cached under the colour key so later
        // outfits skip the tint.
        if (style == 1 || style == 6 || style == 18)
            hornsBmp = AppUtils.loadAssetBitmap("outfits/devil/" + key + " horn.png");
        else {
            hornsBmp = App.loadCachedBitmap("outfits/devil/horns", key);
            if (hornsBmp == null) {
                hornsBmp = AppUtils.tint(AppUtils.loadAssetBitmap("outfits/devil/red horn.png"), ResistorColors.getHueShift(style) , 1);
                App.saveBitmapToCache(hornsBmp, "outfits/devil/horns", key);
            }
        }
        rightHorn = new Sprite(hornsBmp);
        float hornX = 30 * scale;
        float hornY = -195 * scale;
        rightHorn.setPosition(hornX, hornY);
        rightHorn.prepare();

        // Mirrored copy of the right horn
        leftHorn = new Sprite(hornsBmp);
        leftHorn.setScale(-1, 1);
        // With an x scale of -1, the left edge is moved by the horn's width so the copy covers the
        // mirrored range. For example, a right horn at x 30 that is 40 wide sits at 30..70, which
        // gives the left horn x -70, covering -70..-30.
        leftHorn.setPosition(-rightHorn.x - leftHorn.width, rightHorn.y);
        leftHorn.prepare();

        Bitmap tailBmp;
        // The tail follows the same rule as the horns: its own image for styles 1, 6 and 18, and a
        // cached tint of the red tail for the rest.
        if (style == 1 || style == 6 || style == 18)
            tailBmp = AppUtils.loadAssetBitmap("outfits/devil/" + key + " tail.png");
        else {
            tailBmp = App.loadCachedBitmap("outfits/devil/tails", key);
            if (tailBmp == null) {
                tailBmp = AppUtils.tint(AppUtils.loadAssetBitmap("outfits/devil/red tail.png"), ResistorColors.getHueShift(style), 1);
                App.saveBitmapToCache(tailBmp, "outfits/devil/tails", key);
            }
        }
        tail = new Sprite(tailBmp);
        float tailX = -175 * scale;
        float tailY = -65 * scale;
        tail.setPosition(tailX, tailY);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The horns move with only 30% of the character offset, while the oval below moves with
        // the full offset.
        canvas.translate(character.offsetX * 0.3f, character.offsetY * 0.3f);
        leftHorn.draw(canvas);
        rightHorn.draw(canvas);
        canvas.restore();
        tail.draw(canvas);

        drawBase(canvas);

        canvas.drawPath(clipPath, bodyPaint);
        canvas.drawPath(clipPath, borderPaint);

        canvas.save();
        canvas.translate(character.offsetX, character.offsetY);

        canvas.drawOval(bounds, fillPaint);
        canvas.drawOval(bounds, strokePaint);

        canvas.restore();

        if (highlight > 0)
            canvas.drawPath(clipPath, highlightPaint);
    }

    @Override
    public float getMinX() {
        // The tail sits furthest left, so the layer's minimum x takes it into account.
        return Math.min(super.getMinX(), tail.x);
    }

    @Override
    public float getMinY() {
        // Both horns share the same y, so the left horn alone is enough to give the top edge.
        return Math.min(super.getMinY(), leftHorn.y);
    }

    @Override
    public void setColor(int color) {
        // Only the oval's fill changes; the body colour set in the constructor stays the same.
        fillPaint.setColor(color);
    }
}
