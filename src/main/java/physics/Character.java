/*
 * Models the on-screen pet as one object: it keeps position, scale, lean, sway and a bobbing
 * offset, holds the worn items as sprites, and paints them onto an Android Canvas in a fixed
 * back-to-front order. The constructor reads the current selections from GameState and pushes each
 * one through its setter. loadFromJson does the same from an object written by serialize. Each
 * frame, update advances the bob, lean and sway, while smoothX, smoothY, updateAngle and
 * updateScale ease position, angle and scale towards their targets; draw then uses the results.
 * Touch, tap and timing methods drive moods through faceView and sounds through the app's sound
 * controller, and most accessory setters drop their item while gameState.size is below 1.
 */
package physics;

import accessories.EyeglassesItemView;
import calratia.Beard;
import bodycolor.BodyColorItem;
import app.costume.OutfitItem;
import app.elrorix.EyelashSelection;
import veltaza.EyelinerOption;
import app.eyes.EyeColorOption;
import eyeshadow.EyeshadowCell;
import food.Food;
import app.hats.Hat;
import app.hats.HatItem;
import alvazo.Headband;
import alvazo.HeadbandEntry;
import layers.OutfitLayer;
import app.lanvidex.LipstickItem;
import mask.MaskItemRef;
import daltavan.DaltavanItem;
import daltavan.DaltavanSelection;
import wardrobe.Outfit;
import app.shoes.ShoeItem;
import app.shoes.ShoeSlot;
import app.shop.PurchasableItem;
import sound.SoundEffects;
import graphics.Sprite;
import app.state.GameState;
import app.sticker.Sticker;
import app.sticker.StickerEntry;
import app.util2.Geometry;
import app.wig.WigItem;
import app.wig.WigItemRef;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import org.json.JSONObject;

public class Character {
   /**
    * Bob offset, moved by update in steps of bobStep, first up past bobAmplitude and then down
    * past its negative.
    */
   public float bobOffset;
   /**
    * Per-step velocity: applyVelocityX and applyVelocityY add dx and dy to the position, and
    * drawInterpolated draws a fraction of one step ahead without moving.
    */
   public float dx;
   public float dy;
   /**
    * bouncingUp and bouncingDown form a three-state bob cycle in update: rising, falling, or
    * resting until nextBounceTime; at most one of them is true.
    */
   private boolean bouncingDown;
   private boolean bouncingUp;
   private OutfitItem bodySource;
   private float bobAmplitude;
   /**
    * Time in seconds, on the clock passed to update, when the next bob may start; it is set 2 to 4
    * s after the start of the previous bob.
    */
   private double nextBounceTime;
   private App app;
   /**
    * Times in seconds of the last accepted blink and speech; moveTowards compares lastBlinkTime
    * with SystemClock.elapsedRealtime divided by 1000, so tryBlink should be given times on that
    * clock.
    */
   private double lastBlinkTime;
   private double lastSpeakTime;
   /**
    * Currently worn items; null means the slot is empty and draw skips its sprite. Most setters
    * compare against these by identity to skip rendering the same item again.
    */
   private Outfit mustacheItem;
   private HatItem hatItem;
   private WigItemRef wigItem;
   private HeadbandEntry hairBandItem;
   private StickerEntry stickerItem;
   private DaltavanSelection necklaceItem;
   private PurchasableItem beardItem;
   /**
    * Distance from (x, y) within which onTouch treats a touch as reaching the pet; setSize fixes
    * it at 70 units whatever the size.
    */
   public float grabRadius;
   /**
    * Lean goal set by setTargetPosition or moveTowards, clamped to plus or minus maxLean; update
    * eases offsetX and offsetY towards these goals.
    */
   private float targetOffsetX;
   public float offsetX;
   public float x;
   private float targetOffsetY;
   public float offsetY;
   public float y;
   /**
    * Half of getMouthHeight in pixels: 0.5 × 30 × size 1 × unit 2 gives 30.
    */
   private float maxLean;
   public float targetX;
   public float anchorX;
   public boolean swaying;
   public float targetY;
   /**
    * Used as the angle swayAngle eases towards; update flips its sign near each extreme, so
    * swayAngle swings between about plus and minus swayStrength degrees.
    */
   private float swayVelocity;
   private float swayAngle;
   public float angle;
   public float targetAngle;
   private Sprite hatSprite;
   private Sprite wigSprite;
   private Sprite hairBandSprite;
   private Sprite mustacheSprite;
   private Sprite beardSprite;
   private Sprite stickerSprite;
   private Sprite necklaceSprite;
   private Sprite shoeRightSprite;
   private Sprite shoeLeftSprite;
   private OutfitLayer bodyRenderer;
   private Path outlinePath;
   private Paint outlinePaint;
   private GameState gameState;
   /**
    * Screen factor from App.scaleX; design-unit constants are multiplied by it to get pixels, and
    * it is also the snap distance in the easing methods.
    */
   private float unit;
   public float targetScale;
   private float scale;
   /**
    * Bob speed per update: 0.2 units while awake, 0.1 while sleeping or relaxed.
    */
   private float bobStep;
   /**
    * Sway tuning: peak angle in degrees, the gap at which the direction flips, and the divisor for
    * each easing step.
    */
   private float swayStrength;
   private float swayThreshold;
   private float swayDamping;
   private Sprite overlay;
   private ShoeSlot shoesItem;
   public float hitRadius;
   /**
    * Divisor for smoothX and smoothY; each call covers one smoothing-th of the remaining gap, so
    * it must be nonzero.
    */
   public int smoothing;
   public ThermometerSprite faceView;
   /**
    * Body height at the current scale, without size, in pixels: 75 × scale × unit.
    */
   public float baseHeight;
   /**
    * Bitmap size for captureFull, derived from the body renderer's radius and vertical extent
    * times scale.
    */
   public float boundsWidth;
   public float boundsHeight;
   private BodyColorItem bodyStyle;
   public PieceSprites limbs;
   // Pet Walk: the pet walks speed pixels a step towards targetX while walking
   public float speed;
   public boolean walking;
   // set by updateBounds while the pet stands wholly outside the range being shown
   private boolean outOfView;

