/*
 * Abstract 440 by 100 row widget showing a title on the left and an integer value right-aligned on
 * the right, inside a one-unit border. Both texts are fixed at construction.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import graphics.TextLabel;

public abstract class TextNumberItem extends Widget {
	
	private TextLabel titleLabel;
	private TextLabel valueLabel;
	private float right, bottom;
	private Paint borderPaint;

	public TextNumberItem(Screen _screen, String title, int val){
		super(_screen, 440, 100);
		titleLabel = new TextLabel(title, 43, Color.WHITE, 6, Color.BLACK, _screen.app.font, 300*scale);
		titleLabel.setPosition(15*scale, 65*scale);
		// The number becomes text once here. This class has no setter, so the shown value never
		// changes afterwards.
		valueLabel = new TextLabel("" + val, 40, Color.WHITE, 6, Color.BLACK, _screen.app.font, 100*scale);
		// Mirrors the title's left inset from the right edge: with scale 1 the title starts at 15
		// and the right-aligned value ends at 425.
		valueLabel.setPosition(width - titleLabel.x, titleLabel.y);
		valueLabel.setAlign(Paint.Align.RIGHT);
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(scale);
		// The border edges sit one stroke width inside the widget so all four sides are inset
		// equally.
		right = width - scale;
		bottom = height - scale;
	}

	@Override
	public void update(double dt){}

	@Override
	public void draw(Canvas c){
		titleLabel.draw(c);
		valueLabel.draw(c);
		c.drawRect(scale, scale, right, bottom, borderPaint);
	}

}
