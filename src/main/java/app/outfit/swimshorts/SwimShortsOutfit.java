/*
 * An outfit layer that draws swim shorts over the character's lower body. The constructor builds
 * one bitmap for each colour code: a patterned shorts shape, a black waist outline and laces. It
 * caches that bitmap under the code, so later outfits of the same colour only load it. draw paints
 * the base body, clips to the body path, draws the bitmap centred on x 0, and then adds the border
 * and an optional highlight.
 */
package app.outfit.swimshorts;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

import layers.OutfitLayer;

import physics.Character;

import graphics.Sprite;

import app.state.GameState;

public class SwimShortsOutfit extends OutfitLayer {
    private Bitmap shorts;
    private Paint paint;
    private float offsetX;

    public SwimShortsOutfit(App app, Character character, GameState state, int color) {
        super(app, character, state);
        // The cache key is the colour code in decimal, for example 7 becomes "7".
        String key = "" + color;
        Bitmap bitmap = App.loadCachedBitmap("outfits/swimshorts", key);
        if (bitmap != null)
            shorts = bitmap;
        else {
            float bodyX = Character.getBodyNarrowWidth() * scale;
            float bodyY = (Character.getLegWidth() + Character.getBobAmplitude()) * scale;
            float waistHeight = 15 * scale;
            float hipY = 0.9f * (0.211f * bodyX);
            float crotchY = 0.211f * bodyX;
            float crotchLap = 2 * scale;

            // The fill covers the band from y 0 to y bodyX across the full width, 2·bodyY. A notch
            // is cut out of it, dipping from the top at ±bodyX along two curves to a point at (0,
            // 0.37·bodyX).
            Path path = new Path();
            path.moveTo(0, bodyX);
            path.lineTo(-bodyY, bodyX);
            path.lineTo(-bodyY, 0);
            path.lineTo(-bodyX, 0);
            // The fill's inner curves end crotchLap lower than the matching curves of the outline
            // in path2.
            path.quadTo(-0.8f * bodyX, hipY, -waistHeight, crotchY + crotchLap);
            path.lineTo(0, 0.37f * bodyX);
            path.lineTo(waistHeight, crotchY + crotchLap);
            path.quadTo(0.8f * bodyX, hipY, bodyX, 0);
            path.lineTo(bodyY, 0);
            path.lineTo(bodyY, bodyX);
            path.close();

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            Bitmap maskBitmap;
            // Colours 1, 2, 6, 18 and 19 have their own pattern images. Any other colour tints the
            // red pattern by its hue shift.
            if (color == 1 || color == 2 || color == 6 || color == 18 || color == 19)
                maskBitmap = AppUtils.loadAssetBitmap("outfits/swimshorts/" + ResistorColors.getColorKey(color) + ".png");
            else
                maskBitmap = AppUtils.tint(AppUtils.loadAssetBitmap("outfits/swimshorts/red.png"), ResistorColors.getHueShift(color), 1);

            if (maskBitmap != null) {
                // REPEAT tiles the pattern, so the pattern covers the shape whatever its size
                // compared with the image.
                Shader shader = new BitmapShader(maskBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                paint.setShader(shader);
            }

            Path path2 = new Path();
            path2.moveTo(-bodyX, 0);
            path2.quadTo(-0.8f * bodyX, hipY, -waistHeight, crotchY);
            path2.lineTo(0, 0.37f * bodyX);
            path2.lineTo(waistHeight, crotchY);
            path2.quadTo(0.8f * bodyX, hipY, bodyX, 0);

            Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint2.setColor(0xFF000000);
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeWidth(2 * scale);
            paint2.setStrokeCap(Paint.Cap.SQUARE);

            shorts = Bitmap.createBitmap((int) (2 * bodyY), (int) (151 * App.scaleX), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shorts);
            // The paths are symmetric about x 0, so the origin is moved to the bitmap's horizontal
            // centre.
            canvas.translate(bodyY, 0);
            canvas.drawPath(path, paint);
            canvas.translate(0, 1 * scale);
            canvas.drawPath(path2, paint2);
            // The translations add up, so the laces land at x bodyY − 45·scale and y 1·scale +
            // 40·App.scaleX.
            canvas.translate(-45 * scale, 40 * App.scaleX);
            Sprite laces = new Sprite(AppUtils.loadAssetBitmap("outfits/swimshorts/laces.png"));
            laces.draw(canvas);
            App.saveBitmapToCache(shorts, "outfits/swimshorts", key);
        }
        // This is integer division before the sign is applied, so a width of 301 gives an offset
        // of -150.
        offsetX = -shorts.getWidth() / 2;
        // This field is a separate Paint with no shader. The shader Paint in the branch above is a
        // local and is only used to build the bitmap.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBase(canvas);

        // Draw outline
        canvas.drawPath(clipPath, bodyPaint);

        // Clip, draw shorts, unclip
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawBitmap(shorts, offsetX, 0, paint);
        canvas.restore();

        // Draw border
        canvas.drawPath(clipPath, borderPaint);

        if (highlight > 0)
            canvas.drawPath(clipPath, highlightPaint);
    }
}
