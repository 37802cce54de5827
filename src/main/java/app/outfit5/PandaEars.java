/*
 * Draws a panda outfit layer over the character. The constructor sizes an oval from the
 * character's proportions, builds a wide band whose top edge curves downward between the body
 * edges, and loads one ear bitmap into two sprites, mirroring the second. On each draw the ears go
 * behind the body with a partial offset, then come the base, the body fill, the band clipped to
 * the body outline, the border, and the colored oval moved by the full character offset.
 */
package app.outfit5;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.state.GameState;
import app.util2.AppUtils;
import graphics.Sprite;
import me.pou.app_prem.App;
import layers.OutfitLayer;
import physics.Character;

public class PandaEars extends OutfitLayer {
   private RectF bounds;
   private Path outlinePath;
   private Paint darkPaint;
   private Paint fillPaint;
   private Paint strokePaint;
   private Sprite leftEar;
   private Sprite rightEar;

   public PandaEars(App app, Character character, GameState state, int color) {
      super(app, character, state);

      super.setColor(color);
      // The oval is centred on x = 0 at one body height above the origin, and its half extents
      // come from the mouth and chin heights.
      float halfWidth = 2.3f * Character.getMouthHeight() * scale;
      float halfHeight = 1.1f * Character.getChinHeight() * scale;
      float verticalOffset = -Character.getBodyHeight() * scale;

      bounds = new RectF(-halfWidth, verticalOffset - halfHeight, halfWidth, verticalOffset + halfHeight);

      fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

      strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeWidth(2 * scale);
      strokePaint.setColor(0xFF111111);

      float bodyHalf = Character.getBodyNarrowWidth() * scale;
      float outerHalf = (Character.getLegWidth() + Character.getBobAmplitude() + 100) * scale;
      // The path starts at the bottom edge (y = bodyHalf), reaches past both body sides to
      // outerHalf, and its top edge sags from y = -0.3·bodyHalf through cubic controls at y =
      // 0.4·bodyHalf. Only the part that falls inside clipPath is ever seen.
      float curveInset = bodyHalf * -0.3f;
      float curveOutset = bodyHalf * 0.4f;

      outlinePath = new Path();
      outlinePath.moveTo(0, bodyHalf);
      outlinePath.lineTo(-outerHalf, bodyHalf);
      outlinePath.lineTo(-outerHalf, 0);
      outlinePath.lineTo(-bodyHalf, curveInset);
      outlinePath.cubicTo(-bodyHalf, curveOutset, bodyHalf, curveOutset, bodyHalf, curveInset);
      outlinePath.lineTo(outerHalf, 0);
      outlinePath.lineTo(outerHalf, bodyHalf);
      outlinePath.close();

      darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      darkPaint.setColor(0xFF000000);

      Bitmap earBitmap = AppUtils.loadAssetBitmap("outfits/panda/ear.png");
      leftEar = new Sprite(earBitmap);
      leftEar.setPosition(45 * scale, -175 * scale);
      leftEar.prepare();

      rightEar = new Sprite(earBitmap);
      rightEar.setScale(-1, 1);
      // Mirrors the left ear's position across x = 0, taking the sprite width into account. At
      // scale 1 the left ear sits at x = 45 and the right ear at x = -45 - width.
      rightEar.setPosition(-leftEar.x - rightEar.width, leftEar.y);
      rightEar.prepare();
   }

   @Override
   public float getMinY() {
      // The ears reach above the base layer, so the topmost point must include them. Both ears
      // share one y.
      return Math.min(super.getMinY(), rightEar.y);
   }

   @Override
   public void draw(Canvas canvas) {
      canvas.save();
      // The ears move by only 40% of the character offset, so they trail the oval, which moves by
      // the full offset. Each save/restore pair keeps its translation or clip local.
      canvas.translate(0.4f * character.offsetX, 0.4f * character.offsetY);
      rightEar.draw(canvas);
      leftEar.draw(canvas);
      canvas.restore();
      drawBase(canvas);
      canvas.drawPath(clipPath, bodyPaint);
      canvas.save();
      // Clipping keeps the dark band inside the body outline. The clip is dropped before the
      // border stroke, so the border is drawn in full.
      canvas.clipPath(clipPath);
      canvas.drawPath(outlinePath, darkPaint);
      canvas.restore();
      canvas.drawPath(clipPath, borderPaint);
      canvas.save();
      canvas.translate(character.offsetX, character.offsetY);
      canvas.drawOval(bounds, fillPaint);
      canvas.drawOval(bounds, strokePaint);
      canvas.restore();
      if (highlight > 0) {
         canvas.drawPath(clipPath, highlightPaint);
      }
   }

   @Override
   public void setColor(int color) {
      // Changes only the oval's fill. The body paints of the base layer keep their colors.
      fillPaint.setColor(color);
   }
}