   /**
    * Order matters: the renderer from setBodySource must exist before setBodyStyle and setSize use
    * it, limbs must exist before setBodyStyle colours them, and each sprite is built before its
    * setter calls setBitmap. setSize comes last because it reads shoesItem and calls updateBounds;
    * the hat is set before the wig so setWig can reposition it.
    */
   public Character(App app, GameState data) {
      this.app = app;
      this.gameState = data;
      this.unit = App.scaleX;
      this.smoothing = 5;
      this.targetScale = 1.0F;
      this.scale = 1.0F;
      this.setBodySource(data.outfits.selected);
      this.limbs = new PieceSprites(data);
      // The saved face: eye colour, eyelashes, make-up, eyeglasses and mask.
      this.limbs.setEyeColor(data.eyeColors.selected);
      this.limbs.setElrorix(data.eyelashes.selected);
      this.limbs.setEyeliner(data.eyeliners.selected);
      this.limbs.setEyeshadow(data.eyeshadow.selected);
      this.limbs.setEyeglasses(data.eyeglasses.glasses);
      this.limbs.setMask(data.masks.selected);
      this.setBodyStyle(data.bodyColors.selectedBodyColor);
      this.hatSprite = new Sprite(null);
      this.hatSprite.centerPivot();
      this.setHat(data.hats.equipped);
      this.wigSprite = new Sprite(null);
      this.wigSprite.centerPivot();
      this.setWig(data.wigs.selected);
      this.hairBandSprite = new Sprite(null);
      this.hairBandSprite.centerPivot();
      this.setHairBand(data.headbands.selected);
      this.mustacheSprite = new Sprite(null);
      this.mustacheSprite.centerPivot();
      this.setMustache(data.mustaches.current);
      this.beardSprite = new Sprite(null);
      this.beardSprite.centerPivot();
      this.setBeard(data.beards.selected);
      this.stickerSprite = new Sprite(null);
      this.stickerSprite.centerPivot();
      this.setSticker(data.stickers.selectedSticker);
      this.necklaceSprite = new Sprite(null);
      this.necklaceSprite.centerPivot();
      this.setNecklace(data.necklaces.selected);
      this.shoeRightSprite = new Sprite(null);
      this.shoeRightSprite.centerPivot();
      this.shoeLeftSprite = new Sprite(null);
      this.shoeLeftSprite.centerPivot();
      // Starts mirrored; updateShoes later sets the scale to (-size, size).
      this.shoeLeftSprite.scaleX = -1.0F;
      this.setShoes(data.shoes.selected);
      this.outlinePath = new Path();
      this.outlinePaint = new Paint(1);
      this.outlinePaint.setColor(-15658735);
      this.outlinePaint.setStyle(Paint.Style.STROKE);
      this.outlinePaint.setStrokeWidth(this.unit * 4.0F);
      this.faceView = new ThermometerSprite(app, data);
      // Sleeping pets start at half bob speed.
      this.bobStep = this.unit * (data.sleeping ? 0.1F : 0.2F);
      this.setSize(data.size);
      this.swayStrength = 10.0F;
      this.swayThreshold = 0.5F;
      this.swayDamping = 3.0F;
   }

   /**
    * Adds the wig's getYOffset to the hat's getOffsetX for the second coordinate: wig -10, hat 5
    * and unit 2 give -10. Does nothing with no hat, so setWig can call it at any time.
    */
   private void positionHat() {
      if (this.hatItem != null) {
         Hat hat = this.hatItem.getHat();
         float wigOffset;
         if (this.wigItem == null) {
            wigOffset = 0.0F;
         } else {
            wigOffset = this.wigItem.getWig().getYOffset();
         }

         this.hatSprite.setCenter(hat.getOffsetY() * this.unit, (wigOffset + hat.getOffsetX()) * this.unit);
      }

   }

   /**
    * Recomputes size-dependent extents from scale, gameState.size and unit. With scale 1, size 1
    * and unit 2, hitRadius is 330, anchorX 300 and baseHeight 150. The bounds box reads
    * bodyRenderer, so it must run again after the renderer changes.
    */
   private void updateBounds() {
      float currentScale = this.scale;
      this.boundsWidth = currentScale * 2.0F * this.bodyRenderer.bodyRadius * 0.76F;
      this.boundsHeight = currentScale * (this.bodyRenderer.bodyBottom - this.bodyRenderer.bodyTop) * 0.68F;
      this.anchorX = getBodyNarrowWidth() * this.scale * this.gameState.size * this.unit;
      this.hitRadius = getBodyWidth() * this.scale * this.gameState.size * this.unit;
      this.baseHeight = getBodyHeight() * this.scale * this.unit;
   }

   /**
    * Body measurements in design units; callers multiply them by unit, and usually by size, to get
    * pixels.
    */
   public static final int getEyeRadius() {
      return 10;
   }

   public static final int getMouthHeight() {
      return 30;
   }

   public static final int getChinHeight() {
      return 45;
   }

   public static final int getBodyHeight() {
      return 75;
   }

   public static final int getHandHeight() {
      return 30;
   }

   public static final int getBobAmplitude() {
      return 5;
   }

