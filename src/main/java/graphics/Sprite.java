/*
 * Movable, scalable bitmap for on-screen items and effects. move, step, rise and the glide helpers
 * change x and y one tick at a time. prepare keeps width and height in step with the bitmap and
 * its scale. Each draw builds a fresh matrix from scale, pivot, rotation and the blink pulse, so
 * changes made between frames show on the next draw. Hit tests and centre math use the scaled box
 * but ignore rotation and the pulse.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A bitmap placed by its top-left corner (x, y). It is scaled about its pivot (the top-left
 * corner unless centerPivot() was called), mirrored in place by a negative scale and turned by
 * rotation degrees about the pivot. width and height are the scaled size.
 */
public class Sprite {

	protected Bitmap bitmap;
	protected Matrix matrix = new Matrix();
	protected Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private boolean pivotCentered, blinking;
	/**
	 * Last clock value passed to update while blinking; it sets the pulse phase.
	 */
	private double blinkTime;

	public float x, y;
	/**
	 * Set only by prepare to the bitmap size times the absolute scale, so mirroring never gives a
	 * negative size.
	 */
	public float width, height, halfWidth, halfHeight;
	// pivot in the bitmap's own unscaled coordinates
	public float pivotX, pivotY;
	public float scaleX = 1, scaleY = 1, targetScale = 1;
	// scale change per step()
	public float growthX, growthY;
	// degrees, and degrees added per applySpin()
	public float rotation, spin;
	public int alpha = 255, fadeStep;
	// per tick; accelX/accelY are added to the velocity on each move
	public float velocityX, velocityY, accelX, accelY;
	// point the sprite glides to, none while NaN; speed > 0 glides at that many pixels per tick
	public float targetX = Float.NaN, targetY = Float.NaN, speed;
	public boolean visible = true;

	public Sprite(Bitmap bitmap) {
		setBitmap(bitmap);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// A pivot that was centred follows the new bitmap's middle; prepare then resizes.
		if (pivotCentered) {
			centerPivot();
		}
		prepare();
	}

	/**
	 * Scaling and rotation turn about the middle of the bitmap from now on, also for later bitmaps.
	 */
	public Sprite centerPivot() {
		pivotCentered = true;
		// With no bitmap yet, only the flag is set, and setBitmap fills in the pivot later.
		if (bitmap != null) {
			pivotX = bitmap.getWidth() / 2f;
			pivotY = bitmap.getHeight() / 2f;
		}
		return this;
	}

