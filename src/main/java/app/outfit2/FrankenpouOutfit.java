/*
 * Draws a costume layer over the character: two mirrored ear sprites behind the body, the body
 * shape with its border, three patch sprites and an outlined ellipse. All sizes and positions are
 * computed once in the constructor from the character's proportions and scale. The base colour is
 * set through the parent once, and setColor afterwards recolours only the ellipse.
 */
package app.outfit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import me.pou.app_prem.App;

import app.util2.AppUtils;

import physics.Character;

import layers.OutfitLayer;

import graphics.Sprite;

import app.state.GameState;

public class FrankenpouOutfit extends OutfitLayer {
    private RectF bounds;
    private Paint strokePaint;
    private Paint fillPaint;

    private Sprite earRight, earLeft;
    private Sprite tab1, tab2, tab3;

    public FrankenpouOutfit(App app, Character character, GameState state) {
        super(app, character, state);
        // Calls the parent's setColor directly, because the override below only changes fillPaint.
        super.setColor(0xff89b67b);

        app.getAssets();
        // The ellipse has a half-width of 2.3 mouth heights and a half-height of 1.1 chin heights,
        // centred one body height above the origin, all scaled.
        float tx = Character.getMouthHeight() * 2.3f * scale;
        float ty = Character.getChinHeight() * 1.1f * scale;
        float posY = -Character.getBodyHeight() * scale;
        bounds = new RectF(-tx, posY-ty, tx, posY+ty);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2f * scale);
        strokePaint.setColor(0xff111111);

        Bitmap bitmap = AppUtils.loadAssetBitmap("outfits/frankenpou/ear.png");
        // right
        earRight = new Sprite(bitmap);
        earRight.setPosition(70 * scale, -120 * scale);
        earRight.prepare();
        // left
        earLeft = new Sprite(bitmap);
        // The left ear mirrors the shared bitmap horizontally. It takes the right ear's x negated
        // and shifted by its half width, at the same y.
        earLeft.setScale(-1, 1);
        earLeft.setPosition(-earRight.x - earLeft.halfWidth, earRight.y);
        earLeft.prepare();

        tab1 = new Sprite(AppUtils.loadAssetBitmap("outfits/frankenpou/otab1.png"));
        tab1.setPosition(60 * scale, 60 * scale);
        tab3 = new Sprite(AppUtils.loadAssetBitmap("outfits/frankenpou/otab3.png"));
        tab3.setPosition(-110 * scale, 20 * scale);
        tab2 = new Sprite(AppUtils.loadAssetBitmap("outfits/frankenpou/otab2.png"));
        tab2.setPosition(-30 * scale, -135 * scale);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draw the "ears" separately
        canvas.save();
        // The ears move by only 0.4 and 0.3 of the character offset while the ellipse moves by the
        // full offset, so the two parts shift by different amounts.
        canvas.translate(character.offsetX * 0.4f, character.offsetY * 0.3f);
        earLeft.draw(canvas);
        earRight.draw(canvas);
        canvas.restore();
        // Drawing order sets the layering: the ears are drawn before drawBase so they sit behind
        // the body, and the ellipse comes after the patches so it covers them.
        drawBase(canvas);

        canvas.drawPath(clipPath, bodyPaint);
        canvas.drawPath(clipPath, borderPaint);
        tab1.draw(canvas);
        tab3.draw(canvas);
        tab2.draw(canvas);
        // Draw the ellipse separately
        canvas.save();
        canvas.translate(character.offsetX, character.offsetY);
        canvas.drawOval(bounds, fillPaint);
        canvas.drawOval(bounds, strokePaint);
        canvas.restore();

        // The highlight overlay is drawn last, and only while highlight is positive.
        if (highlight > 0) canvas.drawPath(clipPath, highlightPaint);
    }

    @Override
    public void setColor(int color) {
        // Only the ellipse fill changes, and the body colour stays as the constructor set it.
        fillPaint.setColor(color);
    }
}