   /**
    * Writes the pet's look under short keys that loadFromJson reads back. Size, obesity, body
    * colour and eye colour are always written, other slots only when something is selected. Any
    * exception, including one from a null body or eye colour selection, stops the filling, and the
    * object built so far is still returned.
    */
   public static final JSONObject serialize(GameState data) {
      JSONObject object = new JSONObject();

      try {
         object.put("sz", data.size);
         object.put("ob", data.obesity);
         object.put("bCo", data.bodyColors.selectedBodyColor.getId());
         object.put("eCo", data.eyeColors.selected.getId());
         if (data.outfits.selected != null) {
            object.put("ouf", data.outfits.selected.getId());
         }

         if (data.necklaces.selected != null) {
            object.put("nek", data.necklaces.selected.getId());
         }

         if (data.eyelashes.selected != null) {
            object.put("ela", data.eyelashes.selected.getId());
         }

         if (data.eyeliners.selected != null) {
            object.put("eli", data.eyeliners.selected.getId());
         }

         if (data.eyeshadow.selected != null) {
            object.put("esh", data.eyeshadow.selected.getId());
         }

         if (data.eyeglasses.glasses != null) {
            object.put("egl", data.eyeglasses.glasses.getId());
         }

         if (data.masks.selected != null) {
            object.put("msk", data.masks.selected.getId());
         }

         if (data.mustaches.current != null) {
            // Mustache and lipstick are saved by index, not by getId.
            object.put("mus", data.mustaches.current.index);
         }

         if (data.beards.selected != null) {
            object.put("brd", data.beards.selected.getId());
         }

         if (data.lipsticks.selected != null) {
            object.put("lip", data.lipsticks.selected.index);
         }

         if (data.wigs.selected != null) {
            object.put("wig", data.wigs.selected.getId());
         }

         if (data.headbands.selected != null) {
            object.put("hBa", data.headbands.selected.getId());
         }

         if (data.hats.equipped != null) {
            object.put("hat", data.hats.equipped.getId());
         }

         if (data.stickers.selectedSticker != null) {
            object.put("stk", data.stickers.selectedSticker.getId());
         }

         if (data.shoes.selected != null) {
            object.put("sho", data.shoes.selected.getId());
         }
      } catch (Exception e) {
      }

      return object;
   }

   /**
    * Centres the right shoe at its icon width and height scaled by unit and size, then mirrors it
    * for the left one: icon 40 × 100, unit 1.5 and size 1 put the shoes at (60, 150) and (-60,
    * 150). Requires shoesItem to be set.
    */
   private void updateShoes() {
      ShoeItem item = this.shoesItem.getItem();
      this.shoeRightSprite.setCenter(item.getIconWidth() * this.unit * this.gameState.size, item.getIconHeight() * this.unit * this.gameState.size);
      // The left shoe mirrors the right one around the body's center
      this.shoeLeftSprite.setCenter(-this.shoeRightSprite.getCenterX(), this.shoeRightSprite.getCenterY());
      Sprite right = this.shoeRightSprite;
      float size = this.gameState.size;
      right.setScale(size, size);
      Sprite left = this.shoeLeftSprite;
      size = this.gameState.size;
      // The negative x scale flips the shared bitmap so the pair mirror each other.
      left.setScale(-size, size);
   }

   public static final int getBodyWidth() {
      return 165;
   }

   public static final int getBodyNarrowWidth() {
      return 150;
   }

   public static final int getLegWidth() {
      return 225;
   }

   public static final int getLegHeight() {
      return 300;
   }

   public static final int getHeadWidth() {
      return 171;
   }

   /**
    * Aims the eyes and the lean at a point relative to the target position. A zero coordinate
    * means no aim on that axis, and the vertical delta adds getTargetHeight. The lean is a tenth
    * of the delta clamped to plus or minus maxLean: with maxLean 30, deltaX 500 gives 30 and
    * deltaX -100 gives -10.
    */
   public void setTargetPosition(float pointX, float pointY) {
      float deltaY = 0.0F;
      float deltaX;
      if (pointX == 0.0F) {
         deltaX = 0.0F;
      } else {
         deltaX = pointX - this.targetX;
      }

      if (pointY != 0.0F) {
         deltaY = pointY - this.targetY + this.getTargetHeight();
      }

      this.limbs.lookAt(deltaX, deltaY);
      float lean = this.maxLean;
      double delta = deltaX;
      this.targetOffsetX = (float)Math.max(-lean, Math.min(delta * 0.1D, lean));
      lean = this.maxLean;
      delta = deltaY;
      this.targetOffsetY = (float)Math.max(-lean, Math.min(delta * 0.1D, lean));
   }

   /**
    * onTouchMove and onTouchUp clear this flag again on a dirty pet.
    */
   public void triggerBlink() {
      this.bodyRenderer.blinking = true;
   }

   /**
    * Ignored, returning false, while the face is in a timed hold or flare. Otherwise the face
    * resets. A touch within grabRadius tries to feed the pet; on success it starts an eating hold
    * of 0.6 s for quick food or 1.5 s otherwise, with a matching sound, and returns true. A failed
    * feed calls onPressed, and a touch outside the radius goes to consumeDecision.
    */
   public boolean onTouch(Food food, float touchX, float touchY) {
      ThermometerSprite face = this.faceView;
      if (face.mode != ThermometerSprite.MODE_TIMED_HOLD && face.mode != ThermometerSprite.MODE_FLARE) {
         this.faceView.reset();
         if (Geometry.distance(this.x, this.y, touchX, touchY) < this.grabRadius) {
            if (this.gameState.consumeFood(food, this)) {
               boolean quick = food.getDetails().isQuick();
               ThermometerSprite eatingFace = this.faceView;
               double now = SystemClock.elapsedRealtime();
               eatingFace.applyHold(now / 1000.0D, quick ? 0.6D : 1.5D, quick);
               this.app.soundController.playSound(quick ? SoundEffects.eat1Sound : SoundEffects.eat3Sound);
               return true;
            }

            this.onPressed();
         } else {
            this.gameState.consumeDecision();
         }
      }

      return false;
   }

   /**
    * Shows the fan face with a sound only if the face is not already fanning, holding or flaring
    * and rollDecision accepts the food.
    */
   public void onTap(Food food) {
      ThermometerSprite face = this.faceView;
      if (face.mode != ThermometerSprite.MODE_FAN && face.mode != ThermometerSprite.MODE_TIMED_HOLD && face.mode != ThermometerSprite.MODE_FLARE && this.gameState.rollDecision(food)) {
         this.faceView.applyFan();
         this.app.soundController.playSound(SoundEffects.naa22Sound);
      }

   }

   public void startIdle() {
      this.limbs.startIdle();
   }

   public void stopIdle() {
      this.limbs.stopIdle();
   }

   /**
    * Restores full bob speed and open eyes unless the pet is tired.
    */
   public void rest() {
      if (!this.gameState.tired) {
         this.bobStep = this.unit * 0.2F;
         this.limbs.openEyes();
      }

   }

   /**
    * Same as rest but gated on lowHealth; it also ends a bounce mood by setting the face mode to
    * 0.
    */
   public void settle() {
      if (!this.gameState.lowHealth) {
         this.bobStep = this.unit * 0.2F;
         this.limbs.openEyes();
      }

      ThermometerSprite face = this.faceView;
      if (face.mode == ThermometerSprite.MODE_BOUNCE) {
         face.mode = 0;
      }

   }

