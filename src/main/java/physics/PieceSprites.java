/*
 * Draws and animates the pet's pair of eyes around a centre set by setOffset, in units scaled by
 * App.scaleX. Calls to lookAt, openEyes, closeEyes and the idle methods only set targets; update
 * eases lookX, lookY and lid toward those targets each frame and adds timed blinks. invalidate and
 * applyOffsets jump to the targets at once. The lids follow the sleeping, tired and lowHealth
 * flags of the GameState given at construction. The wear setters turn make-up into paint colours
 * and accessories into bitmaps with offsets, which draw, drawEffect and drawOverlay then use.
 */
package physics;

import accessories.EyeglassesItemView;
import app.elrorix.EyelashSelection;
import app.eyes.EyeColorOption;
import app.state.GameState;
import eyeshadow.EyeshadowCell;
import mask.MaskItemRef;
import veltaza.EyelinerOption;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import me.pou.app_prem.App;

/**
 * The pet's eyes: two white eyes with a coloured iris that look toward a point, lids in the body
 * colour that blink, droop and close, and the eye make-up and accessories worn on them. The mask
 * is the effect layer and the eyeglasses the overlay layer, both drawn over the head pieces.
 */
public class PieceSprites implements inventory.Inventory {
   /**
    * Read only by refresh, for its sleep, tiredness and health flags.
    */
   private GameState state;
   private float unit;
   /**
    * Kept equal to whether a mask bitmap is loaded, so callers can skip drawEffect.
    */
   public boolean effectVisible;
   public boolean overlayVisible;
   private float centerX;
   private float centerY;
   private float lookX;
   private float lookY;
   private float targetLookX;
   private float targetLookY;
   /**
    * How far the lids are closed: 0 open, 1 shut.
    */
   private float lid;
   private float targetLid;
   private boolean idle;
   private double nextBlinkTime;
   private double blinkUntil;
   private Paint whitePaint;
   private Paint irisPaint;
   private Paint pupilPaint;
   private Paint lidPaint;
   private Paint linePaint;
   private Paint shadowPaint;
   private Paint bitmapPaint;
   private RectF eyeRect;
   private Bitmap eyelashBitmap;
   private float eyelashOffset;
   private Bitmap maskBitmap;
   private float maskOffset;
   private Bitmap glassesBitmap;
   private float glassesOffset;

   /**
    * The paints must exist before the setters below fill in their colours. reset then picks the
    * lid target from the state, and invalidate snaps to it, so the first frame does not ease in
    * from closed-at-zero values.
    */
   public PieceSprites(GameState state) {
      this.state = state;
      this.unit = App.scaleX;
      this.whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.whitePaint.setColor(0xFFFFFFFF);
      this.irisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.pupilPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.pupilPaint.setColor(0xFF111111);
      this.lidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.linePaint.setStyle(Paint.Style.STROKE);
      this.shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
      this.eyeRect = new RectF();
      this.setEyeColor(null);
      this.setEyeliner(null);
      this.setEyeshadow(null);
      this.reset();
      this.invalidate();
   }

   /**
    * Horizontal distance from the centre to each eye, in unscaled units; the eyes sit 66 apart.
    */
   private static float getEyeSpacing() {
      return 33.0F;
   }

   /**
    * Used as the radius of each eye. With radius 28 and centres 66 apart, the two whites never
    * overlap.
    */
   private static float getEyeSize() {
      return 28.0F;
   }

   /**
    * Where the eyes sit relative to the body's origin.
    */
   public void setOffset(float x, float y) {
      this.centerX = x;
      this.centerY = y;
   }

   public void setBodyColor(int color) {
      this.lidPaint.setColor(color);
   }

   /**
    * Without a colour the iris is black.
    */
   public void setEyeColor(EyeColorOption option) {
      // An option's colour is forced opaque by the OR below; with no option the colour is 0, which
      // gives opaque black.
      int color = option == null ? 0 : option.getEyeColor().getEyeColor();
      this.irisPaint.setColor(0xFF000000 | color);
   }

   /**
    * Without eyeliner the eyes get a thin dark line.
    */
   public void setEyeliner(EyelinerOption option) {
      // The stroke width is scaled by unit, so with App.scaleX 1.5 the plain line is 3 pixels and
      // eyeliner is 6.
      if (option == null) {
         this.linePaint.setColor(0xFF111111);
         this.linePaint.setStrokeWidth(2.0F * this.unit);
      } else {
         this.linePaint.setColor(option.getItem().getColor());
         this.linePaint.setStrokeWidth(4.0F * this.unit);
      }
   }

   /**
    * A colour of 0 marks "no eyeshadow" for drawEye. A chosen colour keeps a nonzero value because
    * its alpha is then set to 140.
    */
   public void setEyeshadow(EyeshadowCell cell) {
      if (cell == null) {
         this.shadowPaint.setColor(0);
      } else {
         this.shadowPaint.setColor(cell.getEyeshadow().getColor());
         this.shadowPaint.setAlpha(140);
      }
   }

