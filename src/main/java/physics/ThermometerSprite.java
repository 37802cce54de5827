/*
 * Animates a closed shape made of two quadratic curves whose eight coordinates ease toward target
 * values. Each apply method sets a mode, the targets and an easing divisor, and some also set an
 * expiry time. update is called once per frame: it first ends or advances a timed mode, and when
 * no timed mode is running it picks a pose from the GameState flags and wellbeing. It then moves
 * every current coordinate a fraction of the way to its target. draw builds the path from the
 * current coordinates. Times are in seconds from SystemClock.elapsedRealtime() / 1000, and the now
 * passed to update must use the same clock, because the drip and excite expiries are set from it.
 */
package physics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;

import app.lanvidex.LipstickItem;
import app.state.GameState;
import app.util2.AppUtils;
import me.pou.app_prem.App;
import sound.SoundEffects;

public class ThermometerSprite {
   /**
    * Mode 0, which is set by reset and by expiring timed modes, means no pose is held, so update
    * chooses one from state.
    */
   public static int MODE_SLIGHT = 2;
   public static int MODE_MILD = 3;
   public static int MODE_WARM = 4;
   public static int MODE_HOT = 5;
   public static int MODE_IDLE = 6;
   public static int MODE_FAN = 7;
   public static int MODE_TIMED_HOLD = 8;
   public static int MODE_BOUNCE = 9;
   public static int MODE_SETTLE = 10;
   public static int MODE_WIGGLE = 11;
   public static int MODE_FLARE = 12;
   public static int MODE_EXCITED = 13;
   public static int MODE_DRIP = 14;

   /**
    * The start point is (left, top) and the curve ends at (right, cornerY). The first curve's
    * control point is (midX, bottom), and the return curve's control point is (sideX, sideY).
    */
   private float targetLeft;
   private float targetTop;
   private float targetMidX;
   private float targetBottom;
   private float targetSideX;
   private float targetSideY;
   private float targetRight;
   private float targetCornerY;

   private float curLeft = 0;
   private float curTop = 0;
   private float curMidX = 0;
   private float curBottom = 0;
   private float curSideX = 0;
   private float curSideY = 0;
   private float curRight = 0;
   private float curCornerY = 0;
   /**
    * The share of the remaining gap closed on each update. 2 closes half the gap, and 10 closes a
    * tenth.
    */
   private int easingDivisor;

   private double lastTick;
   private double nextEventTime;
   private double lastEventTime;
   private double eventInterval;
   private double stateStart;
   private double endTime;
   private boolean loopFlag;
   private double holdUntil;
   private double lastBumpTime;

   private double dripUntil;
   private double exciteUntil;
   private double nextBumpTime;

   private Path path;
   private Paint fillPaint;
   private Paint strokePaint;
   private Bitmap thermometerBitmap;
   private float bitmapWidth;
   private float bitmapHeight;

   private float scale;
   public int mode;
   private App app;
   private GameState state;

   public ThermometerSprite(App app, GameState state) {
      this.app = app;
      this.state = state;
      this.scale = App.scaleX;
      path = new Path();
      fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      fillPaint.setColor(0xFF7E261C);
      strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeCap(Paint.Cap.ROUND);
      setOutline(state.lipsticks.selected);
      thermometerBitmap = AppUtils.loadAssetBitmap("pou/thermometer.png");
      if (thermometerBitmap != null) {
         bitmapWidth = thermometerBitmap.getWidth();
         bitmapHeight = thermometerBitmap.getHeight();
      }

      // Uses the same strict thresholds as update. A wellbeing of exactly 60 gives the mild pose.
      if (state.wellbeing > 90)
         applyHot();
      else if (state.wellbeing > 60)
         applyWarm();
      else if (state.wellbeing > 40)
         applyMild();
      else
         applySlight();
      // Starts at the targets, so the first frames don't ease in from all zeros.
      snapToTargets();
      resetTimer();
   }

   private void resetTimer() {
      // A random bounce may start 4 to 6 seconds from now.
      nextEventTime = (double) (SystemClock.elapsedRealtime()) / 1000d + 4d + Math.random() * 2d;
   }

