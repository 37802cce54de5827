/*
 * Snowman outfit layer: white body with a light grey border, an oval and nose that follow the face
 * offset, two hands that follow a fifth of it, and three buttons fixed on the body. Sprites and
 * shapes are built once in the constructor in body-relative coordinates multiplied by scale. draw
 * paints the base, the body path, the face group, the hands, the buttons, then any highlight, so
 * later parts cover earlier ones. The bounds methods widen the layer's extent to take in both
 * hands.
 */
package outfits;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import me.pou.app_prem.App;

import app.state.GameState;
import app.util2.AppUtils;
import physics.Character;
import layers.OutfitLayer;
import graphics.Sprite;

public class SnowPouOutfit extends OutfitLayer {

    private RectF bodyBounds;
    private Paint strokePaint, fillPaint;
    private Sprite nose, rightHand, leftHand;
    private Sprite topButton, middleButton, bottomButton;

    public SnowPouOutfit(App app, Character character, GameState state) {
        super(app, character, state);
        // super is named because the override below writes fillPaint, which is still null at this
        // point.
        super.setColor(Color.WHITE);
        super.setStrokeColor(Color.LTGRAY);

        // Bounds of the oval drawn behind the nose
        float w = 2.3f * Character.getMouthHeight() * scale;
        float h = 1.1f * Character.getChinHeight() * scale;
        float y = -Character.getBodyHeight() * scale;
        // The oval is centred on x 0 at the negative body height, 2w wide and 2h tall.
        bodyBounds = new RectF(-w, y - h, w, y + h);

        // Create paint for drawing shapes
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * scale);
        // The same light grey as the layer's stroke color, so the oval edge matches the body
        // border.
        strokePaint.setColor(Color.LTGRAY);

        // Load sprites
        Bitmap noseBitmap = AppUtils.loadAssetBitmap("outfits/snowpou/nose.png");
        nose = new Sprite(noseBitmap);
        nose.setPosition(-9 * scale, -47 * scale);
        nose.prepare();

        // Hands
        Bitmap handBitmap = AppUtils.loadAssetBitmap("outfits/snowpou/hand.png");
        rightHand = new Sprite(handBitmap);
        rightHand.setPosition(120 * scale, -90 * scale);
        rightHand.prepare();

        // Shares the right hand's bitmap.
        leftHand = new Sprite(handBitmap);
        // A negative x scale mirrors the bitmap.
        leftHand.setScale(-1, 1);
        // The left hand mirrors the right hand's position, so the right hand must be set up first.
        leftHand.setPosition(-rightHand.x - leftHand.width, rightHand.y);
        leftHand.prepare();

        // Buttons
        Bitmap buttonBitmap = AppUtils.loadAssetBitmap("outfits/snowpou/button.png");
        topButton = new Sprite(buttonBitmap);
        middleButton = new Sprite(buttonBitmap);
        bottomButton = new Sprite(buttonBitmap);

        topButton.setPosition(0, 45 * scale);
        // Each lower button's y comes from the previous button's y plus a 50 * scale gap.
        middleButton.setPosition(0, topButton.y + (50 * scale));
        bottomButton.setPosition(0, middleButton.y + (50 * scale));
    }

    @Override
    public void draw(Canvas canvas) {
        drawBase(canvas);
        // The body path is filled, then outlined with the base layer's paints.
        canvas.drawPath(clipPath, bodyPaint);
        canvas.drawPath(clipPath, borderPaint);

        canvas.save();
        // The oval and nose move with the full character offset.
        canvas.translate(character.offsetX, character.offsetY);
        canvas.drawOval(bodyBounds, fillPaint);
        canvas.drawOval(bodyBounds, strokePaint);
        nose.draw(canvas);
        canvas.restore();

        canvas.save();
        // Hands move by a fifth of the offset; for example, offset (10, 5) shifts them by (2, 1).
        canvas.translate(character.offsetX * .2f, character.offsetY * .2f);
        leftHand.draw(canvas);
        rightHand.draw(canvas);
        canvas.restore();

        // Buttons are drawn without translation, so they stay fixed on the body.
        topButton.draw(canvas);
        middleButton.draw(canvas);
        bottomButton.draw(canvas);

        if (highlight > 0) {
            // The highlight is drawn last so it covers every part.
            canvas.drawPath(clipPath, highlightPaint);
        }
    }

    @Override
    public float getMaxX() {
        // The right edge reaches the right hand's far side when it sticks out past the body.
        return Math.max(super.getMaxX(), rightHand.width + rightHand.x);
    }

    @Override
    public float getMinX() {
        // The left edge uses the mirrored hand's x.
        return Math.min(super.getMinX(), leftHand.x);
    }

    @Override
    public void setColor(int color) {
        // Replaces the base behaviour without calling super: only the oval fill takes the new
        // color.
        fillPaint.setColor(color);
    }

}
