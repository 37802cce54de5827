/*
 * Draws a rounded rectangle with a centred TextLabel on it and hit-tests touches against the
 * rectangle. Every change to the text or the position ends in place, which recentres the label.
 * Without a width the button's width follows the label; with one, the label is shrunk to fit
 * inside it. press resets a timer that animate advances each frame, and draw insets the rectangle
 * while that timer runs.
 */
package graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import me.pou.app_prem.App;

/**
 * A rounded button in a colour with its label on it. Sizes are given in design units; without a
 * width the button fits its label. press() pushes it in for a moment, animate() plays that back.
 */
public class TextButton {

	private static final int PRESS_TIME = 20;

	public float width, height;
	// ticks added to pressTimer per animate()
	public int pressSpeed = 1;
	/**
	 * Starts at PRESS_TIME, so a new button is drawn unpressed.
	 */
	private int pressTimer = PRESS_TIME;
	private float x, y;
	private boolean enabled = true;
	private final boolean fixedWidth;
	private TextLabel label;
	private Paint fillPaint, edgePaint;
	private RectF rect = new RectF();

	public TextButton(String text, float size, int color, Typeface typeface) {
		this(text, size, color, typeface, 0);
	}

	public TextButton(String text, float size, int color, Typeface typeface, float width) {
		label = new TextLabel(text, size, Color.WHITE, 6, Color.BLACK, typeface);
		label.setAlign(Paint.Align.CENTER);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(color);
		edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		edgePaint.setStyle(Paint.Style.STROKE);
		edgePaint.setStrokeWidth(3 * App.scaleX);
		edgePaint.setColor(Color.BLACK);
		// A width of zero or less makes setText derive the width from the label.
		fixedWidth = width > 0;
		this.width = width;
		// The height is the text size plus 30 design units; size 40 at scaleX 2 gives 140 px.
		height = (size + 30) * App.scaleX;
		setText(text);
	}

	public void setText(String text) {
		label.setText(text);
		if (!fixedWidth) {
			// Adds 20 design units of padding on each side of the label.
			width = label.getWidth() + 40 * App.scaleX;
		}
		else {
			// Leaves 10 units free on each side; the label scales its text down when it is wider
			// than that.
			label.setMaxWidth(width - 20 * App.scaleX);
		}
		place();
	}

	public void setColor(int color) {
		fillPaint.setColor(color);
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
		place();
	}

	public void setX(float x) {
		this.x = x;
		place();
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getCenterY() {
		return y + height / 2;
	}

	public float getBottom() {
		return y + height;
	}

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}

	public void press() {
		pressTimer = 0;
	}

	public void animate() {
		if (pressTimer < PRESS_TIME) {
			// Clamped so that a pressSpeed larger than the remaining ticks still lands exactly on
			// PRESS_TIME: timer 18 with speed 5 gives 20, not 23.
			pressTimer = Math.min(PRESS_TIME, pressTimer + pressSpeed);
		}
	}

	// a disabled button takes no touches
	public boolean contains(float px, float py) {
		return enabled && px >= x && px < x + width && py >= y && py < y + height;
	}

	public void draw(Canvas canvas) {
		// While the timer runs, the rectangle shrinks by 3 units on every side, so the button
		// looks pushed in.
		float inset = pressTimer < PRESS_TIME ? 3 * App.scaleX : 0;
		rect.set(x + inset, y + inset, x + width - inset, y + height - inset);
		// The alpha is set on every draw, so a disabled button is translucent whatever alpha the
		// colour given to setColor carried.
		fillPaint.setAlpha(enabled ? 255 : 100);
		float r = 12 * App.scaleX;
		canvas.drawRoundRect(rect, r, r, fillPaint);
		canvas.drawRoundRect(rect, r, r, edgePaint);
		label.draw(canvas);
	}

	// the label sits in the middle of the button
	private void place() {
		// The label is centre-aligned, so its x is the button's middle; its y is a baseline, so
		// half the text's bounds height is added to bring the glyphs' middle onto the button's
		// middle.
		label.setPosition(x + width / 2, y + height / 2 + label.getBounds().height() / 2f);
	}
}