   private void applyWiggle() {
      mode = MODE_WIGGLE;
      targetLeft = state.size * -67.5F * scale;
      targetTop = state.size * 60F * scale;
      targetMidX = 0;
      targetBottom = -(75F + state.size * 45F) * scale;
      targetSideX = 0;
      targetSideY = state.size * 105F * scale;
      targetRight = state.size * 67.5F * scale;
      targetCornerY = state.size * 60F * scale;
      // A divisor of 2 makes this short pose reach its shape within a few frames.
      easingDivisor = 2;
   }

   private void applyBounce() {
      mode = MODE_BOUNCE;
      targetLeft = -45F * scale;
      targetTop = 45F * scale;
      targetMidX = 0;
      targetBottom = -90F * scale;
      targetSideX = 0;
      targetSideY = 90F * scale;
      targetRight = 45F * scale;
      targetCornerY = 45F * scale;
      // The slower easing lasts only for the bounce, and update sets the divisor back to 5 when
      // the bounce ends.
      easingDivisor = 10;
   }

   public void applyIdle() {
      // These are the same targets as the mild pose. Only the mode differs, and update's mode
      // checks use it to tell the two apart.
      mode = MODE_IDLE;
      targetLeft = -15F * scale;
      targetTop = 0;
      targetMidX = 0;
      targetBottom = 0;
      targetSideX = 0;
      targetSideY = 0;
      targetRight = 15F * scale;
      targetCornerY = 0;
      easingDivisor = 5;
   }

   public void applyWarm() {
      mode = MODE_WARM;
      targetLeft = state.size * -75F * scale;
      targetTop = state.size * -30F * scale;
      targetMidX = state.size * -90F * scale;
      targetBottom = state.size * 22.5F * scale;
      targetSideX = state.size * -90F * scale;
      targetSideY = state.size * 22.5F * scale;
      targetRight = state.size * -45F * scale;
      targetCornerY = state.size * 7.5F * scale;
      easingDivisor = 5;
   }

   public void applyMild() {
      mode = MODE_MILD;
      targetLeft = -15F * scale;
      targetTop = 0;
      targetMidX = 0;
      targetBottom = 0;
      targetSideX = 0;
      targetSideY = 0;
      targetRight = 15F * scale;
      targetCornerY = 0;
      easingDivisor = 5;
   }

   public void applySlight() {
      mode = MODE_SLIGHT;
      targetLeft = -15F * scale;
      targetTop = 0;
      targetMidX = 0;
      targetBottom = -22.5F * scale;
      targetSideX = 0;
      targetSideY = -22.5F * scale;
      targetRight = 15F * scale;
      targetCornerY = 0;
      easingDivisor = 5;
   }

   public void applyHot() {
      mode = MODE_HOT;
      targetLeft = -45F * scale;
      targetTop = -10F * scale;
      targetMidX = 0;
      targetBottom = -10F * scale;
      targetSideX = 0;
      targetSideY = 45F * scale;
      targetRight = 45F * scale;
      targetCornerY = -10F * scale;
      easingDivisor = 5;
   }

   public void applyDrip() {
      mode = MODE_DRIP;
      // The drip pose lasts 0.1 seconds and is then cleared by update.
      dripUntil = (double) (SystemClock.elapsedRealtime()) / 1000d + 0.1d;
      targetLeft = -15F * scale;
      targetTop = 0;
      targetMidX = 0;
      targetBottom = 0;
      targetSideX = 0;
      targetSideY = 0;
      targetRight = 15F * scale;
      targetCornerY = 0;
      easingDivisor = 5;
   }

   public void draw(Canvas canvas) {
      path.reset();
      path.moveTo(curLeft, curTop);
      // The path runs from the start to the end point through (midX, bottom), then back through
      // (sideX, sideY).
      path.quadTo(curMidX, curBottom, curRight, curCornerY);
      path.quadTo(curSideX, curSideY, curLeft, curTop);
      path.close();
      canvas.drawPath(path, fillPaint);
      canvas.drawPath(path, strokePaint);
      if (state.lowHealth)
         canvas.drawBitmap(thermometerBitmap, curLeft - bitmapWidth, curTop - bitmapHeight, fillPaint);
   }

   public void applyFan() {
      mode = MODE_FAN;
      targetLeft = state.size * -67.5F * scale;
      targetTop = 30F * scale;
      targetMidX = 0;
      targetBottom = -75F * scale;
      targetSideX = 0;
      targetSideY = state.size * 120F * scale;
      targetRight = state.size * 67.5F * scale;
      targetCornerY = 30F * scale;
      easingDivisor = 5;
   }

