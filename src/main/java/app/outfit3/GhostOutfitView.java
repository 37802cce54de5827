/*
 * Outfit layer for the ghost costume. It draws the inherited body shape, tints it with a colour
 * picked by outfitIndex, then adds a costume sprite and an oval shifted by the character's offset,
 * with an optional highlight on top. The oval takes its fill from setColor. Sprite bitmaps for
 * indices other than 6 are recoloured once and cached per index, and the sprite's x span widens
 * the extent reported by getMinX and getMaxX.
 */
package app.outfit3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import me.pou.app_prem.App;

import graphics.Sprite;

import layers.OutfitLayer;

import app.state.GameState;

import app.util2.AppUtils;
import app.util2.ResistorColors;

import physics.Character;

public class GhostOutfitView extends OutfitLayer {

  private RectF bounds;
  private Paint fillPaint, strokePaint, tintPaint;
  private Path ghostPath;

  private Sprite sprite;

  public GhostOutfitView(App app, Character character, GameState state, int outfitIndex) {
    super(app, character, state);

    // Oval drawn at the character's offset
    float face_eye_x = Character.getMouthHeight() * 2.3f * scale;
    float length = Character.getChinHeight() * 1.1f * scale;
    float y = -Character.getBodyHeight() * scale;
    // The oval's half width is mouth height times 2.3 and its half height chin height times 1.1,
    // both scaled, centred body height above the origin.
    bounds = new RectF(-face_eye_x, y - length, face_eye_x, y + length);

    // Oval fill, coloured by setColor
    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Oval outline
    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(2 * scale);
    strokePaint.setColor(0xFF111111);

    Character.getBodyNarrowWidth();
    // The tint rectangle spans half_width on each side and runs from -half_width down to 2 scaled
    // units, so after clipping it covers the body shape above that line.
    float half_width = Character.getLegWidth() + Character.getBobAmplitude() + 100;
    half_width *= scale;

    y = 2*scale;

    ghostPath = new Path();
    ghostPath.moveTo(-half_width, -half_width);
    ghostPath.lineTo(half_width, -half_width);
    ghostPath.lineTo(half_width, y);
    ghostPath.lineTo(-half_width, y);
    ghostPath.close();

    tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    tintPaint.setColor(ResistorColors.colorOf(outfitIndex));

    Bitmap bitmap = null;
    if (outfitIndex == 6) bitmap = AppUtils.loadAssetBitmap("outfits/ghost/o.png");
    else {
      // Cache lookup by index; on a miss the base bitmap is recoloured for this index and saved,
      // so later instances skip the recolouring.
      String filename = outfitIndex + "";
      bitmap = App.loadCachedBitmap("outfits/ghost", filename);
      if (bitmap == null) {
        bitmap = AppUtils.loadAssetBitmap("outfits/ghost/o.png");
        bitmap = ResistorColors.adjustBitmap(bitmap, outfitIndex);
        App.saveBitmapToCache(bitmap, "outfits/ghost", filename);
      }
    }

    sprite = new Sprite(bitmap).centerPivot();
    sprite.setPosition(-sprite.halfWidth - 4 * scale, 0*scale);
    sprite.pivotX = -sprite.width; sprite.pivotY = -sprite.height;
  }

  @Override
  public void draw(Canvas canvas) {
    drawBase(canvas);
    canvas.drawPath(clipPath, bodyPaint);

    // Tint
    canvas.save();
    // Clipping confines the tint rectangle to the inherited body path.
    canvas.clipPath(clipPath);
    canvas.drawPath(ghostPath, tintPaint);
    canvas.restore();

    canvas.drawPath(clipPath, borderPaint);


    sprite.draw(canvas);

    canvas.save();
    canvas.translate(character.offsetX, character.offsetY);
    canvas.drawOval(bounds, fillPaint);
    canvas.drawOval(bounds, strokePaint);
    canvas.restore();

    if (highlight>0) {
      canvas.drawPath(clipPath, highlightPaint);
    }
  }

  @Override
  public float getMaxX() {
    float a = super.getMaxX();
    // The sprite's right edge, sprite.x plus its width, is multiplied by state.size before it is
    // compared with the base maximum.
    float b = (sprite.width + sprite.x) *state.size;
    return Math.max(a, b);
  }

  @Override
  public float getMinX() {
    float a = super.getMinX();
    float b = sprite.x *state.size;
    return Math.min(a, b);
  }

  @Override
  public void setColor(int color) {
    super.setColor(color);
    fillPaint.setColor(color);
  }
}
