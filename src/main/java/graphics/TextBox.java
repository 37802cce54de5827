/*
 * Builds two StaticLayouts of the same text at the same final size, one with a stroke paint and
 * one with a fill paint, and draws the stroke layout first so the outline sits under the fill. The
 * constructor fixes the size and the line wrapping for good; setPosition only moves the box, and
 * draw translates the canvas to (x, y) so both layouts draw from their own origin.
 */
package graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import me.pou.app_prem.App;

/**
 * Outlined text wrapped to a width in pixels, placed by its top-left corner. The size is given in
 * design units and scaled by App.scaleX; with a maxHeight the text is made smaller until it fits.
 */
public class TextBox {

	public float x, y;
	private StaticLayout fillLayout, strokeLayout;

	public TextBox(String text, float width, Layout.Alignment alignment, float size, int color, float strokeWidth, int strokeColor, Typeface typeface) {
		this(text, width, alignment, size, color, strokeWidth, strokeColor, typeface, 0);
	}

	public TextBox(String text, float width, Layout.Alignment alignment, float size, int color, float strokeWidth, int strokeColor, Typeface typeface, float maxHeight) {
		TextPaint fillPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(color);
		fillPaint.setTypeface(typeface);
		TextPaint strokePaint = new TextPaint(fillPaint);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeWidth(strokeWidth * App.scaleX);
		strokePaint.setColor(strokeColor);
		float textSize = size * App.scaleX;
		// Each pass shrinks the size by 10% until the wrapped height fits: 40 px text that is too
		// tall is tried again at 36, then at 32.4. The loop also stops once the next size would be
		// 1 or below, so text that never fits keeps the last, smallest layout. With maxHeight 0 it
		// runs once.
		do {
			fillPaint.setTextSize(textSize);
			fillLayout = new StaticLayout(text, fillPaint, (int) width, alignment, 1, 0, false);
			textSize *= 0.9f;
		} while (maxHeight > 0 && fillLayout.getHeight() > maxHeight && textSize > 1);
		// Takes the size the fill layout ended with, not textSize, which was already cut once
		// more, so both layouts wrap to the same lines.
		strokePaint.setTextSize(fillPaint.getTextSize());
		strokeLayout = new StaticLayout(text, strokePaint, (int) width, alignment, 1, 0, false);
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getHeight() {
		return fillLayout.getHeight();
	}

	public void draw(Canvas canvas) {
		// save and restore keep the translation from leaking into whatever is drawn next.
		canvas.save();
		canvas.translate(x, y);
		strokeLayout.draw(canvas);
		fillLayout.draw(canvas);
		canvas.restore();
	}
}