   public void snapToTargets() {
      curLeft = targetLeft;
      curTop = targetTop;
      curMidX = targetMidX;
      curBottom = targetBottom;
      curSideX = targetSideX;
      curSideY = targetSideY;
      curRight = targetRight;
      curCornerY = targetCornerY;
   }

   public void applyExcited(float strength) {
      mode = MODE_EXCITED;
      exciteUntil = (double) (SystemClock.elapsedRealtime()) / 1000d + 0.4d;
      // The pose grows linearly with strength. At strength 0.5 the spread is 40, the drop 25 and
      // the height 67.5, each times scale. The pose lasts 0.4 seconds.
      float spread = (20f + strength * 40f) * scale;
      float drop = (15f + strength * 20f) * scale;
      float height = (40f + strength * 55f) * scale;
      targetLeft = -spread;
      targetTop = 0;
      targetMidX = 0;
      targetBottom = -drop;
      targetSideX = 0;
      targetSideY = height;
      targetRight = spread;
      targetCornerY = 0;
      easingDivisor = 5;
   }

   public void applySettle(double now) {
      mode = MODE_SETTLE;
      // update moves to the wiggle pose 0.3 seconds after this start time.
      stateStart = now;
      targetLeft = -15F * scale;
      targetTop = 0;
      targetMidX = 0;
      targetBottom = -22.5F * scale;
      targetSideX = 0;
      targetSideY = -22.5F * scale;
      targetRight = 15F * scale;
      targetCornerY = 0;
      easingDivisor = 5;
      // The playback rate falls as size grows: a size of 0 gives 1.25, and a size of 1 gives 1.0.
      app.soundController.playWithRate(SoundEffects.noSound, 1.25f - (state.size * 0.25f));
   }

   public void setOutline(LipstickItem item) {
      // With no item, the outline is a near-black stroke 4 scaled units wide.
      if (item == null) {
         strokePaint.setColor(0xFF111111);
         strokePaint.setStrokeWidth(4f * scale);
      } else {
         strokePaint.setColor(item.getColor());
         strokePaint.setStrokeWidth(item.getWeight() * scale);
      }
   }

   public void applyHold(double now, double duration, boolean loop) {
      mode = MODE_TIMED_HOLD;
      // update toggles targetSideY until endTime. If loop is set, it then starts a flare.
      endTime = now + duration;
      loopFlag = loop;
      float width = 30f * scale;
      float top = 0;
      float mid = 0;
      float bottom = -15F * scale;
      float side = 90F * scale;
      targetLeft = -width;
      targetTop = top;
      targetMidX = mid;
      targetBottom = bottom;
      targetSideX = mid;
      targetSideY = side;
      targetRight = width;
      targetCornerY = top;
      easingDivisor = 5;
   }

   public boolean applyFlare(double now, double duration) {
      // A running timed hold blocks the flare, and false tells the caller it wasn't applied.
      if (mode == MODE_TIMED_HOLD)
         return false;
      mode = MODE_FLARE;
      holdUntil = now + duration;
      float width = (30f + state.size * 30f) * scale;
      float top = 0;
      float mid = 0;
      float bottom = -(30F + state.size * 15F) * scale;
      float side = (70F + state.size * 35F) * scale;
      targetLeft = -width;
      targetTop = top;
      targetMidX = mid;
      targetBottom = bottom;
      targetSideX = mid;
      targetSideY = side;
      targetRight = width;
      targetCornerY = top;
      easingDivisor = 10;
      return true;
   }

   public void reset() {
      // Clears the pose, so the next update picks one from state, and schedules a new bounce time.
      mode = 0;
      resetTimer();
   }

