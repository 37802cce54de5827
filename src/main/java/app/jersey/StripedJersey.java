/*
 * Renders a striped jersey with a V-neck trim and an optional number into a bitmap and draws it
 * clipped to the character's body outline. Both the finished jersey and each recoloured stripe
 * image are looked up in a cache before anything is drawn, and are saved after they are made.
 * draw() and setScale work as for the plain jersey: base and body fill first, then the clipped
 * pattern, border and highlight.
 */
package app.jersey;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import me.pou.app_prem.App;

import app.util2.AppUtils;
import app.util2.ResistorColors;

import drawing.CanvasDrawer;

import physics.Character;

import app.state.GameState;

import layers.OutfitLayer;

import graphics.Sprite;
import graphics.TextLabel;

public class StripedJersey extends OutfitLayer {
    private Sprite pattern;

    public StripedJersey(App app, Character character, GameState state, int color, int stripeColor, int text) {
        super(app, character, state);

        // One cache entry per color, stripe color and number; 3, 6 and 10 give "3_6_10".
        String key = color + "_" + stripeColor + "_" + text;
        Bitmap b = App.loadCachedBitmap("outfits/jersey/stripes", key);

        if (b == null) {
            int c = ResistorColors.colorOf(color);
            final float size = Character.getBodyNarrowWidth() * scale;
            final float hip = (Character.getLegWidth() + Character.getBobAmplitude()) * scale;
            final float shoulder = 28 * scale;
            final float neckHeight = size * .211f;
            final float collarDepth = size * .37f;
            final float bulge = size * .8f;
            final float mid = neckHeight * .9f;

            // Draw jersey with neckline
            final Path shape = new Path();
            shape.moveTo(0, size);
            shape.lineTo(-hip, size);
            shape.lineTo(-hip, 0);
            shape.lineTo(-size, 0);
            shape.quadTo(-bulge, mid, -shoulder, neckHeight + 2 * scale);
            shape.lineTo(0, collarDepth);
            shape.lineTo(shoulder, neckHeight + 2 * scale);
            shape.quadTo(bulge, mid, size, 0);
            shape.lineTo(hip, 0);
            shape.lineTo(hip, size);
            shape.close();
            final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shapePaint.setColor(c);

            // Neckline trim
            int c2 = ResistorColors.colorOf(stripeColor);
            final Path trimPath = new Path();
            trimPath.moveTo(-size, 0);
            trimPath.quadTo(-bulge, mid, -shoulder, neckHeight);
            trimPath.lineTo(0, collarDepth);
            trimPath.lineTo(shoulder, neckHeight);
            trimPath.quadTo(bulge, mid, size, 0);

            final Paint trimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            trimPaint.setColor(c2);
            trimPaint.setStyle(Paint.Style.STROKE);
            trimPaint.setStrokeWidth(10 * scale);
            trimPaint.setStrokeCap(Paint.Cap.SQUARE);

            // Load stripes bitmap
            Bitmap stripes = null;
            // For stripe index 6 the stripe asset is used unchanged and is not cached. Any other
            // index gets a copy recoloured by ResistorColors.adjustBitmap, which is cached as
            // "stripes" plus the index so later jerseys reuse it.
            if (stripeColor == 6) {
                stripes = AppUtils.loadAssetBitmap("outfits/jersey/stripes.png");
            } else {
                String sKey = "stripes" + stripeColor;
                stripes = App.loadCachedBitmap("outfits/jersey/stripes", sKey);
                if (stripes == null) {
                    stripes = AppUtils.loadAssetBitmap("outfits/jersey/stripes.png");
                    stripes = ResistorColors.adjustBitmap(stripes, stripeColor);

                    App.saveBitmapToCache(stripes, "outfits/jersey/stripes", sKey);
                }
            }

            // Render into a bitmap
            if (stripes != null) {

                final Bitmap S = stripes;
                final int H = c, TC = c2;
                // shalf comes from integer division before it becomes a float, so a stripe image
                // 101 pixels wide gives 50.
                final float half = hip * 2 / 2, shalf = stripes.getWidth() / 2;
                // The bitmap's height follows the stripe image rather than size, so the stripes
                // set how tall the jersey bitmap is.
                b = AppUtils.drawToBitmap((int) (hip * 2), S.getHeight(), new CanvasDrawer() {
                    @Override
                    public void draw(Canvas canvas) {
                        canvas.translate(half, 0);

                        // Draw template
                        canvas.drawPath(shape, shapePaint);

                        // Draw neck trim
                        canvas.translate(0, 5 * scale);
                        canvas.drawPath(trimPath, trimPaint);

                        // Draw stripes
                        canvas.translate(-shalf, 12 * scale);
                        // The shift above moves left by half the stripe image's width and 12*scale
                        // below the trim origin before the stripes are drawn.
                        new Sprite(S).draw(canvas);
                        // Undoes exactly that shift, so the text is positioned from the trim
                        // origin: the centre column, 5*scale down.
                        canvas.translate(shalf, -12 * scale);

                        // Draw text
                        if (text > 0) {
                            // Only a positive number is drawn. Position (-120*scale, 85*scale)
                            // from that origin puts the label 120*scale left of centre and
                            // 90*scale from the bitmap's top.
                            TextLabel label = new TextLabel("" + text, 54, H, 1, TC, StripedJersey.this.app.font, 60 * scale);
                            label.setAlign(Paint.Align.CENTER);
                            label.setPosition(-120 * scale, 85 * scale);
                            label.draw(canvas);
                        }
                    }
                });
            }
            App.saveBitmapToCache(b, "outfits/jersey/stripes", key);
        }
        pattern = new Sprite(b);
        pattern.x = -pattern.width;
        pattern.y = 0;
        pattern.prepare();
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip is confined to the pattern by save and restore, so the border and highlight
        // drawn after it are not clipped and sit on top.
        drawBase(canvas);
        canvas.drawPath(clipPath, bodyPaint);

        canvas.save();
        canvas.clipPath(clipPath);
        pattern.draw(canvas);
        canvas.restore();

        canvas.drawPath(clipPath, borderPaint);
        if (highlight > 0) {
            canvas.drawPath(clipPath, highlightPaint);
        }
    }

    @Override
    public void setScale(float factor) {
        // Keeps the pattern sprite at the layer's factor so both stay aligned.
        super.setScale(factor);
        pattern.setScale(factor, factor);
    }
}
