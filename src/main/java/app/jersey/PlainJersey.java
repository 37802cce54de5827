/*
 * Renders a jersey with a V-neck trim and an optional number into a bitmap, then draws that bitmap
 * clipped to the character's body outline. The constructor first looks for a cached bitmap under a
 * key built from all three parameters. When nothing is cached, it builds the body and neckline
 * paths, renders them through AppUtils.drawToBitmap and saves the result. draw() lays down the
 * base and body fill, then the clipped pattern, then the border and highlight.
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

public class PlainJersey extends OutfitLayer {
    private Sprite pattern;

    public PlainJersey(App app, Character character, GameState state, int color, int trimColor, int text) {
        super(app, character, state);
        // Each color, trim and number combination gets its own cache entry; color 3, trim 6 and
        // number 10 give the key "3_6 10".
        String key = color + "_" + trimColor + " " + text;
        Bitmap b = App.loadCachedBitmap("outfits/jersey/plain", key);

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
            // The outline starts at the bottom centre and runs round a 2*hip wide, size tall body.
            // From the top edge it cuts a V: it curves in from x = -size to the shoulder, drops to
            // the V point on x = 0, and mirrors up the right side, so the shape is symmetric about
            // x = 0.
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
            int c2 = ResistorColors.colorOf(trimColor);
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

            // Render into a bitmap
            final int H = c, TC = c2;
            // Equal to hip; the shape spans -hip..hip, so shifting the origin by this much centres
            // it in the (int)(hip*2) wide bitmap, e.g. hip 45.7 gives width 91.
            final float half = hip * 2 / 2;
            b = AppUtils.drawToBitmap((int) (hip * 2), (int) size, new CanvasDrawer() {
                @Override
                public void draw(Canvas canvas) {
                    canvas.translate(half, 0);

                    // Draw template
                    canvas.drawPath(shape, shapePaint);

                    // Draw neck trim
                    canvas.translate(0, 5 * scale);
                    // The 5*scale shift is half the 10*scale stroke width, so the trim band's
                    // upper edge lies on the neckline path instead of straddling it.
                    canvas.drawPath(trimPath, trimPaint);

                    // Draw text
                    if (text > 0) {
                        // Only a positive number is drawn; with the canvas still shifted, the
                        // label lands on the centre column 125*scale from the bitmap's top.
                        TextLabel label = new TextLabel("" + text, 60, TC, 1, H, app.font);
                        label.setAlign(Paint.Align.CENTER);
                        label.setPosition(0, 120 * scale);
                        label.draw(canvas);
                    }
                }
            });
            App.saveBitmapToCache(b, "outfits/jersey/plain", key);
        }
        pattern = new Sprite(b);
        pattern.x = -pattern.width;
        pattern.y = 0;
        pattern.prepare();
    }

    @Override
    public void draw(Canvas canvas) {
        // The pattern is clipped to the body outline between save and restore, so the clip does
        // not reach the border and highlight, which are stroked last to sit on top.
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
        super.setScale(factor);
        pattern.setScale(factor, factor);
    }
}