   public void update(double now) {
      if (mode == MODE_TIMED_HOLD) {
         if (now < endTime) {
            // Every 0.1 seconds targetSideY swaps between targetBottom and targetBottom +
            // 45·scale. From the hold's 90 it goes to -15, then to 30, then back to -15, all
            // scaled, so the shape keeps pulsing.
            if (now - lastBumpTime > 0.1d) {
               lastBumpTime = now;
               targetSideY = targetSideY == targetBottom ? targetBottom + (scale * 45) : targetBottom;
            }
         } else {
            // The mode is cleared before applyFlare is called, so its hold guard doesn't reject
            // the flare.
            mode = 0;
            resetTimer();
            if (loopFlag) {
               applyFlare(now, 0.4d);
               app.soundController.playSound(SoundEffects.flareSound);
            }
         }
      } else if (mode == MODE_FAN) {
         // the fan pose stays until another pose replaces it
      } else if (mode == MODE_SETTLE) {
         if (now - stateStart > 0.3d) {
            applyWiggle();
            // lastTick starts the wiggle's 0.25-second timer.
            lastTick = now;
         }
      } else if (mode == MODE_WIGGLE) {
         if (now - lastTick > 0.25d) {
            mode = 0;
         }
      } else if (mode == MODE_EXCITED) {
         if (now > exciteUntil) {
            mode = 0;
         }
      } else if (mode == MODE_DRIP) {
         if (now > dripUntil) {
            mode = 0;
         }
      } else if (mode == MODE_FLARE) {
         if (now > holdUntil) {
            mode = 0;
         }
      } else if (mode == MODE_BOUNCE) {
         if (now - lastEventTime > eventInterval) {
            // The bounce lasts 1 to 2 seconds, as set by eventInterval. Ending it sets the divisor
            // back to 5 and schedules the next bounce.
            mode = 0;
            easingDivisor = 5;
            resetTimer();
         }
      } else if (state.tired && state.light && now > nextEventTime) {
         applyBounce();
         lastEventTime = now;
         eventInterval = 1d + Math.random();
      } else if (!state.hungry && (state.light || state.sleeping)) {
         if (state.wellbeing > 90d) {
            // Above 90, the hot and warm poses alternate. Hot lasts 1 to 2 seconds, then warm
            // lasts 3 to 4 seconds. Coming from any other mode, the hot pose is applied at once.
            if (mode == MODE_HOT) {
               if (now > nextBumpTime) {
                  applyWarm();
                  nextBumpTime = now + 3 + Math.random();
               }
            } else if (mode != MODE_HOT && mode != MODE_WARM || now > nextBumpTime) {
               applyHot();
               nextBumpTime = now + 1 + Math.random();
            }
         } else if (state.wellbeing > 60d) {
            // Each band reapplies its pose only on entry, so the targets and the divisor are not
            // reset on every frame.
            if (mode != MODE_WARM) applyWarm();
         } else if (state.wellbeing > 40d) {
            if (mode != MODE_MILD) applyMild();
         } else {
            if (mode != MODE_SLIGHT) applySlight();
         }
      } else if (mode != MODE_IDLE) {
         // Hunger, or being neither light nor sleeping, gives the idle pose.
         applyIdle();
      }
      // ease each point toward its target and snap once within one scaled unit
      if (curLeft != targetLeft) if (Math.abs((curLeft += (targetLeft - curLeft) / easingDivisor) - targetLeft) < scale)
         curLeft = targetLeft;
      // Division only approaches the target and never lands on it exactly, which is why the snap
      // is needed. With scale 1 and divisor 5, a gap of 15 shrinks by a factor of 0.8 on each
      // update and snaps on the 13th update, when about 0.82 is left.
      if (curTop != targetTop) if (Math.abs((curTop += (targetTop - curTop) / easingDivisor) - targetTop) < scale)
         curTop = targetTop;
      if (curMidX != targetMidX) if (Math.abs((curMidX += (targetMidX - curMidX) / easingDivisor) - targetMidX) < scale)
         curMidX = targetMidX;
      if (curBottom != targetBottom) if (Math.abs((curBottom += (targetBottom - curBottom) / easingDivisor) - targetBottom) < scale)
         curBottom = targetBottom;
      if (curSideX != targetSideX) if (Math.abs((curSideX += (targetSideX - curSideX) / easingDivisor) - targetSideX) < scale)
         curSideX = targetSideX;
      if (curSideY != targetSideY) if (Math.abs((curSideY += (targetSideY - curSideY) / easingDivisor) - targetSideY) < scale)
         curSideY = targetSideY;
      if (curRight != targetRight) if (Math.abs((curRight += (targetRight - curRight) / easingDivisor) - targetRight) < scale)
         curRight = targetRight;
      if (curCornerY != targetCornerY) if (Math.abs((curCornerY += (targetCornerY - curCornerY) / easingDivisor) - targetCornerY) < scale)
         curCornerY = targetCornerY;
   }
}