   /**
    * The offset is kept from the last selection when cleared, but it is not used while the bitmap
    * is null.
    */
   public void setElrorix(EyelashSelection selection) {
      if (selection == null) {
         this.eyelashBitmap = null;
      } else {
         this.eyelashBitmap = selection.getEyelash().loadBitmap();
         this.eyelashOffset = selection.getEyelash().getOffset() * this.unit;
      }
   }

   public void setMask(MaskItemRef ref) {
      if (ref == null) {
         this.maskBitmap = null;
      } else {
         this.maskBitmap = ref.getMask().renderBitmap(App.scaleX);
         this.maskOffset = ref.getMask().getYOffset() * this.unit;
      }
      // Follows the outcome rather than the argument, so a mask whose bitmap comes back null also
      // hides the effect layer.
      this.effectVisible = this.maskBitmap != null;
   }

   public void setEyeglasses(EyeglassesItemView view) {
      if (view == null) {
         this.glassesBitmap = null;
      } else {
         this.glassesBitmap = view.getGlasses().getBitmap();
         this.glassesOffset = view.getGlasses().getDisplayOffset() * this.unit;
      }
      // Like effectVisible, this tracks whether a bitmap is actually loaded.
      this.overlayVisible = this.glassesBitmap != null;
   }

   public void openEyes() {
      // While idle, "open" means half-drooped at 0.4 instead of fully open at 0.
      this.targetLid = this.idle ? 0.4F : 0.0F;
   }

   public void closeEyes() {
      this.targetLid = 1.0F;
   }

   /**
    * Hungry: the lids droop while the eyes stay open.
    */
   public void startIdle() {
      this.idle = true;
      // Only raises the target, so eyes already shut (target 1) stay shut.
      if (this.targetLid < 0.4F) {
         this.targetLid = 0.4F;
      }
   }

   public void stopIdle() {
      this.idle = false;
      // Recomputes the lid target without the idle droop, which openEyes now leaves out.
      this.refresh();
   }

   /**
    * Lids as the state asks: shut while asleep, tired or unwell, drooping while hungry.
    */
   public void refresh() {
      // Any one of the three flags shuts the eyes; only when all are clear does openEyes run, with
      // its idle droop.
      if (!this.state.sleeping && !this.state.tired && !this.state.lowHealth) {
         this.openEyes();
      } else {
         this.closeEyes();
      }
   }

   /**
    * Looks straight ahead again with the lids as the state asks.
    */
   public void reset() {
      this.targetLookX = 0.0F;
      this.targetLookY = 0.0F;
      this.refresh();
   }

   /**
    * Jumps to the targets at once, without easing.
    */
   public void invalidate() {
      // Also snaps the lids, whereas applyOffsets snaps only the look.
      this.lid = this.targetLid;
      this.applyOffsets();
   }

   public void applyOffsets() {
      this.lookX = this.targetLookX;
      this.lookY = this.targetLookY;
   }

   /**
    * Looks toward a point given relative to the eyes; the pupils move at most a third of the eye
    * size.
    */
   public void lookAt(float x, float y) {
      // With unit 1 the limit is about 9.33. The point (30, 40) lies 50 away, so it is scaled to
      // (5.6, 7.47), keeping the direction but capping the length.
      float max = getEyeSize() / 3.0F * this.unit;
      double distance = Math.sqrt(x * x + y * y);
      if (distance > max) {
         this.targetLookX = (float) (x * max / distance);
         this.targetLookY = (float) (y * max / distance);
      } else {
         this.targetLookX = x;
         this.targetLookY = y;
      }
   }

   /**
    * Eases the pupils and lids, and blinks every 3 to 6 seconds while the eyes are open.
    */
   public void update(double time) {
      // Each update covers a quarter of the remaining distance, so the pupils slow as they near
      // the target.
      this.lookX += (this.targetLookX - this.lookX) / 4.0F;
      this.lookY += (this.targetLookY - this.lookY) / 4.0F;
      float goal = this.targetLid;
      // During a blink the lids aim fully shut, whatever the target is.
      if (time < this.blinkUntil) {
         goal = 1.0F;
      } else if (time > this.nextBlinkTime) {
         // No blink is started while the target is fully shut; the next blink time is still moved
         // on.
         if (this.targetLid < 1.0F) {
            this.blinkUntil = time + 0.15D;
         }
         // The next blink comes 3 to 6 seconds later, taken at random.
         this.nextBlinkTime = time + 3.0D + Math.random() * 3.0D;
      }
      // A third of the gap per update: closing from 0 goes 0.33, 0.56, 0.70 and onward. A 0.15
      // second blink therefore may not shut the lid fully before it eases back.
      this.lid += (goal - this.lid) / 3.0F;
   }

   public void draw(Canvas canvas) {
      float spacing = getEyeSpacing() * this.unit;
      this.drawEye(canvas, this.centerX - spacing, this.centerY, true);
      this.drawEye(canvas, this.centerX + spacing, this.centerY, false);
   }