   /**
    * Closes the eyes and halves the bob speed, the same effect as relax.
    */
   public void wakeUp() {
      this.limbs.closeEyes();
      this.bobStep = this.unit * 0.1F;
   }

   public void resetPose() {
      this.limbs.reset();
   }

   /**
    * Always resets the limbs; only a dirty pet stops blinking and lets the body renderer handle
    * the release, whose result is returned.
    */
   public boolean onTouchUp(AppView view) {
      this.limbs.reset();
      if (this.gameState.dirty) {
         this.bodyRenderer.blinking = false;
         return this.bodyRenderer.handleTouchUp(view);
      } else {
         return false;
      }
   }

   public void relax() {
      this.bobStep = this.unit * 0.1F;
      this.limbs.closeEyes();
   }

   /**
    * Accepted at most once every 0.9 s and never while hungry. It resets the limbs and tries to
    * speak; true means the blink was accepted, whether or not speech started.
    */
   public boolean tryBlink(double time) {
      if (!this.gameState.hungry && time - this.lastBlinkTime > 0.9D) {
         this.lastBlinkTime = time;
         this.limbs.reset();
         this.trySpeak(time);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Needs a 2 s gap since the last speech. A coin flip picks a 0.4 s or 0.9 s flare, and the time
    * is recorded and a sound played only if the face accepts the flare. The rate 1.25 - size ×
    * 0.25 gives 1.0 at size 1, 1.125 at size 0.5 and 0.75 at size 2.
    */
   public boolean trySpeak(double time) {
      if (time - this.lastSpeakTime > 2.0D) {
         boolean shortSpeech;
         if (Math.random() < 0.5D) {
            shortSpeech = true;
         } else {
            shortSpeech = false;
         }

         double duration;
         if (shortSpeech) {
            duration = 0.4D;
         } else {
            duration = 0.9D;
         }

         if (this.faceView.applyFlare(time, duration)) {
            this.lastSpeakTime = time;
            this.app.soundController.playWithRate(shortSpeech ? SoundEffects.speakShortSound : SoundEffects.speakLongSound, 1.25F - this.gameState.size * 0.25F);
            return true;
         }
      }

      return false;
   }

   /**
    * Opens the eyes and restores full bob speed only when the pet is neither tired nor lowHealth;
    * closing the eyes leaves bobStep as it was. The limbs are refreshed and invalidated either
    * way.
    */
   public void updateIdle() {
      if (!this.gameState.tired && !this.gameState.lowHealth) {
         this.limbs.openEyes();
         this.bobStep = this.unit * 0.2F;
      } else {
         this.limbs.closeEyes();
      }

      this.limbs.refresh();
      this.limbs.invalidate();
   }

   /**
    * Same pattern as onTouchUp, handing the move to the body renderer when the pet is dirty.
    */
   public boolean onTouchMove(AppView view) {
      this.limbs.reset();
      if (this.gameState.dirty) {
         this.bodyRenderer.blinking = false;
         return this.bodyRenderer.handleTouchMove(view);
      } else {
         return false;
      }
   }

   /**
    * Unlike onTap, this interrupts a flare; only fan and timed hold block it.
    */
   public void onRelease() {
      ThermometerSprite face = this.faceView;
      if (face.mode != ThermometerSprite.MODE_FAN && face.mode != ThermometerSprite.MODE_TIMED_HOLD) {
         face.applyFan();
      }

   }

   /**
    * Jumps the lean straight to its goal, skipping the easing in update, then tells the limbs.
    */
   public void applyTargetOffsets() {
      this.offsetX = this.targetOffsetX;
      this.offsetY = this.targetOffsetY;
      this.limbs.applyOffsets();
   }

   public void snapToTarget() {
      this.x = this.targetX;
      this.y = this.targetY;
   }

   public void applyTargetScale() {
      this.setScale(this.targetScale);
   }

   /**
    * Empties each worn slot through its setter; setBodySource(null) swaps in a plain OutfitLayer.
    * Body colour and eye colour are kept.
    */
   public void release() {
      this.setBodySource(null);
      this.setNecklace(null);
      this.limbs.setElrorix(null);
      this.limbs.setEyeliner(null);
      this.limbs.setEyeshadow(null);
      this.limbs.setEyeglasses(null);
      this.limbs.setMask(null);
      this.setMustache(null);
      this.setBeard(null);
      this.faceView.setOutline(null);
      this.setWig(null);
      this.setHairBand(null);
      this.setHat(null);
      this.setSticker(null);
      this.setShoes(null);
   }

   public void onPressed() {
      ThermometerSprite face = this.faceView;
      double now = SystemClock.elapsedRealtime();
      face.applySettle(now / 1000.0D);
   }

   public void setOverlay(Sprite overlay) {
      this.overlay = overlay;
   }

   /**
    * Dropped below size 1, and the same item is kept as it is. The Beard comes from the item's
    * gameState field, and getPrice scaled by unit gives the sprite's second coordinate.
    */
   public void setBeard(PurchasableItem item) {
      if (item != null && !(this.gameState.size < 1.0F)) {
         if (this.beardItem != item) {
            this.beardItem = item;
            Beard beard = (Beard)item.gameState;
            this.beardSprite.setBitmap(beard.getBitmap());
            this.beardSprite.setCenter(0.0F, beard.getPrice() * this.unit);
         }
      } else {
         this.beardItem = null;
      }

   }

   public void celebrate() {
      ThermometerSprite face = this.faceView;
      double now = SystemClock.elapsedRealtime();
      face.applyFlare(now / 1000.0D, 0.9D);
   }

   /**
    * A null item is ignored and the old colour stays. The colour goes to both the body renderer
    * and the limbs, and the item is stored so setBodySource can recolour a new renderer.
    */
   public void setBodyStyle(BodyColorItem item) {
      if (item != null) {
         this.bodyStyle = item;
         int color = item.getBodyColor().colorValue - 16777216;
         this.bodyRenderer.setColor(color);
         this.limbs.setBodyColor(color);
      }

   }

   /**
    * Sets current and target together, so smoothX and smoothY have nothing to ease.
    */
   public void setPosition(float positionX, float positionY) {
      this.x = positionX;
      this.targetX = positionX;
      this.y = positionY;
      this.targetY = positionY;
   }

   /**
    * Shown only from size 1 and only if the hat renders to a bitmap; otherwise the slot is
    * cleared. The same item returns early, so setWig, not this method, repositions a worn hat when
    * the wig changes.
    */
   public void setHat(HatItem item) {
      if (item != null && !(this.gameState.size < 1.0F)) {
         if (this.hatItem == item) {
            return;
         }

         Bitmap bitmap = item.getHat().renderBitmap(false);
         if (bitmap != null) {
            this.hatItem = item;
            this.hatSprite.setBitmap(bitmap);
            this.positionHat();
            return;
         }
      }

      this.hatItem = null;
   }

   public void resetFace() {
      this.faceView.reset();
   }

   /**
    * Same rules as setHat: size at least 1, the same item returns early, and a null bitmap clears
    * the slot.
    */
   public void setHairBand(HeadbandEntry item) {
      if (item != null && !(this.gameState.size < 1.0F)) {
         if (this.hairBandItem == item) {
            return;
         }

         Headband headband = item.getHeadband();
         Bitmap bitmap = headband.renderHeadband(false);
         if (bitmap != null) {
            this.hairBandItem = item;
            this.hairBandSprite.setBitmap(bitmap);
            this.hairBandSprite.setCenter(headband.getOffsetX() * this.unit, headband.getOffsetY() * this.unit);
            return;
         }
      }

      this.hairBandItem = null;
   }

   /**
    * Shoes and necklace are drawn before the lean; limbs, body front, beard, sticker, face and
    * mustache move by the full lean; headband, wig and hat by half; effects and overlays by the
    * full lean again.
    */
   public void draw(Canvas canvas) {
      if (this.outOfView) {
         return;
      }
      // Transforms apply as translate, scale, rotate, then sway, so the sway turns about the pet's
      // own origin after scaling.
      canvas.save();
      canvas.translate(this.x, this.y);
      canvas.scale(this.scale, this.scale);
      canvas.rotate(this.angle);
      if (this.swaying) {
         canvas.rotate(this.swayAngle);
      }

      this.bodyRenderer.drawBack(canvas);
      if (this.shoesItem != null) {
         this.shoeLeftSprite.draw(canvas);
         this.shoeRightSprite.draw(canvas);
      }

      if (this.necklaceItem != null) {
         this.necklaceSprite.draw(canvas);
      }

      canvas.translate(this.offsetX, this.offsetY);
      this.limbs.draw(canvas);
      this.bodyRenderer.drawFront(canvas);
      if (this.beardItem != null) {
         this.beardSprite.draw(canvas);
      }

      if (this.stickerItem != null) {
         this.stickerSprite.draw(canvas);
      }

      this.faceView.draw(canvas);
      if (this.mustacheItem != null) {
         this.mustacheSprite.draw(canvas);
      }

      canvas.save();
      // Head pieces follow the lean only halfway
      canvas.translate(-this.offsetX * 0.5F, -this.offsetY * 0.5F);
      if (this.hairBandItem != null) {
         this.hairBandSprite.draw(canvas);
      }

      if (this.wigItem != null) {
         this.wigSprite.draw(canvas);
      }

      if (this.hatItem != null) {
         this.hatSprite.draw(canvas);
      }

      canvas.restore();
      if (this.limbs.effectVisible) {
         this.limbs.drawEffect(canvas);
      }

      if (this.limbs.overlayVisible) {
         this.limbs.drawOverlay(canvas);
      }

      Sprite overlay = this.overlay;
      if (overlay != null) {
         overlay.draw(canvas);
      }

      // Matches the first save, so the caller's canvas state is left as it was.
      canvas.restore();
   }

   /**
    * Unlike the other accessory setters, the mustache has no size check.
    */
   public void setMustache(Outfit item) {
      if (item != null && this.mustacheItem == item) {
         return;
      }

      if (item != null) {
         Bitmap bitmap = item.loadBitmap(this.app);
         if (bitmap != null) {
            this.mustacheSprite.setBitmap(bitmap);
            this.mustacheSprite.setCenter(item.getOffsetX() * this.unit, item.getOffsetY() * this.unit);
            this.mustacheItem = item;
            return;
         }
      }

      this.mustacheItem = null;
   }

   /**
    * Same layering as draw, placed a fraction of one velocity step ahead: dx 8 with progress 0.5
    * draws 4 pixels right of x without changing x. It does not check outOfView.
    */
   public void drawInterpolated(Canvas canvas, float progress) {
      canvas.save();
      canvas.translate(this.x + this.dx * progress, this.y + this.dy * progress);
      canvas.scale(this.scale, this.scale);
      canvas.rotate(this.angle);
      if (this.swaying) {
         canvas.rotate(this.swayAngle);
      }

      this.bodyRenderer.drawBack(canvas);
      if (this.shoesItem != null) {
         this.shoeLeftSprite.draw(canvas);
         this.shoeRightSprite.draw(canvas);
      }

      if (this.necklaceItem != null) {
         this.necklaceSprite.draw(canvas);
      }

      canvas.translate(this.offsetX, this.offsetY);
      this.limbs.draw(canvas);
      this.bodyRenderer.drawFront(canvas);
      if (this.beardItem != null) {
         this.beardSprite.draw(canvas);
      }

      if (this.stickerItem != null) {
         this.stickerSprite.draw(canvas);
      }

      this.faceView.draw(canvas);
      if (this.mustacheItem != null) {
         this.mustacheSprite.draw(canvas);
      }

      canvas.save();
      canvas.translate(-this.offsetX * 0.5F, -this.offsetY * 0.5F);
      if (this.hairBandItem != null) {
         this.hairBandSprite.draw(canvas);
      }

      if (this.wigItem != null) {
         this.wigSprite.draw(canvas);
      }

      if (this.hatItem != null) {
         this.hatSprite.draw(canvas);
      }

      canvas.restore();
      if (this.limbs.effectVisible) {
         this.limbs.drawEffect(canvas);
      }

      if (this.limbs.overlayVisible) {
         this.limbs.drawOverlay(canvas);
      }

      Sprite overlay = this.overlay;
      if (overlay != null) {
         overlay.draw(canvas);
      }

      canvas.restore();
   }

   /**
    * Same size and identity rules as setHat. The bitmap is fetched at factor 1, and the sprite is
    * placed with setPosition, shifted left by halfWidth and right by the item's x offset.
    */
   public void setNecklace(DaltavanSelection item) {
      if (item != null && !(this.gameState.size < 1.0F)) {
         if (this.necklaceItem == item) {
            return;
         }

         DaltavanItem daltavan = item.getItem();
         Bitmap bitmap = daltavan.getBitmap(1.0F);
         if (bitmap != null) {
            this.necklaceSprite.setBitmap(bitmap);
            Sprite sprite = this.necklaceSprite;
            sprite.setPosition(-sprite.halfWidth + daltavan.getOffsetX() * this.unit, daltavan.getOffsetY() * this.unit);
            this.necklaceItem = item;
            return;
         }
      }

      this.necklaceItem = null;
   }

   /**
    * A 0.5 s non-quick hold played with the quick eating sound.
    */
   public void cheer() {
      ThermometerSprite face = this.faceView;
      double now = SystemClock.elapsedRealtime();
      face.applyHold(now / 1000.0D, 0.5D, false);
      this.app.soundController.playSound(SoundEffects.eat1Sound);
   }

   /**
    * Builds a new renderer only when the item changes and size reaches the item's minSize, falling
    * back to a plain OutfitLayer when createLayer returns null. A null or too-small item always
    * builds a fresh plain layer. Scale and the stored colour are reapplied every time, but bounds
    * are not recomputed here; setScale or setSize does that.
    */
   public void setBodySource(OutfitItem item) {
      if (item != null && !(this.gameState.size < item.getScreen().minSize)) {
         if (this.bodySource != item) {
            this.bodyRenderer = item.getScreen().createLayer(this.app, this, this.gameState);
            if (this.bodyRenderer == null) {
               this.bodyRenderer = new OutfitLayer(this.app, this, this.gameState);
            }

            this.bodySource = item;
         }
      } else {
         this.bodyRenderer = new OutfitLayer(this.app, this, this.gameState);
         this.bodySource = null;
      }

      this.bodyRenderer.setScale(this.gameState.size);
      BodyColorItem style = this.bodyStyle;
      if (style != null) {
         this.bodyRenderer.setColor(style.getBodyColor().colorValue - 16777216);
      }

   }

   /**
    * Renders the body, necklace, limb snapshot and face into a new bitmap sized for the body plus
    * the hat and wig extents. A missing hat or wig counts as 0, so the origin always falls inside.
    * The width is twice the wider side: minX -120 and maxX 100 give 240, times scale.
    */
   public Bitmap captureForeground() {
      float bodyMinY = this.bodyRenderer.getMinY();
      float minY = Math.min(bodyMinY, Math.min(this.hatItem == null ? 0.0F : this.hatSprite.y, this.wigItem == null ? 0.0F : this.wigSprite.y));
      float maxY = this.bodyRenderer.getMaxY();
      float minX = Math.min(this.bodyRenderer.getMinX(), Math.min(this.hatItem == null ? 0.0F : this.hatSprite.x, this.wigItem == null ? 0.0F : this.wigSprite.x));
      float bodyMaxX = this.bodyRenderer.getMaxX();
      float hatMaxX;
      if (this.hatItem == null) {
         hatMaxX = 0.0F;
      } else {
         hatMaxX = this.hatSprite.x + this.hatSprite.width;
      }

      float wigMaxX = 0.0F;
      if (this.wigItem != null) {
         wigMaxX = this.wigSprite.width + this.wigSprite.x;
      }

      float maxX = Math.max(bodyMaxX, Math.max(hatMaxX, wigMaxX));
      // The bitmap is symmetric around the body's center, so use the wider side twice
      float leftExtent = -minX;
      float width = leftExtent > maxX ? leftExtent * 2.0F : maxX * 2.0F;
      float currentScale = this.scale;
      float scaledWidth = width * currentScale;
      int bitmapWidth = (int) Math.ceil(scaledWidth);
      double scaledHeight = (maxY - minY) * currentScale;
      Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, (int)Math.ceil(scaledHeight), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      // Puts the origin at mid-width and maxY on the bottom edge: minY -200, maxY 40 and scale 1
      // give a bitmap 240 high with the origin 200 down, so minY maps to the top.
      canvas.translate(scaledWidth / 2.0F, (float)Math.ceil(scaledHeight) - maxY * this.scale);
      currentScale = this.scale;
      canvas.scale(currentScale, currentScale);
      this.bodyRenderer.drawBack(canvas);
      if (this.necklaceItem != null) {
         this.necklaceSprite.draw(canvas);
      }

      this.limbs.drawSnapshot(canvas, true);
      this.bodyRenderer.drawFront(canvas);
      this.faceView.draw(canvas);
      return bitmap;
   }

   public void setScale(float scale) {
      this.scale = scale;
      this.updateBounds();
   }

   /**
    * No size gate here. The same item returns early; both sprites share the one rendered icon, and
    * a null icon clears the slot.
    */
   public void setShoes(ShoeSlot item) {
      if (item != null && this.shoesItem == item) {
         return;
      }

      if (item != null) {
         Bitmap bitmap = item.getItem().renderIcon();
         if (bitmap != null) {
            this.shoesItem = item;
            this.shoeLeftSprite.setBitmap(bitmap);
            this.shoeRightSprite.setBitmap(bitmap);
            this.updateShoes();
            return;
         }
      }

      this.shoesItem = null;
   }

   /**
    * The argument scales the renderer, the bob and the lean, but updateShoes and updateBounds read
    * gameState.size, so the two should agree. Size 2 and unit 1 give bobAmplitude 10 and maxLean
    * 30; grabRadius does not depend on size.
    */
   public void setSize(float size) {
      this.bodyRenderer.setScale(size);
      this.bobAmplitude = getBobAmplitude() * size * this.unit;
      this.limbs.setOffset(0.0F, -getBodyHeight() * this.unit);
      this.grabRadius = this.unit * 70.0F;
      this.maxLean = 0.5F * getMouthHeight() * size * this.unit;
      if (this.shoesItem != null) {
         this.updateShoes();
      }

      this.updateBounds();
   }

   /**
    * Same rules as setHat; the centre comes from getLabelY and getLabelOffset scaled by unit.
    */
   public void setSticker(StickerEntry item) {
      if (item != null && !(this.gameState.size < 1.0F)) {
         if (this.stickerItem == item) {
            return;
         }

         Sticker sticker = item.getSticker();
         Bitmap bitmap = sticker.getBitmap();
         if (bitmap != null) {
            this.stickerSprite.setBitmap(bitmap);
            this.stickerSprite.setCenter(sticker.getLabelY() * this.unit, sticker.getLabelOffset() * this.unit);
            this.stickerItem = item;
            return;
         }
      }

      this.stickerItem = null;
   }

   /**
    * Same size and null-bitmap rules, but the same item does not return early, so positionHat runs
    * on every call and places the hat for the current wig.
    */
   public void setWig(WigItemRef item) {
      if (item != null && !(this.gameState.size < 1.0F)) {
         if (this.wigItem != item) {
            WigItem wig = item.getWig();
            Bitmap bitmap = wig.getPreviewBitmap(false);
            if (bitmap != null) {
               this.wigItem = item;
               this.wigSprite.setBitmap(bitmap);
               this.wigSprite.setCenter(wig.getXOffset() * this.unit, wig.getZOffset() * this.unit);
            } else {
               this.wigItem = null;
            }
         }
      } else {
         this.wigItem = null;
      }

      // The hat sits on top of the wig, so it moves with it
      this.positionHat();
   }

   /**
    * Draws the body back, limb snapshot and face centred in a bitmap of the bounds size. Both
    * bounds must still be positive after rounding up, since Bitmap.createBitmap rejects a zero
    * side.
    */
   public Bitmap captureFull() {
      Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(this.boundsWidth), (int) Math.ceil(this.boundsHeight), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      canvas.translate(this.boundsWidth / 2.0F, this.boundsHeight / 2.0F);
      float currentScale = this.scale;
      canvas.scale(currentScale, currentScale);
      this.bodyRenderer.drawBack(canvas);
      this.limbs.drawSnapshot(canvas, false);
      this.faceView.draw(canvas);
      return bitmap;
   }

   /**
    * Sets the goal to plus or minus swayStrength but keeps swayAngle, so a new sway carries on
    * from where the last one stopped.
    */
   public void startSway(boolean forward) {
      this.swayVelocity = this.swayStrength * (forward ? 1 : -1);
      this.swaying = true;
   }

   public void stopSway() {
      this.swaying = false;
   }

   /**
    * 165 × factor × size × unit, so factor 1, size 1 and unit 2 give 330.
    */
   public float getScaledWidth(float factor) {
      return getBodyWidth() * factor * this.gameState.size * this.unit;
   }

   /**
    * time is in seconds. The bob rises by bobStep until past bobAmplitude, falls until past its
    * negative, then rests until nextBounceTime.
    */
   public void update(double time) {
      if (this.bouncingUp) {
         float offset = this.bobOffset + this.bobStep;
         this.bobOffset = offset;
         if (offset > this.bobAmplitude) {
            this.bouncingUp = false;
            this.bouncingDown = true;
         }
      } else if (this.bouncingDown) {
         float offset = this.bobOffset - this.bobStep;
         this.bobOffset = offset;
         if (offset < -this.bobAmplitude) {
            this.bouncingDown = false;
         }
      } else if (time > this.nextBounceTime) {
         this.bouncingUp = true;
         this.nextBounceTime = time + 2.0D + Math.random() * 2.0D;
      }

      this.bodyRenderer.update(time);
      this.limbs.update(time);
      this.faceView.update(time);
      float currentX = this.offsetX;
      float goalX = this.targetOffsetX;
      if (currentX != goalX) {
         // Covers a fifth of the gap each frame and snaps once within one unit; going from 0 to 30
         // with unit 2 takes 13 frames.
         this.offsetX = currentX + (goalX - currentX) / 5.0F;
         if (Math.abs(this.offsetX - goalX) < this.unit) {
            this.offsetX = this.targetOffsetX;
         }
      }

      float currentY = this.offsetY;
      float goalY = this.targetOffsetY;
      if (currentY != goalY) {
         this.offsetY = currentY + (goalY - currentY) / 5.0F;
         if (Math.abs(this.offsetY - goalY) < this.unit) {
            this.offsetY = this.targetOffsetY;
         }
      }

      if (this.swaying) {
         float currentAngle = this.swayAngle;
         float goalAngle = this.swayVelocity;
         // With damping 3 and goal 10, swayAngle goes 3.3, 5.6, 7.0, 8.0, 8.7, 9.1, 9.4, 9.6;
         // there the gap drops under 0.5 and the goal flips to -10.
         this.swayAngle = currentAngle + (goalAngle - currentAngle) / this.swayDamping;
         // Reverse direction once the sway is close to its extreme
         if (Math.abs(goalAngle - this.swayAngle) < this.swayThreshold) {
            this.swayVelocity *= -1.0F;
         }
      }

   }

   /**
    * 0.67 of getScaledWidth, so 330 gives 221.1.
    */
   public float getScaledHeight(float factor) {
      return this.getScaledWidth(factor) * 0.67F;
   }

   /**
    * Eases a fifth of the gap per call with no snap, unlike smoothX.
    */
   public void updateAngle() {
      float current = this.angle;
      float target = this.targetAngle;
      if (current != target) {
         current += (target - current) / 5.0F;
         this.angle = current;
      }

   }

   public float getScale() {
      return this.scale;
   }

   /**
    * Snaps within one unit; updateBounds runs only at the snap, so the derived extents keep the
    * old scale's values while scale eases.
    */
   public void updateScale() {
      float current = this.scale;
      float target = this.targetScale;
      if (current != target) {
         current += (target - current) / 5.0F;
         this.scale = current;
         if (Math.abs(current - target) < this.unit) {
            this.scale = this.targetScale;
            this.updateBounds();
         }
      }

   }

   /**
    * baseHeight already includes scale, so this rescales it to targetScale: unit 2, scale 1 and
    * targetScale 1.5 give 150 × 1.5 = 225. scale must be nonzero.
    */
   public float getTargetHeight() {
      return this.baseHeight * this.targetScale / this.scale;
   }

   public void applyVelocityX() {
      if (this.dx != 0.0F) {
         this.x += this.dx;
      }

   }

   /**
    * With smoothing 5, x 0 and targetX 100, the first call moves x to 20; x snaps once within one
    * unit.
    */
   public void smoothX() {
      float current = this.x;
      float target = this.targetX;
      if (current != target) {
         current += (target - current) / this.smoothing;
         this.x = current;
         if (Math.abs(current - target) < this.unit) {
            this.x = this.targetX;
         }
      }

   }

   public void applyVelocityY() {
      if (this.dy != 0.0F) {
         this.y += this.dy;
      }

   }

   public void smoothY() {
      float current = this.y;
      float target = this.targetY;
      if (current != target) {
         current += (target - current) / this.smoothing;
         this.y = current;
         if (Math.abs(current - target) < this.unit) {
            this.y = this.targetY;
         }
      }

   }

   /**
    * The keys must match serialize. mus and lip hold an index, the others hold getId; all
    * are looked up with findById. A missing key reads as 0 through optInt.
    */
   public void loadFromJson(JSONObject object) {
      // Both are read first but applied later, and only when found.
      Outfit mustache = (Outfit)this.gameState.mustaches.findById(object.optInt("mus"));
      LipstickItem lipstick = (LipstickItem)this.gameState.lipsticks.findById(object.optInt("lip"));
      // Body colour goes before the outfit, so setBodySource recolours the new renderer with it; a
      // null colour keeps the old one.
      this.setBodyStyle((BodyColorItem)this.gameState.bodyColors.findById(object.optInt("bCo")));
      this.setBodySource((OutfitItem)this.gameState.outfits.findById(object.optInt("ouf")));
      this.setNecklace((DaltavanSelection)this.gameState.necklaces.findById(object.optInt("nek")));
      this.limbs.setEyeColor((EyeColorOption)this.gameState.eyeColors.findById(object.optInt("eCo")));
      this.limbs.setElrorix((EyelashSelection)this.gameState.eyelashes.findById(object.optInt("ela")));
      this.limbs.setEyeliner((EyelinerOption)this.gameState.eyeliners.findById(object.optInt("eli")));
      this.limbs.setEyeshadow((EyeshadowCell)this.gameState.eyeshadow.findById(object.optInt("esh")));
      this.limbs.setEyeglasses((EyeglassesItemView)this.gameState.eyeglasses.findById(object.optInt("egl")));
      this.limbs.setMask((MaskItemRef)this.gameState.masks.findById(object.optInt("msk")));
      // The mustache and lipstick change only when found. Every other slot is always replaced with
      // whatever findById returns.
      if (mustache != null) {
         this.setMustache(mustache);
      }

      this.setBeard(this.gameState.beards.findById(object.optInt("brd")));
      if (lipstick != null) {
         this.faceView.setOutline(lipstick);
      }

      // The wig goes before the hat, so setHat places a new hat against the new wig.
      this.setWig((WigItemRef)this.gameState.wigs.findById(object.optInt("wig")));
      this.setHairBand((HeadbandEntry)this.gameState.headbands.findById(object.optInt("hBa")));
      this.setHat((HatItem)this.gameState.hats.findById(object.optInt("hat")));
      this.setSticker((StickerEntry)this.gameState.stickers.findById(object.optInt("stk")));
      this.setShoes((ShoeSlot)this.gameState.shoes.findById(object.optInt("sho")));
   }

   public boolean hitTest(float pointX, float pointY) {
      // Strictly inside hitRadius, which updateBounds derives from body width, scale and size.
      return Geometry.distance(pointX, pointY, this.x, this.y) < this.hitRadius;
   }

   public boolean overlaps(Sprite sprite) {
      return sprite.distanceTo(this.x, this.y) < this.hitRadius;
   }

   /**
    * Like setTargetPosition, but measured from the current x and y, with baseHeight in place of
    * getTargetHeight. With maxLean 30 and a point 200 to the right, the lean goal is 20, or -20
    * within a second after a blink.
    */
   public void moveTowards(float pointX, float pointY) {
      float deltaY = 0.0F;
      float deltaX;
      if (pointX == 0.0F) {
         deltaX = 0.0F;
      } else {
         deltaX = pointX - this.x;
      }

      if (pointY != 0.0F) {
         deltaY = pointY - this.y + this.baseHeight;
      }

      this.limbs.lookAt(deltaX, deltaY);
      float lean = this.maxLean;
      double delta = deltaX;
      this.targetOffsetX = (float)Math.max(-lean, Math.min(delta * 0.1D, lean));
      lean = this.maxLean;
      delta = deltaY;
      this.targetOffsetY = (float)Math.max(-lean, Math.min(delta * 0.1D, lean));
      double now = SystemClock.elapsedRealtime();
      // Within a second after a blink the lean goes the other way
      if (now / 1000.0D < this.lastBlinkTime + 1.0D) {
         this.targetOffsetY = -this.targetOffsetY;
         this.targetOffsetX = -this.targetOffsetX;
      }

   }

   /**
    * One step of speed towards targetX.
    */
   public void walkStep() {
      this.walking = true;
      // x 100, speed 4 and targetX 110 give 104; x 120 with targetX 110 jumps straight to 110.
      this.x = Math.min(this.x + this.speed, this.targetX);
   }

   public void stopWalking() {
      this.walking = false;
   }

   /**
    * Skips drawing while the pet is wholly outside the horizontal range from left to right.
    */
   public void updateBounds(float right, int left) {
      // The right edge comes first in the arguments. With a half width of 165, x -170 and left 0,
      // the pet's right side is at -5, so it is out of view.
      float half = this.getScaledWidth(this.scale) / 2.0F;
      this.outOfView = this.x + half < left || this.x - half > right;
   }
}
