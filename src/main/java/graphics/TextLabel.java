/*
 * Keeps a fill paint and a stroke paint in step and draws one line of text with both. Every setter
 * that changes what is drawn ends in fit, which works out the pixel size from size, App.scaleX and
 * maxWidth and refreshes bottom. getWidth, getBounds and draw call fit again, so text assigned
 * straight to the public field is still measured and drawn at the right size.
 */
package graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import me.pou.app_prem.App;

/**
 * One line of outlined text: the stroke is drawn under the fill. (x, y) is the baseline point
 * that the alignment refers to. Sizes are given in design units and scaled by App.scaleX; a text
 * wider than maxWidth pixels is drawn smaller.
 */
public class TextLabel {

	public String text;
	public float x, y;
	// baseline plus the font's descent
	public float bottom;
	/**
	 * size is in design units; maxWidth is in pixels, with 0 meaning no limit.
	 */
	private float size, maxWidth;
	private Paint fillPaint, strokePaint;

	public TextLabel(String text, float size, int color, float strokeWidth, int strokeColor, Typeface typeface) {
		this(text, size, color, strokeWidth, strokeColor, typeface, 0);
	}

	public TextLabel(String text, float size, int color, float strokeWidth, int strokeColor, Typeface typeface, float maxWidth) {
		this.text = text;
		this.maxWidth = maxWidth;
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(color);
		fillPaint.setTypeface(typeface);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setColor(strokeColor);
		strokePaint.setTypeface(typeface);
		// The stroke width gets its scaling in setStrokeWidth, not in fit.
		setStrokeWidth(strokeWidth);
		setTextSize(size);
	}

	public void setText(String text) {
		this.text = text;
		fit();
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
		fit();
	}

	public void setAlign(Paint.Align align) {
		fillPaint.setTextAlign(align);
		strokePaint.setTextAlign(align);
	}

	public void setColor(int color) {
		fillPaint.setColor(color);
	}

	public void setTextSize(float size) {
		this.size = size;
		fit();
	}

	public void setStrokeWidth(float strokeWidth) {
		strokePaint.setStrokeWidth(strokeWidth * App.scaleX);
	}

	public void setMaxWidth(float maxWidth) {
		this.maxWidth = maxWidth;
		fit();
	}

	public Typeface getTypeface() {
		return fillPaint.getTypeface();
	}

	// width of the text as drawn
	public float getWidth() {
		fit();
		return fillPaint.measureText(text);
	}

	// the text's bounds around its baseline start
	public Rect getBounds() {
		fit();
		Rect bounds = new Rect();
		fillPaint.getTextBounds(text, 0, text.length(), bounds);
		return bounds;
	}

	public void draw(Canvas canvas) {
		fit();
		// Android draws a zero-width stroke as a one-pixel hairline, so this pass is skipped when
		// no outline is wanted.
		if (strokePaint.getStrokeWidth() > 0) {
			canvas.drawText(text, x, y, strokePaint);
		}
		canvas.drawText(text, x, y, fillPaint);
	}

	// applies the size, shrunk so that the text fits maxWidth, also after text was set directly
	private void fit() {
		float textSize = size * App.scaleX;
		fillPaint.setTextSize(textSize);
		if (maxWidth > 0 && text != null) {
			float w = fillPaint.measureText(text);
			if (w > maxWidth) {
				// Text width grows in proportion to its size, so the size is scaled by the
				// overflow ratio: 300 px of text at size 40 against a maxWidth of 240 drops to
				// size 32.
				textSize *= maxWidth / w;
				fillPaint.setTextSize(textSize);
			}
		}
		// The stroke paint gets the shrunk size as well, so the outline stays on the fill.
		strokePaint.setTextSize(textSize);
		// bottom depends on y, which is why setPosition also calls fit.
		bottom = y + fillPaint.descent();
	}
}