   /**
    * Draws back to front: shadow, white, iris, pupil, highlight, lid, outline, eyelashes. Each
    * later layer covers the earlier ones.
    */
   private void drawEye(Canvas canvas, float x, float y, boolean left) {
      float r = getEyeSize() * this.unit;
      this.eyeRect.set(x - r, y - r, x + r, y + r);
      // Android angles run clockwise from the right, so a 180 degree start with a 180 degree sweep
      // is the upper half of a wider oval, centred 0.45 radius above the eye. It sits behind the
      // white.
      if (this.shadowPaint.getColor() != 0) {
         canvas.drawArc(x - r * 1.3F, y - r * 1.5F, x + r * 1.3F, y + r * 0.6F, 180.0F, 180.0F, true, this.shadowPaint);
      }
      canvas.drawOval(this.eyeRect, this.whitePaint);
      canvas.drawCircle(x + this.lookX, y + this.lookY, r * 0.55F, this.irisPaint);
      canvas.drawCircle(x + this.lookX, y + this.lookY, r * 0.3F, this.pupilPaint);
      // The small highlight moves with the pupil, up and left of its centre.
      canvas.drawCircle(x + this.lookX - r * 0.15F, y + this.lookY - r * 0.15F, r * 0.1F, this.whitePaint);
      if (this.lid > 0.01F) {
         // The lid comes down from the top; shut, it leaves only its lower edge as a line.
         float edge = y - r + 2.0F * r * this.lid;
         // The clip lets only the part of the oval above the lid edge take the lid colour. save
         // and restore keep the clip from reaching the outline and eyelashes.
         canvas.save();
         canvas.clipRect(x - r, y - r, x + r, edge);
         canvas.drawOval(this.eyeRect, this.lidPaint);
         canvas.restore();
         // Half-chord of the circle at the edge height. With lid 0.4 the edge is 0.2r above
         // centre, so the line is about 0.98r each side. Math.max keeps float rounding at the very
         // top or bottom from taking a negative root.
         canvas.drawLine(x - (float) Math.sqrt(Math.max(0.0F, r * r - (edge - y) * (edge - y))), edge,
               x + (float) Math.sqrt(Math.max(0.0F, r * r - (edge - y) * (edge - y))), edge, this.linePaint);
      }
      // The outline is drawn after the lid, so its edge stays on top.
      canvas.drawOval(this.eyeRect, this.linePaint);
      if (this.eyelashBitmap != null) {
         canvas.save();
         // Mirrors the left eye around its own centre, so one eyelash bitmap serves both sides.
         if (left) {
            canvas.scale(-1.0F, 1.0F, x, y);
         }
         canvas.drawBitmap(this.eyelashBitmap, x - this.eyelashBitmap.getWidth() / 2.0F, y + this.eyelashOffset, this.bitmapPaint);
         canvas.restore();
      }
   }

   /**
    * The mask, over the eyes and head pieces.
    */
   public void drawEffect(Canvas canvas) {
      // Centred on the eye centre horizontally and vertically, then shifted by the mask's own
      // offset.
      if (this.maskBitmap != null) {
         canvas.drawBitmap(this.maskBitmap, this.centerX - this.maskBitmap.getWidth() / 2.0F,
               this.centerY + this.maskOffset - this.maskBitmap.getHeight() / 2.0F, this.bitmapPaint);
      }
   }

   /**
    * The eyeglasses, over everything else.
    */
   public void drawOverlay(Canvas canvas) {
      if (this.glassesBitmap != null) {
         canvas.drawBitmap(this.glassesBitmap, this.centerX - this.glassesBitmap.getWidth() / 2.0F,
               this.centerY + this.glassesOffset - this.glassesBitmap.getHeight() / 2.0F, this.bitmapPaint);
      }
   }

   /**
    * The eyes as they are now for a still picture, with the mask and eyeglasses when asked.
    */
   public void drawSnapshot(Canvas canvas, boolean accessories) {
      this.draw(canvas);
      if (accessories) {
         this.drawEffect(canvas);
         this.drawOverlay(canvas);
      }
   }

   /**
    * The eyes alone at the given scale, on a bitmap just large enough for them.
    */
   public Bitmap toBitmap(float scale) {
      float r = getEyeSize() * this.unit;
      // Both eyes, plus one radius on each side, plus 4 units of margin. With unit 1 and scale 1
      // that is 66 + 56 + 4 = 126 wide and 56 + 4 = 60 high.
      float width = (2.0F * getEyeSpacing() * this.unit + 2.0F * r + 4.0F * this.unit) * scale;
      float height = (2.0F * r + 4.0F * this.unit) * scale;
      Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width), (int) Math.ceil(height), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      // Moves the bitmap's middle to the origin, scales, then shifts back by the eye centre, so
      // the eyes land in the middle whatever setOffset was. Mask and eyeglasses are not drawn.
      canvas.translate(width / 2.0F, height / 2.0F);
      canvas.scale(scale, scale);
      canvas.translate(-this.centerX, -this.centerY);
      this.draw(canvas);
      return bitmap;
   }
}
