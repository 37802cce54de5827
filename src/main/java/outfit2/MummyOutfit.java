/*
 * Draws a mummy outfit over a Character. A repeating bandage texture fills the body outline, a
 * ribbon sprite hangs behind it with reduced motion, and an oval is drawn at body height. Patch
 * and ribbon textures for most colors are tinted from a base asset and cached by color number; two
 * colors load their own assets instead. The oval's fill color is set separately through setColor.
 */
package outfit2;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import graphics.Sprite;
import layers.OutfitLayer;
import app.state.GameState;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

import physics.Character;

public class MummyOutfit extends OutfitLayer {
    private RectF bounds;
    private Paint fillPaint;
    private Paint strokePaint;
    private Sprite ribbon;

    public MummyOutfit(App app, Character character, GameState state, int color) {
        super(app, character, state);
        app.getAssets();
        // The oval is centered one body height above the origin and reaches 2.3 mouth heights to
        // each side and 0.9 chin heights up and down, all times scale; for example, body 100, chin
        // 20 and scale 1 give y from -118 to -82.
        float halfWidth = Character.getMouthHeight() * 2.3F * this.scale;
        float currentScale = this.scale;
        float halfHeight = Character.getChinHeight() * 0.9F * currentScale;
        float bodyHeight = Character.getBodyHeight();
        this.bounds = new RectF(-halfWidth, -bodyHeight * currentScale - halfHeight, halfWidth, -bodyHeight * currentScale + halfHeight);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so both oval paints draw smoothed edges.
        this.fillPaint = new Paint(1);
        this.strokePaint = new Paint(1);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(this.scale * 2.0F);
        this.strokePaint.setColor(-15658735);
        Bitmap bitmap;
        // Colors other than 6 and 18 shift the red asset by ResistorColors.getHueShift and cache
        // the result under the color number, so the tint runs once per color. Colors 6 and 18 load
        // the asset named by getColorKey with no caching.
        if (color != 6 && color != 18) {
            StringBuilder key = new StringBuilder();
            key.append("");
            key.append(color);
            bitmap = App.loadCachedBitmap("outfits/mummy/patch/", key.toString());
            if (bitmap == null) {
                key = new StringBuilder();
                key.append("");
                key.append(color);
                bitmap = AppUtils.loadAssetBitmap("outfits/mummy/patch/red.png");
                bitmap = AppUtils.tint(bitmap, ResistorColors.getHueShift(color), 1.0F);
                if (bitmap != null) {
                    App.saveBitmapToCache(bitmap, "outfits/mummy/patch/", key.toString());
                }
            }
        } else {
            StringBuilder path = new StringBuilder();
            path.append("outfits/mummy/patch/");
            path.append(ResistorColors.getColorKey(color));
            path.append(".png");
            bitmap = AppUtils.loadAssetBitmap(path.toString());
        }

        // REPEAT on both axes tiles the patch across the whole body path; if loading gave null,
        // bodyPaint keeps its earlier shader.
        if (bitmap != null) {
            Shader.TileMode mode = Shader.TileMode.REPEAT;
            this.bodyPaint.setShader(new BitmapShader(bitmap, mode, mode));
        }

        // The ribbon follows the same color rule, with its own cache folder.
        if (color != 6 && color != 18) {
            StringBuilder key = new StringBuilder();
            key.append("");
            key.append(color);
            bitmap = App.loadCachedBitmap("outfits/mummy/ribbon/", key.toString());
            if (bitmap == null) {
                key = new StringBuilder();
                key.append("");
                key.append(color);
                bitmap = AppUtils.loadAssetBitmap("outfits/mummy/ribbon/red.png");
                bitmap = AppUtils.tint(bitmap, ResistorColors.getHueShift(color), 1.0F);
                if (bitmap != null) {
                    App.saveBitmapToCache(bitmap, "outfits/mummy/ribbon/", key.toString());
                }
            }
        } else {
            StringBuilder path = new StringBuilder();
            path.append("outfits/mummy/ribbon/");
            path.append(ResistorColors.getColorKey(color));
            path.append(".png");
            bitmap = AppUtils.loadAssetBitmap(path.toString());
        }

        this.ribbon = new Sprite(bitmap);
        currentScale = this.scale;
        // Placed 75 scaled units right of and 150 above the character origin.
        this.ribbon.setPosition(75.0F * currentScale, currentScale * -150.0F);
        this.ribbon.prepare();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        Character character = this.character;
        // Moving by only 30% of the character's offset makes the ribbon lag behind the body; for
        // example, an offset of 10 moves it 3.
        canvas.translate(character.offsetX * 0.3F, character.offsetY * 0.3F);
        this.ribbon.draw(canvas);
        canvas.restore();
        // Drawing order sets the layering: the ribbon goes behind everything, then come the base,
        // the textured body, its border and the oval, with the highlight last on top.
        this.drawBase(canvas);
        canvas.drawPath(this.clipPath, this.bodyPaint);
        canvas.drawPath(this.clipPath, this.borderPaint);
        canvas.save();
        character = this.character;
        // The oval follows the full offset, unlike the ribbon.
        canvas.translate(character.offsetX, character.offsetY);
        canvas.drawOval(this.bounds, this.fillPaint);
        canvas.drawOval(this.bounds, this.strokePaint);
        canvas.restore();
        if (this.highlight > 0) {
            canvas.drawPath(this.clipPath, this.highlightPaint);
        }

    }

    @Override
    public float getMinY() {
        // The ribbon's y is included, so the outfit's top reaches the ribbon when it sits higher
        // than the body.
        return Math.min(super.getMinY(), this.ribbon.y);
    }

    @Override
    public void setColor(int color) {
        // Only the oval fill takes this color; the bandage and ribbon textures were fixed in the
        // constructor.
        this.fillPaint.setColor(color);
    }
}