	/**
	 * Recomputes the scaled size after the bitmap or the scale fields changed.
	 */
	public Sprite prepare() {
		width = bitmap == null ? 0 : bitmap.getWidth() * Math.abs(scaleX);
		height = bitmap == null ? 0 : bitmap.getHeight() * Math.abs(scaleY);
		halfWidth = width / 2;
		halfHeight = height / 2;
		return this;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setCenter(float centerX, float centerY) {
		x += centerX - getCenterX();
		y += centerY - getCenterY();
	}

	public float getCenterX() {
		// The pivot holds its unscaled place. A 100-wide bitmap at x 0 with a centred pivot and
		// scale 0.5 has width 50 and centre 25 + 25 = 50. With the pivot at 0 the centre is 25.
		return x + pivotX * (1 - Math.abs(scaleX)) + halfWidth;
	}

	public float getCenterY() {
		return y + pivotY * (1 - Math.abs(scaleY)) + halfHeight;
	}

	public float getRight() {
		return getCenterX() + halfWidth;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		prepare();
	}

	/**
	 * Scales the bitmap to the given size in pixels.
	 */
	public void setSize(float width, float height) {
		if (bitmap != null) {
			setScale(width / bitmap.getWidth(), height / bitmap.getHeight());
		}
	}

	// eases the scale a fifth of the way to targetScale
	public void animateScale() {
		// Going from 1 towards 2, the scale reads 1.2, 1.36, 1.488, nearing the target but never
		// exactly reaching it.
		scaleX += (targetScale - scaleX) / 5;
		scaleY += (targetScale - scaleY) / 5;
		prepare();
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	// steps alpha by fadeStep, kept within 0..255
	public void fade() {
		alpha = Math.max(0, Math.min(255, alpha + fadeStep));
	}

	public void restoreAlpha() {
		// Fades back in by 15 per call, so 17 calls take it from 0 to full opacity.
		alpha = Math.min(255, alpha + 15);
	}

	public void rotateBack() {
		// Turns 5 degrees towards 0 per call and snaps once closer: 12 goes to 7, then 2, then 0.
		rotation = Math.abs(rotation) < 5 ? 0 : rotation - Math.signum(rotation) * 5;
	}

	public void applySpin() {
		rotation += spin;
	}

	// a blinking sprite pulses in size as a hint
	public void setBlinking(boolean blinking) {
		if (blinking && !this.blinking) {
			// The pulse phase restarts only when blinking turns on, not on repeated calls.
			blinkTime = 0;
		}
		this.blinking = blinking;
	}

	// time is the clock in seconds that the views pass on
	public void update(double time) {
		if (blinking) {
			blinkTime = time;
		}
	}

	public void setVelocity(float velocityX, float velocityY) {
		this.velocityX = velocityX;
		this.velocityY = velocityY;
	}

	/**
	 * One tick of motion: the velocity moves the sprite; a still sprite glides to its target.
	 */
	public void move() {
		// Acceleration is applied before the position changes. The glide runs only on a tick that
		// ends with both velocities at zero.
		velocityX += accelX;
		velocityY += accelY;
		x += velocityX;
		y += velocityY;
		if (velocityX == 0 && velocityY == 0) {
			moveToTarget();
		}
	}

	public void moveX() {
		x += velocityX;
	}

	public void moveY() {
		y += velocityY;
	}

	// snaps to targetX once within one step and stops; true when there
	public boolean reachedX() {
		// Arrives once within one step: x 95 with target 100 and velocity 6 snaps to 100 and
		// stops.
		if (Math.abs(targetX - x) > Math.abs(velocityX)) {
			return false;
		}
		x = targetX;
		velocityX = 0;
		return true;
	}

	public boolean reachedY() {
		if (Math.abs(targetY - y) > Math.abs(velocityY)) {
			return false;
		}
		y = targetY;
		velocityY = 0;
		return true;
	}

	public void moveTo(float targetX, float targetY) {
		this.targetX = targetX;
		this.targetY = targetY;
	}

	/**
	 * Glides towards the target: speed pixels per call when speed is set, else a fifth of the
	 * remaining distance.
	 */
	public void moveToTarget() {
		if (Float.isNaN(targetX) || Float.isNaN(targetY)) {
			return;
		}
		float dx = targetX - x, dy = targetY - y;
		float d = (float) Math.sqrt(dx * dx + dy * dy);
		// Factor 0.2 eases in and never lands exactly. With speed 10 and distance 50, speed/d is
		// 0.2 and moves exactly 10 px; within 10 px it lands on the target.
		float f = speed <= 0 ? 0.2f : d <= speed ? 1 : speed / d;
		x += dx * f;
		y += dy * f;
	}

	// slows the velocity and the spin down by the factor
	public void damp(float factor) {
		velocityX *= factor;
		velocityY *= factor;
		spin *= factor;
	}

	// a bubble floats up while it turns
	public void rise() {
		// Subtracts velocityY, so a positive value moves the sprite up the screen.
		y -= velocityY;
		rotation += spin;
	}

	// one step of an effect: motion, then growth (or easing to targetScale), then fading
	public void step() {
		move();
		if (growthX == 0 && growthY == 0) {
			animateScale();
		}
		else {
			setScale(scaleX + growthX, scaleY + growthY);
		}
		fade();
	}

	/**
	 * Centres the sprite on a finger. A thrown sprite keeps no target, anything else stays where it
	 * is dropped until given a new target.
	 */
	public void dragTo(float x, float y, boolean thrown) {
		setCenter(x, y);
		// A dropped sprite targets its new spot, so the glide in move holds it there while it is
		// still.
		targetX = thrown ? Float.NaN : this.x;
		targetY = thrown ? Float.NaN : this.y;
	}

	/**
	 * True when the point is on the sprite's box; exact also needs an opaque pixel there.
	 */
	public boolean contains(float px, float py, boolean exact) {
		float left = getCenterX() - halfWidth, top = getCenterY() - halfHeight;
		if (px < left || py < top || px >= left + width || py >= top + height) {
			return false;
		}
		if (!exact || bitmap == null) {
			return true;
		}
		// Maps the point to a bitmap pixel: at scale -2 on a 10-wide bitmap, a point 4 px from the
		// left gives 2, which flips to pixel 7.
		int bx = (int) ((px - left) / Math.abs(scaleX)), by = (int) ((py - top) / Math.abs(scaleY));
		if (scaleX < 0) bx = bitmap.getWidth() - 1 - bx;
		if (scaleY < 0) by = bitmap.getHeight() - 1 - by;
		return Math.min(bx, by) >= 0 && bx < bitmap.getWidth() && by < bitmap.getHeight()
			&& (bitmap.getPixel(bx, by) >>> 24) != 0;
	}

	// distance from the sprite's centre
	public double distanceTo(float px, float py) {
		return Math.hypot(px - getCenterX(), py - getCenterY());
	}

	public void draw(Canvas canvas) {
		drawContent(canvas);
	}

	// what draw() shows; subclasses add their own parts here
	public void drawContent(Canvas canvas) {
		drawAt(canvas, x, y);
	}

	// draws where the velocity takes the sprite within the fraction of a tick
	public void drawInterpolated(Canvas canvas, float fraction) {
		drawAt(canvas, x + velocityX * fraction, y + velocityY * fraction);
	}

	private void drawAt(Canvas canvas, float px, float py) {
		if (bitmap == null || !visible || alpha <= 0) {
			return;
		}
		// |sin(2πt)| peaks twice a second and grows the sprite by up to 10 percent.
		float pulse = blinking ? 1 + 0.1f * (float) Math.abs(Math.sin(blinkTime * Math.PI * 2)) : 1;
		float sx = scaleX * pulse, sy = scaleY * pulse;
		float hw = bitmap.getWidth() / 2f, hh = bitmap.getHeight() / 2f;
		matrix.setScale(sx, sy, hw, hh);
		// Scaling about the bitmap's middle and then this shift keep the pivot pixel at px +
		// pivotX, py + pivotY for any scale.
		matrix.postTranslate(px + (pivotX - hw) * (1 - Math.abs(sx)), py + (pivotY - hh) * (1 - Math.abs(sy)));
		if (rotation != 0) {
			matrix.postRotate(rotation, px + pivotX, py + pivotY);
		}
		drawTransformed(canvas);
	}

	// draws the bitmap through the matrix as it stands
	protected void drawTransformed(Canvas canvas) {
		if (bitmap != null && visible) {
			// The paint is reused, so its alpha is set again on every draw.
			paint.setAlpha(alpha);
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}
}
